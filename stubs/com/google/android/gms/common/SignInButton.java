// Stand-in for Google Play services' SignInButton: the "Sign in with Google" button, usable in a
// layout. The real one comes from the Play services library with its own drawables and strings;
// this one is a FrameLayout holding a plain Button, and a click on that button reaches the
// listener set on the SignInButton, as with the real one.
package com.google.android.gms.common;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;

public final class SignInButton extends FrameLayout implements View.OnClickListener {
    private OnClickListener listener;

    public SignInButton(Context context) {
        this(context, null);
    }

    public SignInButton(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SignInButton(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        Button button = new Button(context);
        button.setText("Sign in with Google");
        button.setOnClickListener(this);
        addView(button, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    @Override
    public void setOnClickListener(OnClickListener listener) {
        this.listener = listener;
        // A click on the SignInButton itself (performClick) reaches the listener too.
        super.setOnClickListener(listener);
    }

    @Override
    public void onClick(View view) {
        if (listener != null) {
            listener.onClick(this);
        }
    }
}
