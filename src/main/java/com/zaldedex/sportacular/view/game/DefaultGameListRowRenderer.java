/*
 * Fills a score list row for a game: renderGameView inflates a row when no recycled view is
 * passed, then sets logos, team names with win arrows, scores, status text and an extra hook, in
 * that order. Each step finds views by id in the row, so any layout returned by getLayoutId must
 * contain those ids. Subclasses change behaviour by overriding the protected steps, such as the
 * layout choice, in-game status text, in-game arrows and setOther. getItemViewType reports the
 * row's layout family so list recycling keeps rows of different layouts apart.
 */
package com.zaldedex.sportacular.view.game;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.zaldedex.android.core.BaseObject;
import com.zaldedex.android.core.data.entity.Game;
import com.zaldedex.android.core.util.ImgHelper;
import com.zaldedex.sportacular.R;
import com.zaldedex.sportacular.sportcfg.SportConfig;
import com.zaldedex.sportacular.sportcfg.SportUtl;

public class DefaultGameListRowRenderer extends BaseObject implements GameListRenderer {
    private final LayoutInflater layoutInflater;
    private final ImgHelper imgHelper;

    public DefaultGameListRowRenderer(LayoutInflater layoutInflater) {
        this.layoutInflater = layoutInflater;
        this.imgHelper = ImgHelper.getInstance();
    }

    public View renderGameView(Game game, View rowView, ViewGroup parent) {
        if (rowView == null) {
            LayoutInflater li = layoutInflater;
            // A recycled rowView is reused as passed, so it must already use the layout this game
            // needs, which getItemViewType has to keep apart; inflating with no parent means the
            // layout root's own layout params are not applied.
            rowView = li.inflate(getLayoutId(game), null);
        }
        setLogos(game, rowView);
        setNames(game, rowView);
        setScores(game, rowView);
        setGameInfo(game, rowView);
        setOther(game, rowView);
        return rowView;
    }

    protected int getLayoutId(Game game) {
        return R.layout.default_game_list_view_row;
    }

    /**
     * Hook for subclasses to fill extra views; empty here.
     */
    protected void setOther(Game game, View v) {}

    protected void setInGameInfo(Game game, TextView period, TextView date) {
        // Break states, periods starting with End, Mid or Half, show only the period and make the
        // clock INVISIBLE, which keeps its space; otherwise the time remaining is shown.
        if ((game.getPeriod().startsWith("End")) || (game.getPeriod().startsWith("Mid")) || game.getPeriod().startsWith("Half")) {
            period.setText(game.getPeriod());
            date.setVisibility(View.INVISIBLE);
        } else {
            period.setText(game.getPeriod());
            date.setVisibility(View.VISIBLE);
            date.setText(game.getTimeRemainingPretty());
        }
    }
    
    /**
     * Default in-game rule hides both arrows; subclasses call this first so a recycled row drops
     * arrows left from an earlier game.
     */
    protected void setArrowsForInGame( Game game, final ImageView awayWinArrow, final ImageView homeWinArrow ) {
        awayWinArrow.setVisibility(View.GONE);
        homeWinArrow.setVisibility(View.GONE);
    }

    protected void setLogos(Game game, View v) {
        try {
            // Logos load asynchronously into the row's image views; an exception while starting a
            // load is logged and the rest of the row is still filled.
            imgHelper.loadTeamImageAsync(game.getAwayTeamCSNID(), game.getSportId(), ImgHelper.ImgSize.SM, v, R.id.scoresAwayTeamImage);
            imgHelper.loadTeamImageAsync(game.getHomeTeamCSNID(), game.getSportId(), ImgHelper.ImgSize.SM, v, R.id.scoresHomeTeamImage);
        } catch (Exception e) {
            log().error(e);
        }
    }

    protected void setNames(Game game, View v) {
        final TextView homeName = (TextView) v.findViewById(R.id.scoresHomeTeamName);
        final TextView awayName = (TextView) v.findViewById(R.id.scoresAwayTeamName);

        homeName.setText(buildHomeTeamName(game));
        awayName.setText(buildAwayTeamName(game));

        final ImageView awayWinArrow = (ImageView) v.findViewById(R.id.scoresAwayWinArrow);
        final ImageView homeWinArrow = (ImageView) v.findViewById(R.id.scoresHomeWinArrow);
        
        // After the game the arrow marks the higher score and a tie hides both; e.g. away 3, home
        // 5 shows only the home arrow.
        if (game.getStatus().isPostGame()) {
            if (game.getAwayScoreAsNumber() == game.getHomeScoreAsNumber()) {
                awayWinArrow.setVisibility(View.GONE);
                homeWinArrow.setVisibility(View.GONE);
            } else if (game.getAwayScoreAsNumber() > game.getHomeScoreAsNumber()) {
                awayWinArrow.setVisibility(View.VISIBLE);
                homeWinArrow.setVisibility(View.GONE);
            } else if (game.getAwayScoreAsNumber() < game.getHomeScoreAsNumber()) {
                awayWinArrow.setVisibility(View.GONE);
                homeWinArrow.setVisibility(View.VISIBLE);
            }
        } else if (game.getStatus().isInGame()) {
            setArrowsForInGame(game, awayWinArrow, homeWinArrow);
        } else {
            awayWinArrow.setVisibility(View.GONE);
            homeWinArrow.setVisibility(View.GONE);
        }
    }

    protected void setScores(Game game, View v) {
        final TextView homeScore = (TextView) v.findViewById(R.id.scoresHomeScore);
        final TextView awayScore = (TextView) v.findViewById(R.id.scoresAwayScore);

        // Pre-game rows hide both scores; all other states show the score strings.
        if (game.getStatus().isPreGame()) {
            homeScore.setVisibility(View.GONE);
            awayScore.setVisibility(View.GONE);
        } else {
            homeScore.setVisibility(View.VISIBLE);
            homeScore.setText(game.getHomeScore());
            awayScore.setVisibility(View.VISIBLE);
            awayScore.setText(game.getAwayScore());
        }
    }

    protected void setGameInfo(Game game, View v) {
        TextView period = (TextView) v.findViewById(R.id.scoresPeriod);
        TextView date = (TextView) v.findViewById(R.id.scoresDate);
        // Both views are made visible first because a recycled row may have had them hidden by the
        // unknown-status branch.
        period.setVisibility(View.VISIBLE);
        date.setVisibility(View.VISIBLE);

        // No-game and post-game rows put the period text in the date view and the start date in
        // the period view; pre-game shows the start time, and an unrecognised status hides both
        // and logs an error.
        if (game.getStatus().isNoGame()) {
            date.setText(game.getPeriod());
            period.setText(game.getStartDateMDDText());
        } else if (game.getStatus().isPreGame()) {
            date.setText(game.getStartTimeOnlyText());
            period.setText(game.getStartDateMDDText());
        } else if (game.getStatus().isPostGame()) {
            date.setText(game.getPeriod());
            period.setText(game.getStartDateMDDText());
        } else if (game.getStatus().isInGame()) {
            setInGameInfo(game, period, date);
        } else {
            period.setVisibility(View.GONE);
            date.setVisibility(View.GONE);
            log().error("Unknown Game state for %s, %s", game.getAwayAtHomeTitle(), game.getStatus());
        }
    }

    protected String buildHomeTeamName(Game game) {
        SportConfig sport = SportUtl.config(SportUtl.sport(game));
        // NCAA teams with a rank other than "0" get it as a prefix, e.g. rank 5 for Team X gives
        // "(5) Team X"; the rank is compared with equals, so it must not be null.
        return (sport.isNCAA() && (!game.getHomeRank().equals("0"))) ? String.format("(%s) %s", game.getHomeRank(), game.getHomeTeam()) : game.getHomeTeam();
    }

    protected String buildAwayTeamName(Game game) {
        SportConfig sport = SportUtl.config(SportUtl.sport(game));
        return (sport.isNCAA() && (!game.getAwayRank().equals("0"))) ? String.format("(%s) %s", game.getAwayRank(), game.getAwayTeam()) : game.getAwayTeam();
    }

    protected LayoutInflater getLayoutInflater() {
        return layoutInflater;
    }

    protected ImgHelper getImgHelper() {
        return imgHelper;
    }

    public int getItemViewType(Game game) {
        return GameViewPicker.DEFAULT_VIEW_TYPE;
    }
}
