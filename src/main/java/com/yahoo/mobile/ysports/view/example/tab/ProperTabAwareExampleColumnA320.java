/*
 * Fragment that shows the fixed 320w column A layout. It also offers an intent class whose
 * no-argument constructor passes nothing to its superclass.
 */
package com.yahoo.mobile.ysports.view.example.tab;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.zaldedex.sportacular.R;
import com.zaldedex.sportacular.SportsFragIntent;
import com.zaldedex.sportacular.frag.SportacularFragment;

public class ProperTabAwareExampleColumnA320 extends SportacularFragment {

    public ProperTabAwareExampleColumnA320() {
    }

    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The view returned by the superclass is discarded; only the layout inflated below is
        // handed back to the fragment manager.
        super.onCreateView(inflater, container, savedInstanceState);
        // Passing container supplies layout params; the fragment manager attaches the returned view.
        ViewGroup vg = (ViewGroup) inflater.inflate(R.layout.column_proper_tab_aware_example_a_320w, container, false);
        return vg;
    }

    public static class ProperTabAwareExampleColumnA320Intent extends SportsFragIntent {

        /**
         * Rebuilds the intent around an existing Intent, for example one that was received.
         */
        protected ProperTabAwareExampleColumnA320Intent(Intent intent) {
            super(intent);
        }

        public ProperTabAwareExampleColumnA320Intent() {
        }
    }
}
