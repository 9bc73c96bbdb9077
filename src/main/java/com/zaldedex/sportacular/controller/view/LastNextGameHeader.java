/*
 * Builds a header view that shows up to two game lines for one team. The inflated layout holds
 * four text views, used as two title/content pairs. Callers set the team id and the ImmediateGames
 * data, then call redraw. redraw picks which games fill which pair from the data's info status,
 * and hides the view when there is nothing to show. drawLine formats one pair and uses the stored
 * team id to choose "vs." or "@" and the opponent abbreviation, so setTeamId must be called before
 * redraw.
 */
package com.zaldedex.sportacular.controller.view;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zaldedex.android.core.BaseObject;
import com.zaldedex.android.core.data.entity.Game;
import com.zaldedex.android.core.data.entity.GameStatus;
import com.zaldedex.android.core.data.entity.ImmediateGames;
import com.zaldedex.android.core.util.DateUtil;
import com.zaldedex.sportacular.R;
import com.zaldedex.sportacular.Sportacular;

import java.util.Date;

/**
 * A view that displays the previous game and the next game.
 * Usage:
 *   + Call setTeamId  passing the team Id of the user's fav
 *     team.
 *   + Call setMLBGames and redraw, then add the view to a layout.
 */
public class LastNextGameHeader extends BaseObject {

    private final ViewGroup parent;
    private final Sportacular app;
    private View view;
    private long teamId;
    private TextView text1;
    private TextView text2;
    private TextView text3;
    private TextView text4;
    private ImmediateGames games;

    public LastNextGameHeader(Sportacular app, ViewGroup parent) {
        this.app = app;
        this.parent = parent;
        init();
    }

    private void init() {
        // The layout is inflated with no parent, so it is not attached anywhere; the caller adds
        // the view returned by getView to a layout.
        view = Sportacular.getLayoutInflater(app).inflate(R.layout.last_next_game_header_01, null);
        text1 = (TextView) view.findViewById(R.id.text1);
        text2 = (TextView) view.findViewById(R.id.text2);
        text3 = (TextView) view.findViewById(R.id.text3);
        text4 = (TextView) view.findViewById(R.id.text4);
        // The view starts invisible and only becomes visible once redraw finds games to show.
        view.setVisibility(View.INVISIBLE);
    }

    public View getView() {
        return view;
    }

    public void setTeamId(long teamId) {
        this.teamId = teamId;
    }

    /**
     * Formats a single line in the view.
     */
    public void drawLine(Game game, TextView title, TextView content) {
        // A null game blanks both text views; redraw relies on this to clear the second pair.
        if(game == null) {
            title.setText("");
            content.setText("");
        } 
        else {
            String timeStr = "";
            String dateStr = "";
            // If the start time cannot be parsed, the error is logged and the time and date
            // strings stay empty, so the line is still drawn without them.
            try {
                Date startGameTime = DateUtil.toDateFromUTCString(game.getStartTimeUTC());
                timeStr = DateUtil.toString_mddhmma(startGameTime);
                dateStr = DateUtil.toString_mdd(startGameTime);
            } catch(Exception e) { log().error(e); }
            String opponent;
            // Example: with teamId 10, a game whose home team id is 10 reads "vs." followed by the
            // away abbreviation; otherwise it reads "@" followed by the home abbreviation.
            if(this.teamId == game.getHomeTeamId()) {
                opponent = "vs.";
            } else {
                opponent = "@";
            }
            GameStatus status = game.getStatus();

            switch(status) {
            case PREGAME:
                title.setText("Next Game:");
                content.setText(String.format("%s %s %s", timeStr, opponent, getOtherTeamAbbrev(game, this.teamId)));
                break;
            case INGAME:
                title.setText(String.format("Curr Game (%s): ", dateStr));
                content.setText(String.format("%s %s, %s %s", game.getAwayTeam(), game.getAwayScore(), game.getHomeTeam(), game.getHomeScore()));
                break;
            case POSTGAME:
                title.setText(String.format("Last Game (%s): ", dateStr));
                content.setText(String.format("%s %s, %s %s", game.getAwayTeam(), game.getAwayScore(), game.getHomeTeam(), game.getHomeScore()));
                break;
            case NOGAME:
                title.setText("Cancelled:");
                content.setText(String.format("%s %s %s", timeStr, opponent, getOtherTeamAbbrev(game, this.teamId)));
                break;
            // Any other status blanks the pair.
            default:
                title.setText("");
                content.setText("");
                break;
            }
        }
    }

    /**
     * Shows the lines for the current games, or hides the view when there is nothing to show.
     */
    public void redraw() {
        // GONE rather than INVISIBLE, so the header takes no layout space when there are no games.
        if(games == null || games.isEmpty() ) {
            view.setVisibility(View.GONE);
        } else {
            view.setVisibility(View.VISIBLE);
            try {
                ImmediateGames.GameInfoStatus status = games.getGameInfoStatus();
                // The second pair is cleared first, so single-game statuses do not leave text from
                // an earlier redraw.
                drawLine(null, text3, text4);
                switch(status) {
                case CURRENT:
                    drawLine(games.getCurrentGame(), text1, text2);
                    break;
                // GAME_SOON falls through and is drawn the same way as PREV_AND_NEXT, with the
                // previous game on top and the next game below.
                case GAME_SOON:
                case PREV_AND_NEXT:
                    drawLine(games.getPreviousGame(), text1, text2);
                    drawLine(games.getNextGame(), text3, text4);
                    break;
                case PREVIOUS:
                    drawLine(games.getPreviousGame(), text1, text2);
                    break;
                case NEXT:
                    drawLine(games.getNextGame(), text1, text2);
                    break;
                // An unrecognised status hides the whole header.
                default:
                    view.setVisibility(View.GONE);
                    break;
                }
                view.invalidate();
            } catch(Exception e) { log().error(e); }
        }
    }

    /**
     * Whenever myTeamId is not the home team, the home abbreviation is returned, even if neither
     * team matches.
     */
    public String getOtherTeamAbbrev(Game game, long myTeamId) {
        return (game.getHomeTeamId() == myTeamId) ? game.getAwayTeamAbbrev() : game.getHomeTeamAbbrev();
    }

    /**
     * Only stores the reference; nothing is shown until redraw is called.
     */
    public void setMLBGames(ImmediateGames games) {
        this.games = games;
    }
}
