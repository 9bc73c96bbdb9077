/*
 * Callback interface that receives an Exception to act on.
 */
package com.yahoo.citizen.android.core.util;

public interface ExceptionRunnable {

    void run(Exception e);

}
