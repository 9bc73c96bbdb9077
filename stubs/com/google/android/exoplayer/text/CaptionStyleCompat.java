// Stand-in for the ExoPlayer r1 media player library, which no registry serves: only the members this app calls.
package com.google.android.exoplayer.text;

import android.graphics.Color;
import android.graphics.Typeface;
import android.view.accessibility.CaptioningManager;

/**
 * Unlike ExoPlayer's class, keeps no edge type or edge color and drops those of the system style.
 */
public final class CaptionStyleCompat {
    public static final CaptionStyleCompat DEFAULT = new CaptionStyleCompat(Color.WHITE, Color.BLACK, Color.TRANSPARENT, null);

    public final int foregroundColor;
    public final int backgroundColor;
    public final int windowColor;
    public final Typeface typeface;

    public CaptionStyleCompat(int foregroundColor, int backgroundColor, int windowColor, Typeface typeface) {
        this.foregroundColor = foregroundColor;
        this.backgroundColor = backgroundColor;
        this.windowColor = windowColor;
        this.typeface = typeface;
    }

    public static CaptionStyleCompat createFromCaptionStyle(CaptioningManager.CaptionStyle style) {
        if (style == null) {
            return DEFAULT;
        }
        return new CaptionStyleCompat(style.foregroundColor, style.backgroundColor, style.windowColor, style.getTypeface());
    }
}
