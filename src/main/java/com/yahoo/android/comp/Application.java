/*
 * Records the single Application instance in a static field; constructing a second instance throws
 * IllegalStateException.
 */
package com.yahoo.android.comp;

public class Application extends android.app.Application 
{
    private static Application self = null;
    
    public Application()
    {
        if (self != null) {
            throw new IllegalStateException("Only one instance of Application may be instantiated");
        }
        self = this;
    }
}
