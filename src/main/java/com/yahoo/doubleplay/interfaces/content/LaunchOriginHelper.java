package com.yahoo.doubleplay.interfaces.content;

import android.os.Bundle;

public class LaunchOriginHelper {
    /**
     * Parse a bundle for expected keys to determine what mode the application is being launched in
     * @param extras collection of values we want to parse
     * @param key expected key of value in extras
     * @return results from parsing extras
     */
    public static int extractLaunchOrigin(Bundle extras, String key) {
        int result = 0;
        // A null bundle or a missing key yields 0.
        if (extras != null && extras.containsKey(key)) {
            int value = extras.getInt(key, 0);
            // Only 1 and 2 pass through unchanged; any other stored value, for example 7, is
            // mapped to 0.
            switch (value) {
                case 1:
                    result = 1;
                    break;
                case 2:
                    result = 2;
                    break;
                default:
                    result = 0;
            }
        }
        return result;
    }
}
