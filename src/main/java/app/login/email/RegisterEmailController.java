/*
 * Handles email registration: the register button hides the keyboard on all three fields and
 * validates name, email and password. When they pass, it sends the trimmed values in a SearchTask
 * whose result goes to RegisterResponseHandler. On success the parsed user is stored through
 * UserDAO and a LOGIN_REGISTER event is tracked with a user status. The user is then either
 * reported to a pending loading state or saved and navigated onward. On failure the first entry of
 * the response's email error list is shown, and the terms link opens the policies page.
 */
package app.login.email;

import android.content.Context;
import android.support.design.widget.Snackbar;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.tordeno.Applic;
import com.tordeno.entity.UserDAO;
import com.tordeno.entity.UserVO;
import com.tordeno.login.email.RegisterEmailForm;

import app.resources.StringResources;
import app.auth.SocialLogin;
import database.DatabaseHelper;
import app.tasks.HttpHelper;
import app.tasks.SearchTask;
import app.util.AppUtils;
import app.util.Callback2;
import app.util.NetworkChecker;
import app.util.TrackingHelper;

import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class RegisterEmailController {

    public RegisterEmailForm activity;
    public SearchTask registerTask;
    public DatabaseHelper dbHelper;
    public UserDAO userDao;

    public RegisterEmailController(RegisterEmailForm activity) {
        this.activity = activity;
        bindListeners();
    }

    public final void bindListeners() {
        activity.registerButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                InputMethodManager imm = (InputMethodManager) getActivity(RegisterEmailController.this).getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(getActivity(RegisterEmailController.this).nameEdit.getWindowToken(), 0);
                imm.hideSoftInputFromWindow(getActivity(RegisterEmailController.this).emailEdit.getWindowToken(), 0);
                imm.hideSoftInputFromWindow(getActivity(RegisterEmailController.this).passwordEdit.getWindowToken(), 0);
                if (isFormValid(RegisterEmailController.this)) {
                    submitRegistration(RegisterEmailController.this);
                }
            }
        });

        activity.termsText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Plays the shared press animation on the tapped view before opening the policies.
                view.startAnimation(AppUtils.pressAnimation);
                AppUtils.openPolicies(getActivity(RegisterEmailController.this));
            }
        });
    }

    /**
     * Both overloads anchor the Snackbar to mainLayout and show it for LENGTH_LONG.
     */
    public final void showMessage(int strId) {
        Snackbar.make(activity.mainLayout, strId, Snackbar.LENGTH_LONG).show();
    }

    public final void showMessage(String str) {
        Snackbar.make(activity.mainLayout, str, Snackbar.LENGTH_LONG).show();
    }

    public final void submitRegistration() {
        Callback2 callback = new RegisterResponseHandler();
        // Hands the previous task to cancelTaskForActivity before registerTask is replaced with a
        // new one.
        AppUtils.cancelTaskForActivity(registerTask, activity);

        String usernameTx = activity.nameEdit.getText().toString().trim();
        String emailTx = activity.emailEdit.getText().toString().trim();
        String passwordTx = activity.passwordEdit.getText().toString().trim();

        if (NetworkChecker.hasActiveConnection()) {
            // Arguments go in the order username, null, email, password after the callback;
            // swapping them would send the wrong fields.
            registerTask = new SearchTask(activity, false, callback, usernameTx, null, emailTx, passwordTx);
            registerTask.execute();
        } else {
            NetworkChecker.showNoConnectionDialog(activity);
        }
    }

    /**
     * Stops at the first failed check and shows its message: empty name, empty email, email
     * rejected by AppUtils.isValidEmail, empty password, then a space in the password. The space
     * test accepts an indexOf(" ") of -1 or 0; "pa ss" gives 2 and is rejected.
     */
    public final boolean validateForm() {
        String passwordTx = activity.passwordEdit.getText().toString();
        if (activity.nameEdit.getText().toString().trim().equals("")) {
            showMessage(StringResources.login_email_obligatory_field_name);
            return false;
        } else if (activity.emailEdit.getText().toString().trim().equals("")) {
            showMessage(StringResources.login_email_obligatory_field_email);
            return false;
        } else if (!AppUtils.isValidEmail(activity.emailEdit.getText().toString().trim())) {
            showMessage(StringResources.login_email_invalid_email);
            return false;
        } else if (passwordTx.trim().equals("")) {
            showMessage(StringResources.login_email_obligatory_field_password);
            return false;
        } else if (passwordTx.trim().equals("") || passwordTx.indexOf(" ") <= 0) {
            return true;
        } else {
            showMessage(StringResources.login_email_password_can_not_contain_spaces);
            return false;
        }
    }

    // --- Inline response handler class ---
    public class RegisterResponseHandler implements Callback2<JSONObject> {

        @Override
        public void onResult(JSONObject response) {
            if (response != null) {
                try {
                    int status = response.getInt(HttpHelper.statusKey);
                    // Only the success and failure status codes are handled; any other status does
                    // nothing.
                    if (status == HttpHelper.statusSuccess) {
                        UserVO user = SocialLogin.parseUser(response);
                        // A null parse result skips storing, tracking and navigation, and shows no
                        // message.
                        if (user != null) {
                            dbHelper = DatabaseHelper.getHelper(getActivity(RegisterEmailController.this));
                            userDao = new UserDAO(dbHelper.getConnectionSource());

                            UserVO user2 = userDao.insertUserLoginDatabase(getActivity(RegisterEmailController.this), user, true);

                            if (user2 != null) {
                                // Reads the form's fromLoginHome field: true tags the event
                                // Registered, false tags it Anonymous.
                                String userStatus = activity.fromLoginHome ? "Registered" : "Anonymous";
                                Map<String, String> params = TrackingHelper.newEventParams();
                                params.put("UserStatus", userStatus);
                                TrackingHelper.trackEvent("LOGIN_REGISTER", params);

                                // With a pending loading state, the state is told true and this
                                // form closes; otherwise SocialLogin saves the user and navigates.
                                if (Applic.getInstance().getLoadingState() != null) {
                                    SocialLogin.saveUser(user2);
                                    Applic.getInstance().getLoadingState().onResult(true);
                                    getActivity(RegisterEmailController.this).finish();
                                } else {
                                    SocialLogin.saveUserAndNavigate(user2, getActivity(RegisterEmailController.this));
                                }
                            }
                        }
                    } else if (status == HttpHelper.statusFailure) {
                        // getJSONObject and getJSONArray throw when the key is absent, so a
                        // failure without a data object or an email list ends in the catch and is
                        // only logged.
                        JSONObject innerObject = response.getJSONObject(HttpHelper.dataKey);
                        if (innerObject != null) {
                            JSONArray emailErrors = innerObject.getJSONArray("email");
                            if (emailErrors != null && emailErrors.length() > 0) {
                                // Only the first email error is shown, through the static wrapper.
                                showMessage(RegisterEmailController.this, emailErrors.getString(0));
                            }
                        }
                    }
                } catch (Exception e) {
                    AppUtils.logWithException(AppUtils.LogLevel.ERROR, AppUtils.logTag, e.getMessage(), e);
                }
            }
        }
    }

    // --- Static accessors ---

    public static RegisterEmailForm getActivity(RegisterEmailController rec) {
        return rec.activity;
    }

    /**
     * Static wrappers let the anonymous listener and handler classes call back into this instance.
     */
    public static void showMessage(RegisterEmailController rec, String str) {
        rec.showMessage(str);
    }

    public static boolean isFormValid(RegisterEmailController rec) {
        return rec.validateForm();
    }

    public static void submitRegistration(RegisterEmailController rec) {
        rec.submitRegistration();
    }
}
