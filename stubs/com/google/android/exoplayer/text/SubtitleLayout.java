// Stand-in for the ExoPlayer r1 media player library, which no registry serves: only the members this app calls.
package com.google.android.exoplayer.text;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/** Shows the current caption text in the caption style. */
public class SubtitleLayout extends TextView {
    private float fontScale = 1f;
    private final float baseTextSize;

    public SubtitleLayout(Context context) {
        this(context, null);
    }

    public SubtitleLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        baseTextSize = getTextSize();
    }

    public void setStyle(CaptionStyleCompat style) {
        setTextColor(style.foregroundColor);
        setBackgroundColor(style.backgroundColor);
        if (style.typeface != null) {
            setTypeface(style.typeface);
        }
    }

    public void setFontScale(float fontScale) {
        this.fontScale = fontScale;
        setTextSize(android.util.TypedValue.COMPLEX_UNIT_PX, baseTextSize * fontScale);
    }

    public float getFontScale() {
        return fontScale;
    }
}
