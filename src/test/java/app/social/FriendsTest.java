package app.social;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.tordeno.Applic;
import com.tordeno.places.PlacesListActFrag;
import com.tordeno.profile.ActFragFriendsList;
import com.tordeno.profile.ActFragProfileV3;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;

import app.resources.ViewIds;
import app.util.EndlessAbsListScrollListener;
import app.util.SharedPrefController;
import testing.AppDriver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The friends list (J42). Nothing in the app opens it; it is registered in the manifest and
 * opened with a plain intent (it reads no extras), over the home of a signed-in user.
 */
@RunWith(RobolectricTestRunner.class)
public class FriendsTest {

    @Before
    public void server() throws Exception {
        AppDriver.startServer();
    }

    @After
    public void stop() {
        AppDriver.stopServer();
        // The helper is kept open in a static; the next test starts from an empty database.
    }

    private static AppDriver openFriends(String email, String password) {
        SharedPrefController.setUserQuestOk(true);
        AppDriver d = new AppDriver();
        d.launch();
        d.tap("Sign in with e-mail");
        d.type(ViewIds.act_login_auth_edit_email, email);
        d.type(ViewIds.act_login_auth_edit_password, password);
        d.tap("Sign in");
        d.open(new Intent(d.current, ActFragFriendsList.class));
        assertTrue(d.current instanceof ActFragFriendsList);
        return d;
    }

    @Test
    public void friendsWhoUseTheAppAreListedAndOneOpensTheirProfile() {
        AppDriver d = openFriends("ana@example.com", "ana12345");
        assertEquals(Arrays.asList("Friends", "Bruno Souza", "Carla Mendes", "Marina Costa"), d.shown());

        ListView list = (ListView) d.current.findViewById(ViewIds.frag_friends_list_listview);
        list.performItemClick(list.getChildAt(0), 0, 0);
        d.follow();
        assertTrue(d.current instanceof ActFragProfileV3);
        assertEquals("Bruno Souza", String.valueOf(d.current.getTitle()));
        // A friend's profile: no place line and only the lists of that friend.
        assertEquals(Arrays.asList("Bruno Souza", "Bruno Souza", "Trips I created", "Places I have been", "My favourites"), d.shown());
        assertEquals(View.GONE, d.current.findViewById(ViewIds.frag_prof_linear_location).getVisibility());
        ProfileTest.row(d, "My favourites");
        assertTrue(d.current instanceof PlacesListActFrag);
        assertEquals(800002, d.current.getIntent().getIntExtra("TYPE_OTHER_USER_ID", 0));
    }

    @Test
    public void aNextPageJoinsTheFriendsShown() {
        AppDriver d = openFriends("ana@example.com", "ana12345");
        ListView list = (ListView) d.current.findViewById(ViewIds.frag_friends_list_listview);
        // The next page's address, as a response leaves it; Bruno's friends list holds Ana.
        Applic.getInstance().setToken(System.getProperty("tordeno.server") + "users/800002/friends");
        ((EndlessAbsListScrollListener) shadowOf(list).getOnScrollListener()).onLoadMore(2, 3);
        d.await(() -> list.getAdapter().getCount() != 3);
        assertEquals(4, list.getAdapter().getCount());
    }

    @Test
    public void withoutFriendsTheEmptyStateShowsAndInviteSharesTheApp() {
        // carla signed up with Google: her Facebook friends are not listed.
        AppDriver d = openFriends("carla@example.com", "carla123");
        assertEquals(Arrays.asList("Friends", "No friends yet", "Invite your friends to Tordeno."), d.shown());

        AppDriver.find(d.current.getWindow().getDecorView(), "Invite").performClick();
        Intent chooser = shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        String text = ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT);
        assertTrue(text, text.contains("RIO DE JANEIRO") && text.endsWith("https://play.google.com/store/apps/details?id=com.tordeno"));
    }
}
