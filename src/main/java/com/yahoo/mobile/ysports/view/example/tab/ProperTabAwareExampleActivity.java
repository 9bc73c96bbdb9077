/*
 * Hosts an example screen by inflating a layout as the content view and an options menu from
 * resources. Its nested intent class gives callers a way to build an Intent that targets this
 * activity.
 */
package com.yahoo.mobile.ysports.view.example.tab;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.ViewGroup;

import com.zaldedex.android.activities.base.SportacularActivity;
import com.zaldedex.sportacular.R;
import com.zaldedex.sportacular.SportacularSportlessIntent;

public class ProperTabAwareExampleActivity extends SportacularActivity {

    public ProperTabAwareExampleActivity() {
    }

    /**
     * Inflating with a null root means the layout's root attributes are not resolved against a
     * parent here, so whoever attaches the returned group decides how it is laid out.
     */
    public ViewGroup buildContentView() {
        return (ViewGroup) getLayoutInflater().inflate(R.layout.screen_proper_tab_aware_example, null);
    }

    protected void onCreateSuccess(Bundle savedInstanceState) {
        super.onCreateSuccess(savedInstanceState);
    }

    /**
     * Returning true tells the framework to show the menu that was just inflated.
     */
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.proper_tab_aware_example, menu);
        return true;
    }

    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        // The settings item is consumed here without any action, so the superclass never sees it;
        // every other id falls through to the superclass.
        if (id == R.id.action_settings) {
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    public static class ProperTabAwareExampleActivityIntent extends SportacularSportlessIntent {

        /**
         * Wraps an existing Intent, while the public no-argument constructor creates a new one
         * aimed at this activity class.
         */
        protected ProperTabAwareExampleActivityIntent(Intent intent) {
            super(intent);
        }

        public ProperTabAwareExampleActivityIntent() {
            super(com.yahoo.mobile.ysports.view.example.tab.ProperTabAwareExampleActivity.class);
        }
    }
}
