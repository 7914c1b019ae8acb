package start;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import com.facebook.login.LoginManager;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInApi;
import com.google.android.gms.location.LocationServices;

import app.resources.ViewIds;
import testing.AppDriver;

/**
 * The program's start (README): the server replacement, then the app from its launcher, printing
 * each screen it reaches. -Dtaps="text;text;..." taps views by their text, one after another; a
 * step name=text types the text into the view with that ViewIds name. -Dfacebook=ID,
 * -Dgoogle=ID,e-mail,name and -Dlocation=lat,lng give the stand-ins an account and a position.
 * Not a test: surefire runs it only when asked with -Dtest=StartApp.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @After
    public void stop() {
        AppDriver.stopServer();
    }

    @Test
    public void run() throws Exception {
        // When a server is already given with -Dtordeno.server, it is used as given, and none is
        // started here.
        if (System.getProperty("tordeno.server") == null) {
            AppDriver.startServer();
        }
        if (System.getProperty("facebook") != null) {
            LoginManager.setStandInAccount(System.getProperty("facebook"));
        }
        if (System.getProperty("google") != null) {
            // Appending ",," with limit -1 always gives three parts. For example, "42" becomes
            // "42,,", which splits to ["42", "", ""]. Empty e-mail and name become null.
            String[] google = (System.getProperty("google") + ",,").split(",", -1);
            GoogleSignInApi.setStandInAccount(GoogleSignInAccount.createStandIn(google[0],
                    google[1].isEmpty() ? null : google[1], google[2].isEmpty() ? null : google[2], null));
        }
        if (System.getProperty("location") != null) {
            // Both a latitude and a longitude must be given.
            String[] location = System.getProperty("location").split(",");
            LocationServices.setStandInLocation(Double.parseDouble(location[0]), Double.parseDouble(location[1]));
        }
        AppDriver driver = new AppDriver();
        driver.print = true;
        driver.launch();
        String taps = System.getProperty("taps", "");
        // An empty -Dtaps splits to one empty step, which the isEmpty check skips.
        for (String text : taps.split(";")) {
            String step = text.trim();
            int eq = step.indexOf('=');
            // eq > 0 makes a step that starts with "=" a tap. A name not held by ViewIds also
            // leaves the whole step to be tapped as text.
            Integer view = eq > 0 ? viewId(step.substring(0, eq)) : null;
            if (view != null) {
                System.out.println("  type " + step);
                driver.type(view, step.substring(eq + 1));
            } else if (!step.isEmpty()) {
                driver.tap(step);
            }
        }
        System.out.println(AppDriver.describe(driver.current));
    }

    /** The id that ViewIds holds under the name, or null when it holds none. */
    private static Integer viewId(String name) throws IllegalAccessException {
        try {
            // getInt(null) reads the static field.
            return ViewIds.class.getField(name).getInt(null);
        } catch (NoSuchFieldException e) {
            return null;
        }
    }
}
