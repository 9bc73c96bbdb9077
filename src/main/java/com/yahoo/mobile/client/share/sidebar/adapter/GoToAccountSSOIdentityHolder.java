package com.yahoo.mobile.client.share.sidebar.adapter;

import android.content.Context;

import com.yahoo.mobile.client.share.sidebar.R;

/**
 * The identity popup row that opens the account chooser.
 */
public class GoToAccountSSOIdentityHolder extends IdentityHolder {
    public GoToAccountSSOIdentityHolder(Context context) {
        super(context.getString(R.string.sidebar_identity_manage_accounts), context.getResources().getDrawable(R.drawable.sidebar_default_icon));
    }
}
