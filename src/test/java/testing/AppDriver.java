package testing;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import server.TordenoServer;

import static org.robolectric.Shadows.shadowOf;

/**
 * Runs the app as Android would under Robolectric: starts the server replacement, launches the
 * manifest's launcher, follows each screen the app starts, and taps views by their text.
 */
public class AppDriver {

    public Activity current;
    public final List<Activity> screens = new ArrayList<Activity>();
    public boolean print;

    /** Starts the server replacement on a free port and points the app's server setting at it. */
    public static int startServer() throws Exception {
        int port = TordenoServer.start(0);
        System.setProperty("tordeno.server", "http://127.0.0.1:" + port + "/");
        return port;
    }

    public static void stopServer() {
        TordenoServer.stop();
        System.clearProperty("tordeno.server");
    }

    /** Launches the activity that the manifest names as the launcher, then follows the app. */
    public Activity launch() {
        Application app = RuntimeEnvironment.getApplication();
        Intent launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        start(launcher);
        return follow();
    }

    public Activity start(Intent intent) {
        try {
            Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            ActivityController<? extends Activity> controller = Robolectric.buildActivity(type, intent);
            controller.setup();
            current = controller.get();
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
        screens.add(current);
        if (print) {
            System.out.println(describe(current));
        }
        return current;
    }

    /** Lets the app work for up to a few seconds, opening each screen it starts, until it rests. */
    public Activity follow() {
        long quietSince = System.currentTimeMillis();
        long end = System.currentTimeMillis() + 15000;
        while (System.currentTimeMillis() < end && System.currentTimeMillis() - quietSince < 2500) {
            // The app's clock moves on with the real one, so that delayed messages run.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            if (next != null && next.getComponent() == null) {
                continue;
            }
            if (next != null) {
                start(next);
                quietSince = System.currentTimeMillis();
                continue;
            }
            try {
                Thread.sleep(50);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
        return current;
    }

    /** Taps the visible view (in the dialog on top, else the current screen) that shows the text. */
    public Activity tap(String text) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        View root = dialog != null && dialog.isShowing() ? dialog.getWindow().getDecorView() : current.getWindow().getDecorView();
        View view = find(root, text);
        if (view == null) {
            throw new AssertionError("No view shows \"" + text + "\" on " + describe(current));
        }
        while (!view.isClickable() && view.getParent() instanceof View) {
            view = (View) view.getParent();
        }
        view.performClick();
        if (print) {
            System.out.println("  tap \"" + text + "\"");
        }
        return follow();
    }

    public static View find(View view, String text) {
        if (view.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (view instanceof TextView && text.equalsIgnoreCase(String.valueOf(((TextView) view).getText()).trim())) {
            return view;
        }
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

    /** One screen: the activity, its title and the texts it shows (and those of a dialog on top). */
    public static String describe(Activity activity) {
        StringBuilder sb = new StringBuilder();
        sb.append("== ").append(activity.getClass().getSimpleName());
        if (activity.getTitle() != null) {
            sb.append(" \"").append(activity.getTitle()).append('"');
        }
        sb.append("\n   ").append(texts(activity.getWindow().getDecorView()));
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) {
            sb.append("\n   dialog: ").append(texts(dialog.getWindow().getDecorView()));
        }
        return sb.toString();
    }

    public static ComponentName component(Intent intent) {
        return intent == null ? null : intent.getComponent();
    }
}
