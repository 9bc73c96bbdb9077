/*
 * Shows the region-choice screen under a custom action bar header and hands RESULT_OK back to its
 * caller however it closes. A caller starts it through launch, which uses the region-change
 * request code. onStart and onStop pair the tracking start and stop calls. A title tap, the up
 * arrow and the back key all go through onBackPressed, so the close event is logged before the
 * activity finishes.
 */
package com.yahoo.doubleplay.activity;

import android.app.ActionBar;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import com.yahoo.android.fonts.TextFontUtils;
import com.yahoo.doubleplay.R;
import com.yahoo.doubleplay.config.ActivityResultConstants;
import com.yahoo.mobile.common.tracking.TrackingUtil;
import com.yahoo.mobile.common.views.ContentViewFlipper;
import com.yahoo.mobile.common.views.CustomActionBarHeaderView;

public class RegionsSettingActivity extends FragmentActivity {
    /**
     * Launch the activity for result.
     *
     * @param activity The activity that launches this activity.
     */
    public static void launch(final Activity activity) {
        final Intent intent = new Intent(activity, RegionsSettingActivity.class);

        // The request code lets the caller match this screen's result in onActivityResult.
        activity.startActivityForResult(intent, ActivityResultConstants.REGION_CHANGE_REQUEST);
    }

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_region_settings);

        // Clears the window background, so only the layout's own backgrounds are drawn.
        getWindow().setBackgroundDrawable(null);

        initActionBar();
    }

    @Override
    protected void onStart() {
        super.onStart();

        // Logs this screen under a fixed name each time it becomes visible, so coming back from
        // another screen counts again.
        TrackingUtil.logScreenView("hrregionselector");
        TrackingUtil.onActivityStart(this);
    }


    @Override
    protected void onStop() {
        // Tracking stops before super.onStop, the reverse of the order used in onStart.
        TrackingUtil.onActivityStop(this);
        super.onStop();
    }

    @Override
    public void finish() {
        // The result is set here rather than on a particular selection, so back, up and a title
        // tap each return RESULT_OK with no data, whether or not the region changed.
        setResult(RESULT_OK);

        super.finish();
    }

    private void initActionBar() {
        final LayoutInflater inflater = LayoutInflater.from(this);
        // Inflated with a null parent because the action bar becomes its parent when it is set as
        // the custom view below, with the layout params supplied there.
        final CustomActionBarHeaderView dpActionBar = (CustomActionBarHeaderView)
            inflater.inflate(R.layout.dpsdk_action_bar, null);
        dpActionBar.init(true);
        dpActionBar.setClickable(true);

        final TextView categoriesTextView =
            (TextView)dpActionBar.findViewById(R.id.categoryTextView);

        TextFontUtils.setFont(this, categoriesTextView, TextFontUtils.Font.ROBOTO_REGULAR);
        categoriesTextView.setText(R.string.dpsdk_choose_your_region);
        categoriesTextView.setTextColor(getResources().getColor(R.color.settings_ab_title_color));

        // Tapping the title behaves exactly like the back key, including the close event logged in
        // onBackPressed.
        categoriesTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View view) {
                onBackPressed();
            }
        });

        final ContentViewFlipper viewFlipper =
            (ContentViewFlipper)dpActionBar.findViewById(R.id.actionBarViewFlipper);
        // Switches the flipper to whichever child holds the title text, found by its position
        // rather than by a fixed index.
        viewFlipper.setDisplayedChild(viewFlipper.indexOfChild(categoriesTextView));

        final ActionBar.LayoutParams customViewParams = new ActionBar.LayoutParams(
            ActionBar.LayoutParams.WRAP_CONTENT, ActionBar.LayoutParams.MATCH_PARENT, Gravity.CENTER);

        final ActionBar ab = getActionBar();
        ab.setCustomView(dpActionBar, customViewParams);
        ab.setDisplayShowCustomEnabled(true);
        ab.setBackgroundDrawable(getResources().getDrawable(R.drawable.bg_ab_dense));
        // The up arrow is enabled while the home icon and default title are hidden, so the custom
        // header takes their place.
        ab.setHomeButtonEnabled(true);
        ab.setDisplayHomeAsUpEnabled(true);
        ab.setDisplayShowTitleEnabled(false);
        ab.setDisplayShowHomeEnabled(false);

    }

    @Override
    public boolean onOptionsItemSelected(final MenuItem item) {
        boolean retVal = true;

        // The up arrow goes through onBackPressed so it logs the close event and finishes the same
        // way as the back key.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
        } else {
            retVal = super.onOptionsItemSelected(item);
        }

        return retVal;
    }
    @Override
    public void onBackPressed() {
        // Logged before super, because super finishes the activity.
        TrackingUtil.logCloseEvent();

        super.onBackPressed();
    }
}
