/*
 * Shows one team's logo, name, seed and, when available, overall record in a vertical layout whose
 * child views are looked up once in the constructor. setData fills the name and seed from the
 * team, adds the record only when info is present and its record is non-empty, then has
 * TourneyBracketUtil load the logo by the team's CsnId. Any exception is logged instead of thrown,
 * so a failure partway leaves earlier fields set and later ones untouched.
 */
package com.yahoo.mobile.tourneypickem.view.matchup;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.yahoo.mobile.tourneypickem.data.NcaabTeamInfoMvo;
import com.yahoo.mobile.tourneypickem.data.TourneyTeam;
import com.yahoo.citizen.common.StrUtl;
import com.yahoo.mobile.tourneypickem.util.TLog;
import com.yahoo.mobile.tourneypickem.util.TourneyBracketUtil;
import com.yahoo.mobile.ysports.tourney.R;

public class TourneyMatchupTeamInfoView extends LinearLayout {


    private final ImageView mLogo;
    private final TextView mName;
    private final TextView mSeed;
    private final TextView mOverallRecord;


    public TourneyMatchupTeamInfoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Inflating with attachToRoot true puts the merge layout's children directly into this
        // view, which is why findViewById below can find them.
        LayoutInflater.from(getContext()).inflate(R.layout.merge_tourney_matchup_team_info, this, true);
        setOrientation(LinearLayout.VERTICAL);
        mLogo = (ImageView)findViewById(R.id.tourney_matchup_team_info_logo);
        mName = (TextView)findViewById(R.id.tourney_matchup_team_info_name);
        mSeed = (TextView)findViewById(R.id.tourney_matchup_team_info_seed);
        mOverallRecord = (TextView)findViewById(R.id.tourney_matchup_team_info_overall_record);
    }

    public void setData(TourneyTeam team, NcaabTeamInfoMvo info) {

        try {
            mName.setText(team.getName());
            // Converting to a string makes setText show the seed value as text.
            mSeed.setText(String.valueOf(team.getSeed()));
            if (info != null) {
                // When info is null or the record is empty, mOverallRecord keeps whatever text it
                // already had, from the layout or an earlier call.
                if (StrUtl.isNotEmpty(info.getOverallRecord())) {
                    mOverallRecord.setText(getResources().getString(R.string.tourney_matchup_team_info_overall, info.getOverallRecord()));
                }
            }

            TourneyBracketUtil.loadTeamImage(getContext(), team.getCsnId(), mLogo, R.dimen.teamImageSize70);
        } catch (Exception e) {
             TLog.e(e);
        }

    }


}
