package com.yahoo.mobile.ysports.view;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import static org.robolectric.Shadows.shadowOf;

/** Test helper: the texts a screen shows, after its background loads have come in. */
public final class ShownTexts {
    private ShownTexts() {
    }

    /** Idles the main looper until every wanted text shows (up to 20 s); returns the texts shown, joined by '|'. */
    public static String waitFor(Activity activity, String... wanted) {
        return waitFor(activity.getWindow().getDecorView(), wanted);
    }

    public static String waitFor(View root, String... wanted) {
        long end = System.currentTimeMillis() + 20000;
        String shown = "";
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            StringBuilder sb = new StringBuilder();
            collect(root, sb);
            shown = sb.toString();
            boolean all = true;
            for (String w : wanted) {
                all &= shown.contains(w);
            }
            if (all) {
                break;
            }
            try {
                Thread.sleep(50);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
        return shown;
    }

    private static void collect(View view, StringBuilder out) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.append(((TextView) view).getText()).append('|');
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }
}
