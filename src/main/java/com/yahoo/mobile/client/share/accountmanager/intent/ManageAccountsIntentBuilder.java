/*
 * Stores the application context of the context passed to its constructor in a private field.
 */
package com.yahoo.mobile.client.share.accountmanager.intent;

import android.content.Context;

public class ManageAccountsIntentBuilder {
    
    private Context mAppContext;
    
    public ManageAccountsIntentBuilder(Context context) {
        mAppContext = context.getApplicationContext();
    }
}
