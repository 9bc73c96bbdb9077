// Stand-in for com.nispok.snackbar.SnackbarManager (Snackbar library), see Snackbar: shows one bar
// at a time, a new one replacing the one showing.
package com.nispok.snackbar;

import android.app.Activity;
import android.content.Context;

public class SnackbarManager {

    private static Snackbar currentSnackbar;

    private SnackbarManager() {
    }

    /**
     * Shows the bar in the activity it was made with.
     */
    public static void show(Snackbar snackbar) {
        Context context = snackbar.getContext();
        if (context instanceof Activity) {
            show(snackbar, (Activity) context);
        }
    }

    public static void show(Snackbar snackbar, Activity activity) {
        if (currentSnackbar != null) {
            currentSnackbar.dismiss();
        }
        currentSnackbar = snackbar;
        snackbar.show(activity);
    }

    public static Snackbar getCurrentSnackbar() {
        return currentSnackbar;
    }

    public static void dismiss() {
        if (currentSnackbar != null) {
            currentSnackbar.dismiss();
        }
    }

    static void onDismissed(Snackbar snackbar) {
        if (currentSnackbar == snackbar) {
            currentSnackbar = null;
        }
    }
}
