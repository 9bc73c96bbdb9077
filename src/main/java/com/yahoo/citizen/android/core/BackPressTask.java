package com.yahoo.citizen.android.core;

/**
 * A pattern for fragment's onBackPress() handlers as well as the parent
 * activity's onBackPress() handler.
 */
public class BackPressTask {
    /**
     * @return true to consume the event. False to use default behavior.
     */
    public boolean runBackPress() {
        // Not consuming the event by default lets the normal back handling run.
        return false;
    }
}
