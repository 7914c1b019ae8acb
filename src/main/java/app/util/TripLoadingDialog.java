/*
 * Title-less dialog that plays a looping ball animation and, in analyzing mode, a second animation
 * plus a status line that steps through six texts. A java.util.Timer fires on its own thread and
 * posts each update through the Handler, so the TextView and the shared step counter change only
 * on the thread that built the dialog. The timer is cancelled in onStop and replaced by a new one
 * in onStart, because a cancelled Timer cannot schedule tasks again.
 */
package app.util;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.os.Handler;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.resources.DrawableIds;
import app.resources.LayoutIds;
import app.resources.StringResources;
import app.resources.ViewIds;

import java.util.Timer;
import java.util.TimerTask;

/**********************************************************************************
 * Progress dialog shown while a trip is being created.
 **********************************************************************************/
public class TripLoadingDialog extends Dialog {
    /**
     * Set once in the constructor; false means no status texts and no timer.
     */
    public boolean analyzing = false;
    public ImageView gyroBall;
    public ImageView analyzingBall;
    public TextView statusText;
    /**
     * Replaced in onStart after a stop; the first one is scheduled from the constructor through
     * startBallAnimations.
     */
    public Timer timer = new Timer();

    // mimic multiple status texts, timer goes through text status handler
    public final Handler handler = new Handler();
    /**
     * Index of the next status text; it is not reset on restart, so the texts resume where they
     * stopped.
     */
    public int step = 0;
    public TimerTask animationTask;
    /**
     * Set by onStop so onStart knows a fresh timer is needed; it is false on the first start
     * because the constructor already scheduled one.
     */
    private boolean timerStopped = false;

    /***********
     * CONSTRUCTOR
     */
    public TripLoadingDialog(Context ctx, boolean analyzing, String msg) {
        super(ctx);
        // Window features must be requested before content is set, so this call precedes
        // setContentView.
        this.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        this.setContentView(LayoutIds.dialog_creating_trip);
        this.analyzing = analyzing;

        gyroBall = (ImageView) this.findViewById(ViewIds.dialog_trip_image_center_ball_anim);
        LinearLayout analyzingLayout = (LinearLayout) this.findViewById(ViewIds.dialog_trip_linear_trip_msg);
        TextView title = (TextView) this.findViewById(ViewIds.dialog_trip_text_msg);
        analyzingBall = (ImageView) this.findViewById(ViewIds.dialog_trip_image_analyzing_anim);
        statusText = (TextView) findViewById(ViewIds.dialog_trip_text_analyzing);

        if (analyzing) {
            analyzingLayout.setVisibility(View.VISIBLE);
            title.setText(StringResources.trip_list_loading_title1);
        } else {
            analyzingLayout.setVisibility(View.GONE);
            title.setText(StringResources.progress_dialog_wait);
            // No status updates in this mode, so the timer thread is not needed.
            timer.cancel();
        }
        // A caller's message replaces the default title in either mode.
        if (msg != null) title.setText(msg);
        startBallAnimations();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Non-analyzing dialogs never restart the timer, since they have no status line to update.
        if (analyzing && timerStopped) {
            timer = new Timer();
            timerStopped = false;
            startTimer();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        timer.cancel();
        timerStopped = true;
    }

    /*************
     * Initializes and fires a timer to update title status
     */
    private void startTimer() {
        animationTask = new TimerTask() {
            @Override
            public void run() {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        // Covers steps 0 to 6; step 6 hits the default case and changes nothing,
                        // and from step 7 on each tick is ignored while the timer keeps firing.
                        if (step <= 6) {
                            updateStatusText();
                            step++;
                        }
                    }
                });
            }
        };
        // First update after 1 ms, then every 2800 ms; the timer is cancelled when the dialog stops.
        timer.schedule(animationTask, 1L, 2800);// update each 2.8 sec text status
    }

    /*************
     * Updates the status text for the current step.
     */
    public void updateStatusText() {
        try {
            // Steps 0 to 5 map to the six texts in order.
            switch (step) {
                case 0:
                    statusText.setText(StringResources.trip_list_loading_title2);
                    break;
                case 1:
                    statusText.setText(StringResources.trip_list_loading_title3);
                    break;
                case 2:
                    statusText.setText(StringResources.trip_list_loading_title4);
                    break;
                case 3:
                    statusText.setText(StringResources.trip_list_loading_title5);
                    break;
                case 4:
                    statusText.setText(StringResources.trip_list_loading_title6);
                    break;
                case 5:
                    statusText.setText(StringResources.trip_list_loading_title7);
                    break;
                default:
                    break;
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /*************
     * Start animations on ball image
     */
    private void startBallAnimations() {
        try {
            gyroBall.setBackgroundResource(DrawableIds.loading_gyro_animation);
            AnimationDrawable animation1 = (AnimationDrawable) gyroBall.getBackground();
            animation1.start();
            // The timer starts only here, after both animations; if a background is not an
            // AnimationDrawable, the cast throws, the catch prints the error and no timer is
            // scheduled.
            if (analyzing) {
                analyzingBall.setBackgroundResource(DrawableIds.loading_analyzing_animation);
                AnimationDrawable animation2 = (AnimationDrawable) analyzingBall.getBackground();
                animation2.start();
                startTimer();
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }
}
