/*
 * Implements CookieJar by passing B-cookie reads and writes to an account manager instance,
 * obtained once at construction through AccountSdkHelper's reflective calls; a failed lookup
 * leaves it null.
 */
package com.yahoo.android.yconfig.internal.transport.cookie;

import android.content.Context;

public class AccountSdkCookieJar implements CookieJar
{
    private Object mAccountManagerInstance;

    public AccountSdkCookieJar( Context context )
    {
        mAccountManagerInstance = AccountSdkHelper.getInstance(context);
    }

    @Override
    public String getBCookie()
    {
        return AccountSdkHelper.getBCookie(mAccountManagerInstance);
    }

    @Override
    public void setBCookie( String bToken ) {
        AccountSdkHelper.setBCookie(mAccountManagerInstance, bToken);
    }
}
