package com.zaldedex.sportacular.actionbar;

import android.content.Context;

import com.zaldedex.sportacular.R;
import com.zaldedex.sportacular.activities.settings.NewsAlertSettingsActivity;
import com.yahoo.citizen.android.ui.yactionbar.YActionBarSecondaryOption;
import com.yahoo.citizen.common.Sport;

public class NewsAlertsYAction extends YActionBarSecondaryOption {
    
    public NewsAlertsYAction(Context ctx) {
        super(ctx, R.drawable.icon_tools_alerts);
    }

    @Override
    public void onClick() {

       // Nav to settings
       NewsAlertSettingsActivity.NewsAlertSettingsIntent intent = new NewsAlertSettingsActivity.NewsAlertSettingsIntent(Sport.UNK);
       // The wrapper is built with Sport.UNK rather than a specific sport, and its getIntent()
       // supplies the Android Intent started from this option's context.
       getContext().startActivity(intent.getIntent());
    }
}
