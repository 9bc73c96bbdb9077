/*
 * Builds the full matchup screen from an Intent. addIntentExtras packs both teams, their team
 * info, the game and a round-has-video flag under private keys. setData reads them back with the
 * same keys and passes them to the header, the two team-info views, the video row, the TV and bet
 * view and the team comparisons, in that order. Team info may be null on either side. The whole of
 * setData runs in one try block, so an exception is logged and every section after the failing
 * step is left without data.
 */
package com.yahoo.mobile.tourneypickem.view.matchup;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.yahoo.mobile.tourneypickem.data.NcaabTeamInfoMvo;
import com.yahoo.mobile.tourneypickem.data.TourneyBracketGameMvo;
import com.yahoo.mobile.tourneypickem.data.TourneyTeam;
import com.yahoo.mobile.tourneypickem.util.ITourneyBracketDelegate;
import com.yahoo.mobile.tourneypickem.util.TLog;
import com.yahoo.mobile.tourneypickem.util.TourneyBracketUtil;
import com.yahoo.mobile.ysports.tourney.R;

public class TourneyMatchupView extends LinearLayout {

    private final TourneyMatchupHeaderView mHeader;
    private final TourneyMatchupTeamInfoView mLeftTeamInfo;
    private final ViewGroup mVideos;
    private final TourneyMatchupTeamInfoView mRightTeamInfo;
    private final TourneyMatchupTeamVideoView mLeftTeamVideo;
    private final TourneyMatchupTeamVideoView mRightTeamVideo;
    private final TourneyMatchupGameTvAndBetView mGameTvAndBet;
    private final TourneyMatchupTeamComparisonsView mTeamComparisons;

    public TourneyMatchupView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The merge layout must hold a view of the matching class under each id below, or the
        // casts throw.
        LayoutInflater.from(getContext()).inflate(R.layout.merge_tourney_matchup_320w, this, true);
        setOrientation(LinearLayout.VERTICAL);
        mHeader = (TourneyMatchupHeaderView)findViewById(R.id.tourney_matchup_header);
        mLeftTeamInfo = (TourneyMatchupTeamInfoView)findViewById(R.id.tourney_matchup_team_info_left);
        mVideos  = (ViewGroup)findViewById(R.id.tourney_matchup_videos);
        mRightTeamInfo = (TourneyMatchupTeamInfoView)findViewById(R.id.tourney_matchup_team_info_right);
        mLeftTeamVideo = (TourneyMatchupTeamVideoView)findViewById(R.id.tourney_matchup_team_video_left);
        mRightTeamVideo = (TourneyMatchupTeamVideoView)findViewById(R.id.tourney_matchup_team_video_right);
        mGameTvAndBet = (TourneyMatchupGameTvAndBetView)findViewById(R.id.tourney_matchup_game_tv_and_bet);
        mTeamComparisons = (TourneyMatchupTeamComparisonsView)findViewById(R.id.tourney_matchup_team_comparisons);
    }

    public void setData(ITourneyBracketDelegate delegate, Intent intent) {


        try {

            // Intent.getExtras returns null when the intent carries no extras, which throws here
            // and is logged by the catch at the end.
            TourneyTeam leftTeam = (TourneyTeam) intent.getExtras().getParcelable(EXTRA_leftTeam);
            NcaabTeamInfoMvo leftTeamInfo = (NcaabTeamInfoMvo) intent.getExtras().getParcelable(EXTRA_leftTeamInfo);

            TourneyTeam rightTeam = (TourneyTeam) intent.getExtras().getParcelable(EXTRA_rightTeam);
            NcaabTeamInfoMvo rightTeamInfo = (NcaabTeamInfoMvo) intent.getExtras().getParcelable(EXTRA_rightTeamInfo);

            TourneyBracketGameMvo game = (TourneyBracketGameMvo) intent.getExtras().getParcelable(EXTRA_game);

            // getBoolean returns false when the key is absent, which keeps the video row hidden.
            boolean roundHasVideo = intent.getExtras().getBoolean(EXTRA_roundHasVideo);

            // header
            mHeader.setData(leftTeam, rightTeam, game, delegate.getBackArrowDrawableResId());

            // team info
            mLeftTeamInfo.setData(leftTeam, leftTeamInfo);
            mRightTeamInfo.setData(rightTeam, rightTeamInfo);

            // videos
            boolean leftHasVideo = leftTeamInfo != null && leftTeamInfo.hasValidVideo();
            boolean rightHasVideo = rightTeamInfo != null && rightTeamInfo.hasValidVideo();
            // Example: the flag is true, left info is null and right info has a valid video; the
            // row is shown, the left video view hides itself, and the right one loads its
            // thumbnail. If the flag is false, the row is hidden even when both teams have videos.
            if (roundHasVideo && (leftHasVideo || rightHasVideo)) {
                mLeftTeamVideo.setData(leftTeamInfo, delegate);
                mRightTeamVideo.setData(rightTeamInfo, delegate);
                mVideos.setVisibility(View.VISIBLE);
            } else {
                // GONE frees the row's space entirely, while the two video views inside it only
                // turn their images INVISIBLE.
                mVideos.setVisibility(View.GONE);
            }

            // game tv and bets
            mGameTvAndBet.setData(game);

            // team comparisons for the game's round
            int round = TourneyBracketUtil.getRound(game.getSlotId());
            // The round comes from the game's slot id via TourneyBracketUtil.getRound; a null game
            // throws at that call and is logged, so the comparisons are never filled.
            mTeamComparisons.setData(leftTeamInfo, rightTeamInfo, round);

        } catch (Exception e) {
        // Logging here swallows the failure, so the caller gets no sign that any section was
        // skipped.
        TLog.e(e);
        }

    }

    /**
     * These keys are private and shared by addIntentExtras and setData, so an Intent that setData
     * can read must be filled through addIntentExtras.
     */
    private final static String EXTRA_leftTeam = "EXTRA_leftTeam";
    private final static String EXTRA_leftTeamInfo = "EXTRA_leftTeamInfo";
    private final static String EXTRA_rightTeam = "EXTRA_rightTeam";
    private final static String EXTRA_rightTeamInfo = "EXTRA_rightTeamInfo";
    private final static String EXTRA_game = "EXTRA_game";
    private final static String EXTRA_roundHasVideo = "EXTRA_roundHasVideo";
    /**
     * Each value is stored under its own key, and setData reads each one back with a cast to the
     * same type, so changing a parameter type here needs the matching cast changed there.
     */
    public static void addIntentExtras(Intent intent,
                                       TourneyTeam leftTeam,
                                       NcaabTeamInfoMvo leftTeamInfo,
                                       TourneyTeam rightTeam,
                                       NcaabTeamInfoMvo rightTeamInfo,
                                       TourneyBracketGameMvo game,
                                       boolean roundHasVideo) {

        intent.putExtra(EXTRA_leftTeam, leftTeam);
        intent.putExtra(EXTRA_leftTeamInfo, leftTeamInfo);
        intent.putExtra(EXTRA_rightTeam, rightTeam);
        intent.putExtra(EXTRA_rightTeamInfo, rightTeamInfo);
        intent.putExtra(EXTRA_game, game);
        intent.putExtra(EXTRA_roundHasVideo, roundHasVideo);
    }

}
