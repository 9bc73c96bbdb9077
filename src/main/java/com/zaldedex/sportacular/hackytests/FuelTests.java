/*
 * Passes when getting a context singleton through an app singleton throws an Error, and fails when
 * the call returns normally. Any other exception is logged as a failure.
 */
package com.zaldedex.sportacular.hackytests;

import com.yahoo.android.fuel.Lazy;

public class FuelTests extends TestBundle {

    
    private void testInjectContextFromApp() {
        try {
            Lazy<AppSingletonInjectsContextSingletonForTests> appSing = Lazy.attain(this, AppSingletonInjectsContextSingletonForTests.class);
            Error errorThrown = null;
            try {
                appSing.get().getAContextSingletonForTests();
            } catch( Error e) {
                errorThrown = e;
            }
            logResult(errorThrown!=null);

        } catch( Exception e ) {
            logResult(e);
        }
    }
}
