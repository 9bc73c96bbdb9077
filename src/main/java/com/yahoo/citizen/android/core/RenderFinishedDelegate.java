/*
 * Callback that receives one success flag when the work finishes.
 */
package com.yahoo.citizen.android.core;

public interface RenderFinishedDelegate {
    void finished(boolean isSuccess);
}
