/*
 * A minimal activity whose create pre-init step only calls the base implementation, and which
 * overrides the content view hook.
 */
package com.yahoo.mobile.ysports.activity;

import android.os.Bundle;
import android.view.ViewGroup;

import com.zaldedex.android.activities.base.SportacularActivity;

public class SportsHomeActivity extends SportacularActivity {

    @Override
    protected void onCreatePreInit(Bundle savedInstanceState) {
        super.onCreatePreInit(savedInstanceState);
    }

    @Override
    protected ViewGroup buildContentView() {
        return null;
    }
}
