/*
 * Exercises the e-mail login, e-mail registration and social login tasks against the test server.
 * The two e-mail tasks hand the server's JSON to a callback that appends to answers, and await
 * waits for it. HttpHelper's keys read the status and data, and SocialLogin.parseUser turns a
 * successful answer into a UserVO. Social login reports a boolean through its own callback and
 * records the logged user in shared preferences.
 */
package app.tasks;

import android.app.Activity;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.tordeno.Applic;
import com.tordeno.entity.UserVO;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import app.auth.SocialLogin;
import app.resources.StringResources;
import app.util.Callback2;
import app.util.SharedPrefController;
import server.TordenoServer;
import testing.AppDriver;

import static app.tasks.CityRequestsTest.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** E-mail login and registration and the social login, the server's answers read as the login screens read them. */
@RunWith(RobolectricTestRunner.class)
public class UserTasksTest {

    private Activity activity;
    /**
     * Holds every delivered answer, null included, so await counts a failed connection too.
     */
    private final List<JSONObject> answers = new ArrayList<JSONObject>();
    private final Callback2<JSONObject> answered = new Callback2<JSONObject>() {
        @Override
        public void onResult(JSONObject answer) {
            answers.add(answer);
        }
    };

    @Before
    public void start() throws Exception {
        AppDriver.startServer();
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @After
    public void stop() {
        AppDriver.stopServer();
    }

    @Test
    public void emailLoginWithAWrongPasswordTheRightOneAndNoServer() throws Exception {
        new JsonRequestTask2(activity, false, answered, "expert@example.com", "expert2015").execute();
        await(() -> answers.size() == 1);
        // A wrong password still gets an answer: a failure status, with the message under the
        // data's error key.
        assertEquals(HttpHelper.statusFailure, answers.get(0).getInt(HttpHelper.statusKey));
        assertTrue(answers.get(0).getJSONObject(HttpHelper.dataKey).getString(HttpHelper.errorKey).contains("Wrong email or password"));

        new JsonRequestTask2(activity, false, answered, "expert@example.com", "expert2016").execute();
        await(() -> answers.size() == 2);
        assertEquals(HttpHelper.statusSuccess, answers.get(1).getInt(HttpHelper.statusKey));
        UserVO user = SocialLogin.parseUser(answers.get(1));
        // The right password returns the account's user data.
        assertEquals(715492, user.getId());
        assertEquals("Marina", user.getFirstName());
        assertEquals("Costa", user.getLastName());
        assertEquals("pt", user.getLang());

        // Without the server the callback gets nothing and the no-connection dialog shows.
        TordenoServer.stop();
        new JsonRequestTask2(activity, false, answered, "expert@example.com", "expert2016").execute();
        await(() -> answers.size() == 3);
        // The callback is still called, with null, so the count reaches three.
        assertNull(answers.get(2));
        // The dialog's texts are searched for the app's no-connection string.
        assertTrue(AppDriver.texts(AppDriver.dialog().getWindow().getDecorView())
                .contains(activity.getString(StringResources.generic_splash_no_connection)));
    }

    @Test
    public void emailRegistrationCreatesTheUserOnceAndThenRefusesTheEmail() throws Exception {
        // The registration screen's arguments: name, nothing, e-mail, password.
        new SearchTask(activity, false, answered, "Davi Rocha", null, "davi@example.com", "davi2017").execute();
        await(() -> answers.size() == 1);
        // The full name is split at the space into a first and a last name.
        UserVO user = SocialLogin.parseUser(answers.get(0));
        assertEquals("Davi", user.getFirstName());
        assertEquals("Rocha", user.getLastName());
        assertEquals("davi@example.com", user.getEmail());

        // Same e-mail with another name and password: the server refuses it.
        new SearchTask(activity, false, answered, "Davi R.", null, "davi@example.com", "other2017").execute();
        await(() -> answers.size() == 2);
        assertEquals(HttpHelper.statusFailure, answers.get(1).getInt(HttpHelper.statusKey));
        // Field errors come as an array per field, here under email.
        assertEquals("A user with this email already exists.", answers.get(1).getJSONObject(HttpHelper.dataKey).getJSONArray("email").getString(0));

        new JsonRequestTask2(activity, false, answered, "davi@example.com", "davi2017").execute();
        await(() -> answers.size() == 3);
        // Logging in with the new credentials returns the id created at registration.
        assertEquals(user.getId(), SocialLogin.parseUser(answers.get(2)).getId());
    }

    @Test
    public void socialLoginStoresTheServersUserAndRefusesAFacebookTokenOfAnotherAccount() throws Exception {
        final List<Boolean> results = new ArrayList<Boolean>();
        // Each login result, true or false, is appended here.
        SocialLogin social = new SocialLogin(activity, null, new Callback2<Boolean>() {
            @Override
            public void onResult(Boolean result) {
                results.add(result);
            }
        });
        // Only the Google account is given to build the user; the Facebook profile and token are
        // null.
        UserVO carla = social.buildUser(null, null, GoogleSignInAccount.createStandIn("g-800003", "carla@example.com", "Carla", null));
        social.loginUser(activity, carla, null, null);
        await(() -> results.size() == 1);
        assertTrue(results.get(0));
        // The server's user id for that account is stored as the logged user.
        assertEquals(800003, (int) SharedPrefController.getLoggedUserId());
        // The Google name is sent whole as the first name, with an empty last name, and kept so.
        assertEquals("Carla", Applic.getInstance().getUserVO().getFirstName());
        assertEquals("", Applic.getInstance().getUserVO().getLastName());
        assertTrue(SharedPrefController.isGoogleSignLoggedIn());

        JSONObject ana = new JSONObject().put("id", "10001").put("first_name", "Ana").put("last_name", "Lima").put("email", "ana@example.com");
        // The profile says id 10001, but the access token belongs to 10002.
        UserVO forged = social.buildUser(ana, new com.facebook.AccessToken("10002", null, "10002", null, null), null);
        social.loginUser(activity, forged, null, null);
        await(() -> results.size() == 2);
        // The mismatch is refused, and the earlier logged user stays in place.
        assertFalse(results.get(1));
        assertEquals(800003, (int) SharedPrefController.getLoggedUserId());
    }
}
