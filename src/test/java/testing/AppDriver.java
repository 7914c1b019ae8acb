package testing;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.design.widget.NavigationView;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import com.tordeno.entity.UserDAO;
import com.tordeno.entity.UserVO;

import app.resources.ViewIds;
import app.util.SharedPrefController;
import database.DatabaseHelper;
import server.TordenoServer;

import static org.robolectric.Shadows.shadowOf;

/**
 * Runs the app as Android would under Robolectric: starts the server replacement, launches the
 * manifest's launcher, opens each screen the app starts, hands results back to the screen that
 * asked for them, returns to the screen below when one finishes, and taps views by their text.
 */
public class AppDriver {

    /** A screen and, when it was started for a result, who asked and with which code. */
    private static final class Screen {
        final ActivityController<? extends Activity> controller;
        final Activity activity;
        final Activity caller;
        final int requestCode;
        final Intent intent;

        Screen(ActivityController<? extends Activity> controller, Activity caller, int requestCode, Intent intent) {
            this.controller = controller;
            // The activity is read once, so that finish checks and result handling always see the
            // same instance.
            this.activity = controller.get();
            this.caller = caller;
            this.requestCode = requestCode;
            // Kept so that receiveResult can hand the caller the intent it started.
            this.intent = intent;
        }
    }

    /**
     * Open screens, with the top one last. Only step() removes a screen, once it is finishing.
     */
    private final List<Screen> stack = new ArrayList<Screen>();
    /**
     * forResult and callers are parallel lists. The same index is one request, so both are added
     * to and removed from together.
     */
    private final List<ShadowActivity.IntentForResult> forResult = new ArrayList<ShadowActivity.IntentForResult>();
    private final List<Activity> callers = new ArrayList<Activity>();
    /** Every screen opened, in order. */
    public final List<Activity> screens = new ArrayList<Activity>();
    public Activity current;
    public boolean print;

    /** Starts the server replacement on a free port and points the app's server setting at it. */
    public static int startServer() throws Exception {
        // Closes any helper from a previous test before the app starts, so it opens a new
        // database.
        closeDatabase();
        // Port 0 lets the server pick a free port.
        int port = TordenoServer.start(0);
        System.setProperty("tordeno.server", "http://127.0.0.1:" + port + "/");
        return port;
    }

    public static void stopServer() {
        TordenoServer.stop();
        System.clearProperty("tordeno.server");
        closeDatabase();
    }

    /** The app keeps its database helper in a static field, which outlives one test's application. */
    public static void closeDatabase() {
        if (DatabaseHelper.instance != null) {
            DatabaseHelper.instance.close();
            // Nulling the field makes getHelper build a new helper.
            DatabaseHelper.instance = null;
        }
    }

    /** Stores a user as signed in, as the app keeps one (the user's row and the session's id), without the server. */
    public static void storeSignedIn(int id, String email, String firstName) throws Exception {
        UserVO user = new UserVO();
        user.setId(id);
        user.setEmail(email);
        user.setFirstName(firstName);
        new UserDAO(DatabaseHelper.getHelper(RuntimeEnvironment.getApplication()).getConnectionSource())
                .insertUserLoginDatabase(RuntimeEnvironment.getApplication(), user, false);
        SharedPrefController.setLoggedUserId(id);
    }

    /** Launches the activity that the manifest names as the launcher, then follows the app. */
    public Activity launch() {
        Application app = RuntimeEnvironment.getApplication();
        // Without a caller and with code -1 the screen sends no result back.
        start(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()), null, -1);
        return follow();
    }

    /** Opens a screen with the given intent, as another app would, then follows the app. */
    public Activity open(Intent intent) {
        start(intent, null, -1);
        return follow();
    }

    private void start(Intent intent, Activity caller, int requestCode) {
        // When an open screen takes the intent, no new screen is built.
        if (clearTop(intent)) {
            return;
        }
        ActivityController<? extends Activity> controller;
        try {
            // The intent must name its component; step() never passes on those without one.
            Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            // setup() takes the activity through create, start, postCreate, resume and visible.
            controller = Robolectric.buildActivity(type, intent).setup();
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
        current = controller.get();
        stack.add(new Screen(controller, caller, requestCode, intent));
        screens.add(current);
        if (print) {
            System.out.println(describe(current));
        }
    }

    /**
     * FLAG_ACTIVITY_CLEAR_TOP, as Android does it: when the screen is open, those above it close;
     * with FLAG_ACTIVITY_SINGLE_TOP it stays and takes the intent (answers true), else it closes too.
     */
    private boolean clearTop(Intent intent) {
        if ((intent.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) == 0) {
            return false;
        }
        // The search runs from the top, so the highest open screen of that class is the one
        // affected.
        for (int i = stack.size() - 1; i >= 0; i--) {
            Screen screen = stack.get(i);
            // Finishing screens are skipped, since step() has not removed them yet.
            if (screen.activity.getClass().getName().equals(intent.getComponent().getClassName()) && !screen.activity.isFinishing()) {
                for (int j = stack.size() - 1; j > i; j--) {
                    // These are only finished here; step() later pops them and hands back their
                    // results.
                    stack.get(j).activity.finish();
                }
                if ((intent.getFlags() & Intent.FLAG_ACTIVITY_SINGLE_TOP) == 0) {
                    // Without SINGLE_TOP the screen is finished too, and start() builds a new one.
                    screen.activity.finish();
                    return false;
                }
                // The open screen receives the intent through onNewIntent.
                screen.controller.newIntent(intent);
                current = screen.activity;
                return true;
            }
        }
        return false;
    }

    /** Lets the app work, opening and closing screens, until nothing has happened for a while. */
    public Activity follow() {
        long quietSince = System.currentTimeMillis();
        // Ends after 1.5 s with no step, or after 20 s in all.
        long end = quietSince + 20000;
        while (System.currentTimeMillis() < end && System.currentTimeMillis() - quietSince < 1500) {
            // The app's clock moves on with the real one, so that delayed messages run.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            // Each screen opened or closed restarts the quiet period.
            if (step()) {
                quietSince = System.currentTimeMillis();
            } else {
                // Gives background threads, such as server answers, time to post their work.
                sleep(40);
            }
        }
        return current;
    }

    /** Follows the app until the condition holds (server answers arrive in their own time), 20 s at most; answers whether it holds. */
    public boolean await(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 20000;
        // The condition is checked only between calls to follow(), and each call runs until 1.5 s
        // of quiet.
        while (!condition.getAsBoolean() && System.currentTimeMillis() < end) {
            follow();
        }
        return condition.getAsBoolean();
    }

    /** Whether the screen comes to show the text within ten rounds of following the app. */
    public boolean shows(String text) {
        for (int i = 0; i < 10 && !shown().contains(text); i++) {
            follow();
        }
        return shown().contains(text);
    }

    /** Taps the text once the screen shows it (lists and answers come in the background). */
    public Activity tapWhenShown(String text) {
        await(() -> shown().contains(text));
        return tap(text);
    }

    /** Taps the row of a list (or grid) that shows the text, once it shows. */
    public Activity tapRow(String text) {
        // Its answer is not used; the lookup below fails and lists the texts shown.
        shows(text);
        View view = find(current.getWindow().getDecorView(), text);
        if (view == null) {
            throw new AssertionError("No row shows \"" + text + "\": " + shown());
        }
        // Climbs to the AdapterView's direct child, since getPositionForView and performItemClick
        // expect the row itself.
        while (!(view.getParent() instanceof AdapterView)) {
            view = (View) view.getParent();
        }
        AdapterView<?> list = (AdapterView<?>) view.getParent();
        int position = list.getPositionForView(view);
        list.performItemClick(view, position, list.getItemIdAtPosition(position));
        return follow();
    }

    /** The user opens the drawer with its menu button and picks the item. */
    public Activity drawer(String item) {
        // Matches the menu button by its content description.
        tap("Open menu");
        // Robolectric draws no frames, so the slide is finished at once.
        ((DrawerLayout) current.findViewById(ViewIds.drawer_layout)).openDrawer(GravityCompat.START, false);
        follow();
        return tap(item);
    }

    /** Chooses an item of the drawer's menu, as a tap on it does. */
    public Activity drawer(int item) {
        ((NavigationView) current.findViewById(ViewIds.nav_view)).getMenu().performIdentifierAction(item, 0);
        // The item's listener runs at once, without the drawer being opened.
        return follow();
    }

    /** Chooses a list of the drawer's menu and opens the place once the list shows it. */
    public Activity openFromDrawer(int item, String place) {
        drawer(item);
        return tapWhenShown(place);
    }

    /** Does one thing that is due: opens a started screen or closes a finished one. */
    private boolean step() {
        // Robolectric keeps one list of the screens started for a result, without their caller:
        // the caller is the screen on top, the one the person works with.
        ShadowActivity.IntentForResult r;
        // Only the current screen is drained, which holds because the caller is always the screen
        // on top.
        while (current != null && (r = shadowOf(current).getNextStartedActivityForResult()) != null) {
            forResult.add(r);
            callers.add(current);
        }
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        if (next != null) {
            // An intent without a component, such as a store link, opens no screen but still
            // counts as a step.
            if (next.getComponent() == null) {
                if (print) {
                    System.out.println("  (leaves the app: " + next.getAction() + " " + next.getDataString() + ")");
                }
                return true;
            }
            Activity caller = null;
            int code = -1;
            // filterEquals compares action, data, type, component and categories, but not extras.
            for (int i = 0; i < forResult.size(); i++) {
                if (forResult.get(i).intent.filterEquals(next)) {
                    caller = callers.remove(i);
                    code = forResult.remove(i).requestCode;
                    break;
                }
            }
            start(next, caller, code);
            return true;
        }
        // At most one finished screen is removed per step, searching from the top.
        for (int i = stack.size() - 1; i >= 0; i--) {
            Screen screen = stack.get(i);
            if (screen.activity.isFinishing()) {
                stack.remove(i);
                // The result goes back only to a caller that is still open.
                if (screen.caller != null && !screen.caller.isFinishing()) {
                    ShadowActivity closed = shadowOf(screen.activity);
                    shadowOf(screen.caller).receiveResult(screen.intent, closed.getResultCode(), closed.getResultIntent());
                }
                // When the last screen closes, current stays on it, so describe() and find() still
                // have a window.
                current = stack.isEmpty() ? screen.activity : stack.get(stack.size() - 1).activity;
                // Printed only when the closed screen was the last one opened.
                if (print && !stack.isEmpty() && screen.activity == screens.get(screens.size() - 1)) {
                    System.out.println("  (back to " + current.getClass().getSimpleName() + ")");
                }
                return true;
            }
        }
        return false;
    }

    private static void sleep(long ms) {
        try {
            Thread.sleep(ms);
        } catch (InterruptedException e) {
            // Restores the interrupt flag that sleep cleared.
            Thread.currentThread().interrupt();
        }
    }

    /** The dialog on top, if one shows. */
    public static Dialog dialog() {
        // Only the latest dialog is checked, so an older one still showing under a dismissed one
        // is not found.
        Dialog dialog = ShadowDialog.getLatestDialog();
        return dialog != null && dialog.isShowing() ? dialog : null;
    }

    /** Taps the visible view (in the dialog on top, else the current screen) that shows the text. */
    public Activity tap(String text) {
        Dialog dialog = dialog();
        View view = find(dialog != null ? dialog.getWindow().getDecorView() : current.getWindow().getDecorView(), text);
        // A view on the screen can be tapped while a dialog shows, if the dialog holds no match.
        if (view == null && dialog != null) {
            view = find(current.getWindow().getDecorView(), text);
        }
        if (view == null) {
            throw new AssertionError("No view shows \"" + text + "\" on " + describe(current));
        }
        // Climbs to the nearest clickable ancestor, so a tap on a label inside a row or button
        // reaches its click handler. The climb stops at the root.
        while (!view.isClickable() && view.getParent() instanceof View) {
            view = (View) view.getParent();
        }
        if (print) {
            System.out.println("  tap \"" + text + "\"");
        }
        view.performClick();
        return follow();
    }

    /** Types text into the edit field with the given id on the current screen (or dialog). */
    public void type(int id, String text) {
        Dialog dialog = dialog();
        // The dialog is searched first; the screen is used when the dialog has no such view.
        View view = dialog != null ? dialog.findViewById(id) : null;
        if (view == null) {
            view = current.findViewById(id);
        }
        ((TextView) view).setText(text);
    }

    public static View find(View view, String text) {
        // Views that are not VISIBLE, and everything under them, are never matched.
        if (view.getVisibility() != View.VISIBLE) {
            return null;
        }
        // Text is trimmed and compared ignoring case; the first match in depth-first order wins.
        if (view instanceof TextView && text.equalsIgnoreCase(String.valueOf(((TextView) view).getText()).trim())) {
            return view;
        }
        // The content description is compared without trimming.
        if (view.getContentDescription() != null && text.equalsIgnoreCase(view.getContentDescription().toString())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                View found = find(group.getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The visible texts under a view. */
    public static List<String> texts(View view) {
        List<String> texts = new ArrayList<String>();
        collect(view, texts);
        return texts;
    }

    private static void collect(View view, List<String> texts) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            String text = String.valueOf(((TextView) view).getText()).trim();
            // Empty texts are left out of the list.
            if (!text.isEmpty()) {
                texts.add(text);
            }
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collect(group.getChildAt(i), texts);
            }
        }
    }

    /** The texts the current screen shows, with those of a dialog on top. */
    public List<String> shown() {
        // The screen's texts come first, then those of the dialog.
        List<String> shown = texts(current.getWindow().getDecorView());
        Dialog dialog = dialog();
        if (dialog != null) {
            shown.addAll(texts(dialog.getWindow().getDecorView()));
        }
        return shown;
    }

    /** One screen: the activity, its title and the texts it shows (and those of a dialog on top). */
    public static String describe(Activity activity) {
        StringBuilder sb = new StringBuilder();
        sb.append("== ").append(activity.getClass().getSimpleName());
        if (activity.getTitle() != null && activity.getTitle().length() > 0) {
            sb.append(" \"").append(activity.getTitle()).append('"');
        }
        sb.append("\n   ").append(texts(activity.getWindow().getDecorView()));
        Dialog dialog = dialog();
        if (dialog != null) {
            sb.append("\n   dialog: ").append(texts(dialog.getWindow().getDecorView()));
        }
        return sb.toString();
    }
}
