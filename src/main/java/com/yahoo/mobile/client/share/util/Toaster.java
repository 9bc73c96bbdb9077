/*
 * Shows a toast from any thread by always doing the Toast call on the main looper. The resource-id
 * overload resolves the string and delegates to the text overload. Both return silently on a null
 * context, and the text overload also does so on null text.
 */
package com.yahoo.mobile.client.share.util;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

/** Shows toasts from any thread. */
public class Toaster {

    public static void showToast(Context context, int resId, int duration) {
        if (context == null) {
            return;
        }
        // Resolves the string on the calling thread, before any hand-off to the main thread.
        showToast(context, context.getString(resId), duration);
    }

    public static void showToast(final Context context, final String text, final int duration) {
        if (context == null || text == null) {
            return;
        }
        Runnable r = new Runnable() {
            @Override
            public void run() {
                Toast.makeText(context, text, duration).show();
            }
        };
        // On the main thread the toast is shown synchronously, before this method returns; from
        // any other thread it is queued and shown later.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            r.run();
        } else {
            // Posting to the main looper's queue is what lets a background thread show a toast.
            new Handler(Looper.getMainLooper()).post(r);
        }
    }
}
