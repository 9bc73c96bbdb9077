/*
 * Shows the top three finishers of a bracket. It fills first and second place from the winner and
 * loser of the slot stored under the finals key, and third place from the winner of the slot
 * stored under the third-place key. When a slot is absent from the map or a team id is empty, that
 * place shows an empty name and a gray circle drawable instead. Team images load asynchronously
 * through the image helper, and first place asks for a larger dimension resource than second and
 * third. All six child views are inflated and looked up once in the constructor, so setGameData
 * can be called repeatedly to refresh them.
 */
package com.yahoo.mobile.ysports.view.standings;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.TextView;

import com.zaldedex.sportacular.R;
import com.yahoo.android.fuel.Lazy;
import com.yahoo.citizen.android.core.util.ImgHelper;
import com.yahoo.citizen.common.StrUtl;
import com.yahoo.citizen.vdata.data.v2.game.GameMVO;
import com.yahoo.citizen.vdata.data.v2.game.PlayoffBracketSlotMvo;
import com.yahoo.mobile.ysports.view.BaseLinearLayout;

import java.util.Map;

public class PlayoffsWorldCupGamesTopThree320w extends BaseLinearLayout {
    
    /**
     * Attained for this view and fetched with get() only when a team image is actually loaded.
     */
    private final Lazy<ImgHelper> mImgHelper = Lazy.attain(this, ImgHelper.class);
    
    private final TextView mTeamName1stPlace;
    private final TextView mTeamName2ndPlace;
    private final TextView mTeamName3rdPlace;
    private final ImageView mTeamImage1stPlace;
    private final ImageView mTeamImage2ndPlace;
    private final ImageView mTeamImage3rdPlace;
    
    public PlayoffsWorldCupGamesTopThree320w(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Inflating with attachToRoot true puts the merge layout's children directly under this
        // view, which is what lets the findViewById calls below find them.
        LayoutInflater.from(getContext()).inflate(R.layout.merge_playoffs_world_cup_games_top_three_320w, this, true);
        
        mTeamName1stPlace = (TextView) findViewById(R.id.playoffs_world_cup_games_top_three_1st_place_team);
        mTeamName2ndPlace = (TextView) findViewById(R.id.playoffs_world_cup_games_top_three_2nd_place_team);
        mTeamName3rdPlace = (TextView) findViewById(R.id.playoffs_world_cup_games_top_three_3rd_place_team);
        mTeamImage1stPlace = (ImageView) findViewById(R.id.playoffs_world_cup_games_top_three_1st_place_image);
        mTeamImage2ndPlace = (ImageView) findViewById(R.id.playoffs_world_cup_games_top_three_2nd_place_image);
        mTeamImage3rdPlace = (ImageView) findViewById(R.id.playoffs_world_cup_games_top_three_3rd_place_image);
    }

    public void setGameData(Map<String, PlayoffBracketSlotMvo> playoffsGamesBracket) {
        
        PlayoffBracketSlotMvo finalsGame = playoffsGamesBracket.get(PlayoffsWorldCupView320w.SLOT_ID_FINALS_MATCH);
        if (finalsGame == null) {
            clearTeamNameAndImage(mTeamImage1stPlace, mTeamName1stPlace);
            clearTeamNameAndImage(mTeamImage2ndPlace, mTeamName2ndPlace);
        } else {
            // If a winning or losing id is empty, setTeamNameAndImage clears that place rather
            // than showing a partial entry.
            setTeamNameAndImage(finalsGame.getGame(), finalsGame.getGame().getWinningTeamCsnid(), mTeamImage1stPlace, mTeamName1stPlace, R.dimen.spacing_teamImage_9x);
            setTeamNameAndImage(finalsGame.getGame(), finalsGame.getGame().getLosingTeamCsnid(), mTeamImage2ndPlace, mTeamName2ndPlace, R.dimen.spacing_teamImage_6x);
        }
        
        PlayoffBracketSlotMvo thirdPlaceGame = playoffsGamesBracket.get(PlayoffsWorldCupView320w.SLOT_ID_THIRD_PLACE_MATCH);
        if (thirdPlaceGame == null) {
            clearTeamNameAndImage(mTeamImage3rdPlace, mTeamName3rdPlace);
        } else {
            // Only the winner of the third-place slot is shown; its losing team is never read.
            setTeamNameAndImage(thirdPlaceGame.getGame(), thirdPlaceGame.getGame().getWinningTeamCsnid(), mTeamImage3rdPlace, mTeamName3rdPlace, R.dimen.spacing_teamImage_6x);
        }
        
    }
    
    private void setTeamNameAndImage(GameMVO game, String teamCsnId, ImageView teamImage, TextView teamNameView, int sizeDimen) {
        // An empty id shows the placeholder state, so earlier data in these views is overwritten
        // rather than left stale.
        if (StrUtl.isEmpty(teamCsnId)) {
            clearTeamNameAndImage(teamImage, teamNameView);
        } else {
            String teamName = getTeamNameByCsnid(game, teamCsnId);
            // The last argument is a dimension resource id, which is why first place passes the 9x
            // size and the others pass 6x.
            mImgHelper.get().loadTeamImageAsync(teamCsnId, teamImage, true, sizeDimen);
            teamNameView.setText(teamName);
        }
    }
    
    private void clearTeamNameAndImage(ImageView teamImageView, TextView teamNameView) {
        teamNameView.setText("");
        teamImageView.setImageDrawable(getResources().getDrawable(R.drawable.playoff_bracket_gray_circle));
    }
    
    /**
     * Any id that does not equal the home id yields the away team. For example, with home "A" and
     * away "B", the id "A" returns the home name, while both "B" and an unrelated "C" return the
     * away name.
     */
    private String getTeamNameByCsnid(GameMVO game, String winningTeamCsnid) {
        return StrUtl.equals(winningTeamCsnid, game.getHomeTeamCsnId())
                ? game.getHomeTeam()
                : game.getAwayTeam();
    }
}
