/*
 * Shows the DMA code settings screen under a custom action bar. Both a tap on the title text and
 * the home/up item go back through onBackPressed. Because finish always sets RESULT_OK, a caller
 * that used startActivityForResult gets OK however the screen is closed.
 */
package com.yahoo.doubleplay.activity;

import android.app.ActionBar;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import com.yahoo.android.fonts.TextFontUtils;
import com.yahoo.doubleplay.R;
import com.yahoo.mobile.common.views.ContentViewFlipper;
import com.yahoo.mobile.common.views.CustomActionBarHeaderView;

public class DmaSettingActivity extends FragmentActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dma_settings);
        // Removes the window's background drawable, so only the layout inflated above is drawn
        // behind the content.
        getWindow().setBackgroundDrawable(null);
        initActionBar();
    }

    private void initActionBar() {
        LayoutInflater inflater = LayoutInflater.from(this);
        // The header is inflated with no parent, so its size comes from the ActionBar.LayoutParams
        // built below: wrap width, full height, centred.
        CustomActionBarHeaderView customActionBarHeader = (CustomActionBarHeaderView) inflater
                .inflate(R.layout.dpsdk_action_bar, null);
        customActionBarHeader.init(true);
        customActionBarHeader.setClickable(true);
        TextView textView = (TextView) customActionBarHeader
                .findViewById(R.id.categoryTextView);
        TextFontUtils.setFont(this, textView, TextFontUtils.Font.ROBOTO_REGULAR);
        textView.setText("Choose DMA code");
        textView.setTextColor(getResources().getColor(R.color.settings_ab_title_color));
        textView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        // Switches the header's flipper to the child that holds the title text view.
        ContentViewFlipper viewFlipper = (ContentViewFlipper) customActionBarHeader
                .findViewById(R.id.actionBarViewFlipper);
        viewFlipper.setDisplayedChild(viewFlipper.indexOfChild(textView));

        ActionBar.LayoutParams lp = new ActionBar.LayoutParams(ActionBar.LayoutParams.WRAP_CONTENT,
                ActionBar.LayoutParams.MATCH_PARENT, Gravity.CENTER);
        ActionBar actionBar = getActionBar();
        actionBar.setCustomView(customActionBarHeader, lp);
        actionBar.setDisplayShowCustomEnabled(true);
        actionBar.setBackgroundDrawable(getResources().getDrawable(
                R.drawable.bg_ab_dense));
        actionBar.setHomeButtonEnabled(true);
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setDisplayShowTitleEnabled(false);
        actionBar.setDisplayShowHomeEnabled(false);
    }

    @Override
    public void finish() {
        // Sets RESULT_OK on every exit path, including a back press and the up button.
        setResult(RESULT_OK);
        super.finish();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean res = false;
        // The home/up item is consumed here (returns true); every other item goes to the
        // superclass.
        switch (item.getItemId()) {
        case android.R.id.home:
            onBackPressed();
            res = true;
            break;
        default:
            res = super.onOptionsItemSelected(item);
            break;
        }
        return res;
    }

}
