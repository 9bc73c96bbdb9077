// Stand-in for the Facebook SDK sample's LoginButton (com.facebook.android.LoginButton), which no
// registry serves. A button that starts the sign-in flow on click; Facebook cannot be reached
// here, so a sign-in always ends in the delegate's onLoginError, and a stored session can only be
// signed out of.
package com.facebook.android;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;

public class LoginButton extends Button {

    public interface LoginButtonDelegate {
        void onLoginComplete();

        void onLoginError();

        void onLoginCancel();

        void onLogoutClick();

        void onLogoutComplete();
    }

    private Activity activity;
    private Facebook session;
    private String[] permissions;
    private LoginButtonDelegate delegate;

    public LoginButton(Context context) {
        super(context);
    }

    public LoginButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public LoginButton(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void init(Activity activity, Facebook session, String[] permissions, LoginButtonDelegate delegate) {
        this.activity = activity;
        this.session = session;
        this.permissions = permissions;
        this.delegate = delegate;
        updateLabel();
        setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                doClick();
            }
        });
    }

    /**
     * Signs out of a valid session; otherwise tries to sign in, which fails here.
     */
    public void doClick() {
        if (session != null && session.isSessionValid()) {
            if (delegate != null) {
                delegate.onLogoutClick();
            }
            session.setAccessToken(null);
            session.setAccessExpires(0);
            if (activity != null) {
                SessionStore.clear(activity);
            }
            updateLabel();
            if (delegate != null) {
                delegate.onLogoutComplete();
            }
        } else if (delegate != null) {
            delegate.onLoginError();
        }
    }

    private void updateLabel() {
        setText(session != null && session.isSessionValid() ? "Log out" : "Log in with Facebook");
    }
}
