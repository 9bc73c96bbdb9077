package com.yahoo.mobile.client.share.account;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.yahoo.mobile.client.share.accountmanager.AccountUtils;
import com.yahoo.mobile.client.share.apps.ApplicationBase;
import com.yahoo.mobile.client.share.util.Util;

/**
 * An implementation of a {@link BroadcastReceiver}. This will listen for accounts removal broadcasts initiated
 * by other apps, clear the current active account if it was the removed one and remove its image from the cache.
 */
public class AccountRemovedReceiver extends BroadcastReceiver {

    /**
     * Acts only on "com.yahoo.android.account.removed". Broadcasts with no appid, or with this
     * app's APP_ID_LOGIN, are ignored as already handled.
     */
    @Override
    public void onReceive(Context pContext, Intent pIntent) {

        if ("com.yahoo.android.account.removed".equals(pIntent.getAction())) {
            String lBroadCastAppId = pIntent.getStringExtra("appid");
            String lSelfAppId = ApplicationBase.getStringConfig("APP_ID_LOGIN");

            // We only want to process broadcasts sent by other apps.
            // If its from our own app, we have already processed it; just return.
            if (lBroadCastAppId == null || lBroadCastAppId.equals(lSelfAppId)) {
                return;
            }

            // Get username from the broadcast. This username will be
            // compared to the username of the current active user that has been read from the
            // SharedPreference
            String lRemovedAccountName = pIntent.getStringExtra("yid");

            String lLastActiveUser =
                    pContext.getSharedPreferences(Util.getSharedPrefsId(), Context.MODE_PRIVATE).getString(
                            "username", "");
            // The active account is cleared to "" only if the removed name matches the stored
            // "username". The image cache entry is removed for every accepted broadcast, matched
            // or not.
            if (lRemovedAccountName != null && lRemovedAccountName.equals(lLastActiveUser)) {
                AccountManager.getInstance(pContext).setCurrentActiveAccount(
                        "");
            }

            // Clear imagecache
            AccountUtils.removeFromImageCache(pContext,
                    pIntent.getStringExtra("img_uri"));
        }
    }
}
