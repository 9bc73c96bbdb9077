package com.yahoo.mobile.client.share.account;

import android.content.Context;
import android.graphics.drawable.Drawable;

/** Lets the app supply the background of the account screens. */
public interface ICustomBackgroundProvider {
    Drawable getBackground(Context context);
}
