package base;

import android.support.v7.app.AppCompatActivity;
import android.view.Window;

import com.tordeno.Applic;

import app.home.HomeActivity;

/**
 * Common base for the app's activities: the window setup they share, the session values the lists
 * keep, and the tracking of the screen shown.
 */
public class BaseActivity extends AppCompatActivity {

    /** The screen last shown in this activity, as tracked. */
    public String screenName;

    /**
     * Asks for the indeterminate progress feature, which the activity's progress indicator uses;
     * must run before setContentView.
     */
    public void initBaseState() {
        supportRequestWindowFeature(Window.FEATURE_INDETERMINATE_PROGRESS);
    }

    /**
     * Clears the session values the lists keep in Applic: the paging token and the filter
     * selections.
     */
    public void clearSessionState() {
        Applic.getInstance().clearPageTokens();
        Applic.getInstance().clearRequests();
    }

    /**
     * Records the screen now shown and tracks it, with the user and city properties.
     */
    public void setScreenName(String screenName) {
        this.screenName = screenName;
        HomeActivity.trackScreen(screenName);
    }
}
