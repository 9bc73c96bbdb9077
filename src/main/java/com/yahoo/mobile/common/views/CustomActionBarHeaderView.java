/*
 * Action bar header that, once its children exist, finds a view flipper and a category text view
 * by id, gives the text a regular Roboto font, and forwards taps on that text to whatever
 * ActionBarClickListener is registered. init must run after the children have been inflated,
 * because it looks them up by id; until then both view fields stay null. When init is told the
 * header belongs to an article, the text gets a white title style.
 */
package com.yahoo.mobile.common.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.yahoo.android.fonts.TextFontUtils;
import com.yahoo.doubleplay.R;

public class CustomActionBarHeaderView extends RelativeLayout {

    /**
     * Read at click time, so setActionBarClickListener works whether it is called before or after
     * init, and a null listener just makes taps do nothing.
     */
    ActionBarClickListener actionBarclickListener;

    private ViewFlipper actionBarViewFlipper = null;
    private TextView categoryTextView = null;

    public interface ActionBarClickListener {
        public void onCategoryTextClickListener();
    }

    public CustomActionBarHeaderView(final Context context, final AttributeSet attrs) {
        super(context, attrs);
    }

    public void init(final boolean articleHeader) {
        actionBarViewFlipper = (ContentViewFlipper) findViewById(R.id.actionBarViewFlipper);
        categoryTextView = (TextView) findViewById(R.id.categoryTextView);
        TextFontUtils.setFont(getContext(), categoryTextView, TextFontUtils.Font.ROBOTO_REGULAR);
        categoryTextView.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(final View v) {
                if (actionBarclickListener != null) {
                    actionBarclickListener.onCategoryTextClickListener();
                }
            }
        });

        if (articleHeader) {
            categoryTextView.setTextAppearance(getContext(), R.style.ActionbarTitleWhite);
            // The font is set again because setTextAppearance can replace the typeface with the
            // one from the style.
            TextFontUtils.setFont(getContext(), categoryTextView, TextFontUtils.Font.ROBOTO_REGULAR);
        }

    }

    public void setActionBarClickListener(final ActionBarClickListener l) {
        actionBarclickListener = l;
    }

}
