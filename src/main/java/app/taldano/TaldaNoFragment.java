/*
 * A fragment screen that pre-fills an email field from the logged-in user. One button opens a blog
 * page. The other checks connectivity, validates the email and sends it with the user id and city
 * id through a TokenDetailTask. The task's JSON reply reaches RegisterCallback: a status of "OK"
 * shows a success dialog and clears the field, and any other status shows a snackbar. currentUser
 * is captured in onCreateView and read later by sendRegistration. The running task is kept in
 * registerTask so that a new send or onDestroy cancels it first.
 */
package app.taldano;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.design.widget.CoordinatorLayout;
import android.support.design.widget.Snackbar;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;

import com.tordeno.Applic;
import com.tordeno.entity.UserVO;

import app.resources.LayoutIds;
import app.resources.StringResources;
import app.resources.ViewIds;
import app.tasks.TokenDetailTask;
import app.util.AppUtils;
import app.util.Callback2;
import app.util.NetworkChecker;

import org.json.JSONObject;

public class TaldaNoFragment extends Fragment {

    /**
     * Set in onCreateView from Applic and not refreshed afterwards. It is null when no user is
     * logged in.
     */
    public UserVO currentUser;

    public EditText emailField;
    public Button blogButton;
    public Button registerButton;

    public CoordinatorLayout coordinatorLayout;

    /* BACK-END */
    public TokenDetailTask registerTask;

    // ##############################################################
    // View methods ----------------------------------------
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(LayoutIds.frag_rdleadblog, container, false);

        // Wire up UI components
        blogButton = (Button) view.findViewById(ViewIds.frag_rdleadblog_button_blog);
        registerButton = (Button) view.findViewById(ViewIds.frag_rdleadblog_button_register);
        emailField = (EditText) view.findViewById(ViewIds.frag_rdleadblog_edit_email);
        coordinatorLayout = (CoordinatorLayout) view.findViewById(ViewIds.frag_rdleadblog_coord_main);

        // Must run after the findViewById calls above, because the listeners are attached to the
        // button fields set there.
        setupClickListeners();

        // Focus on the email field
        emailField.requestFocus();

        // Keep the soft keyboard hidden at first.
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);


        String userEmail;

        currentUser = Applic.getInstance().getUserVO();

        userEmail = "";

        if (currentUser != null) {
            userEmail = currentUser.getEmail();
        }

        // A null or blank email leaves the field empty. Addresses containing "@facebook" or
        // "guest" are first written and then cleared, so those users also start with an empty
        // field.
        if ((userEmail != null) && (!"".equals(userEmail.trim()))) {
            emailField.setText(userEmail);

            if ((userEmail.contains("@facebook")) || (userEmail.contains("guest"))) {
                emailField.setText("");
            }
        }

        return view;
    }

    public final void setupClickListeners() {

        blogButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                openBlog();
            }
        });

        registerButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                validateAndSubmit();
            }
        });
    }

    public final void showSnackbar(int strId) {
        // Anchored to coordinatorLayout, so this works only after onCreateView has set that field.
        Snackbar snackBarNoConnection = Snackbar.make(coordinatorLayout, strId, Snackbar.LENGTH_LONG);
        snackBarNoConnection.show();
    }


    public final void openBlog() {

        AppUtils.openWebPage(getActivity(), "https://travel-blog.example/");
    }


    public final void validateAndSubmit() {
        // When offline, only the no-connection dialog is shown and the email is not checked.
        if (NetworkChecker.isOnline()) {
            String email = emailField.getText().toString().trim();

            // After the length check, the middle test can never be true, so this comes down to a
            // non-empty email that AppUtils.isValidEmail accepts. For example, "" is rejected here
            // without calling isValidEmail.
            boolean emailValid = email.length() != 0 && (email.length() <= 0 || AppUtils.isValidEmail(email));

            if (emailValid) {
                sendRegistration();
            } else {
                showSnackbar(StringResources.add_new_place_step1_msg_invalid_email);
            }
        } else {
            NetworkChecker.showNoConnectionDialog(getActivity());
        }
    }


    public final void sendRegistration() {
        // currentUser is read in onCreateView and may be null there, so nothing is sent when no
        // user is logged in.
        if (currentUser == null) {
            showSnackbar(StringResources.generic_error);
            return;
        }
        int userId = currentUser.getId();
        int cityId = Applic.getCityId();
        // The email is read from the field again at send time, so it reflects any edits made after
        // validation.
        String email = emailField.getText().toString().trim();

        // Any earlier task is cancelled before registerTask is overwritten, so its reference is
        // not lost while it is still running.
        AppUtils.cancelTaskForActivity(registerTask, getActivity());
        RegisterCallback registerCallback = new RegisterCallback();
        registerTask = new TokenDetailTask(getActivity(), false, registerCallback, userId, cityId, email);
        registerTask.execute();
    }

    public class RegisterCallback implements Callback2<JSONObject> {

        public RegisterCallback() {

        }

        @Override
        public void onResult(JSONObject object) {

            try {
                // A null reply, or one with a missing or null "status", is dropped with no
                // message. Any status other than "OK" shows the generic error. A JSON failure is
                // only logged.
                if ((object != null) && (object.has("status")) && (!object.isNull("status"))) {

                    if ("OK".equals(object.getString("status"))) {
                        showSuccessDialog();
                        // The field is cleared only after success, so a failed send leaves the
                        // email there for a retry.
                        emailField.getText().clear();

                    } else {
                        showSnackbar(StringResources.generic_error);
                    }
                }
            } catch (Exception e) {
                AppUtils.log(AppUtils.LogLevel.ERROR, AppUtils.logTag, e.getMessage(), e);
            }
        }
    }

    public final void showSuccessDialog() {

        // Both listeners are empty, so confirming or cancelling the dialog only dismisses it.
        DialogInterface.OnClickListener onOKClick = new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {

            }
        };

        DialogInterface.OnCancelListener onCancel = new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {

            }
        };

        String msg;
        String title;

        title = Applic.getInstance().getString(StringResources.frag_rd_lead_blog_registered_sucess_title);
        msg = Applic.getInstance().getString(StringResources.frag_rd_lead_blog_registered_sucess_msg);
        AppUtils.showConfirmDialog(getActivity(), title, msg, null, null, onOKClick, null, onCancel, false);
    }

    @Override
    public void onDestroy() {

        // Cancels the pending registration task, if any, before the fragment is torn down.
        AppUtils.cancelTaskForActivity(registerTask, getActivity());

        super.onDestroy();

    }
}
