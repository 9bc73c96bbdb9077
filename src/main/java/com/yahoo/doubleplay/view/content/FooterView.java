/*
 * List footer with three states: a loading spinner, an end-of-stream message, or nothing. Each
 * state method sets both children, so at most one of them is visible after any call.
 */
package com.yahoo.doubleplay.view.content;

import android.content.Context;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.yahoo.doubleplay.R;

public class FooterView extends RelativeLayout {

    private ProgressBar footerProgressBar;
    private TextView noStoriesTextView;

    public FooterView(Context context) {
        super(context);
        inflate(context, R.layout.content_listview_footer, this);
        footerProgressBar = (ProgressBar) findViewById(R.id.footerProgressBar);
        noStoriesTextView = (TextView) findViewById(R.id.tvNoStories);
        setUpTextViewTextColorForMode(context);
        
        // Not clickable and with no background, so taps on the footer do nothing and nothing is
        // drawn behind it.
        setClickable(false);
        setBackgroundDrawable(null);
    }

    private void setUpTextViewTextColorForMode(Context context) {
        // The message color comes from a fixed resource and is set once at construction.
        noStoriesTextView.setTextColor(context.getResources().getColor(R.color.stream_activity_dense_view_end_of_stream_text_color));
    }

    public void showLoader() {
        footerProgressBar.setVisibility(View.VISIBLE);
        noStoriesTextView.setVisibility(View.GONE);
    }

    public void showNoStoriesMessage() {
        footerProgressBar.setVisibility(View.GONE);
        noStoriesTextView.setVisibility(View.VISIBLE);
    }

    public void hide() {
        footerProgressBar.setVisibility(View.GONE);
        noStoriesTextView.setVisibility(View.GONE);
    }
    
}
