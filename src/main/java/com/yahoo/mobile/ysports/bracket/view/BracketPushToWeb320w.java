/*
 * A single button that opens the bracket mobile site in whatever app handles a view intent, using
 * a URL read from bracket state at click time.
 */
package com.yahoo.mobile.ysports.bracket.view;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.zaldedex.sportacular.R;
import com.yahoo.android.fuel.Lazy;
import com.yahoo.citizen.android.core.data.BracketState;
import com.yahoo.mobile.ysports.view.BaseLinearLayout;

/**
 * This widget sends the user to the bracket mobile site.
 */
public class BracketPushToWeb320w extends BaseLinearLayout implements View.OnClickListener {
    private final TextView pushToWebButton;
    private Lazy<BracketState> bracketState = Lazy.attain(this, BracketState.class);

    public BracketPushToWeb320w(Context context, AttributeSet attrs) {
        super(context, attrs);

        LayoutInflater.from(getContext()).inflate(R.layout.merge_bracket_push_to_web_320w, this, true);

        pushToWebButton = (TextView) findViewById(R.id.bracket_push_to_web_button);
        pushToWebButton.setOnClickListener(this);
    }

    public void onClick(View v) {
        switch(v.getId()) {
            // Only the button is registered with this listener, so the switch just guards against
            // other ids. The URL is read on each click, so a change in bracket state applies to
            // the next tap.
            case R.id.bracket_push_to_web_button:
                // Go to the bracket mobile site.
                Intent tosIntent = new Intent(android.content.Intent.ACTION_VIEW,
                        Uri.parse(bracketState.get().getMobileSiteUrl()));
                getContext().startActivity(tosIntent);
                break;
        }
    }
}
