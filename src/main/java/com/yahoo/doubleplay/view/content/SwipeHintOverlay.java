/*
 * Inflates the swipe hint overlay and styles it once at construction: the hint text gets the
 * Roboto Regular font and extra line spacing, and the two arrow images get SVG drawables. It has
 * no behaviour beyond this setup.
 */
package com.yahoo.doubleplay.view.content;

import android.content.Context;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.yahoo.android.fonts.TextFontUtils;
import com.yahoo.doubleplay.R;
import com.yahoo.mobile.common.util.SVGUtil;

public class SwipeHintOverlay extends FrameLayout {

    public SwipeHintOverlay(Context context) {
        super(context);
        inflate(context, R.layout.swipe_hint_overlay, this);
        initRes(context);
    }

    private void initRes(Context context) {
        TextView tvHint = (TextView) findViewById(R.id.tvHint);
        TextFontUtils.setFont(context, tvHint, TextFontUtils.Font.ROBOTO_REGULAR);

        ImageView ivRightArrow = (ImageView) findViewById(R.id.ivRightArrow);
        ivRightArrow.setImageDrawable(SVGUtil.getSVGDrawable(context, R.raw.hint_right_arrow));

        ImageView ivLeftArrow = (ImageView) findViewById(R.id.ivLeftArrow);
        ivLeftArrow.setImageDrawable(SVGUtil.getSVGDrawable(context, R.raw.hint_left_arrow));

        // Adds the dimension to the normal line height, because the multiplier of 1 leaves the
        // base height unchanged.
        tvHint.setLineSpacing(getResources().getDimension(R.dimen.content_view_title_line_spacing), 1);
    }
}
