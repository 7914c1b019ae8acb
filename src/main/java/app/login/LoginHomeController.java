/*
 * Drives the login home screen: it clears the app's current user, closes the screen when a
 * signed-in session is already stored, binds the four buttons and requests the current city if
 * needed. Email login and registration open their own activities, and Google sign-in goes through
 * SocialLogin's shared client. The guest path builds a local user, stores it through UserDAO and
 * hands the stored copy to SocialLogin to save and navigate. In the constructor the user is reset
 * before the session check runs, and listeners are bound even when the screen is already
 * finishing.
 */
package app.login;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.tordeno.Applic;
import com.tordeno.entity.UserDAO;
import com.tordeno.entity.UserVO;
import com.tordeno.login.LoginHome;
import com.tordeno.login.authenticate.LoginAuth;
import com.tordeno.login.email.RegisterEmailForm;

import app.resources.StringResources;
import app.auth.SocialLogin;
import database.DatabaseHelper;
import app.tasks.CityLoader;
import app.util.AppUtils;
import app.util.EmptyHelper;
import app.util.SharedPrefController;
import app.util.TrackingHelper;

public class LoginHomeController {

    public LoginHome loginHome;
    public CityLoader loginFlow;
    public DatabaseHelper dbHelper;
    public UserDAO userDao;

    public LoginHomeController(LoginHome loginHome) {
        // Clears any user held by the application object so the screen starts without one; the
        // guest path sets a new one at its end.
        Applic.getInstance().setUser((UserVO) null);

        this.loginHome = loginHome;
        this.loginFlow = new CityLoader(loginHome, true, false);

        // Runs before the listeners are bound and before the city load. If a stored user id
        // (greater than -1) is a signed-in user's, not the guest's, the screen finishes and moves on.
        // The rest of the constructor still runs afterwards.
        checkExistingSession();
        bindClickListeners();

        // Load the current city unless it is already cached
        if (!loginFlow.isCityCached(Applic.getCityId())) {
            // A city id of 0 skips the load, so a city is requested only when the id is nonzero
            // and not already cached.
            int cityId = Applic.getCityId();
            if (cityId != 0) {
                loginFlow.loadCity(cityId);
            }
        }
    }

    /**
     * Each button field of loginHome is read here, at bind time, so the views must already exist
     * when the controller is constructed.
     */
    public final void bindClickListeners() {
        loginHome.signupEmailButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // This button opens the LoginAuth screen for existing accounts; registration has
                // its own button below.
                LoginHomeController.openLoginAuth(loginHome);
            }
        });

        loginHome.guestText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                loginAsGuest();
            }
        });

        loginHome.registerButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passes true so RegisterEmailForm receives the isFromLoginHomeExtra flag set to
                // true.
                openRegisterEmail(loginHome, true);
            }
        });

        loginHome.googleButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Google sign-in starts only once SocialLogin's shared client exists; until then
                // the tap does nothing.
                if (SocialLogin.googleApiClient != null) {
                    SocialLogin.startGoogleSignIn(loginHome, SocialLogin.googleApiClient);
                }
            }
        });
    }

    /**
     * Builds a guest UserVO with a fixed id, the localized guest name and the supported language,
     * writes it to the local database, and when the insert returns a user, tracks the anonymous
     * event and hands off to SocialLogin for saving and navigation.
     */
    public final void loginAsGuest() {
        if (!SharedPrefController.isCategorizationsData()) {
            AppUtils.finishAndGoHome(loginHome);
        }

        // Fixed id used for the guest account
        UserVO user = new UserVO();
        user.setId(235986);
        user.setFirstName(Applic.getInstance().getString(StringResources.login_guest_user_name));
        user.setLang(AppUtils.getSupportedLanguage());
        user.setFacebookVerified(false);

        try {
            dbHelper = DatabaseHelper.getHelper(loginHome);
            userDao = new UserDAO(dbHelper.getConnectionSource());
            // A null result from the insert skips tracking and navigation, but the guest user is
            // still set on the application object below.
            UserVO parseUserS = userDao.insertUserLoginDatabase(loginHome, user, true);
            if (parseUserS != null) {
                TrackingHelper.trackScreen("CONTINUE_ANONYMOUS");
                EmptyHelper.show(loginHome, "Wayfarer", "Login", "No-login");

                SocialLogin.saveUserAndNavigate(parseUserS, loginHome);
            }
        } catch (Exception e) {
            // Database failures are only logged; the screen stays open.
            AppUtils.logWithException(AppUtils.LogLevel.ERROR, AppUtils.logTag, e.getMessage(), e);
        }

        // Runs after both the success and the caught-failure paths, and sets the in-memory guest
        // object, not the copy returned by the insert.
        Applic.getInstance().setUser(user);
    }

    public final void checkExistingSession() {
        try {
            int userId = SharedPrefController.getLoggedUserId();
            // Both conditions are needed. A stored id with no signed-in user (none, or the guest)
            // keeps the login screen open.
            if (userId > -1 && !Applic.getInstance().isGuest()) {
                AppUtils.finishAndGoHome(loginHome);
            }
        } catch (Exception e) {
            // A failure reading the stored id is logged and the login screen stays open.
            AppUtils.logWithException(AppUtils.LogLevel.ERROR, AppUtils.logTag, e.getMessage(), e);
        }
    }

    /**
     * Static accessors let the anonymous listener classes and other callers reach the controller's
     * screen and guest login.
     */
    public static LoginHome getHome(LoginHomeController lhc) {
        return lhc.loginHome;
    }

    /**
     * Start failures are printed and swallowed, so a tap that cannot open the screen leaves the
     * user where they are.
     */
    public static void openLoginAuth(Activity activity) {
        try {
            activity.startActivity(new Intent(activity, LoginAuth.class));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void openRegisterEmail(Activity activity, boolean fromLoginHome) {
        try {
            Intent i = new Intent(activity, RegisterEmailForm.class);
            i.putExtra("isFromLoginHomeExtra", fromLoginHome);
            activity.startActivity(i);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void loginAsGuest(LoginHomeController lhc) {
        lhc.loginAsGuest();
    }
}
