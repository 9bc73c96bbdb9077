/*
 * Shows the first tourney phase: a message text filled in by render() and a header that launches
 * the fantasy app through FantasyManager with the tag tourneyLaunchFantasy. A failed launch is
 * logged. The constructor inflates and binds both views, so render() only sets text and can be
 * called repeatedly.
 */
package com.yahoo.mobile.ysports.view.tourney;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.zaldedex.sportacular.R;
import com.yahoo.android.fuel.Lazy;
import com.yahoo.citizen.common.SLog;
import com.yahoo.mobile.ysports.manager.FantasyManager;
import com.yahoo.mobile.ysports.view.BaseLinearLayout;

public class TourneyPhaseOneTabView extends BaseLinearLayout {

    private final Lazy<FantasyManager> mFantasyManager = Lazy.attain(this, FantasyManager.class);
    private final TextView mSelectionSundayText;
    private final TextView mFantasyAppButtonText;

    public TourneyPhaseOneTabView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.tourney_phase_one_tab_view, this, true);
        mSelectionSundayText = (TextView) findViewById(R.id.selection_sunday_text);
        mFantasyAppButtonText = (TextView) findViewById(R.id.bracket_my_brackets_header);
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
    }

    public void render() {
        // Formats bracket_phaseone_message with a fixed string argument. Until render() is called,
        // the text stays as the layout defines it.
        mSelectionSundayText.setText(getResources().getString(R.string.bracket_phaseone_message, "March 13"));
    }
}
