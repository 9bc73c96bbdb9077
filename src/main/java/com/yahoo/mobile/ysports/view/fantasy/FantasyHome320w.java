/*
 * Hosts a fantasy news fragment inside a frame from the inflated merge layout. On attach, if no
 * fragment exists yet, it builds a league news fragment keyed by the current sport's symbol and
 * places it in that frame. For the NFL sport only, a fantasy header view is added to the fragment
 * as a custom header. The doublePlay field is what keeps later attaches from creating the fragment
 * again.
 */
package com.yahoo.mobile.ysports.view.fantasy;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.zaldedex.android.activities.base.SportacularActivity;
import com.zaldedex.sportacular.R;
import com.yahoo.android.fuel.Lazy;
import com.yahoo.citizen.android.core.frag.SportacularDoublePlayFragment;
import com.yahoo.citizen.common.SLog;
import com.yahoo.citizen.common.Sport;
import com.yahoo.mobile.ysports.view.BaseLinearLayout;

public class FantasyHome320w extends BaseLinearLayout {

    private final Lazy<SportacularActivity> sActivity = Lazy.attain(this, SportacularActivity.class);
    /**
     * The %s is filled with the sport's modern symbol, so a symbol X gives the news id
     * fantasy_X_mobile.
     */
    private final String FANTASY_NEWS_ID = "fantasy_%s_mobile";
    private final String FANTASY_NEWS_FRAGMENT_ID = "FANTASY_NEWS_FRAGMENT";
    private final FrameLayout frame;
    /**
     * Null until the fragment has been created; once set it is never cleared here, so re-attaching
     * reuses it.
     */
    private SportacularDoublePlayFragment doublePlay = null;

    public FantasyHome320w(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.merge_doubleplay_news_320w, this, true);
        frame = (FrameLayout) findViewById(R.id.doubleplay_container);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();

        try {
            if (doublePlay == null) {
                String newsId = String.format(FANTASY_NEWS_ID, sActivity.get().getSport().getSportacularSymbolModern());
                // The frame's id is passed as the container, and the fixed string becomes the
                // fragment's tag.
                doublePlay = SportacularDoublePlayFragment.createLeagueNewsDoublePlayFragment(sActivity.get(), frame.getId(), FANTASY_NEWS_FRAGMENT_ID, newsId);
                if (sActivity.get().getSport() == Sport.Y_NFL) {
                    // Created with null attributes; the vertical orientation is set explicitly so
                    // its inflated children stack.
                    FantasyHomeHeader320w homeHeader = new FantasyHomeHeader320w(getContext(), null);
                    homeHeader.setOrientation(LinearLayout.VERTICAL);
                    doublePlay.addCustomHeaderView(homeHeader);
                }
            }
        } catch (Exception e) {
            // If creation throws before doublePlay is assigned, the next attach tries again. If
            // the throw comes after assignment, for example while adding the header, no retry
            // happens.
            SLog.e(e);
        }

    }

}
