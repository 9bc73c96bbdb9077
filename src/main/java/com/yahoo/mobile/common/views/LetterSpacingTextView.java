package com.yahoo.mobile.common.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * A TextView with extra room between its letters. The spacing is given in tenths of an em, so
 * 0.7 puts 0.07 em between letters.
 */
public class LetterSpacingTextView extends TextView {

    private static final float EM_PER_UNIT = 0.1f;

    private float mLetterSpacing;

    public LetterSpacingTextView(Context context) {
        super(context);
    }

    public LetterSpacingTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public LetterSpacingTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public void setLetterSpacing(float letterSpacing) {
        mLetterSpacing = letterSpacing;
        super.setLetterSpacing(letterSpacing * EM_PER_UNIT);
    }

    @Override
    public float getLetterSpacing() {
        return mLetterSpacing;
    }
}
