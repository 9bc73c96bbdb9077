package com.yahoo.mobile.client.share.account;

import android.app.Activity;

/** Lets the app replace the built-in sign-up flow. */
public interface IAccountCustomizedSignUpListener {
    void onSignUpRequested(Activity activity);
}
