package com.yahoo.mobile.client.share.sidebar.adapter;

import android.content.Context;

import com.yahoo.mobile.client.share.sidebar.R;

/**
 * The identity popup row that signs the user out.
 */
public class SignOutIdentityHolder extends IdentityHolder {
    public SignOutIdentityHolder(Context context) {
        super(context.getString(R.string.sidebar_identity_sign_out), context.getResources().getDrawable(R.drawable.sidebar_default_icon));
    }
}
