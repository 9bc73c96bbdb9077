/*
 * Search box that acts only as a launcher: tapping the layout or its edit field, or typing into
 * it, opens OnboardSearchActivity. Typed text is cleared rather than passed along.
 */
package com.yahoo.mobile.ysports.view.search;

import android.app.Activity;
import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;

import com.zaldedex.sportacular.R;
import com.zaldedex.sportacular.Sportacular;
import com.zaldedex.sportacular.activities.OnboardSearchActivity;
import com.yahoo.android.fuel.Lazy;
import com.yahoo.mobile.ysports.view.BaseLinearLayout;

/**
 * Link which opens the onboard search activity
 */
public class OnboardSearchLink320w extends BaseLinearLayout implements View.OnClickListener {

    private final Lazy<Sportacular> mApp = Lazy.attain(this, Sportacular.class);

    public OnboardSearchLink320w(Context context, AttributeSet attrs) {
        super(context, attrs);

        LayoutInflater.from(getContext()).inflate(R.layout.search_box, this, true);
        // Both the layout and the edit field get this listener, so a tap on either one opens the
        // search.
        setOnClickListener(this);

        EditText editField = (EditText) this.findViewById(R.id.search_box_search_term);
        editField.setOnClickListener(this);
        editField.setHint(R.string.onboard_search_for_teams);
        editField.addTextChangedListener(new TextWatcher() {

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {}

            @Override
            public void afterTextChanged(Editable s) {
                // Clearing the text below fires afterTextChanged again with an empty value, and
                // this length check stops that from launching a second time.
                if (s.length() > 0) {
                    goToSearchActivity();
                    editField.setText("");
                }
            }});
    }

    @Override
    public void onClick(View v) {
        goToSearchActivity();
    }

    private void goToSearchActivity() {
        final OnboardSearchActivity.OnboardSearchActivityIntent intent = new OnboardSearchActivity.OnboardSearchActivityIntent();
        // The view's context is cast to Activity, so this view must be created with an Activity
        // context or the cast fails.
        mApp.get().startActivity((Activity) getContext(), intent);
    }

}
