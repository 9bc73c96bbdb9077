package com.yahoo.citizen.android.core.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ListView;

/**
 * The non-recycling IListView for short lists inside a scrolling screen (the onboarding lists):
 * where its parent leaves the height open (a ScrollView) it is as tall as all its rows, where a
 * plain ListView would show only the first. PerformantListView is the recycling one for lists that
 * scroll by themselves.
 */
public class ExpandedListView extends ListView implements IListView {

    public ExpandedListView(final Context context, final AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(final int widthMeasureSpec, final int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.UNSPECIFIED
                ? MeasureSpec.makeMeasureSpec(View.MEASURED_SIZE_MASK, MeasureSpec.AT_MOST) : heightMeasureSpec);
    }
}
