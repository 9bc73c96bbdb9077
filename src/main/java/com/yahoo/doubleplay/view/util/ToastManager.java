/*
 * A shared single instance shows a string resource as a short toast pinned to the top of the
 * screen, pushed down by the toast_margin_top dimension in whole pixels.
 */
package com.yahoo.doubleplay.view.util;

import android.content.Context;
import android.view.Gravity;
import android.widget.Toast;

import com.yahoo.doubleplay.R;

public class ToastManager {

    private static final ToastManager INSTANCE = new ToastManager();

    public static ToastManager getInstance() {
        return INSTANCE;
    }

    private ToastManager() {}

    /**
     * Same as show; both take a string resource id.
     */
    public void showMessage(final Context context, final int messageId) {
        show(context, messageId);
    }

    public void show(final Context context, final int id) {
        final String message = context.getResources().getString(id);
        final Toast toast = Toast.makeText(context, message, Toast.LENGTH_SHORT);
        toast.setGravity(Gravity.TOP, 0, context.getResources().getDimensionPixelSize(R.dimen.toast_margin_top));
        toast.show();
    }
}
