// Replacement for cocosw's UndoBar (not served): a small bar at the bottom of the activity with a
// message and an "Undo" button. The undo button calls the listener and hides the bar; otherwise
// the bar hides itself after a few seconds. A new bar replaces the one showing. Own code, built in
// code (the library's styles and drawables are not used).
package com.cocosw.undobar;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Parcelable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

public class UndoBarController extends LinearLayout {
    /** How long the bar stays, in milliseconds. */
    public static final int DEFAULT_DURATION_MS = 5000;

    public interface UndoListener {
        void onUndo(Parcelable token);
    }

    private final TextView messageView;
    private final Button undoButton;
    private UndoListener listener;
    private Parcelable token;
    private final Runnable hideRunnable = new Runnable() {
        @Override
        public void run() {
            hideUndoBar();
        }
    };

    public UndoBarController(Context context) {
        super(context);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        setBackgroundColor(0xee323232);
        int pad = dp(12);
        setPadding(pad * 2, pad / 2, pad, pad / 2);
        setId(idNamed(context, "_undobar"));

        messageView = new TextView(context);
        messageView.setTextColor(Color.WHITE);
        messageView.setId(idNamed(context, "undobar_message"));
        addView(messageView, new LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));

        undoButton = new Button(context);
        undoButton.setText("Undo");
        undoButton.setTextColor(Color.WHITE);
        undoButton.setBackgroundColor(Color.TRANSPARENT);
        undoButton.setId(idNamed(context, "undobar_button"));
        undoButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                UndoListener l = listener;
                Parcelable t = token;
                hideUndoBar();
                if (l != null) {
                    l.onUndo(t);
                }
            }
        });
        addView(undoButton, new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    /** Shows the bar at the bottom of the activity's content. */
    public static UndoBarController show(Activity activity, CharSequence message, UndoListener listener) {
        return show(activity, message, listener, null);
    }

    public static UndoBarController show(Activity activity, CharSequence message, UndoListener listener, Parcelable undoToken) {
        ViewGroup content = (ViewGroup) activity.findViewById(android.R.id.content);
        clear(activity);
        UndoBarController bar = new UndoBarController(activity);
        bar.messageView.setText(message);
        bar.listener = listener;
        bar.token = undoToken;
        content.addView(bar, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
        bar.postDelayed(bar.hideRunnable, DEFAULT_DURATION_MS);
        return bar;
    }

    /** Hides the bar showing in the activity, if any, without calling its listener. */
    public static void clear(Activity activity) {
        UndoBarController bar = find(activity);
        if (bar != null) {
            bar.hideUndoBar();
        }
    }

    /** The bar showing in the activity, or null. */
    public static UndoBarController find(Activity activity) {
        ViewGroup content = (ViewGroup) activity.findViewById(android.R.id.content);
        for (int i = 0; content != null && i < content.getChildCount(); i++) {
            if (content.getChildAt(i) instanceof UndoBarController) {
                return (UndoBarController) content.getChildAt(i);
            }
        }
        return null;
    }

    public void hideUndoBar() {
        removeCallbacks(hideRunnable);
        listener = null;
        if (getParent() instanceof ViewGroup) {
            ((ViewGroup) getParent()).removeView(this);
        }
    }

    public CharSequence getMessage() {
        return messageView.getText();
    }

    public Button getUndoButton() {
        return undoButton;
    }

    private int dp(int value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }

    /** The id of that name in the app's resource table (which keeps the library's view ids), else none. */
    private static int idNamed(Context context, String name) {
        int id = context.getResources().getIdentifier(name, "id", context.getPackageName());
        return id != 0 ? id : View.NO_ID;
    }
}
