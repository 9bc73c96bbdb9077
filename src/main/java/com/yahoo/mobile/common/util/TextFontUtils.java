/*
 * Loads Roboto typefaces from the app's assets and caches them in a static map keyed by asset
 * path, so each font file is read once and then shared. getTypeface fills the cache lazily on
 * first request, and setFont applies the result to a TextView. initializeTypeFace and
 * initializeRobotoTypefaces load fonts ahead of time, replacing any cached entry for the same
 * path.
 */
package com.yahoo.mobile.common.util;

import android.content.Context;
import android.graphics.Typeface;
import android.widget.TextView;

import java.util.HashMap;
import java.util.Map;

public class TextFontUtils {

    /**
     * Shared by all callers for the life of the process; entries are never removed.
     */
    private static Map<String, Typeface> TYPEFACES = new HashMap<String, Typeface>();

    public static enum Font {
        /**
         * Paths are relative to the app's assets folder.
         */
        ROBOTO_LIGHT("fonts/Roboto-Light.ttf"),
        ROBOTO_MEDIUM("fonts/Roboto-Medium.ttf"),
        ROBOTO_REGULAR("fonts/Roboto-Regular.ttf"),
        ROBOTO_THIN("fonts/Roboto-Thin.ttf");        

        private final String fontFileName;

        private Font(String fontFileName) {
            this.fontFileName = fontFileName;
        }

        public String getFontFileName() {
            return this.fontFileName;
        }
    }

    public static void setFont(Context context, TextView textView, Font font) {
        Typeface roboto = getTypeface(context, font);
        // A null typeface leaves the view's current typeface in place.
        if (roboto != null) {
            textView.setTypeface(roboto);
        }
    }

    public static Typeface getTypeface(Context context, Font font) {

        Typeface roboto = null;

        String robotoRegularFontFilename = font.getFontFileName();
        if (robotoRegularFontFilename != null) {
            // A cache hit skips reading the asset again.
            Typeface cachedTypeface = TYPEFACES.get(robotoRegularFontFilename);
            if (cachedTypeface != null) {
                roboto = cachedTypeface;
            } else {
                roboto = Typeface.createFromAsset(context.getAssets(), robotoRegularFontFilename);

                // Save to cache for reuse
                TYPEFACES.put(robotoRegularFontFilename, roboto);
            }
        }

        return roboto;
    }

    public static void initializeTypeFace(Context context, Font font) {
        String robotoRegularFontFilename = font.getFontFileName();
        if (robotoRegularFontFilename != null) {
            // Always reads the asset, even when the path is already cached, and overwrites that
            // entry.
            Typeface roboto = Typeface.createFromAsset(context.getAssets(), robotoRegularFontFilename);
            TYPEFACES.put(robotoRegularFontFilename, roboto);
        }
    }

    public static void initializeRobotoTypefaces(Context context) {
        initializeTypeFace(context, Font.ROBOTO_LIGHT);
        initializeTypeFace(context, Font.ROBOTO_MEDIUM);
        initializeTypeFace(context, Font.ROBOTO_REGULAR);
        initializeTypeFace(context, Font.ROBOTO_THIN);
    }
}
