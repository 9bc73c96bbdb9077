/*
 * Builds a header with three text labels, using a layout whose ids use the center-focus naming.
 * The layout's divider goes to the base class, so the inherited show and hide calls act on it.
 */
package com.yahoo.mobile.ysports.view.generic;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.TextView;

import com.zaldedex.sportacular.R;

public class SectionHeaderStatLeader320w extends SectionHeaderBase320w {

    private TextView labelLeft;
    private TextView labelCenter;
    private TextView labelRight;

    public SectionHeaderStatLeader320w(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The layout is inflated first because the findViewById lookups that follow can see its
        // views only after they are merged into this view.
        LayoutInflater.from(getContext()).inflate(R.layout.merge_sectionheader_threefield_centerfocus_320w, this, true);
        labelLeft = (TextView) findViewById(R.id.sectionheader_threefield_centerfocus_320w_labelleft);
        labelCenter = (TextView) findViewById(R.id.sectionheader_threefield_centerfocus_320w_labelcenter);
        labelRight = (TextView) findViewById(R.id.sectionheader_threefield_centerfocus_320w_labelright);
        // Registering the divider with the base class is what lets hideSectionDivider and
        // showSectionDivider work for this header.
        setSectionDivider(findViewById(R.id.sectionheader_threefield_centerfocus_320w_section_divider));
    }

    public TextView getLabelLeft() {
        return labelLeft;
    }

    public TextView getLabelCenter() {
        return labelCenter;
    }

    public TextView getLabelRight() {
        return labelRight;
    }

    /**
     * Sets the three labels in argument order, left, center, right, so callers need not fetch each
     * TextView.
     */
    public void setText(final String textLeft, final String textCenter, final String textRight) {
        labelLeft.setText(textLeft);
        labelCenter.setText(textCenter);
        labelRight.setText(textRight);
    }

}
