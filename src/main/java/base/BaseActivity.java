package base;

import android.support.v7.app.AppCompatActivity;

/**
 * Common base for the app's activities; it adds nothing to AppCompatActivity.
 */
public class BaseActivity extends AppCompatActivity {
}
