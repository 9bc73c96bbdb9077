package com.yahoo.android.fuel;

import android.content.Context;

/**
 * A plain object whose lazies resolve in the context it is given, or else in the context it was
 * built in.
 */
public class FuelBaseObject {

    public FuelBaseObject() {
    }

    public FuelBaseObject(Context context) {
        FuelInjector.ignite(context, this);
    }
}
