/*
 * A LinearLayout that fills itself from a progress bar layout and offers chainable show, hide and
 * setText calls, for example view.setText(msg).show().
 */
package com.zaldedex.sportacular.component;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.zaldedex.sportacular.R;

public class ProgressBarView extends LinearLayout {
    private ProgressBar progressBar;
    private TextView loadingText;

    public ProgressBarView(Context context) {
        super(context);
        initViewGroup();
    }

    /**
     * Used when inflated from XML; both constructors end in the same inflation.
     */
    public ProgressBarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViewGroup();
    }

    private void initViewGroup() {
        // Attaching to this view makes the inflated children its own, so the lookups below search
        // them.
        LayoutInflater.from(getContext()).inflate(R.layout.sports_progress_bar, this, true);

        progressBar = (ProgressBar) findViewById(R.id.progress_bar);
        loadingText = (TextView) findViewById(R.id.progress_bar_title);
    }

    /**
     * Set progress bar visibility to visible
     */
    public ProgressBarView show() {
        setVisibility(View.VISIBLE);
        return this;
    }

    /**
     * Set progress bar visibility to gone
     */
    public ProgressBarView hide() {
        setVisibility(View.GONE);
        return this;
    }

    public ProgressBarView setText(String text) {
        // Fails if the inflated layout has no progress_bar_title view, since the lookup would then
        // have returned null.
        loadingText.setText(text);
        return this;
    }
}
