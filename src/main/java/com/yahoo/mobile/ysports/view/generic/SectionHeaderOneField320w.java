/*
 * Builds a header with one text label and two dividers. It inflates its layout into itself and
 * hands the top divider to the base class, so the inherited show and hide calls act on that
 * divider. The bottom divider is kept for callers to reach directly.
 */
package com.yahoo.mobile.ysports.view.generic;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.zaldedex.sportacular.R;

public class SectionHeaderOneField320w extends SectionHeaderBase320w {

    private TextView label;
    private View bottomDivider;
    
    public SectionHeaderOneField320w(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(getContext()).inflate(R.layout.merge_sectionheader_onefield_320w, this, true);
        label = (TextView) findViewById(R.id.sectionheader_onefield_320w_label);
        // Only the top divider becomes the section divider. hideSectionDivider and
        // showSectionDivider never touch the bottom divider, which callers must change through
        // getBottomDivider.
        setSectionDivider(findViewById(R.id.sectionheader_one_field_320w_section_topdivider));
        bottomDivider = findViewById(R.id.sectionheader_one_field_320w_section_bottomdivider);
    }

    public TextView getLabel() {
        return label;
    }

    public void setText(final String text) {
        label.setText(text);
    }

    public View getBottomDivider() {
        return bottomDivider;
    }
}
