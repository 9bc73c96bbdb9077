/*
 * Records whether the injection framework called its context-destroy hook, so tests can read the
 * flag through getDidCallDestroy.
 */
package com.zaldedex.sportacular.hackytests;

import com.yahoo.android.fuel.ContextSingleton;
import com.yahoo.android.fuel.FuelContextDestroy;

@ContextSingleton
public class AContextSingletonForTests {
    private boolean didCallDestroy = false;
    
    @FuelContextDestroy
    private void onFuelContextDestroy() {
        didCallDestroy = true;
    }

    public boolean getDidCallDestroy() {
        return didCallDestroy;
    }
}
