/*
 * A small loading indicator inflated from XML that switches between a spinning state and a result
 * message. show and reset display the spinner, and reset also restores the loading text. result
 * keeps the view shown but hides the spinner and displays a message. failed is result with the
 * not-available string.
 */
package com.zaldedex.sportacular.component;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.zaldedex.sportacular.R;
import com.yahoo.mobile.ysports.view.BaseLinearLayout;

public class SmallLoadingView extends BaseLinearLayout {

    private final TextView      textView;
    private final ProgressBar   progressBar;

    public SmallLoadingView(Context context, AttributeSet attrs) {
        super(context, attrs);

        LayoutInflater inflater = LayoutInflater.from(context);
        inflater.inflate(R.layout.loading_component, this, true);

        progressBar = (ProgressBar) findViewById(R.id.loading_progress_bar);
        textView = (TextView) findViewById(R.id.loading_text);
    }

    public void hide() {
        super.setVisibility(View.GONE);
    }

    public void show() {
        super.setVisibility(View.VISIBLE);
        progressBar.setVisibility(View.INVISIBLE);
        progressBar.setVisibility(View.VISIBLE);
    }

    public void failed() {
        result(R.string.notavailable);
    }

    public void result(int resultTextId) {
        result(getResources().getString(resultTextId));
    }

    public void result(String message) {
        super.setVisibility(View.VISIBLE);
        // INVISIBLE rather than GONE keeps the spinner's space, so the message does not shift.
        progressBar.setVisibility(View.INVISIBLE);
        textView.setText(message);
    }

    public void reset() {
        show();
        progressBar.setVisibility(View.VISIBLE);
        textView.setText(getResources().getString(R.string.loading));
    }

    /**
     * Changes only the text; the spinner and the view's visibility stay as they are.
     */
    public SmallLoadingView setText(String textToUse) {
        textView.setText(textToUse);
        return this;
    }
}
