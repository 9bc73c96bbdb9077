/*
 * Applies one of the bundled Roboto weights to a text view as it is built. Every constructor runs
 * init, which reads the robotoStyle attribute, maps it to a font through fontFor and hands that
 * font to TextFontUtils, which loads and caches the typeface. With no attributes, or with the
 * attribute unset, the style is regular.
 */
package com.yahoo.android.fonts;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.TextView;

public class RobotoTextView extends TextView {

    /**
     * Values of the robotoStyle attribute; STYLE_NONE, or any value outside 1 to 6, maps to no
     * font and leaves the view's own typeface.
     */
    private static final int STYLE_NONE = 0;
    private static final int STYLE_THIN = 1;
    private static final int STYLE_LIGHT = 2;
    private static final int STYLE_REGULAR = 3;
    private static final int STYLE_MEDIUM = 4;
    private static final int STYLE_BOLD = 5;
    private static final int STYLE_BLACK = 6;

    public RobotoTextView(Context context) {
        super(context);
        init(context, null);
    }

    public RobotoTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public RobotoTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {
        int style = STYLE_REGULAR;
        if (attrs != null) {
            TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.RobotoTextView);
            style = a.getInt(R.styleable.RobotoTextView_robotoStyle, STYLE_REGULAR);
            // The typed array is recycled as soon as the one value is read, as the framework
            // requires.
            a.recycle();
        }
        TextFontUtils.Font font = fontFor(style);
        // Skipped when the view is drawn in a layout editor (isInEditMode) and for a null font, so
        // the inherited typeface stays.
        if (font != null && !isInEditMode()) {
            TextFontUtils.setFont(context, this, font);
        }
    }

    private static TextFontUtils.Font fontFor(int style) {
        switch (style) {
            case STYLE_THIN:
                return TextFontUtils.Font.ROBOTO_THIN;
            case STYLE_LIGHT:
                return TextFontUtils.Font.ROBOTO_LIGHT;
            case STYLE_REGULAR:
                return TextFontUtils.Font.ROBOTO_REGULAR;
            case STYLE_MEDIUM:
                return TextFontUtils.Font.ROBOTO_MEDIUM;
            case STYLE_BOLD:
                return TextFontUtils.Font.ROBOTO_BOLD;
            case STYLE_BLACK:
                return TextFontUtils.Font.ROBOTO_BLACK;
            case STYLE_NONE:
            default:
                return null;
        }
    }
}
