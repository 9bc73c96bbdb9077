/*
 * Shows the app-upgrade prompt from its layout and sets up its button to open the app store
 * listing for the running app's own package, taken from the SportacularActivity attained for this
 * view.
 */
package com.yahoo.mobile.ysports.view.tourney;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.zaldedex.android.activities.base.SportacularActivity;
import com.zaldedex.sportacular.R;
import com.yahoo.android.fuel.Lazy;
import com.yahoo.citizen.common.SLog;
import com.yahoo.mobile.client.share.util.AppLauncher;
import com.yahoo.mobile.ysports.view.BaseLinearLayout;

public class TourneyUpgradeView extends BaseLinearLayout {

    private final Lazy<SportacularActivity> mActivity = Lazy.attain(this, SportacularActivity.class);
    private final TextView mUpdateButton;

    public TourneyUpgradeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        inflate(context, R.layout.tourney_upgrade_view, this);

        mUpdateButton = (TextView) findViewById(R.id.phase_one_upgrade_button);
        mUpdateButton.setOnClickListener(new OnClickListener() {
           @Override
           public void onClick(View view) {
               try {
                   // The store is opened with the attained activity and that activity's package
                   // name; any failure is only logged, so the click then has no visible effect.
                   AppLauncher.launchAppStore(mActivity.get(), mActivity.get().getPackageName());
               } catch (Exception ex) {
                   SLog.e(ex);
               }
           }
        });
    }
}
