/*
 * Inflates a list header with an image, a title, and a container that holds a single view supplied
 * by the caller. Each setter changes one of these parts independently.
 */
package com.yahoo.mobile.ysports.view.generic;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.zaldedex.sportacular.R;
import com.yahoo.citizen.common.StrUtl;
import com.yahoo.mobile.ysports.view.BaseLinearLayout;

public class VideoListViewHeader extends BaseLinearLayout {

    private final ImageView img;
    private final TextView text;
    private final FrameLayout sticky;

    public VideoListViewHeader(Context context, AttributeSet attrs) {
        super(context, attrs);

        LayoutInflater.from(getContext()).inflate(R.layout.nfl_video_listview_header, this, true);

        img = (ImageView) findViewById(R.id.video_listview_header_img);
        text = (TextView) findViewById(R.id.video_listview_header_text);
        sticky = (FrameLayout) findViewById(R.id.video_listview_header_stickied_video);
    }

    /**
     * The container's old child is removed first, so at most one view is held at a time and each
     * call replaces the previous one.
     */
    public void setSticky(final View view) {
        sticky.removeAllViews();
        sticky.addView(view);
    }

    public void setDrawable(final Drawable drawable) {
        // A null drawable hides the image with GONE, so it takes no layout space. A non-null
        // drawable makes the image visible again before setting it.
        if (drawable != null) {
            img.setVisibility(View.VISIBLE);
            img.setImageDrawable(drawable);
        } else {
            img.setVisibility(View.GONE);
        }
    }

    public void setTitle(final String string) {
        // The title changes only when StrUtl.isNotEmpty accepts the string. Otherwise the text
        // already shown stays as it is.
        if (StrUtl.isNotEmpty(string)) {
            text.setText(string);
        }
    }
}
