/*
 * Builds a header with a left and a right text label from its own layout and hands that layout's
 * divider to the base class for its show and hide calls.
 */
package com.yahoo.mobile.ysports.view.generic;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.TextView;

import com.zaldedex.sportacular.R;

public class SectionHeaderTwoField320w extends SectionHeaderBase320w {

    private TextView labelLeft;
    private TextView labelRight;

    public SectionHeaderTwoField320w(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(getContext()).inflate(R.layout.merge_sectionheader_twofield_320w, this, true);
        labelLeft = (TextView) findViewById(R.id.sectionheader_twofield_320w_leftlabel);
        labelRight = (TextView) findViewById(R.id.sectionheader_twofield_320w_rightlabel);
        // Without this call the base class holds no divider, and its hide and show methods would
        // fail.
        setSectionDivider(findViewById(R.id.sectionheader_two_field_320w_section_divider));
    }

    public TextView getLabelLeft() {
        return labelLeft;
    }

    public TextView getLabelRight() {
        return labelRight;
    }

    /**
     * Sets both labels at once: the first argument goes left, the second goes right.
     */
    public void setText(final String textLeft, final String textRight) {
        labelLeft.setText(textLeft);
        labelRight.setText(textRight);
    }

}
