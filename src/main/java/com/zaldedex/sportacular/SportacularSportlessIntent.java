/*
 * Intent wrapper with no sport extra. It records whether its target class is a Service and, if so,
 * pins the built Intent to this app's package.
 */
package com.zaldedex.sportacular;

import android.app.Service;
import android.content.Context;
import android.content.Intent;

public class SportacularSportlessIntent extends SportacularIntent {

    private boolean mIsServiceIntent = false;

    protected SportacularSportlessIntent() {
        super();
    }

    public SportacularSportlessIntent(Intent intent) {
        super(intent);
    }

    public SportacularSportlessIntent(Class<? extends Context> cls) {
        super(cls);

        // Only this class-based constructor sets the flag. Intents made from an existing Intent or
        // from an action string are never treated as service intents and get no package.
        if (Service.class.isAssignableFrom(cls)) {
            mIsServiceIntent = true;
        }
    }

    protected SportacularSportlessIntent(String action) {
        super(action);
    }

    @Override
    public Intent getIntent() {
        Intent outIntent = super.getIntent();

        // Intents for services are limited to this app's package.
        if (mIsServiceIntent) {
            outIntent.setPackage("com.zaldedex.sportacular");
        }

        return outIntent;
    }

}
