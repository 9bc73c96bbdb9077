/*
 * Local subclass of the Fuel base object that keeps its no-argument and context constructors.
 */
package com.yahoo.citizen.android.core;

import android.content.Context;

public class FuelBaseObject extends com.yahoo.android.fuel.FuelBaseObject {

    public FuelBaseObject() {
    }

    public FuelBaseObject(Context ctxt) {
        super(ctxt);
    }
}
