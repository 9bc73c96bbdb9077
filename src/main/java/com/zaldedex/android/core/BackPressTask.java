package com.zaldedex.android.core;

/**
 * A task run on a back press.
 */
public class BackPressTask {
    /**
     * @return true to consume the back press, false to let the default handling run.
     */
    public boolean runBackPress() {
        return false;
    }
}
