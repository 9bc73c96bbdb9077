/*
 * Lists render outcomes as fixed combinations of a success flag, a view visibility, a retry flag
 * and a wait-for-data flag. Every success constant is VISIBLE. Failure constants pair GONE or
 * INVISIBLE with a plain, a retry or a wait variant. No constant sets both retry and wait.
 */
package com.yahoo.mobile.ysports.view;

import android.view.View;

public enum RenderStatus {
    SUCCESS(true, View.VISIBLE, false, false),
    SUCCESS_RETRY(true, View.VISIBLE, true, false),
    SUCCESS_WAIT(true, View.VISIBLE,false, true),
    FAIL_GONE(false, View.GONE, false, false),
    FAIL_GONE_RETRY(false, View.GONE, true, false),
    FAIL_GONE_WAIT(false, View.GONE, false, true),
    FAIL_INVISIBLE(false, View.INVISIBLE, false, false),
    FAIL_INVISIBLE_RETRY(false, View.INVISIBLE, true, false),
    FAIL_INVISIBLE_WAIT(false, View.INVISIBLE, false, true);

    /**
     * Set only in the constructor; no method changes these fields afterwards.
     */
    private boolean success;
    private int visibility;
    private boolean retry;
    private boolean wait;

    private RenderStatus(boolean success, int visibility, boolean retry, boolean wait) {
        this.success = success;
        this.visibility = visibility;
        this.retry = retry;
        this.wait = wait;
    }

    /**
     * Defined as the negation of isSuccess, so exactly one of the two is true for each constant.
     */
    public boolean isFail() {
        return !isSuccess();
    }

    public boolean isSuccess() {
        return success;
    }

    /**
     * Each constant's visibility is one of VISIBLE, GONE or INVISIBLE, so exactly one of these
     * three checks holds.
     */
    public boolean isVisible() {
        return visibility == View.VISIBLE;
    }

    public boolean isGone() {
        return View.GONE == visibility;
    }

    public boolean isInvisible() {
        return View.INVISIBLE == visibility;
    }

    public boolean isRetry() {
        return retry;
    }

    public boolean waitForData() {
        return wait;
    }
}
