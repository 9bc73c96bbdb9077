/*
 * App-wide singleton that hands out a context singleton it attains lazily, so tests can see what
 * resolving context scope from app scope does.
 */
package com.zaldedex.sportacular.hackytests;

import com.yahoo.android.fuel.AppSingleton;
import com.yahoo.android.fuel.Lazy;

@AppSingleton
public class AppSingletonInjectsContextSingletonForTests {
    private Lazy<AContextSingletonForTests>   ctxSingleton            = Lazy.attain(this, AContextSingletonForTests.class);
    
    public AContextSingletonForTests getAContextSingletonForTests(){
        return ctxSingleton.get();
    }

}
