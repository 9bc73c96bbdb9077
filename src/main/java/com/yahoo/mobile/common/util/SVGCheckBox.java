/*
 * An ImageView acting as a two-state checkbox. setChecked stores the state, notifies the
 * registered listener only when the value actually changes, and then swaps the image between the
 * checked and unchecked SVG icons fetched through SVGUtil's cache. The constructors set no image,
 * so the icon first appears on the first setChecked call.
 */
package com.yahoo.mobile.common.util;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.yahoo.doubleplay.R;

public class SVGCheckBox extends ImageView {
    private boolean mChecked = false;

    private OnCheckedChangeListener mOnCheckedChangeListener;
    private Context context;

    public SVGCheckBox(Context context) {
        super(context);
        this.context = context;
    }

    public SVGCheckBox(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
    }

    public SVGCheckBox(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
    }

    public void setChecked(boolean checked) {
        if (mChecked != checked) {
            mChecked = checked;

            if (mOnCheckedChangeListener != null) {
                mOnCheckedChangeListener.onCheckedChanged(mChecked);
            }
        }
        // Runs even when the state is unchanged, so calling setChecked(false) on a new view still
        // draws the unchecked icon.
        updateBackground();
    }

    private void updateBackground() {

        Drawable background = null;

        if (mChecked) {
            background = SVGUtil.getSVGDrawable(context, R.raw.icn_category_select_checked);

        } else {
            background = SVGUtil.getSVGDrawable(context, R.raw.icn_category_select_unchecked);
        }

        setImageDrawable(background);
    }

    public boolean isChecked() {
        return mChecked;
    }

    public void setOnCheckedChangeListener(OnCheckedChangeListener listener) {
        mOnCheckedChangeListener = listener;
    }

    public interface OnCheckedChangeListener {
        void onCheckedChanged(boolean checked);
    }

}
