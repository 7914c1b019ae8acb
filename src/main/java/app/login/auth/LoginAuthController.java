/*
 * Handles the email login screen: the login button hides the keyboard from both fields, validates
 * the form and, when it passes, sends the trimmed email and password in a JsonRequestTask2 whose
 * result reaches LoginResponseHandler. A success response is parsed into a user and stored through
 * UserDAO. The stored user is then either reported to the application's pending loading state or
 * saved and followed by navigation. A failure response shows its error in a Snackbar, and the
 * forgot-password link opens an EmailDialog. Each submit hands the previous task to
 * AppUtils.cancelTaskForActivity before building a new one.
 */
package app.login.auth;

import android.content.Context;
import android.support.design.widget.Snackbar;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.tordeno.Applic;
import com.tordeno.entity.UserDAO;
import com.tordeno.entity.UserVO;
import com.tordeno.login.authenticate.LoginAuth;

import app.resources.CityViews;
import app.resources.StringResources;
import app.auth.SocialLogin;
import database.DatabaseHelper;
import app.tasks.HttpHelper;
import app.tasks.JsonRequestTask2;
import app.util.AppUtils;
import app.util.Callback2;
import app.util.EmailDialog;
import app.util.NetworkChecker;

import org.json.JSONObject;

public class LoginAuthController {

    public LoginAuth activity;
    public JsonRequestTask2 loginTask;
    public DatabaseHelper dbHelper;
    public UserDAO userDao;

    public LoginAuthController(LoginAuth activity) {
        this.activity = activity;
        bindListeners();
    }

    public final void bindListeners() {
        activity.loginButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both fields' windows are cleared because either may hold focus when the button
                // is tapped.
                InputMethodManager imm = (InputMethodManager) getActivity(LoginAuthController.this).getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(getActivity(LoginAuthController.this).emailEdit.getWindowToken(), 0);
                imm.hideSoftInputFromWindow(getActivity(LoginAuthController.this).passwordEdit.getWindowToken(), 0);
                if (isFormValid(LoginAuthController.this)) {
                    submitLogin(LoginAuthController.this);
                }
            }
        });

        activity.forgotPasswordText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                new EmailDialog(getActivity(LoginAuthController.this)).show();
            }
        });
    }

    /**
     * Both overloads anchor the Snackbar to mainLayout and show it for LENGTH_LONG.
     */
    public void showMessage(int strId) {
        Snackbar.make(activity.mainLayout, strId, Snackbar.LENGTH_LONG).show();
    }

    public void showMessage(String str) {
        Snackbar.make(activity.mainLayout, str, Snackbar.LENGTH_LONG).show();
    }

    public final void submitLogin() {
        Callback2 callback = new LoginResponseHandler();
        // The old task is passed on while loginTask still refers to it, before the field is
        // overwritten below.
        AppUtils.cancelTaskForActivity(loginTask, activity);

        // Both values are trimmed before sending, while validateForm checks the untrimmed password
        // for spaces.
        String emailTx = activity.emailEdit.getText().toString().trim();
        String passwordTx = activity.passwordEdit.getText().toString().trim();

        // Without a connection no task is built, and a dialog is shown instead.
        if (NetworkChecker.hasActiveConnection()) {
            loginTask = new JsonRequestTask2(activity, false, callback, emailTx, passwordTx);
            loginTask.execute();
        } else {
            NetworkChecker.showNoConnectionDialog(activity);
        }
    }

    /**
     * Checks in order and stops at the first failure, showing one message: empty email, empty
     * password, then a space in the password. The third test passes when indexOf(" ") is -1 or 0;
     * for "ab cd" it is 2, so the spaces message is shown and false returned.
     */
    public final boolean validateForm() {
        String passwordTx = activity.passwordEdit.getText().toString();
        if (activity.emailEdit.getText().toString().trim().equals("")) {
            showMessage(StringResources.login_email_obligatory_field_email);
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
    public class LoginResponseHandler implements Callback2<JSONObject> {

        @Override
        public void onResult(JSONObject response) {
            // A null response is ignored without any message.
            if (response != null) {
                try {
                    int status = response.getInt(HttpHelper.statusKey);
                    if (status == HttpHelper.statusFailure) {
                        JSONObject innerObject = response.getJSONObject(HttpHelper.dataKey);
                        // Only a non-null error field produces a message; a failure with no error
                        // text shows nothing.
                        if (innerObject != null && !innerObject.isNull(HttpHelper.errorKey)) {
                            String error = innerObject.getString(HttpHelper.errorKey);
                            if (error != null) {
                                // The server's credentials error is matched by substring and
                                // replaced with the localized string; any other error text is
                                // shown as sent.
                                if (error.contains("Wrong email or password")) {
                                    showMessage(getActivity(LoginAuthController.this).getString(StringResources.login_pass_or_email_invalid));
                                } else {
                                    showMessage(innerObject.getString(HttpHelper.errorKey));
                                }
                            }
                        }
                    } else if (status == HttpHelper.statusSuccess) {
                        // parseUser is given the whole response, not just its data object.
                        UserVO user = SocialLogin.parseUser(response);
                        if (response != null) {
                            dbHelper = DatabaseHelper.getHelper(getActivity(LoginAuthController.this));
                            userDao = new UserDAO(dbHelper.getConnectionSource());

                            UserVO userS = userDao.insertUserLoginDatabase(getActivity(LoginAuthController.this), user, true);
                            // In legacy mode, or when the insert returns null, the flow ends here
                            // with no save, navigation or message.
                            if (userS != null && !CityViews.isLegacyMode()) {
                                // A pending loading state is told true and this activity closes
                                // instead of navigating onward.
                                if (Applic.getInstance().getLoadingState() != null) {
                                    SocialLogin.saveUser(userS);
                                    Applic.getInstance().getLoadingState().onResult(true);
                                    getActivity(LoginAuthController.this).finish();
                                } else {
                                    SocialLogin.saveUserAndNavigate(userS, getActivity(LoginAuthController.this));
                                }
                            }
                        }
                    }
                } catch (Exception e) {
                    // JSON errors such as a missing status key, and database errors, are only
                    // logged.
                    AppUtils.logWithException(AppUtils.LogLevel.ERROR, AppUtils.logTag, e.getMessage(), e);
                }
            }
        }
    }

    // --- Static accessors ---

    public static LoginAuth getActivity(LoginAuthController lac) {
        return lac.activity;
    }

    /**
     * Static entry points called from the anonymous listeners with the outer instance.
     */
    public static boolean isFormValid(LoginAuthController lac) {
        return lac.validateForm();
    }

    public static void submitLogin(LoginAuthController lac) {
        lac.submitLogin();
    }
}
