/*
 * Renders one matchup in a basketball tournament bracket: two team rows (seed, short name, logo)
 * plus a status area that shows the schedule, the live period and clock with scores, or the final
 * period with scores. A caller passes a TourneyBracketGameMvo to setGame, which fills both team
 * rows from it and then picks the status layout from the game's status. Pick handling is separate:
 * setPick or setPickedTeamId stores the chosen team's id, and checkIfFutureSlotWrong compares a
 * pick against the real later game to style a row as winner or loser. Subclasses supply only the
 * layout through getLayoutResId; the slot, region and future-slot values are stored for callers.
 */
package com.yahoo.mobile.ysports.bracket.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zaldedex.sportacular.R;
import com.yahoo.citizen.config.SportFactory;
import com.zaldedex.sportacular.Sportacular;
import com.zaldedex.sportacular.activities.game.DefaultGameTabActivity;
import com.yahoo.android.fuel.Lazy;
import com.yahoo.citizen.android.core.data.BracketState;
import com.yahoo.citizen.android.core.util.ImgHelper;
import com.yahoo.citizen.android.core.util.format.FormatterBasketball;
import com.yahoo.citizen.common.Sport;
import com.yahoo.citizen.common.StrUtl;
import com.yahoo.citizen.vdata.BracketRegion;
import com.yahoo.citizen.vdata.data.v2.game.GameStatus;
import com.yahoo.citizen.vdata.data.v2.ncaabtourney.TourneyBracketGameMvo;
import com.yahoo.citizen.vdata.data.v2.ncaabtourney.TourneyTeamVo;
import com.yahoo.mobile.ysports.bracket.util.BracketUtil;
import com.yahoo.mobile.ysports.view.BaseRelativeLayout;

import java.text.SimpleDateFormat;
import java.util.List;
import java.util.Locale;

/**
 * Every concrete subclass must inflate a layout containing all the view ids looked up in the
 * constructor, including both "wrong" rank and name views.
 */
public abstract class BracketBaseMatchupView extends BaseRelativeLayout {

    /**
     * Dependencies are resolved lazily through Lazy.attain, so each get() call yields the shared
     * instance only when first needed.
     */
    private Lazy<ImgHelper> imgHelper = Lazy.attain(this, ImgHelper.class);
    private Lazy<SportFactory> sportConfigFactory = Lazy.attain(this, SportFactory.class);
    private Lazy<Sportacular> app = Lazy.attain(this, Sportacular.class);
    private Lazy<Activity> activity = Lazy.attain(this, Activity.class);
    private Lazy<BracketState> bracketState = Lazy.attain(this, BracketState.class);

    /**
     * Holds the id returned by getTeamYahooId for the chosen side, or null after clearTeamInfo on
     * either side.
     */
    private String pickedTeamId;
    /**
     * Set only through setSlotNum(String), which can remap the parsed slot number to 0 or 1.
     */
    private Integer slotNum;
    private int region;
    private boolean isFirstRound;
    /**
     * Stored and returned unchanged; nothing in this class reads it.
     */
    private List<String> futureSlotsThatThisCanUpdate;
    private String slotId;

    private final LinearLayout teamOneChecked;
    private final LinearLayout teamTwoChecked;
    private final ImageView teamOneLogo;
    private final ImageView teamTwoLogo;
    private final TextView teamOneRank;
    private final TextView teamOneRankWrong;
    private final TextView teamTwoRank;
    private final TextView teamTwoRankWrong;
    private final TextView teamOneName;
    private final TextView teamOneNameWrong;
    private final TextView teamTwoName;
    private final TextView teamTwoNameWrong;
    private final TextView teamOneScore;
    private final TextView teamTwoScore;
    private final TextView gameStartDate;
    private final TextView gameStartTime;
    private final TextView gameTimeLeft;
    private final FormatterBasketball formatter;

    /**
     * The game last passed to setGame; setScores and the details click listener both read it, so
     * setGame must run before either.
     */
    private TourneyBracketGameMvo game;
    private TourneyTeamVo team1;
    private TourneyTeamVo team2;

    public enum ShowOrHide {
        SHOW, HIDE;
    }

    public enum HomeOrAway {
        HOME, AWAY;
    }

    public enum Team1Team2 {
        TEAM1, TEAM2;
        public Team1Team2 getOtherTeam() {
            return this == TEAM1 ? TEAM2 : TEAM1;
        }
    }

    public BracketBaseMatchupView(Context context, AttributeSet attrs) {
        super(context, attrs);

        // getLayoutResId is called while the superclass constructor chain is still running, so a
        // subclass must return a constant and not depend on its own instance fields, which are not
        // yet assigned.
        LayoutInflater.from(this.getContext()).inflate(getLayoutResId(), this, true);

        teamOneChecked = (LinearLayout) findViewById(R.id.team_one_info);
        teamTwoChecked = (LinearLayout) findViewById(R.id.team_two_info);
        teamOneLogo = (ImageView) findViewById(R.id.team_one_picture);
        teamTwoLogo = (ImageView) findViewById(R.id.team_two_picture);
        teamOneRank = (TextView) findViewById(R.id.team_one_rank);
        teamOneRankWrong = (TextView) findViewById(R.id.team_one_rank_wrong);
        teamTwoRank = (TextView) findViewById(R.id.team_two_rank);
        teamTwoRankWrong = (TextView) findViewById(R.id.team_two_rank_wrong);
        teamOneName = (TextView) findViewById(R.id.team_one_name);
        teamOneNameWrong = (TextView) findViewById(R.id.team_one_name_wrong);
        teamTwoName = (TextView) findViewById(R.id.team_two_name);
        teamTwoNameWrong = (TextView) findViewById(R.id.team_two_name_wrong);
        teamOneScore = (TextView) findViewById(R.id.team_one_score);
        teamTwoScore = (TextView) findViewById(R.id.team_two_score);
        gameStartDate = (TextView) findViewById(R.id.game_start_date);
        gameStartTime = (TextView) findViewById(R.id.game_start_time);
        gameTimeLeft = (TextView) findViewById(R.id.game_time_left);
        // The formatter comes from the NCAABB sport config and is cast to FormatterBasketball;
        // getPeriodFromGame and getTimeRemainingFromGame rely on it.
        formatter = (FormatterBasketball) sportConfigFactory.get().getConfig(Sport.NCAABB).getCompFactory().getFormatter(getContext());
    }

    public void setRegion(int region) {
        this.region = region;
    }

    public List<String> getFutureSlotsThatThisCanUpdate() {
        return futureSlotsThatThisCanUpdate;
    }

    public void setFutureSlotsThatThisCanUpdate(List<String> futureSlotsThatThisCanUpdate) {
        this.futureSlotsThatThisCanUpdate = futureSlotsThatThisCanUpdate;
    }

    public Integer getSlotNum() {
        return slotNum;
    }

    public int getRegion() {
        return region;
    }

    public boolean hasTeam1() {
        return team1 != null;
    }

    public boolean hasTeam2() {
        return team2 != null;
    }

    public TourneyTeamVo getTeam1() {
        return team1;
    }

    public TourneyTeamVo getTeam2() {
        return team2;
    }

    /**
     * Gives the same answer as hasTeam1 or hasTeam2 for the chosen side; a side is present only
     * once setGame, setFutureSlotInfo or another team setter has stored a non-null team.
     */
    public boolean hasTeam(Team1Team2 team1OrTeam2) {
        final boolean result;

        if (team1OrTeam2 == Team1Team2.TEAM1) {
            if (getTeam1() == null) {
                result = false;
            } else {
                result = true;
            }
        } else {
            if (getTeam2() == null) {
                result = false;
            } else {
                result = true;
            }
        }
        return result;
    }

    public TourneyTeamVo getTeam(Team1Team2 team1OrTeam2) {
        return (team1OrTeam2 == Team1Team2.TEAM1) ? getTeam1() : getTeam2();
    }

    /**
     * Returns null when the side has no team, and the isTeamCsnId comparison below passes that
     * null on to StrUtl.equals.
     */
    public String getTeamCsnId(Team1Team2 which) {
        final TourneyTeamVo team = getTeam(which);
        return (team == null) ? null : team.getCsnId();
    }

    public boolean isTeamCsnId(Team1Team2 which, String compareTeamCsnId) {
        final String csnId = getTeamCsnId(which);
        return StrUtl.equals(csnId, compareTeamCsnId);
    }
    
    public String getTeamName(Team1Team2 team1OrTeam2) {
        final TourneyTeamVo team = getTeam(team1OrTeam2);
        return (team == null) ? null : team.getShortName();
    }

    /**
     * Compares the chosen side's id with the given one through StrUtl.equals; an empty side
     * contributes null.
     */
    public boolean isTeamYahooId(Team1Team2 whichTeam, String compareTeamYahooId) {
        final String fooYahooId = getTeamYahooId(whichTeam);
        return StrUtl.equals(fooYahooId, compareTeamYahooId);
    }

    public String getTeamYahooId(Team1Team2 team1OrTeam2) {
        final TourneyTeamVo team = getTeam(team1OrTeam2);
        return (team == null) ? null : team.getYahooId();
    }

    /**
     * Example: for a slot id whose parsed second part is 9, slotNum becomes 9 and isFirstRound
     * becomes true. The four region ids followed by "_1" are special-cased: top regions map to 0,
     * bottom regions map to 1. The remap affects only slotNum; isFirstRound is still computed from
     * the parsed number.
     */
    public void setSlotNum(String slotId) {
        final int slot = BracketUtil.parseSlotId(slotId).getSecond();

        if (StrUtl.equals(slotId, BracketRegion.TOP_LEFT.getId()+"_1") || StrUtl.equals(slotId, BracketRegion.TOP_RIGHT.getId()+"_1")) {
            this.slotNum = 0;
        } else if (StrUtl.equals(slotId, BracketRegion.BOTTOM_LEFT.getId()+"_1") || StrUtl.equals(slotId, BracketRegion.BOTTOM_RIGHT.getId()+"_1")) {
            this.slotNum = 1;
        } else {
            this.slotNum = slot;
        }
        setIsFirstRound(slot);
    }
    
    private void setIsFirstRound(int slotNum) {
        // slots above 7 belong to the first round of each region
        this.isFirstRound = slotNum > 7;
    }

    /**
     * Puts the home score on the top row only when game.isHomeTeamOnTop() is true, matching the
     * order setGame used for TEAM1 and TEAM2. Requires setGame to have run first because it reads
     * the game field.
     */
    public
    void setScores(String homeScore, String awayScore) {
        if (game.isHomeTeamOnTop()) {
            teamOneScore.setText(homeScore);
            teamTwoScore.setText(awayScore);
        } else {
            teamOneScore.setText(awayScore);
            teamTwoScore.setText(homeScore);
        }

    }

    /**
     * GONE, not INVISIBLE, so hidden scores free their layout space.
     */
    public void setScoreVisibility(ShowOrHide scoreVisibility) {
        if (scoreVisibility == ShowOrHide.HIDE) {
            teamOneScore.setVisibility(View.GONE);
            teamTwoScore.setVisibility(View.GONE);
        } else {
            teamOneScore.setVisibility(View.VISIBLE);
            teamTwoScore.setVisibility(View.VISIBLE);
        }
    }

    public void setGameStartTimeDateVisibility(ShowOrHide startTimeDateVisibility) {
        if (startTimeDateVisibility == ShowOrHide.HIDE) {
            gameStartTime.setVisibility(View.GONE);
            gameStartDate.setVisibility(View.GONE);
        } else {
            gameStartTime.setVisibility(View.VISIBLE);
            gameStartDate.setVisibility(View.VISIBLE);
        }
    }

    public void setGameTimeLeftVisibility(ShowOrHide timeLeftVisibility) {
        if (timeLeftVisibility == ShowOrHide.HIDE) {
            gameTimeLeft.setVisibility(View.GONE);
        } else {
            gameTimeLeft.setVisibility(View.VISIBLE);
        }
    }

    public void setGameTimeLeft(String timeLeft) {
        gameTimeLeft.setText(timeLeft);
    }

    public void setGameSchedule(String dayOfWeek, String time) {
        gameStartDate.setText(dayOfWeek);
        gameStartTime.setText(time);
    }

    /**
     * The same listener is attached to both team rows; it can tell them apart by passing the
     * clicked view's id to getWhichTeamByViewResId.
     */
    public void setPickChangedListeners(View.OnClickListener onClickListener) {
        teamOneChecked.setOnClickListener(onClickListener);
        teamTwoChecked.setOnClickListener(onClickListener);
    }

    /**
     * Only changes the name colour; the strike-through and the red colour from setLoser are left
     * as they are.
     */
    public void setWinner(boolean isTeamOne) {

        if (isTeamOne) {
            teamOneName.setTextColor(getResources().getColor(R.color.bracket_matchup_green_winner));
        } else {
            teamTwoName.setTextColor(getResources().getColor(R.color.bracket_matchup_green_winner));
        }
    }

    /**
     * Marks the given row as a wrong pick: shows the "wrong" rank and name views, colours the
     * picked name red, strikes it through, and loads into that row's logo the image for the given
     * id. The "wrong" views must already hold text, as checkIfFutureSlotWrong sets them first.
     * When BracketUtil.isInsane is set, the normal rank stays visible and the wrong name is also
     * red; otherwise the normal rank becomes INVISIBLE, keeping its space so the row does not
     * shift.
     */
    public void setLoser(boolean isTeamOne, String yahooId) {
        if (isTeamOne) {
            teamOneRankWrong.setVisibility(View.VISIBLE);
            teamOneNameWrong.setVisibility(View.VISIBLE);
            teamOneName.setTextColor(getResources().getColor(R.color.bracket_matchup_red_loser));
            // Flags are OR-ed in, so existing paint flags are kept. clearTeamInfo resets text,
            // logo and rank but not colour or paint flags.
            teamOneName.setPaintFlags(teamOneName.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
            if(BracketUtil.isInsane) {
                imgHelper.get().loadYahooTeamImageAsync(BracketUtil.getYahooTeamLogoUrl(yahooId),
                                                        ImgHelper.ImgSize.LARGE,
                                                        teamOneLogo,
                                                        false,
                                                        false);
                teamOneNameWrong.setTextColor(getResources().getColor(R.color.bracket_matchup_red_loser));
            } else {
                teamOneRank.setVisibility(View.INVISIBLE);
                imgHelper.get().loadYahooTeamImageAsync(BracketUtil.getYahooTeamLogoUrl(yahooId),
                                                        ImgHelper.ImgSize.LARGE,
                                                        teamOneLogo,
                                                        false,
                                                        false);
            }
        } else {
            teamTwoRankWrong.setVisibility(View.VISIBLE);
            teamTwoNameWrong.setVisibility(View.VISIBLE);
            teamTwoName.setTextColor(getResources().getColor(R.color.bracket_matchup_red_loser));
            teamTwoName.setPaintFlags(teamTwoName.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
            if(BracketUtil.isInsane) {
                imgHelper.get().loadYahooTeamImageAsync(BracketUtil.getYahooTeamLogoUrl(yahooId),
                                                        ImgHelper.ImgSize.LARGE,
                                                        teamTwoLogo,
                                                        false,
                                                        false);
                teamTwoNameWrong.setTextColor(getResources().getColor(R.color.bracket_matchup_red_loser));
            } else {
                teamTwoRank.setVisibility(View.INVISIBLE);
                imgHelper.get().loadYahooTeamImageAsync(BracketUtil.getYahooTeamLogoUrl(yahooId),
                                                        ImgHelper.ImgSize.LARGE,
                                                        teamTwoLogo,
                                                        false,
                                                        false);
            }
        }
    }

    /**
     * A lighter variant: only the name is coloured and struck through, with no "wrong" views or
     * logo change.
     */
    public void setLoser(Team1Team2 whichTeam) {
        if (whichTeam == Team1Team2.TEAM1) {
            teamOneName.setTextColor(getResources().getColor(R.color.bracket_matchup_red_loser));
            teamOneName.setPaintFlags(teamOneName.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
        } else {
            teamTwoName.setTextColor(getResources().getColor(R.color.bracket_matchup_red_loser));
            teamTwoName.setPaintFlags(teamTwoName.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
        }
    }

    public Boolean isFirstRoundItem() {
        return isFirstRound;
    }

    protected abstract int getLayoutResId();

    /**
     * "EEE" yields an abbreviated weekday such as "Thu", and "h:mmaa" yields a time such as
     * "7:05PM"; Locale.US fixes the English names whatever the device locale.
     */
    public void setScheduled(TourneyBracketGameMvo game) {
        setScoreVisibility(ShowOrHide.HIDE);
        setGameStartTimeDateVisibility(ShowOrHide.SHOW);
        setGameTimeLeftVisibility(ShowOrHide.HIDE);
        SimpleDateFormat sdfDay = new SimpleDateFormat("EEE", Locale.US);

        // getStartTimeTBD returns a Boolean, so null is treated like false and the clock time is
        // shown.
        if (game.getStartTimeTBD() != null && game.getStartTimeTBD()) {
            setGameSchedule(sdfDay.format(game.getStartTime()), getResources().getString(R.string.time_tbd));
        } else {
            SimpleDateFormat sdfDate = new SimpleDateFormat("h:mmaa", Locale.US);
            setGameSchedule(sdfDay.format(game.getStartTime()), sdfDate.format(game.getStartTime()));
        }
    }

    /**
     * While a period is active, the text is the period name followed by the remaining time; for
     * example, if the formatter returned "2nd" and "4:32", the text is "2nd 4:32". Between periods
     * only the period name is shown. Home and away scores must be non-null because toString is
     * called on them.
     */
    public void setStarted(TourneyBracketGameMvo game) {
        setScoreVisibility(ShowOrHide.SHOW);
        final String periodAndTimeRemaining;
        if (game.getPeriodActive()) {
            periodAndTimeRemaining = String.format("%s %s",
                                                   getPeriodFromGame(game),
                                                   getTimeRemainingFromGame(game));
        } else {
            periodAndTimeRemaining = String.format("%s",
                                                   getPeriodFromGame(game));
        }
        setGameTimeLeftVisibility(ShowOrHide.SHOW);
        setGameStartTimeDateVisibility(ShowOrHide.HIDE);
        setScores(game.getHomeScore().toString(), game.getAwayScore().toString());
        setGameTimeLeft(periodAndTimeRemaining);
    }

    /**
     * Unlike setStarted, no remaining time is shown; getPeriodFromGame passes true as the final
     * flag here whenever the status is FINAL.
     */
    public void setFinal(TourneyBracketGameMvo game) {
        setScoreVisibility(ShowOrHide.SHOW);
        setGameTimeLeftVisibility(ShowOrHide.SHOW);
        setGameStartTimeDateVisibility(ShowOrHide.HIDE);
        setGameTimeLeft(getPeriodFromGame(game));
        setScores(game.getHomeScore().toString(), game.getAwayScore().toString());
    }

    private String getPeriodFromGame(TourneyBracketGameMvo game) {
        // The third argument is true only for GameStatus.FINAL, letting the formatter choose a
        // final label for the period.
        return formatter.getPeriodName(game.getPeriodNum(), game.getPeriodActive(), game.getGameStatus()== GameStatus.FINAL);
    }

    private String getTimeRemainingFromGame(TourneyBracketGameMvo game) {
        return formatter.getTimeRemaining(game.getTimeRemaining());
    }
    
    /**
     * Stores null when the chosen side has no team, since getTeamYahooId returns null then.
     */
    public void setPick(Team1Team2 team1OrTeam2) {
        setPickedTeamId(getTeamYahooId(team1OrTeam2));
    }

    public void setPickedTeamId(String pickedTeamId) {
        this.pickedTeamId = pickedTeamId;
    }

    public String getPickedTeamId() {
        return pickedTeamId;
    }

    /**
     * Fills one team row without touching game, scores or status views, for slots that show a team
     * moved up from an earlier matchup.
     */
    public void setFutureSlotInfo(TourneyTeamVo teamVo, boolean isTeamOne) {
        if (isTeamOne) {
            setTeam1(teamVo);
        } else {
            setTeam2(teamVo);
        }
    }

    /**
     * Checks whether the team picked for this row really reached the later game. If the picked id
     * matches either the home or the away team of futureSlotGame, the row is styled as a winner.
     * Otherwise the team actually on that side of futureSlotGame is shown in the "wrong" views and
     * its logo replaces the pick's. A null futureSlotGame leaves the row unchanged.
     */
    public void checkIfFutureSlotWrong(TourneyBracketGameMvo futureSlotGame,
                                       String pickedTeamYahooId,
                                       boolean isTeamOne) {
        if (futureSlotGame == null) {
            return;
        }

        if (StrUtl.equals(pickedTeamYahooId, futureSlotGame.getHomeTeamYahooId())
            || StrUtl.equals(pickedTeamYahooId, futureSlotGame.getAwayTeamYahooId())) {
            setWinner(isTeamOne);
        }
        
        else {
            final Team1Team2 whichTeamPicked = isTeamOne ? Team1Team2.TEAM1 : Team1Team2.TEAM2;
            // Built from the same side (TEAM1 or TEAM2) as the row being checked, so it is the
            // team that really occupies this position.
            final TourneyTeamVo removedTeam = new TourneyTeamVo(futureSlotGame, whichTeamPicked);
            // A missing seed becomes an empty string rather than the text "null".
            final String seed = (removedTeam.getSeed() == null) ? "" : String.valueOf(removedTeam.getSeed());
            
            if (isTeamOne) {
                teamOneNameWrong.setText(removedTeam.getShortName());
                teamOneRankWrong.setText(seed);
            } else {
                teamTwoNameWrong.setText(removedTeam.getShortName());
                teamTwoRankWrong.setText(seed);
            }

            setLoser(isTeamOne, removedTeam.getYahooId());
        }
    }

    /**
     * pickedTeamId is cleared whichever side is cleared, because the stored pick may belong to
     * either row.
     */
    public void clearTeamInfo(Team1Team2 team1OrTeam2) {
        if (team1OrTeam2 == Team1Team2.TEAM1) {
            team1 = null;
            teamOneLogo.setImageBitmap(null);
            teamOneName.setText("");
            teamOneRank.setText("");
            pickedTeamId = null;
        } else {
            team2 = null;
            teamTwoLogo.setImageBitmap(null);
            teamTwoName.setText("");
            teamTwoRank.setText("");
            pickedTeamId = null;
        }
    }

    /**
     * Both team rows are filled before the status views so the scores and team names agree in
     * order. Sparse games and statuses other than SCHEDULED, FINAL and STARTED keep the score and
     * schedule visibility they already had. In phase 3 the whole view gets a click listener that
     * opens game details.
     */
    public void setGame(TourneyBracketGameMvo game) {
        this.game = game;
        setTeam1(new TourneyTeamVo(game, Team1Team2.TEAM1));
        setTeam2(new TourneyTeamVo(game, Team1Team2.TEAM2));

        if (!game.isSparseGame()) {
            switch(game.getGameStatus()) {
                case SCHEDULED:
                    setScheduled(game);
                    break;

                case FINAL:
                    setFinal(game);
                    break;

                case STARTED:
                    setStarted(game);
                    break;

                default:
                    break;
            }
        }

        if (bracketState.get().isPhase3()) {
            setGameDetailsOnClickListener();
        }
    }

    private void setTeam1(TourneyTeamVo team) {
        this.team1 = team;
        // The seed is shown as text, with an empty string when it is null.
        teamOneRank.setText((team.getSeed() == null) ? "" : String.valueOf(team.getSeed()));
        teamOneName.setText(team.getShortName());
        // The logo loads asynchronously, so the row can show its name before the image appears.
        imgHelper.get().loadYahooTeamImageAsync(BracketUtil.getYahooTeamLogoUrl(team.getYahooId()),
                                                ImgHelper.ImgSize.LARGE,
                                                teamOneLogo,
                                                false,
                                                false);
    }

    private void setTeam2(TourneyTeamVo team) {
        this.team2 = team;
        teamTwoRank.setText((team.getSeed() == null) ? "" : String.valueOf(team.getSeed()));
        teamTwoName.setText(team.getShortName());
        imgHelper.get().loadYahooTeamImageAsync(BracketUtil.getYahooTeamLogoUrl(team.getYahooId()),
                                                ImgHelper.ImgSize.LARGE,
                                                teamTwoLogo,
                                                false,
                                                false);
    }

    public String getSlotId() {
        return slotId;
    }

    public void setSlotId(String slotId) {
        this.slotId = slotId;
    }

    /**
     * Needs a game with a non-empty game id; otherwise the listener is removed so a reused view
     * cannot open a stale game. The click opens the default game tab activity for NCAABB with that
     * id, started from the hosting Activity.
     */
    private void setGameDetailsOnClickListener() {
        if (game != null && StrUtl.isNotEmpty(game.getGameCsnId())) {
            setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    final DefaultGameTabActivity.DefaultGameTabIntent defaultGameTabIntent  = new DefaultGameTabActivity.DefaultGameTabIntent(Sport.NCAABB, game.getGameCsnId(), sportConfigFactory.get());
                    app.get().startActivity(activity.get(), defaultGameTabIntent);
                }
            });
        } else {
            setOnClickListener(null);
        }
    }

    /**
     * Maps the two team row ids used in setPickChangedListeners to their sides; any other id
     * throws IllegalStateException, so only those two views should pass their ids here.
     */
    public Team1Team2 getWhichTeamByViewResId(int teamViewResId) {
        switch (teamViewResId) {
            case R.id.team_one_info: return Team1Team2.TEAM1;
            case R.id.team_two_info: return Team1Team2.TEAM2;
            default: throw new IllegalStateException("resId for id was not recognized: " + teamViewResId);
        }
    }
}
