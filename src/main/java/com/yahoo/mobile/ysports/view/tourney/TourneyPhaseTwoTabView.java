/*
 * Shows the phase-two bracket tab with the same layout as the signed-out phase-three view. The
 * header launches the fantasy app and the view-bracket text opens the full bracket. The
 * constructor inflates the layout and attaches both listeners, and nothing runs after that. Unlike
 * the signed-out view, the header keeps the text the layout defines.
 */
package com.yahoo.mobile.ysports.view.tourney;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.zaldedex.android.activities.base.SportacularActivity;
import com.zaldedex.sportacular.R;
import com.zaldedex.sportacular.Sportacular;
import com.zaldedex.sportacular.activities.TourneyBracketActivity;
import com.yahoo.android.fuel.Lazy;
import com.yahoo.citizen.common.SLog;
import com.yahoo.mobile.ysports.manager.FantasyManager;
import com.yahoo.mobile.ysports.view.BaseLinearLayout;

public class TourneyPhaseTwoTabView extends BaseLinearLayout {

    private final Lazy<FantasyManager> mFantasyManager = Lazy.attain(this, FantasyManager.class);
    private final Lazy<SportacularActivity> mActivity = Lazy.attain(this, SportacularActivity.class);
    private final Lazy<Sportacular> mApp = Lazy.attain(this, Sportacular.class);
    private final TextView mFantasyAppButtonText;
    private final TextView mViewBracketButton;

    public TourneyPhaseTwoTabView(Context context, AttributeSet attrs) {
        super(context, attrs);

        LayoutInflater.from(context).inflate(R.layout.tourney_phase_two_three_tab_view, this, true);

        // Find views
        mFantasyAppButtonText = (TextView) findViewById(R.id.bracket_my_brackets_header);
        mViewBracketButton = (TextView) findViewById(R.id.view_bracket_text);

        // Uses the same tourneyLaunchFantasy tag as the other tourney tabs. A failed launch is
        // logged, so the click handler never throws.
        mFantasyAppButtonText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                try {
                    mFantasyManager.get().launchFantasyApp("tourneyLaunchFantasy");
                } catch (Exception e) {
                    SLog.e(e);
                }
            }
        });

        mViewBracketButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The no-argument intent opens TourneyBracketActivity without naming a bracket, as
                // the signed-out view's button does. mApp starts it from mActivity.
                TourneyBracketActivity.TourneyBracketActivityIntent intent = TourneyBracketActivity.TourneyBracketActivityIntent.newIntent();
                mApp.get().startActivity(mActivity.get(), intent);
            }
        });
    }
}
