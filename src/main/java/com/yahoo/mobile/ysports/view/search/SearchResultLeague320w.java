/*
 * Shows a league result as a row with the league's sport icon and its abbreviation. A click opens
 * the sports landing screen for that sport. The factory, app and activity are fetched lazily
 * through Lazy.attain.
 */
package com.yahoo.mobile.ysports.view.search;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.zaldedex.android.activities.base.SportacularActivity;
import com.zaldedex.sportacular.R;
import com.zaldedex.sportacular.Sportacular;
import com.yahoo.android.fuel.Lazy;
import com.yahoo.citizen.config.SportFactory;
import com.yahoo.mobile.ysports.activity.SportsLandingActivity;

public class SearchResultLeague320w extends SearchResult320w {
    
    private final Lazy<SportFactory> mSportFactory = Lazy.attain(this, SportFactory.class);
    private final Lazy<Sportacular> mApp = Lazy.attain(this, Sportacular.class);
    private final Lazy<SportacularActivity> mActivity = Lazy.attain(this, SportacularActivity.class);
    
    public SearchResultLeague320w(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
    
    @Override
    protected int getLayoutResId() {
        return R.layout.merge_search_result_league_320w;
    }

    @Override
    protected void setImage(ImageView imgView) {
        // The icon is a local resource from the sport's config, so unlike the player and team rows
        // no image is loaded asynchronously.
        int iconRes = mSportFactory.get().getConfig(getResult().getSport()).getIconRes();
        imgView.setImageResource(iconRes);
    }

    @Override
    protected String getSecondLine() {
        // Replaces the base class's sport names with the league's abbreviation.
        return getResult().getAbbreviation();
    }

    @Override
    public void onClick() {
        // jump to sports landing
        SportsLandingActivity.SportsLandingActivityIntent intent = new SportsLandingActivity.SportsLandingActivityIntent(getResult().getSport());
        // The app starts the activity, with the current SportacularActivity as the launching
        // context.
        mApp.get().startActivity(mActivity.get(), intent);
    }
}
