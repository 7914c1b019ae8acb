// Stand-in for the Facebook SDK's LoginButton: the "Log in with Facebook" button, usable in a
// layout. The real one comes from the Facebook SDK with its own styles and drawables; this one is
// a plain Button. A click logs in through LoginManager with the read permissions set (from the
// activity that holds the button), or logs out when a login is current (the real button first
// asks for confirmation).
package com.facebook.login.widget;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class LoginButton extends Button {
    private List<String> readPermissions = new ArrayList<String>();
    private OnClickListener externalListener;

    public LoginButton(Context context) {
        this(context, null);
    }

    public LoginButton(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.buttonStyle);
    }

    public LoginButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        super.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (externalListener != null) {
                    externalListener.onClick(v);
                }
                onButtonClick();
            }
        });
        updateText();
    }

    public void setReadPermissions(List<String> permissions) {
        readPermissions = new ArrayList<String>(permissions);
    }

    public void setReadPermissions(String... permissions) {
        readPermissions = new ArrayList<String>(Arrays.asList(permissions));
    }

    public List<String> getReadPermissions() {
        return readPermissions;
    }

    public void registerCallback(CallbackManager callbackManager, final FacebookCallback<LoginResult> callback) {
        LoginManager.getInstance().registerCallback(callbackManager, new FacebookCallback<LoginResult>() {
            @Override
            public void onSuccess(LoginResult result) {
                updateText();
                callback.onSuccess(result);
            }

            @Override
            public void onCancel() {
                updateText();
                callback.onCancel();
            }

            @Override
            public void onError(FacebookException error) {
                updateText();
                callback.onError(error);
            }
        });
    }

    /** Called as well as the button's own login/logout on a click. */
    @Override
    public void setOnClickListener(OnClickListener listener) {
        externalListener = listener;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        updateText();
    }

    private void onButtonClick() {
        if (AccessToken.getCurrentAccessToken() != null) {
            LoginManager.getInstance().logOut();
            updateText();
            return;
        }
        Activity activity = findActivity(getContext());
        if (activity == null) {
            throw new FacebookException("Unable to get Activity.");
        }
        LoginManager.getInstance().logInWithReadPermissions(activity, readPermissions);
    }

    /**
     * The text follows the access token only on attach, clicks and login callbacks; the real
     * button also follows token changes made elsewhere.
     */
    private void updateText() {
        setText(AccessToken.getCurrentAccessToken() != null ? "Log out" : "Log in with Facebook");
    }

    private static Activity findActivity(Context context) {
        while (context instanceof ContextWrapper) {
            if (context instanceof Activity) {
                return (Activity) context;
            }
            context = ((ContextWrapper) context).getBaseContext();
        }
        return null;
    }
}
