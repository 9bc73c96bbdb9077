package com.zaldedex.sportacular.activities;

import android.view.ViewGroup;

import com.zaldedex.android.activities.base.SportacularActivity;
import com.zaldedex.sportacular.R;

/**
 * This helper is for cases where fragment will be inserted after the initial construction.
 */
public class GenericFragmentWrapperActivity extends SportacularActivity {
    @Override
    public ViewGroup buildContentView() {
        // Empty frame; the fragment is inserted after construction.
        return (ViewGroup) getLayoutInflater().inflate(R.layout.default_frame_layout, null);
    }
}
