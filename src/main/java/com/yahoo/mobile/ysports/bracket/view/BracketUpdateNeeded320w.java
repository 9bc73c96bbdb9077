/*
 * A single button that opens this app's store page through a market link so the user can update
 * it.
 */
package com.yahoo.mobile.ysports.bracket.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.zaldedex.sportacular.R;
import com.yahoo.android.fuel.Lazy;
import com.yahoo.mobile.ysports.view.BaseLinearLayout;

/**
 * This widget sends the user to the store listing of the app to update it.
 */
public class BracketUpdateNeeded320w extends BaseLinearLayout implements View.OnClickListener {
    private final TextView updateNeededButton;
    private Lazy<Activity> activity = Lazy.attain(this, Activity.class);

    public BracketUpdateNeeded320w(Context context, AttributeSet attrs) {
        super(context, attrs);

        LayoutInflater.from(getContext()).inflate(R.layout.merge_bracket_update_needed_320w, this, true);

        updateNeededButton = (TextView) findViewById(R.id.bracket_update_needed_button);
        updateNeededButton.setOnClickListener(this);
    }

    public void onClick(View v) {
        switch(v.getId()) {
            case R.id.bracket_update_needed_button:
                // The package name comes from the injected activity, so the link points at the app
                // running this code, and that activity, not the view's context, starts the intent.
                String url = "market://details?id=" + activity.get().getPackageName();
                Intent i = new Intent(Intent.ACTION_VIEW);
                i.setData(Uri.parse(url));
                activity.get().startActivity(i);
                break;
        }
    }
}
