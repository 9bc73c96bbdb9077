/*
 * Converts between AwayHome and the int char codes 'A' and 'H'.
 */
package com.zaldedex.android.core.data;

public enum AwayHome {
    AWAY,
    HOME;

    public static AwayHome parseInt(int val) {
        // -1 and 0 give null; any other value except 'A' gives HOME.
        return val == -1 || val == 0 ? null : val == 'A' ? AWAY : HOME;
    }

    public int toJsonValue() {
        return this == AWAY ? 'A' : 'H';
    }
}
