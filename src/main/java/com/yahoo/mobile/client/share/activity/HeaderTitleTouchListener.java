package com.yahoo.mobile.client.share.activity;

import android.content.res.TypedArray;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.yahoo.mobile.client.android.libs.yapps.R;

/**
 * MotionEvent listener for the HeaderTitle element. Does not obstruct the click event, allowing the
 * parent Listers onClick events to happen normally but will grab the event to change the text color
 */
class HeaderTitleTouchListener implements View.OnTouchListener {
    BaseSharedActivity activity = null;
    TextView headerTitle;

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Down applies the highlighted style and up restores the normal one. Other actions leave
        // the title's colors unchanged.
        if ((event.getAction() == MotionEvent.ACTION_DOWN)
                || (event.getAction() == MotionEvent.ACTION_UP)) {

            final int attr = (event.getAction() == MotionEvent.ACTION_DOWN) ? R.style.NavHeaderTitleHighlightedStyle
                    : R.style.NavHeaderTitleStyle;

            // get the text color and shadow && set them
            TypedArray headerHSTitleAttrs = activity.obtainStyledAttributes(attr,
                    new int[] { android.R.attr.textColor, android.R.attr.shadowColor,
                            android.R.attr.shadowDx, android.R.attr.shadowDy,
                            android.R.attr.shadowRadius });

            // Indexes follow the attribute array above: 0 text color, 1 shadow color, 2 dx, 3 dy,
            // 4 radius. setShadowLayer takes the radius first.
            headerTitle.setTextColor(headerHSTitleAttrs.getColor(0, android.R.color.primary_text_dark));
            headerTitle.setShadowLayer(headerHSTitleAttrs.getFloat(4, 0), headerHSTitleAttrs.getFloat(2, 0),
                    headerHSTitleAttrs.getFloat(3, 0), headerHSTitleAttrs.getColor(1, android.R.color.black));

            // recycle
            headerHSTitleAttrs.recycle();
        }

        // does NOT consume
        return false;
    }
}
