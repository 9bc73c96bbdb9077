/*
 * A loading indicator that inflates its own layout into itself and moves between three states:
 * hidden, spinning, and showing a result text with the spinner invisible. The normal visibility
 * setter is blocked, so callers must go through hide(), show(), result() or failed().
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

/**
 * Loading indicator with a progress bar and a result text.
 * Visibility is controlled through hide(), show() and result().
 */
public class SmallLoadingComponent extends LinearLayout {

    private final ProgressBar progressBar;
    private final TextView textView;

    public SmallLoadingComponent(Context context, AttributeSet attrs) {
        super(context, attrs);
        View view = LayoutInflater.from(context).inflate(R.layout.loading_component, this);
        progressBar = (ProgressBar) view.findViewById(R.id.loading_progress_bar);
        textView = (TextView) view.findViewById(R.id.loading_text);
    }

    /**
     * Throws for every caller, so the methods below call super.setVisibility to get past this
     * block.
     */
    @Override
    public void setVisibility(int visibility) {
        throw new UnsupportedOperationException("You must use #hide() or #show()");
    }

    public void hide() {
        super.setVisibility(GONE);
    }

    /**
     * Makes the spinner visible again after an earlier result() made it invisible, while the text
     * view keeps its last value.
     */
    public void show() {
        super.setVisibility(VISIBLE);
        progressBar.setVisibility(INVISIBLE);
        progressBar.setVisibility(VISIBLE);
    }

    public void failed() {
    	result(R.string.notavailable);
    }

    public void result(int id) {
        result (this.getResources().getString(id));
    }

    public void result(String stxt) {
        super.setVisibility(VISIBLE);
        // INVISIBLE rather than GONE, so the bar keeps its space in the layout.
        progressBar.setVisibility(INVISIBLE);
        textView.setText(stxt);
    }

    /**
     * Changes only the text and not the visibility, and returns this so that calls can be chained.
     */
    public SmallLoadingComponent setText(String textToUse) {
        textView.setText(textToUse);
        return this;
    }
}
