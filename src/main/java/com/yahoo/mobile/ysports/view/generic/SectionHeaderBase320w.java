/*
 * Base for the fixed-width section headers. It holds one divider view, which each subclass
 * supplies after inflating its own layout, and lets callers show or hide that divider.
 */
package com.yahoo.mobile.ysports.view.generic;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.yahoo.mobile.ysports.view.BaseLinearLayout;

public class SectionHeaderBase320w extends BaseLinearLayout {

    private View sectionDivider;

    public SectionHeaderBase320w(Context context, AttributeSet attrs) {
        super(context, attrs);
    }


    public View getSectionDivider() {
        return sectionDivider;
    }

    public void setSectionDivider(View sectionDivider) {
        this.sectionDivider = sectionDivider;
    }

    /**
     * setSectionDivider must have been called first. With no divider set the field is null and
     * this call throws. GONE also removes the divider's layout space.
     */
    public void hideSectionDivider() {
        sectionDivider.setVisibility(View.GONE);
    }

    public void showSectionDivider() {
        sectionDivider.setVisibility(View.VISIBLE);
    }
}
