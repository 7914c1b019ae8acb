package app.trips;

import android.app.Activity;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;

import com.tordeno.Applic;
import com.tordeno.entity.UserDAO;
import com.tordeno.entity.UserVO;
import com.tordeno.entity.XMLTripActivityVO;

import java.util.ArrayList;
import java.util.List;

import app.auth.SocialLogin;
import app.resources.ViewIds;
import app.tasks.ApiClient;
import app.util.SharedPrefController;
import database.DatabaseHelper;
import testing.AppDriver;

/** Steps the trip tests share: a signed-in start, the drawer, list rows and dragging a row. */
public final class TripScreens {

    private TripScreens() {
    }

    /**
     * Signs the user in by e-mail with the server, stores the user as LoginAuthController does,
     * and starts the program from its launcher; it comes to the drawer's home.
     */
    public static AppDriver signedIn(String email, String password) throws Exception {
        // The user goes into the database and the preferences before launch, so the app starts
        // signed in.
        UserVO user = SocialLogin.parseUser(ApiClient.login(email, password));
        new UserDAO(DatabaseHelper.getHelper(Applic.getInstance()).getConnectionSource())
                .insertUserLoginDatabase(Applic.getInstance(), user, true);
        SocialLogin.saveUser(user);
        // Without this flag, launch stops at the preferences questionnaire instead of the home.
        SharedPrefController.setUserQuestOk(true);
        AppDriver app = new AppDriver();
        app.launch();
        return app;
    }

    /** Clicks the view with the id inside the row that shows the text. */
    public static void clickInRow(AppDriver app, String text, int id) {
        View view = AppDriver.find(app.current.getWindow().getDecorView(), text);
        // The nearest ancestor holding the id is used, so the button clicked is the one in the
        // text's own row. Without one, the walk throws.
        while (view.findViewById(id) == null) {
            view = (View) view.getParent();
        }
        view.findViewById(id).performClick();
        app.follow();
    }

    /** Clicks the view with the id on the current screen. */
    public static void click(AppDriver app, int id) {
        app.current.findViewById(id).performClick();
        app.follow();
    }

    /** Drags the row at one position of the list by its handle and lets it go over another. */
    public static void drag(AppDriver app, ListView list, int from, int to) {
        // from is an adapter position; subtracting the first visible position gives the child
        // index, so the row must be on screen.
        View handle = list.getChildAt(from - list.getFirstVisiblePosition()).findViewById(ViewIds.drag_handle);
        int[] listAt = new int[2];
        int[] handleAt = new int[2];
        list.getLocationOnScreen(listAt);
        handle.getLocationOnScreen(handleAt);
        // The centre of the handle, in the list's own coordinates, because the events go to the
        // list.
        float x = handleAt[0] - listAt[0] + handle.getWidth() / 2f;
        float y = handleAt[1] - listAt[1] + handle.getHeight() / 2f;
        View target = list.getChildAt(to - list.getFirstVisiblePosition());
        float targetY = target.getTop() + target.getHeight() / 2f;
        long now = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        // A move to the midway point before reaching the target, so the list sees a drag and not a
        // jump, and only then the release.
        list.dispatchTouchEvent(MotionEvent.obtain(now, now + 20, MotionEvent.ACTION_MOVE, x, (y + targetY) / 2, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(now, now + 40, MotionEvent.ACTION_MOVE, x, targetY, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(now, now + 60, MotionEvent.ACTION_UP, x, targetY, 0));
        app.follow();
    }

    /** The names of the places of a day, in order (transports, meals and headers left out). */
    public static List<String> visits(List<XMLTripActivityVO> activities) {
        List<String> names = new ArrayList<String>();
        for (XMLTripActivityVO a : activities) {
            // Headers are skipped before the type check; only visits have a place name.
            if (!a.isCategory() && "VisitarRecurso".equals(a.getType())) {
                names.add(a.getGenResource().getName());
            }
        }
        return names;
    }

    /** The last screen of the given kind that was opened. */
    public static <T extends Activity> T last(AppDriver app, Class<T> type) {
        // Searched from the newest screen back, so the most recent match wins.
        for (int i = app.screens.size() - 1; i >= 0; i--) {
            if (type.isInstance(app.screens.get(i))) {
                return type.cast(app.screens.get(i));
            }
        }
        throw new AssertionError("No " + type.getSimpleName() + " was opened");
    }
}
