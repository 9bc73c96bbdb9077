/*
 * Builds and fills list-row views for games. renderGameView picks a layout type from the game's
 * state and reuses the recycled view only when its tag records that same type; otherwise it
 * inflates a new one. It then runs a fixed sequence of setters for the college icon, logos, names,
 * scores, game info, subclass extras and favourite background, using a formatter looked up for the
 * game's sport. Most setters catch and log their own errors; an exception escaping any of them
 * replaces the whole row with a failure view. Subclasses customise through the protected hooks,
 * and highlightAsFavorite sets a renderer-wide flag passed to setFavoriteBackground on each later
 * render.
 */
package com.yahoo.citizen.android.ui.widget;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.zaldedex.sportacular.R;
import com.yahoo.android.fuel.Lazy;
import com.yahoo.citizen.android.core.CSApplicationBase;
import com.yahoo.citizen.android.core.FuelBaseObject;
import com.yahoo.citizen.android.core.util.ImgHelper;
import com.yahoo.citizen.android.core.util.format.Formatter;
import com.yahoo.citizen.android.core.widget.GameListRowRenderer;
import com.yahoo.citizen.android.ui.widget.GameViewPicker.ViewType;
import com.yahoo.citizen.common.SLog;
import com.yahoo.citizen.common.Sport;
import com.yahoo.citizen.common.StrUtl;
import com.yahoo.citizen.config.SportFactory;
import com.yahoo.citizen.vdata.data.TeamMVO;
import com.yahoo.citizen.vdata.data.v2.game.GameMVO;
import com.yahoo.citizen.vdata.data.v2.game.SeasonPhaseId;

public class GameListRowRendererDefault extends FuelBaseObject implements GameListRowRenderer {
    /**
     * A resource id used as the key for setTag(int, Object), storing the ViewType a view was
     * inflated as. Android requires such keys to be resource ids.
     */
    private static final int TAG_VIEWTYPE = R.string.gamerowrenderer_viewtype;
    /**
     * Sport and application services are obtained through the Lazy helper instead of being passed
     * in; callers reach the sport factory through getSportFactory.
     */
    private final Lazy<SportFactory> sportFactory = Lazy.attain(this, SportFactory.class);
    private final Lazy<CSApplicationBase> app = Lazy.attain(this, CSApplicationBase.class);
    private final LayoutInflater layoutInflater;
    private final ImgHelper imgHelper;
    /**
     * Belongs to the renderer, not to a game: it applies to every row rendered after
     * highlightAsFavorite until it is changed again.
     */
    private boolean highlightEnabled = false;

    /**
     * Result of comparing two scores; NONE covers both a tie and a missing score.
     */
    protected enum WinningTeam {
        TEAM2, TEAM1, NONE
    }

    public GameListRowRendererDefault(final LayoutInflater layoutInflater, final ImgHelper imgHelper) {
        this.layoutInflater = layoutInflater;
        this.imgHelper = imgHelper;
    }

    public SportFactory getSportFactory() {
        return sportFactory.get();
    }

    /**
     * render an entire game view
     * 
     * @param game
     * @param convertView
     *            if not of the needed type, new view is created
     * @param parent
     */
    @Override
    public View renderGameView(final GameMVO game, final View convertView, final ViewGroup parent) {
        // Short form: no team, so win/loss/tie stays hidden, and no date or college icon.
        return renderGameView(game, null, convertView, parent, false, false);
    }

    /**
     * render a game view, optionally for a team, with date and college image
     */
    @Override
    public View renderGameView(final GameMVO game, final TeamMVO team, final View convertView, final ViewGroup parent,
            final boolean showDate, final boolean showCollegeImage) {
        // getLayoutType runs outside the try, so an exception from it propagates to the caller
        // instead of producing a failure row.
        GameViewPicker.ViewType layoutType = getLayoutType(game);
        // A recycled view is reused only if its tag matches. Example: a pre-game view handed back
        // for a game now in progress is discarded and a DEFAULT view inflated.
        View view = viewIsOfType(convertView, layoutType) ? convertView : useNewViewType(layoutType);

        try {
            // The application, not the view, is used as context here.
            Formatter fmt = getSportFactory().getCompFactory(game.getSport()).getFormatter(app.get());
            setCollegeImage(game, view, showCollegeImage);
            setLogos(game, view, fmt);
            setNames(game, view, fmt);
            setScores(game, team, view, fmt);
            // setGameInfo first hides the record fields and then shows them only in some branches,
            // so setters run before it can't decide record visibility. setOther runs after it, so
            // subclass changes win.
            setGameInfo(game, view, fmt, showDate);
            setOther(game, view);
            setFavoriteBackground(view, game, highlightEnabled);
        }
        catch (Exception e) {
            // The game can only be null here if the sport lookup above threw on it; the check
            // keeps the log call itself from failing.
            SLog.e(e, "failed to render game %s", game == null ? "null" : game.getGameId());
            // The partly filled view is dropped and a freshly inflated FAILURE layout is returned
            // instead.
            view = useNewViewType(ViewType.FAILURE);
            GameViewPicker.setFailureText(view);
        }
        return view;
    }

    /**
     * show the college sport icon when requested, otherwise hide it
     */
    protected void setCollegeImage(final GameMVO game, View view, final boolean showCollegeImage) {
        try {
            ImageView sportImage = (ImageView)view.findViewById(R.id.scoresSportImage);
            // A layout without this view is skipped silently.
            if (sportImage != null) {
                if (showCollegeImage) {
                    sportImage.setVisibility(View.VISIBLE);
                    Sport gameSport = game.getSport();
                    // Only the three college basketball and football sports set an image; any
                    // other sport makes the view visible and leaves its current drawable
                    // unchanged.
                    if (gameSport.equals(Sport.NCAABB)) {
                        sportImage.setImageDrawable(view.getResources().getDrawable(R.drawable.icon_favorites_ncaab));
                    }
                    else if (gameSport.equals(Sport.NCAAWBB)) {
                        sportImage.setImageDrawable(view.getResources().getDrawable(R.drawable.icon_favorites_ncaawb));
                    }
                    else if (gameSport.equals(Sport.NCAAFB)) {
                        sportImage.setImageDrawable(view.getResources().getDrawable(R.drawable.icon_favorites_ncaaf));
                    }
                }
                else {
                    sportImage.setVisibility(View.GONE);
                }
            }
        }
        catch (Exception ex) {
            SLog.e(ex);
        }
    }

    /**
     * Make background show it is favorited.
     * 
     * @param view
     * @param game
     * @param highlight
     *            true if this game has some favorite-ness to it, ie: b/c it matches a team/sport favorite.
     */
    protected void setFavoriteBackground(final View view, final GameMVO game, final boolean highlight) {
    }

    @Override
    public final void highlightAsFavorite(final boolean isFavorite) {
        // Affects only rows rendered after this call; rows already on screen keep their background
        // until re-rendered.
        this.highlightEnabled = isFavorite;
    }

    /**
     * Does convertView match our view type?
     */
    private boolean viewIsOfType(final View convertView, final ViewType layoutType) {
        // A null view, a missing tag or a different type all return false; equals is called on
        // layoutType, so a null tag is handled.
        if (convertView != null) {
            ViewType tag = (ViewType)convertView.getTag(TAG_VIEWTYPE);
            if (layoutType.equals(tag)) {
                return true;
            }
        }
        return false;
    }

    /*
     * Inflate a new view and tag it with its layout type.
     */
    private View useNewViewType(final ViewType layoutType) {
        // Inflating with a null parent means layout params declared on the layout's root element
        // are not applied.
        View convertView = layoutInflater.inflate(layoutType.getViewResourceId(), null);
        // The tag is what viewIsOfType reads the next time this view comes back from the list.
        convertView.setTag(TAG_VIEWTYPE, layoutType);
        return convertView;
    }

    protected ViewType getLayoutType(final GameMVO game) {
        // Pre-game games get their own layout; every other state, including final and unknown,
        // uses DEFAULT.
        return isPreGameView(game) ? ViewType.DEFAULT_PREGAME : ViewType.DEFAULT;
    }

    private boolean isPreGameView(final GameMVO game) {
        return game.isPreGame();
    }

    protected void setArrowsForInGame(final GameMVO game, final ImageView team1arrowImage,
            final ImageView team2ArrowImage) {
        // hide win arrows during game
        team1arrowImage.setVisibility(View.INVISIBLE);
        // INVISIBLE rather than GONE keeps the arrows' space, so names don't shift when a game
        // turns final.
        team2ArrowImage.setVisibility(View.INVISIBLE);
    }

    /**
     * overridden by child classes
     */
    protected void setOther(final GameMVO game, final View v) {
    }

    /**
     * show period name, and time remaining while the period is active
     */
    protected void setInGameInfo(final View v, final GameMVO game, final TextView newInfoTV, final TextView timeTV,
            final Formatter fmt) {
        setPeriodName(game, newInfoTV, fmt);
        // The time remaining is shown only while a period is active; otherwise it is hidden but
        // keeps its space.
        if (game.getPeriodActive()) {
            timeTV.setVisibility(View.VISIBLE);
            timeTV.setText(fmt.getTimeRemaining(game));
        }
        else {
            timeTV.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * simple loading of team logos
     */
    protected void setLogos(final GameMVO game, final View v, final Formatter fmt) {
        try {
            ImageView img1 = (ImageView)v.findViewById(R.id.scoresTeam1Image);
            ImageView img2 = (ImageView)v.findViewById(R.id.scoresTeam2Image);
            // Each logo is requested by team id through the image helper. A failure is logged
            // here, so names and scores are still filled.
            imgHelper.loadTeamImageAsync(fmt.getTeam1CsnId(game), img1, true, R.dimen.spacing_teamImage_3x);
            imgHelper.loadTeamImageAsync(fmt.getTeam2CsnId(game), img2, true, R.dimen.spacing_teamImage_3x);
        }
        catch (Exception e) {
            SLog.e(e, "failed to load team images for game %s", game);
        }
    }

    /**
     * set just team names
     */
    protected void setNames(final GameMVO game, final View v, final Formatter fmt) {
        try {
            TextView team1Name = (TextView)v.findViewById(R.id.scoresTeam1Name);
            TextView team2Name = (TextView)v.findViewById(R.id.scoresTeam2Name);
            team1Name.setText(buildTeam1Name(game, v, fmt));
            team2Name.setText(buildTeam2Name(game, v, fmt));

            // Pre-game rows skip the win arrows entirely.
            if (!isPreGameView(game)) {
                // set field for showing arrows for winner
                ImageView team1WinArrow = (ImageView)v.findViewById(R.id.scoresTeam1WinArrow);
                ImageView team2WinArrow = (ImageView)v.findViewById(R.id.scoresTeam2WinArrow);

                // show proper team arrow
                if (game.isFinal()) {
                    WinningTeam winningTeam = getWinningTeam(game, fmt);
                    // A final game that is tied or has a missing score shows no arrow.
                    if (winningTeam == WinningTeam.NONE) {
                        team1WinArrow.setVisibility(View.INVISIBLE);
                        team2WinArrow.setVisibility(View.INVISIBLE);
                    }
                    else if (winningTeam == WinningTeam.TEAM1) {
                        team1WinArrow.setVisibility(View.VISIBLE);
                        team2WinArrow.setVisibility(View.INVISIBLE);
                    }
                    else if (winningTeam == WinningTeam.TEAM2) {
                        team1WinArrow.setVisibility(View.INVISIBLE);
                        team2WinArrow.setVisibility(View.VISIBLE);
                    }
                }
                else if (game.isInGame()) {
                    setArrowsForInGame(game, team1WinArrow, team2WinArrow);
                }
                else {
                    // A state that is neither final nor in-game hides both arrows.
                    team1WinArrow.setVisibility(View.INVISIBLE);
                    team2WinArrow.setVisibility(View.INVISIBLE);
                }
            }
        }
        catch (Exception e) {
            SLog.e(e);
        }
    }

    /**
     * get the winning team, or NONE if tied or scores are missing
     */
    protected WinningTeam getWinningTeam(final GameMVO game, final Formatter fmt) {
        Integer team1Score = fmt.getTeam1ScoreAsNumber(game);
        Integer team2Score = fmt.getTeam2ScoreAsNumber(game);
        return getWinningTeam(team1Score, team2Score);
    }

    protected WinningTeam getWinningTeam(final Integer team1Score, final Integer team2Score) {
        // Nulls are checked before the comparisons, so unboxing can't throw. Examples: 3 vs 5
        // gives TEAM2, 4 vs 4 gives NONE, and null vs 2 gives NONE.
        return (team1Score == null || team2Score == null) ? WinningTeam.NONE
                : (team1Score > team2Score) ? WinningTeam.TEAM1 : (team2Score > team1Score) ? WinningTeam.TEAM2
                        : WinningTeam.NONE;
    }

    /**
     * team scores and win/loss/tie
     */
    protected void setScores(final GameMVO game, final TeamMVO team, final View v, final Formatter fmt) {
        try {
            // Pre-game rows leave the score views untouched.
            if (!isPreGameView(game)) {
                TextView team1Score = (TextView)v.findViewById(R.id.scoresTeam1Score);
                TextView team2Score = (TextView)v.findViewById(R.id.scoresTeam2Score);
                team1Score.setText(fmt.getTeam1Score(game));
                team1Score.setVisibility(View.VISIBLE);
                team2Score.setText(fmt.getTeam2Score(game));
                team2Score.setVisibility(View.VISIBLE);

                setWinLossTie(game, team, v);
            }
        }
        catch (Exception e) {
            SLog.e(e);
        }
    }

    /**
     * show win/loss/tie for a team
     */
    private void setWinLossTie(final GameMVO game, final TeamMVO team, final View v) {
        TextView winLossTie = (TextView)v.findViewById(R.id.scoresWinLossTie);
        try {
            // Win/loss/tie appears only for a final game rendered for a given team. A null winning
            // team id on a final game is read as a tie. Otherwise the team's id is compared with
            // the winner's: a match shows the wins abbreviation, anything else the loss
            // abbreviation.
            if ((team != null) && game.isFinal()) {
                String result;
                String winningTeamCsnid = game.getWinningTeamCsnid();
                if (winningTeamCsnid == null) {
                    // tie!
                    String tieDraw = v.getResources().getString(R.string.ties_abbrev);
                    result = tieDraw;
                }
                else {
                    // win or loss?
                    if (StrUtl.equals(winningTeamCsnid, team.getCsnid())) {
                        // win!
                        result = v.getResources().getString(R.string.wins_abbrev);
                    }
                    else {
                        result = v.getResources().getString(R.string.loss_abbrev);
                    }
                }
                // set text based on above decision
                winLossTie.setText(result);
                winLossTie.setVisibility(View.VISIBLE);
            }
            else {
                winLossTie.setVisibility(View.INVISIBLE);
            }
        }
        catch (Exception e) {
            SLog.e(e);
            // On error the field becomes GONE and gives up its space, unlike the INVISIBLE used in
            // the normal hide path.
            winLossTie.setVisibility(View.GONE);
        }
    }

    private void setAndShowTeamOrSeriesRecord(final GameMVO game, final View v, final Formatter fmt) {
        TextView record1 = (TextView)v.findViewById(R.id.scoresTeam1Record);
        TextView record2 = (TextView)v.findViewById(R.id.scoresTeam2Record);
        // Post-season games show each team's record within the series; all others show the overall
        // team record. Both branches end by making the fields visible.
        if (game.getSeasonPhaseId() == SeasonPhaseId.POST) {
            // we're in a playoff game, show record within series for each team
            record1.setText(fmt.getTeam1SeriesRecord(game));
            record2.setText(fmt.getTeam2SeriesRecord(game));
        }
        else {
            // it's a regular season game, show team record
            record1.setText(fmt.getTeam1Record(game));
            record2.setText(fmt.getTeam2Record(game));
        }
        setRecordFieldsVisibility(v, true);
    }

    /**
     * Set start time and line, or game status and date, or final period and extra info
     */
    protected void setGameInfo(final GameMVO game, final View v, final Formatter fmt, final boolean showDate)
            throws Exception {
        TextView scoreInfo = (TextView)v.findViewById(R.id.scoresDate);
        TextView gameInfo = (TextView)v.findViewById(R.id.scoresLine);
        ImageView videoContent = (ImageView)v.findViewById(R.id.videoContent);
        // Records start hidden, so only branches that call setAndShowTeamOrSeriesRecord show them.
        // The video icon also starts hidden because views are recycled.
        setRecordFieldsVisibility(v, false);
        scoreInfo.setVisibility(View.VISIBLE);
        gameInfo.setVisibility(View.VISIBLE);
        if (videoContent != null) {
            videoContent.setVisibility(View.GONE);
        }

        // Suspended, rescheduled or delayed games are checked first, so such a game gets its
        // status and date instead of a start time even if it also counts as pre-game.
        if (game.isSuspendedOrRescheduled() || game.isPreGameDelayed()) {
            setPeriodName(game, scoreInfo, fmt);
            gameInfo.setText(fmt.getDateMonthAndDayOnly(game.getStartTime()));
            if (game.getSeasonPhaseId() == SeasonPhaseId.POST) {
                // we're in a playoff game, show record within series for each team
                setAndShowTeamOrSeriesRecord(game, v, fmt);
            }
        }
        else if (game.isPreGame()) {
            // show game start time or date and time based on context
            if (showDate || game.getSport().isWeekBased()) {
                scoreInfo.setText(fmt.getDateMonthDayAndTime(game));
            }
            else {
                scoreInfo.setText(fmt.getGameStartTimeOnly(game));
            }
            gameInfo.setText(fmt.getBetLine(game));
            setAndShowTeamOrSeriesRecord(game, v, fmt);
        }
        else if (game.isFinal()) {
            // Final games show the period text. The second line then shows the date when
            // requested, otherwise blank text with the highlights icon when highlights exist,
            // otherwise the betting line.
            setPeriodName(game, scoreInfo, fmt);
            if (showDate) {
                // show game date
                gameInfo.setText(fmt.getDateMonthAndDayOnly(game.getStartTime()));
            }
            else if (game.hasHighlights()) {
                // hide game info and show the highlights icon if highlights exist
                gameInfo.setText("");
                videoContent.setVisibility(View.VISIBLE);
            }
            else {
                // default: show betting line
                gameInfo.setText(fmt.getBetLine(game));
                videoContent.setVisibility(View.GONE);
            }
            if (game.getSeasonPhaseId() == SeasonPhaseId.POST) {
                // we're in a playoff game, show record within series for each team
                setAndShowTeamOrSeriesRecord(game, v, fmt);
            }
        }
        else if (game.isInGame()) {
            // The arguments are crossed: the line view receives the period name and the date view
            // receives the time remaining.
            setInGameInfo(v, game, gameInfo, scoreInfo, fmt);
            if (game.getSeasonPhaseId() == SeasonPhaseId.POST) {
                setAndShowTeamOrSeriesRecord(game, v, fmt);
            }
        }
        else {
            // An unrecognised state hides both info fields and logs the matchup and status.
            gameInfo.setVisibility(View.GONE);
            scoreInfo.setVisibility(View.GONE);
            // error, we don't know this Game State
            SLog.e("Unknown Game state for %s, %s", fmt.getTeamMatchupTitle(game), game.getGameStatus());
        }
    }

    protected void setPeriodName(final GameMVO game, final TextView textView, final Formatter fmt) {
        textView.setText(fmt.getPeriodName(game));
    }

    protected void setRecordFieldsVisibility(final View v, final boolean visible) {
        // INVISIBLE keeps the records' space, so the row height does not change between game
        // states.
        int visibility = visible ? View.VISIBLE : View.INVISIBLE;
        try {
            TextView record1 = (TextView)v.findViewById(R.id.scoresTeam1Record);
            TextView record2 = (TextView)v.findViewById(R.id.scoresTeam2Record);
            // The null checks let layouts without record fields use this method.
            if (record1 != null) {
                record1.setVisibility(visibility);
            }
            if (record2 != null) {
                record2.setVisibility(visibility);
            }
        }
        catch (Exception e) {
            SLog.e(e);
        }
    }

    protected String buildTeam1Name(final GameMVO game, final View v, final Formatter fmt) {

        // The rank is shown only for NCAA games with a known rank; otherwise an NCAA row hides the
        // rank view.
        if (game.getSport().isNCAA()) {
            // Rank views are looked up only for NCAA games; other sports never touch them, so
            // layouts for them need no rank view.
            TextView rankView = (TextView)v.findViewById(R.id.scoresTeam1Rank);
            Integer rank = fmt.getTeam1Rank(game);
            if (rank != null) {
                rankView.setVisibility(View.VISIBLE);
                // Example: a rank of 7 shows "7". A null rank hides the view and frees its space.
                rankView.setText(Integer.toString(rank));
            }
            else {
                rankView.setVisibility(View.GONE);
            }
        }
        // The returned name is set on the view by setNames; this method sets only the rank view.
        return fmt.getTeam1Name(game);
    }

    protected String buildTeam2Name(final GameMVO game, final View v, final Formatter fmt) {

        if (game.getSport().isNCAA()) {
            // Same rank rule as team 1, applied to the team 2 rank view.
            TextView rankView = (TextView)v.findViewById(R.id.scoresTeam2Rank);
            Integer rank = fmt.getTeam2Rank(game);
            if (rank != null) {
                rankView.setVisibility(View.VISIBLE);
                rankView.setText(Integer.toString(rank));
            }
            else {
                rankView.setVisibility(View.GONE);
            }
        }

        return fmt.getTeam2Name(game);
    }

    protected LayoutInflater getLayoutInflater() {
        return layoutInflater;
    }

    protected ImgHelper getImgHelper() {
        return imgHelper;
    }

    @Override
    public int getItemViewType(final GameMVO game) {
        // Reports DEFAULT for every game, including pre-game ones. renderGameView still checks the
        // tag, so a recycled view of another type is replaced by a new inflation.
        return ViewType.DEFAULT.getCode();
    }
}
