/*
 * A sample view that inflates a layout picked by getLayoutResId into itself and sends clicks on
 * its text view first to the onClick hook and then to an optional external listener. Subclasses
 * choose a different layout only by overriding getLayoutResId.
 */
package com.yahoo.mobile.ysports.view.example;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.zaldedex.sportacular.R;
import com.yahoo.android.fuel.Lazy;
import com.yahoo.mobile.ysports.SportsLauncher;
import com.yahoo.mobile.ysports.view.BaseLinearLayout;

public class SampleView320w extends BaseLinearLayout {

    private final TextView text1;
    private final Lazy<SportsLauncher> launcher = Lazy.attain(this, SportsLauncher.class);
    private View.OnClickListener listener;


    public SampleView320w(Context context, AttributeSet attrs) {
        super(context, attrs);
        // getLayoutResId is virtual and is called from the constructor, so a subclass override
        // decides the layout before any of the subclass's own fields are set.
        LayoutInflater.from(getContext()).inflate(getLayoutResId(), this, true);

        text1 = (TextView) findViewById(R.id.sample_sample_text1);
        text1.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                SampleView320w.this.onClick(v);
                if (listener != null) {
                    listener.onClick(v);
                }
            }
        });
    }

    protected int getLayoutResId() {
        return R.layout.merge_sample_sample_320w;
    }

    @Override
    public void setOnClickListener(View.OnClickListener listener) {
        this.listener = listener;
    }

    // Hook for subclasses, called before the external listener
    protected void onClick(View v) {
    }

}
