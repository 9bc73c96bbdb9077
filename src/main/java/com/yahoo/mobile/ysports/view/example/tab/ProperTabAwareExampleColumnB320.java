package com.yahoo.mobile.ysports.view.example.tab;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.zaldedex.sportacular.R;
import com.zaldedex.sportacular.frag.SportacularFragment;

public class ProperTabAwareExampleColumnB320 extends SportacularFragment {

    public ProperTabAwareExampleColumnB320() {
    }

    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        // Same 320w column pattern as column A, but it inflates the B layout using container's layout params.
        ViewGroup vg = (ViewGroup) inflater.inflate(R.layout.column_proper_tab_aware_example_b_320w, container, false);
        return vg;
    }
}
