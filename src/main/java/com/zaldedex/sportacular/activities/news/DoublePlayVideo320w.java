/*
 * Shows a video news fragment declared in the inflated layout, filtered to one sport's league. The
 * constructor inflates the layout and finds the fragment by id through the activity's support
 * fragment manager, so the activity must be attainable when the view is created. render makes the
 * fragment visible and then switches it to a category filter. The filter uses the sport's news
 * league id, or the sport's modern symbol when that id is empty, and any exception goes to
 * CoreExceptionHandler.
 */
package com.zaldedex.sportacular.activities.news;

import android.content.Context;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.AttributeSet;
import android.view.View;

import com.zaldedex.android.activities.base.SportacularActivity;
import com.zaldedex.sportacular.R;
import com.yahoo.android.fuel.Lazy;
import com.yahoo.citizen.android.core.errors.CoreExceptionHandler;
import com.yahoo.citizen.android.core.frag.SportacularDoublePlayFragment;
import com.yahoo.citizen.common.Sport;
import com.yahoo.citizen.common.StrUtl;
import com.yahoo.doubleplay.model.CategoryFilters;
import com.yahoo.mobile.ysports.manager.StartupValuesManager;
import com.yahoo.mobile.ysports.view.BaseLinearLayout;

public class DoublePlayVideo320w extends BaseLinearLayout {

    private final Lazy<SportacularActivity> mActivity = Lazy.attain(this, SportacularActivity.class);
    private final Lazy<StartupValuesManager> startupValuesManager = Lazy.attain(this, StartupValuesManager.class);

    private final SportacularDoublePlayFragment mVideoFragment;
    private final FragmentManager mFragmentManager;

    public DoublePlayVideo320w(Context context, AttributeSet attrs) {
        super(context, attrs);
        View.inflate(context, R.layout.merge_doubleplay_video_320w, this);
        mFragmentManager = mActivity.get().getSupportFragmentManager();
        // Relies on the inflated layout declaring this fragment id, and the cast fixes its type as
        // SportacularDoublePlayFragment.
        mVideoFragment = (SportacularDoublePlayFragment) mFragmentManager.findFragmentById(R.id.doubleplay_video_videoFragment);
    }

    public void render(Sport sport) {
        try {
            FragmentTransaction ft = mFragmentManager.beginTransaction();
            // The fragment is shown before the filter is built, so a failure in show or commit
            // skips the category switch.
            ft.show(mVideoFragment).commit();
            
            String yahooNewsLeague = startupValuesManager.get().getSportMVO(sport).getNewsLeagueId();
            CategoryFilters categoryFilters = CategoryFilters.CategoryFiltersFactory
                        .createCategoryFilterForLeague(StrUtl.isEmpty(yahooNewsLeague) ? sport.getSportacularSymbolModern() : yahooNewsLeague, true);
            // The second argument is true, the same value passed when the filter was created
            // above.
            mVideoFragment.switchCategory(categoryFilters, true);
        } catch (Exception e) {
            CoreExceptionHandler.handleError(mActivity.get(), e);
        }
    }
}
