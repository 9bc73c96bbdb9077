/*
 * Loads font files from the app's assets as typefaces and sets them on text views. Each Font holds
 * a string resource that gives its asset file name. getTypeface resolves that name and keeps one
 * Typeface per name in a static map, so each file is read from assets once per process. The two
 * setFont overloads add null checks and the optional style.
 */
package com.yahoo.android.fonts;

import android.content.Context;
import android.graphics.Typeface;
import android.util.Log;
import android.widget.TextView;

import java.util.HashMap;
import java.util.Map;

public class TextFontUtils {

    private static final String TAG = "TextFontUtils";

    /**
     * Keyed by asset file name and shared by all callers; it is read and written only inside the
     * synchronized getTypeface.
     */
    private static final Map<String, Typeface> TYPEFACES = new HashMap<String, Typeface>();

    public static enum Font {
        ROBOTO_THIN(R.string.RobotoThinFile),
        ROBOTO_LIGHT(R.string.RobotoLightFile),
        ROBOTO_REGULAR(R.string.RobotoRegularFile),
        ROBOTO_MEDIUM(R.string.RobotoMediumFile),
        ROBOTO_BOLD(R.string.RobotoBoldFile),
        ROBOTO_BLACK(R.string.RobotoBlackFile);

        private final int fileNameResId;

        private Font(int fileNameResId) {
            this.fileNameResId = fileNameResId;
        }

        public String getFontFileName(Context context) {
            return context.getString(fileNameResId);
        }
    }

    public static void setFont(Context context, TextView textView, Font font) {
        if (context == null || textView == null || font == null) {
            return;
        }
        Typeface typeface = getTypeface(context, font);
        if (typeface != null) {
            textView.setTypeface(typeface);
        }
    }

    /**
     * Sets the font with a style of {@link Typeface} (for example Typeface.BOLD) on top.
     */
    public static void setFont(Context context, TextView textView, Font font, int style) {
        if (context == null || textView == null || font == null) {
            return;
        }
        Typeface typeface = getTypeface(context, font);
        if (typeface != null) {
            textView.setTypeface(typeface, style);
        }
    }

    public static synchronized Typeface getTypeface(Context context, Font font) {
        String fileName = font.getFontFileName(context);
        Typeface typeface = TYPEFACES.get(fileName);
        if (typeface == null) {
            try {
                // A file that fails to load is logged and null is returned without caching it, so
                // a later call tries again; setFont then leaves the view unchanged.
                typeface = Typeface.createFromAsset(context.getAssets(), fileName);
                TYPEFACES.put(fileName, typeface);
            } catch (RuntimeException e) {
                Log.w(TAG, "Could not load font " + fileName, e);
            }
        }
        return typeface;
    }
}
