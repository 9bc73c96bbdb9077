/*
 * Launches the mini-browser activity for a URL from the given context and adds the app's name and
 * its version code, as a string, to the intent. The application object is resolved lazily through
 * Lazy.attain and read only when a browser is started.
 */
package com.yahoo.citizen.android.core.web;

import android.content.Context;
import android.content.Intent;

import com.zaldedex.sportacular.Sportacular;
import com.yahoo.android.fuel.AppSingleton;
import com.yahoo.android.fuel.Lazy;
import com.yahoo.citizen.common.BaseObject;
import com.yahoo.mobile.client.share.ymobileminibrowser.YMobileMiniBrowserActivity;

@AppSingleton
public class YMobileMiniBrowserService extends BaseObject {
    private final Lazy<Sportacular> app = Lazy.attain(this, Sportacular.class);

    public void startMiniBrowserActivity(final String url, final Context context) {
        final Intent miniBrowserIntent = YMobileMiniBrowserActivity.getIntent(context, url);
        miniBrowserIntent.putExtra("App_Name", app.get().getAppName());
        miniBrowserIntent.putExtra("App_Version", String.valueOf(app.get().getAppVersionCode()));

        context.startActivity(miniBrowserIntent);

    }
}
