/*
 * Final bracket column that adds a top-three view and a third-place match from its own layout to
 * the base rows. On resize it first lays out the base rows, then slides the top-three view and the
 * third-place container by margins driven by the scroll ratio. Data binding sends the same bracket
 * map to the base rows, the top-three view and the third-place match.
 */
package com.yahoo.mobile.ysports.view.standings;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;

import com.zaldedex.sportacular.R;
import com.yahoo.citizen.vdata.data.v2.game.PlayoffBracketSlotMvo;

import java.util.Map;

public class PlayoffsWorldCupGamesFinal320w extends PlayoffsWorldCupGamesBase320w {
    private final PlayoffsWorldCupGamesTopThree320w mTopThree;
    private final ViewGroup mThirdPlaceMatchContainer;
    private final PlayoffsWorldCupGame320w mThirdPlaceMatch;

    public PlayoffsWorldCupGamesFinal320w(Context context, AttributeSet attrs) {
        super(context, attrs);

        // These lookups work because the super constructor has already inflated this class's
        // layout.
        mTopThree = (PlayoffsWorldCupGamesTopThree320w) findViewById(R.id.playoffs_world_cup_games_final_top_three);
        mThirdPlaceMatchContainer = (ViewGroup) findViewById(R.id.playoffs_world_cup_games_final_third_place_match_container);
        mThirdPlaceMatch = (PlayoffsWorldCupGame320w) findViewById(R.id.playoffs_world_cup_games_final_third_place_match);
        // Set the slotId on the third place game
        mThirdPlaceMatch.setSlotId("3_2");
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.merge_playoffs_world_cup_games_final_320w;
    }

    @Override
    void resize(float scrollRatio, float multiplier, float newGameHeight, int containerHeight) {
        super.resize(scrollRatio, multiplier, newGameHeight, containerHeight);
        animateTopThreeTeams(scrollRatio, multiplier);
        animateThirdPlaceGame(scrollRatio, multiplier);
    }

    private void animateThirdPlaceGame(float scrollRatio, float multiplier) {
        final int endValue = getResources().getDimensionPixelSize(R.dimen.playoffGameSideMargin);
        // Starts twenty end values beyond its final bottom margin, so the container slides in from
        // far off.
        final int startValue = -endValue * 20;
        final int bottomMargin = animateMargin(scrollRatio, multiplier, startValue, endValue);
        final ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) mThirdPlaceMatchContainer.getLayoutParams();
        lp.bottomMargin = bottomMargin;
        mThirdPlaceMatchContainer.setLayoutParams(lp);
    }

    /**
     * Interpolates linearly from startValue at scroll ratio 0 to endValue at 1, then shifts back
     * by (multiplier - 1) times the distance. E.g. an end value of 10 for the third-place match
     * gives a start of -200 and a distance of 210; ratio 0.5 with multiplier 1 returns -200 + 105
     * = -95, and multiplier 2 subtracts another 210 to give -305.
     */
    private int animateMargin(float scrollRatio, float multiplier, int startValue, int endValue) {
        final int distance = endValue - startValue;
        final int pageOffset = (int) ((multiplier - 1f) * distance);
        return (int) (startValue + distance * scrollRatio) - pageOffset;
    }

    private void animateTopThreeTeams(float scrollRatio, float multiplier) {
        final int endValue = getResources().getDimensionPixelSize(R.dimen.playoffTopThreeTopMargin);
        // Starts three end values above its final top margin, a shorter travel than the
        // third-place container's.
        final int startValue = -endValue * 3;
        final int topMargin = animateMargin(scrollRatio, multiplier, startValue, endValue);
        final ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) mTopThree.getLayoutParams();
        lp.topMargin = topMargin;
        mTopThree.setLayoutParams(lp);
    }

    @Override
    void setGameData(Map<String, PlayoffBracketSlotMvo> playoffsGamesBracket) {
        super.setGameData(playoffsGamesBracket);
        mTopThree.setGameData(playoffsGamesBracket);
        // The third-place match is not among the base rows, so it is bound separately using its
        // own slot id.
        mThirdPlaceMatch.setGameData(playoffsGamesBracket.get(mThirdPlaceMatch.getSlotId()));
    }
}
