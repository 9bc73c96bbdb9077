/*
 * Button listener that logs a continue event, opens the web login page with the current locale's
 * language as ".lang" through an ACTION_VIEW intent, then closes the dialog. Both activity and
 * customDialog must be set before a click.
 */
package com.yahoo.mobile.client.share.activity;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.yahoo.mobile.client.share.accountmanager.AccountUtils;

import java.util.Locale;

class ContinueClickListener implements  View.OnClickListener {

    BaseLoginActivity activity;
    Dialog customDialog;

    @Override
    public void onClick(View v) {
        AccountUtils.logEvent("asdk_shf_continue", true, null);
        final AccountUtils.IntlLang lIntLang = AccountUtils.IntlLang.getIntlLang(Locale.getDefault());
        Uri uri  = Uri.parse("https://mlogin.example/w/login");
        Uri.Builder builder = uri.buildUpon();
        builder.appendQueryParameter(".lang", lIntLang.getLang());
        // Started from the stored activity, so any app handling the URL for ACTION_VIEW opens it.
        Intent intent = new Intent(Intent.ACTION_VIEW,builder.build());
        activity.startActivity(intent);
        customDialog.dismiss();

    }
}
