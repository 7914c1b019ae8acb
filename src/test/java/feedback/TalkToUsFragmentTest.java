package feedback;

import android.widget.EditText;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import app.resources.ViewIds;
import app.util.SharedPrefController;
import testing.AppDriver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** Talk to us, from the launcher through the drawer, against the server replacement. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1400dp")
public class TalkToUsFragmentTest {

    private final AppDriver app = new AppDriver();

    @Before
    public void start() throws Exception {
        AppDriver.startServer();
        SharedPrefController.setUserQuestOk(true);
        app.launch();
    }

    @After
    public void stop() {
        AppDriver.stopServer();
    }

    private String text(int id) {
        return ((EditText) app.current.findViewById(id)).getText().toString();
    }

    @Test
    public void aGuestGivesNameAndEmailAndEmptyFieldsAreRefused() {
        app.tap("Continue as guest");
        app.drawer("Talk to us");

        // Each Send shows only the first refused field: name, then e-mail, then message.
        app.tap("Send");
        assertTrue(app.shows("Enter your name."));
        app.type(ViewIds.talk_to_us_edit_name, "Rita");
        app.type(ViewIds.talk_to_us_edit_email, "rita@");
        app.tap("Send");
        assertTrue(app.shows("Enter a valid e-mail address."));
        app.type(ViewIds.talk_to_us_edit_email, "rita@example.com");
        app.tap("Send");
        assertTrue(app.shows("Write a message."));
        // The refusals appear on the screen; none of them opens a dialog.
        assertEquals(null, AppDriver.dialog());

        app.type(ViewIds.talk_to_us_edit_msg, "More beaches, please");
        app.tap("Send");
        assertTrue(app.shows("Thank you! We will answer soon."));
        // After a send the message is cleared, but the name is kept for the next message.
        assertEquals("", text(ViewIds.talk_to_us_edit_msg));
        assertEquals("Rita", text(ViewIds.talk_to_us_edit_name));
    }

    @Test
    public void aSignedInUserSendsOnlyTheMessage() {
        app.tap("Sign in with e-mail");
        app.type(ViewIds.act_login_auth_edit_email, "expert@example.com");
        app.type(ViewIds.act_login_auth_edit_password, "expert2016");
        app.tap("Sign in");
        app.drawer("Talk to us");

        // For a signed-in user the name and e-mail fields are hidden, so only the message is
        // checked.
        assertFalse(app.current.findViewById(ViewIds.talk_to_us_edit_name).isShown());
        assertFalse(app.current.findViewById(ViewIds.talk_to_us_edit_email).isShown());
        app.tap("Send");
        assertTrue(app.shows("Write a message."));
        app.type(ViewIds.talk_to_us_edit_msg, "Lovely trips");
        app.tap("Send");
        assertTrue(app.shows("Thank you! We will answer soon."));
    }
}
