/*
 * Turns game, standings, record and player data objects into display strings for an Android sports
 * app, taking templates and fallback text from string resources of the Context held by
 * BaseFormatter. The team-1/team-2 helpers that read game fields pick a side by comparing
 * getTeam1AwayHome() with AWAY. A subclass that overrides that one method therefore flips the
 * paired names, abbreviations, scores, records, divisions, places and series wins together. Record
 * text goes through toWinsLosses and toWinsLossesTies, with useThreeFieldRecord choosing between
 * them. Live period and status text compares a period number against a caller-supplied threshold,
 * and many methods log exceptions through SLog and return a default such as "", "-" or the
 * not-available abbreviation instead of throwing.
 */
package com.yahoo.citizen.android.core.util.format;

import android.content.Context;
import android.content.res.Resources;
import android.text.format.DateFormat;

import com.zaldedex.sportacular.R;
import com.yahoo.android.fuel.Lazy;
import com.yahoo.citizen.common.BaseFormatter;
import com.yahoo.citizen.common.DateUtil;
import com.yahoo.citizen.common.SLog;
import com.yahoo.citizen.common.Sport;
import com.yahoo.citizen.common.StrUtl;
import com.yahoo.citizen.vdata.data.AwayHome;
import com.yahoo.citizen.vdata.data.BasicPlayerInfo;
import com.yahoo.citizen.vdata.data.HasRecord;
import com.yahoo.citizen.vdata.data.HasScore;
import com.yahoo.citizen.vdata.data.ISimpleGame;
import com.yahoo.citizen.vdata.data.PlayerMVO;
import com.yahoo.citizen.vdata.data.PlayerStatYVO;
import com.yahoo.citizen.vdata.data.PlayerYVO;
import com.yahoo.citizen.vdata.data.StandingsMVO;
import com.yahoo.citizen.vdata.data.TeamPollMVO;
import com.yahoo.citizen.vdata.data.TeamPositionMVO;
import com.yahoo.citizen.vdata.data.TeamRecordMVO;
import com.yahoo.citizen.vdata.data.v2.game.GameBaseballYVO;
import com.yahoo.citizen.vdata.data.v2.game.GameMVO;
import com.yahoo.citizen.vdata.data.v2.game.GameStatus;
import com.yahoo.citizen.vdata.data.v2.game.GameYVO;
import com.yahoo.citizen.vdata.data.v2.game.OddsMVO;
import com.yahoo.citizen.vdata.data.v2.game.OddsYVO;
import com.yahoo.kiwi.base.Splitter;

import java.math.BigDecimal;
import java.util.Collection;
import java.util.Date;

/**
 * Simple class to handle formatting
 */
public class Formatter extends BaseFormatter {
  /**
   * Supplies toString_md and toString_mddhmma for the two getStartTimeText overloads; get() is
   * called at each use.
   */
  private final Lazy<DateUtil> dateUtil = Lazy.attain(this, DateUtil.class);
  /**
   * Supplies the localized year-less short date and weekday-month-day formats used by
   * getDateMonthAndDayOnly and getWeekdayMonthDay.
   */
  private final Lazy<LocalizedDateFormatter> localizedDateFormatter = Lazy.attain(this, LocalizedDateFormatter.class);

  public Formatter(Context context) {
    super(context);
  }

  // Common generic formatting functions
  public String gamesPlayed(Integer wins, Integer ties, Integer losses) {
    // A null count contributes zero rather than failing, so gamesPlayed(10, null, 5) returns "15";
    // the shorter overloads below pass null for the counts they lack.
    int gp = 0;

    gp += wins != null ? wins.intValue() : 0;
    gp += ties != null ? ties.intValue() : 0;
    gp += losses != null ? losses.intValue() : 0;

    return String.valueOf(gp);
  }

  public String gamesPlayed(Integer wins, Integer losses) {
    return gamesPlayed(wins, null, losses);
  }

  public String gamesPlayed(Integer wins) {
    return gamesPlayed(wins, null, null);
  }

  public String points(Integer pointsStr) {
    if (pointsStr == null) {
      // A null value shows the num_0 resource instead of the text "null" that String.valueOf would
      // give.
      return getContext().getResources().getString(R.string.num_0);
    } else {
      return String.valueOf(pointsStr);
    }
  }

  public String winTieLoss(int wins, int ties, int losses) {
    // Arguments go to the win_loss_tie template in the order wins, losses, ties, the same order
    // toWinsLossesTies uses.
    return getContext().getResources().getString(R.string.win_loss_tie, wins, losses, ties);
  }

  public String winLoss(int wins, int losses) {
    return getContext().getResources().getString(R.string.win_loss, wins, losses);
  }

  public String gamesBack(String gb) {
    try {
      // Parsing first means numeric zero in any spelling, such as "0" or "0.0", becomes a dash;
      // other values print with one decimal, so "2.5" stays "2.5" and "3" becomes "3.0".
      float f = Float.parseFloat(gb);
      if (f == 0.0f)
      {
        return "-";
      }
      return String.format("%.1f", f);
    }
    catch (Exception e) {
      // Null or unparseable input is logged and falls through to the same dash used for zero.
      SLog.e(e, "unable to format games back for %s", gb);
    }
    return "-";
  }

  public String gamesBack(int gb) {
    // Goes through the string version, so 0 becomes "-" and 4 becomes "4.0".
    return gamesBack(Integer.toString(gb));
  }

  public String wins(int wins) {
    return String.valueOf(wins);
  }

  public String losses(int losses) {
    return String.valueOf(losses);
  }

  public String ties(int ties) {
    return String.valueOf(ties);
  }

  public static String getStringFromIntegerDefaultDash(Integer i) {
    if (i == null) {
      return "-";
    }
    else {
      // Null shows as a dash; otherwise the boxed value's own text, e.g. 7 gives "7".
      return String.format("%s", i);
    }
  }

  public static String getStringFromBigDecimalDefaultDash(BigDecimal f) {
    if (f == null) {
      return "-";
    }
    else {
      // %s uses BigDecimal.toString, so a value stored as 2.50 keeps its trailing zero; null shows
      // as a dash.
      return String.format("%s", f);
    }
  }

  public static String getStringFromStringDefaultDash(String str) {
    // StrUtl.isEmpty treats both null and "" as empty, and both become a dash.
    if (StrUtl.isEmpty(str)) {
      return "-";
    }
    else {
      return str;
    }
  }

  protected String toWinsLosses(TeamRecordMVO r, String defVal) {
    // The caller's default is overwritten only when a record is present and formatting does not
    // throw; a tie count of null or 0 gives the two-field form, so 10 wins, 5 losses, 0 ties never
    // shows a ties field.
    if (r != null) {
      try {
        if (r.getTies() == null || r.getTies() == 0) {
          defVal = toWinsLosses(r.getWins(), r.getLosses());
        }
        else {
          defVal = toWinsLossesTies(r.getWins(), r.getLosses(), r.getTies());
        }
      }
      catch (Exception e) {
        SLog.e(e, "toWinsLosses %s, %s", r, defVal);
      }
    }
    return defVal;
  }

  protected String toWinsLosses(Integer wins, Integer losses) {
    StringBuilder sb = new StringBuilder();
    // Both counts are required; if either is null, or the win_loss template resolves to an empty
    // string, the result is "" rather than a partial record.
    if (wins != null && losses != null) {
      String winLossesTemplate = getContext().getResources().getString(R.string.win_loss);
      if (StrUtl.isEmpty(winLossesTemplate)) {
        sb.append("");
      }
      else {
        sb.append(getContext().getResources().getString(R.string.win_loss, wins, losses));
      }
    }
    return sb.toString();
  }

  protected String toWinsLossesTies(Integer wins, Integer losses, Integer ties) {
    StringBuilder sb = new StringBuilder();
    // A null tie count falls back to the two-field form, so callers can pass ties unconditionally;
    // otherwise wins and losses must both be non-null and the win_loss_tie template non-empty, or
    // "" is returned.
    if (ties == null) {
      sb.append(toWinsLosses(wins, losses));
    }
    else if (wins != null && losses != null) {
      String winLossesTiesTemplate = getContext().getResources().getString(R.string.win_loss_tie);
      if (StrUtl.isEmpty(winLossesTiesTemplate)) {
        sb.append("");
      }
      else {
        sb.append(getContext().getResources().getString(R.string.win_loss_tie, wins, losses, ties));
      }
    }
    return sb.toString();
  }

  protected String toRank(TeamPositionMVO r, String defVal) {
    if (r != null) {
      try {
        // Position 0 is treated as unranked and yields "" rather than "0"; a null position object,
        // or an exception from getPosition, returns defVal unchanged.
        int rankInt = r.getPosition();
        if (rankInt == 0) {
          defVal = "";
        }
        else {
          defVal = String.valueOf(rankInt);
        }

      }
      catch (Exception e) {
        SLog.e(e, "toRanks %s, %s", r, defVal);
      }
    }
    return defVal;
  }

  protected String toPlace(TeamPositionMVO teamPosition, String defVal) {
    try {
      // Position 0 keeps defVal. Otherwise the ordinal from getOrdinalNumber and the group name,
      // or "" when that is empty, fill the place_in template. toRecord passes null as the default
      // to detect that nothing was built.
      if (teamPosition != null && teamPosition.getPosition() != 0) {
        String ordinal = getOrdinalNumber(teamPosition.getPosition());
        String groupName = "";
        if (StrUtl.isNotEmpty(teamPosition.getGroupName())) {
          groupName = teamPosition.getGroupName();
        }
        defVal = getContext().getString(R.string.place_in, ordinal, groupName);
      }
    }
    catch (Exception e) {
      SLog.e(e, "toPlace %s, %s", teamPosition, defVal);
    }
    return defVal;
  }

  public String toRank(StandingsMVO teamStanding) {
    // Only a primary poll with a rank above zero produces text; a missing standing, missing poll,
    // zero rank or thrown exception all give "".
    String out = "";
    if (teamStanding != null) {
      try {
        TeamPollMVO teamPoll = teamStanding.getPrimaryPoll();
        if (teamPoll != null && teamPoll.getRank() > 0) {
          out = String.valueOf(teamPoll.getRank());
        }
      }
      catch (Exception e) {
        SLog.e(e);
      }
    }
    return out;
  }

  /**
   * Creates a team record for display from overallRecord, conferenceRecord and primaryPosition
   */
  public String toRecord(StandingsMVO teamStanding, Sport sport, String defVal) {
    try {
      if (teamStanding != null) {
        // The first line is always the overall record. NCAA sports get a second line with the
        // conference record and place, and other sports get the place in parentheses after the
        // overall record. A null overall record or sport throws inside the try, and defVal is then
        // returned unchanged.
        StringBuilder sb = new StringBuilder();
        TeamRecordMVO overall = teamStanding.getOverallRecord();
        TeamPositionMVO primPos = teamStanding.getPrimaryPosition();

        // always require a 3 field record if it is specified
        if (useThreeFieldRecord(overall.getTies(), sport.has3FieldRecord())) {
          // When three fields are forced by the sport or by positive ties, ties are preferred and
          // overtime losses fill the third field when ties are null; if both are null, only a
          // warning is logged and the record part stays empty.
          if (overall.getTies() != null) {
            sb.append(toWinsLossesTies(overall.getWins(), overall.getLosses(), overall.getTies()));
          }
          else if (overall.getOtl() != null) {
            // overtime losses take the place of ties
            sb.append(toWinsLossesTies(overall.getWins(), overall.getLosses(), overall.getOtl()));
          }
          else {
            SLog.w("should be 3 field record but there were not ties. hmmm...");
          }
        }
        else {
          // Two-field path; toWinsLosses drops a tie count of null or zero.
          sb.append(toWinsLosses(overall, ""));
        }

        if (sport.isNCAA()) {
          TeamRecordMVO conf = teamStanding.getConferenceRecord();
          String sportWithPlace = null;
          // A conference record counts as set only when it exists and has games played. Without
          // one, the second line shows a 0-0 record from the win_loss template, and the
          // parenthesized part holds the bare group name instead of a place. With one, the line is
          // the conference wins-losses, a space, then leftparen, the place_in text and rightparen.
          boolean isConferenceRecordSet = conf != null && conf.getNumGamesPlayed() > 0;
          if (isConferenceRecordSet && primPos != null) {
            sportWithPlace = toPlace(primPos, "");
          }
          else if (primPos != null) {
            sportWithPlace = primPos.getGroupName();
          }
          String conferenceRecordString = null;
          if (isConferenceRecordSet) {
            conferenceRecordString = toWinsLosses(conf.getWins(), conf.getLosses());
          }
          else {
            conferenceRecordString = toWinsLosses(0, 0);
          }

          // The newline puts the conference record on its own line under the overall record.
          sb.append("\n");
          sb.append(conferenceRecordString);
          if (StrUtl.isNotEmpty(sportWithPlace)) {
            sb.append(" ");
            sb.append(getContext().getResources().getString(R.string.leftparen));
            sb.append(sportWithPlace);
            sb.append(getContext().getResources().getString(R.string.rightparen));
          }
        }
        else {
          // show the primary position place next to the overall record
          String sportWithPlace = toPlace(primPos, null);
          // toPlace returns the null default when primPos is null or at position 0, and isNotEmpty
          // then skips the parentheses entirely.
          if (StrUtl.isNotEmpty(sportWithPlace)) {
            sb.append(" ").append(getContext().getResources().getString(R.string.leftparen)).append(sportWithPlace)
                .append(getContext().getResources().getString(R.string.rightparen));
          }
        }

        defVal = sb.toString();
      }
    }
    catch (Exception e) {
      SLog.e(e, "toRecord %s, %s", teamStanding, defVal);
    }
    return defVal;
  }

  /*
   * These should be overridden by individual sports formatters.
   */
  public AwayHome getTeam1AwayHome() {
    // Base team 1 is the away side, and getTeam2AwayHome returns the opposite. Overriding only
    // this method swaps the paired name, abbreviation, score, record, division, place and series
    // helpers.
    return AwayHome.AWAY;
  }

  public AwayHome getTeam2AwayHome() {
    return this.getTeam1AwayHome() == AwayHome.AWAY ? AwayHome.HOME : AwayHome.AWAY;
  }

  public String getTeam1Name(ISimpleGame game) {
    return getTeamName(game, getTeam1AwayHome());
  }

  public String getTeam2Name(ISimpleGame game) {
    return getTeamName(game, getTeam2AwayHome());
  }

  public String getTeamName(ISimpleGame game, AwayHome awayHome) {
    // Any value other than AWAY, including null, selects the home team.
    return (awayHome == AwayHome.AWAY) ? game.getAwayTeam() : game.getHomeTeam();
  }

  public String getTeam1FullName(GameYVO game) {
    return getTeamFullNameSafe(game, getTeam1AwayHome());
  }

  public String getTeam2FullName(GameYVO game) {
    return getTeamFullNameSafe(game, getTeam2AwayHome());
  }

  /** If we are not able to get the full team name, will return name. */
  public String getTeamFullNameSafe(GameYVO game, AwayHome awayHome) {
    // Falls back to the short team name when the full name is null or empty.
    String out = getTeamFullName(game, awayHome);
    if (StrUtl.isEmpty(out)) {
      out = getTeamName(game, awayHome);
    }
    return out;
  }

  private String getTeamFullName(GameYVO game, AwayHome awayHome) {
    return (awayHome == AwayHome.AWAY) ? game.getAwayTeamFullName() : game.getHomeTeamFullName();
  }

  public String getTeam1CsnId(ISimpleGame game) {
    // The side is decided from team 1 directly, and team 2's id is read from the other side,
    // matching getTeam2AwayHome.
    return getTeam1AwayHome() == AwayHome.AWAY ? game.getAwayTeamCsnId() : game.getHomeTeamCsnId();
  }

  public String getTeam2CsnId(ISimpleGame game) {
    return getTeam1AwayHome() == AwayHome.AWAY ? game.getHomeTeamCsnId() : game.getAwayTeamCsnId();
  }

  public String getTeam1AbbrevIfTooLong(GameYVO game, int maxLength) {
    return getTeamAbbrevIfTooLong(game, maxLength, getTeam1AwayHome(), false);
  }

  public String getTeam2AbbrevIfTooLong(GameYVO game, int maxLength) {
    return getTeamAbbrevIfTooLong(game, maxLength, getTeam2AwayHome(), false);
  }

  public String getTeam1AbbrevIfAnyWordTooLong(GameYVO game, int maxLength) {
    return getTeamAbbrevIfTooLong(game, maxLength, getTeam1AwayHome(), true);
  }

  public String getTeam2AbbrevIfAnyWordTooLong(GameYVO game, int maxLength) {
    return getTeamAbbrevIfTooLong(game, maxLength, getTeam2AwayHome(), true);
  }

  private String getTeamAbbrevIfTooLong(GameYVO game, int maxLength, AwayHome awayHome, boolean anyWord) {
    // An empty name returns "" instead of an abbreviation. With anyWord false the whole name is
    // measured, and with anyWord true each space-separated word is measured. For example, "Los
    // Angeles" with maxLength 8 is replaced in the first mode (11 > 8) but kept in the second,
    // because its longest word has 7 letters.
    String out = getTeamName(game, awayHome);
    if (StrUtl.isEmpty(out)) {
      out = "";
    }
    else {
      boolean tooLong = anyWord ? hasWordLongerThanMax(out, maxLength) : out.length() > maxLength;
      if (tooLong) {
        out = getTeamAbbrev(game, awayHome);
      }
    }
    return out;
  }

  private boolean hasWordLongerThanMax(String in, int maxLength) {
    // Splits on single spaces and trims each piece; the first word longer than maxLength ends the
    // scan with true.
    Collection<String> split = Splitter.on(" ").trimResults().split(in);
    for (String s : split) {
      if (s.length() > maxLength) {
        return true;
      }
    }
    return false;
  }

  public String getTeam1Abbrev(ISimpleGame game) {
    return getTeamAbbrev(game, getTeam1AwayHome());
  }

  public String getTeam2Abbrev(ISimpleGame game) {
    return getTeamAbbrev(game, getTeam2AwayHome());
  }

  private String getTeamAbbrev(ISimpleGame game, AwayHome awayHome) {
    // A null or empty abbreviation is replaced by the not_avail_abbrev string.
    String out = (awayHome == AwayHome.AWAY) ? game.getAwayTeamAbbrev() : game.getHomeTeamAbbrev();
    if (StrUtl.isEmpty(out)) {
      out = getContext().getResources().getString(R.string.not_avail_abbrev);
    }
    return out;
  }

  public Integer getTeam1Wins(HasRecord hasRecord) {
    // The boxed count is passed through as is, so a missing value reaches callers such as
    // getTeamRecord as null.
    return this.getTeam1AwayHome() == AwayHome.AWAY ? hasRecord.getAwayWins() : hasRecord.getHomeWins();
  }

  public Integer getTeam2Wins(HasRecord hasRecord) {
    return this.getTeam1AwayHome() == AwayHome.AWAY ? hasRecord.getHomeWins() : hasRecord.getAwayWins();
  }

  public Integer getTeam1Losses(HasRecord hasRecord) {
    return this.getTeam1AwayHome() == AwayHome.AWAY ? hasRecord.getAwayLosses() : hasRecord.getHomeLosses();
  }

  public Integer getTeam2Losses(HasRecord hasRecord) {
    return this.getTeam1AwayHome() == AwayHome.AWAY ? hasRecord.getHomeLosses() : hasRecord.getAwayLosses();
  }

  public Integer getTeam1Ties(HasRecord hasRecord) {
    return this.getTeam1AwayHome() == AwayHome.AWAY ? hasRecord.getAwayTies() : hasRecord.getHomeTies();
  }

  public Integer getTeam2Ties(HasRecord hasRecord) {
    return this.getTeam1AwayHome() == AwayHome.AWAY ? hasRecord.getHomeTies() : hasRecord.getAwayTies();
  }

  public Integer getTeam1Rank(GameMVO game) {
    // The base formatter has no rank data and returns null for both teams.
    return null;
  }

  public Integer getTeam2Rank(GameMVO game) {
    return null;
  }

  public String getTeam1Division(GameYVO gameDetails) {
    return getTeam1AwayHome() == AwayHome.AWAY ? gameDetails.getAwayDivision() : gameDetails.getHomeDivision();
  }

  public String getTeam2Division(GameYVO gameDetails) {
    return getTeam1AwayHome() == AwayHome.AWAY ? gameDetails.getHomeDivision() : gameDetails.getAwayDivision();
  }

  public String getTeam1Place(GameYVO gameDetails) {
    return getTeam1AwayHome() == AwayHome.AWAY ? gameDetails.getAwayPlace() : gameDetails.getHomePlace();
  }

  public String getTeam2Place(GameYVO gameDetails) {
    return getTeam1AwayHome() == AwayHome.AWAY ? gameDetails.getHomePlace() : gameDetails.getAwayPlace();
  }

  public String getTeam1Score(HasScore game) {
    // The int from getTeam1ScoreAsNumber is turned into text; the GameYVO overload resolves to the
    // same HasScore lookup, so both give the same text for one game.
    return String.valueOf(getTeam1ScoreAsNumber(game));
  }

  public String getTeam1Score(GameYVO game) {
    return String.valueOf(getTeam1ScoreAsNumber(game));
  }

  public String getTeam2Score(HasScore game) {
    return String.valueOf(getTeam2ScoreAsNumber(game));
  }

  public String getTeam2Score(GameYVO game) {
    return String.valueOf(getTeam2ScoreAsNumber(game));
  }

  public String getScoreString(GameMVO game) {
    // Team 1's score comes first, so with the base side choice an away score of 3 and a home score
    // of 5 give "3", the text_dash string, then "5".
    return getScoreString(getTeam1Score(game), getTeam2Score(game));
  }

  /**
   * Format used everywhere is the team 1's score - team 2's score
   */
  public String getScoreString(String team1Score, String team2Score) {
    return team1Score + getContext().getResources().getString(R.string.text_dash) + team2Score;
  }

  public Integer getTeam1ShootoutGoals(HasScore game) {
    // The base formatter reports no shootout goals; all four shootout methods return 0.
    return 0;
  }

  public Integer getTeam1ShootoutGoals(GameYVO game) {
    return 0;
  }

  public Integer getTeam2ShootoutGoals(HasScore game) {
    return 0;
  }

  public Integer getTeam2ShootoutGoals(GameYVO game) {
    return 0;
  }

  public String getTeam1Record(HasRecord hasRecord) {
    // The three-field flag comes from the record holder itself, while team 1's wins, losses and
    // ties are picked by side before getTeamRecord chooses the format.
    return getTeamRecord(hasRecord.has3FieldRecord(), getTeam1Wins(hasRecord), getTeam1Losses(hasRecord), getTeam1Ties(hasRecord));
  }

  public String getTeam2Record(HasRecord hasRecord) {
    return getTeamRecord(hasRecord.has3FieldRecord(), getTeam2Wins(hasRecord), getTeam2Losses(hasRecord), getTeam2Ties(hasRecord));
  }

  public String getTeam1SeriesRecord(GameMVO game) {
    // A team's series record is its own series wins against the other side's series wins, so a 3-1
    // series shows 3-1 for the leader and 1-3 for the other team; a null count on either side
    // gives "".
    return toWinsLosses(getTeam1SeriesWins(game), getTeam2SeriesWins(game));
  }

  public String getTeam2SeriesRecord(GameMVO game) {
    return toWinsLosses(getTeam2SeriesWins(game), getTeam1SeriesWins(game));
  }

  private Integer getTeam1SeriesWins(GameMVO game) {
    return this.getTeam1AwayHome() == AwayHome.AWAY ? game.getAwaySeriesWins() : game.getHomeSeriesWins();
  }

  private Integer getTeam2SeriesWins(GameMVO game) {
    return this.getTeam1AwayHome() == AwayHome.AWAY ? game.getHomeSeriesWins() : game.getAwaySeriesWins();
  }

  public String getTeam1PlaceWithDivision(GameYVO game) {
    return getTeamPlaceWithDivision(getTeam1Place(game), getTeam1Division(game));
  }

  public String getTeam2PlaceWithDivision(GameYVO game) {
    return getTeamPlaceWithDivision(getTeam2Place(game), getTeam2Division(game));
  }

  public int getTeam1ScoreAsNumber(HasScore hasScore) {
    return this.getTeam1AwayHome() == AwayHome.AWAY ? hasScore.getAwayScore() : hasScore.getHomeScore();
  }

  public int getTeam2ScoreAsNumber(HasScore hasScore) {
    return this.getTeam1AwayHome() == AwayHome.AWAY ? hasScore.getHomeScore() : hasScore.getAwayScore();
  }

  /**
   * @param made, attempts
   * @return "21-26 (.808)"
   */
  public String getAttemptMadePercentageString(Integer made, Integer attempts) {
    // Both arguments must be non-null, since toString is called on them and they are unboxed for
    // the percentage; 21 made of 26 gives "21-26 (.808)".
    return made.toString() + "-" + attempts.toString() + " (" + getThreeDigitPercentage(made, attempts) + ")";
  }

  /**
   * Of the form .363
   */
  private String getThreeDigitPercentage(int numer, int denom) {
    String out;
    // Zero of zero shows a dash, and equal counts show "1.00". Otherwise the ratio is printed with
    // three decimals and its first character is dropped to remove the leading zero: 21/26 = 0.8077
    // gives "0.808" and then ".808". A zero denominator with a non-zero numerator shows ".000".
    if (numer == 0 && denom == 0) {
      out = "-";
    }
    else if (numer == denom) {
      out = String.format("%.2f", 1f);
    }
    else {
      float percentage = (denom == 0) ? 0 : (float) numer / (float) denom;
      out = String.format("%.3f", percentage).substring(1);
    }
    return out;
  }

  /*
   * Generic Formatting functions
   */

  /**
   * Given the wins, losses, and ties, will return team record in required format. The reason why something as simple as this needs to be done is:
   * <ul>
   * <li>Some sports use only 2-field team records, while others use 3-field team records</li>.
   * <li>Because of merge of different sports, we need to show 3-field records appropriately. We do this by checking for ties.</li>
   * <li>Above, ties can be null, so we have to account for this.</li>
   * <li>This function makes it clear how records are formatted and makes it easy to update record formatting</li>
   * </ul>
   */
  protected String getTeamRecord(boolean has3FieldRecord, Integer wins, Integer losses, Integer ties) {
    // Each path that cannot build a record, and any exception, returns "". For example,
    // has3FieldRecord true with ties null gives "" even when wins and losses are set.
    String ret = "";
    try {
      if (wins == null || losses == null) {
        // We need wins and losses always. For some reason
        // either of them aren't set, so ties couldn't
        // possibly be set either.
        ret = "";
      }
      else {
        // Based on whether the sport uses a 3-field record, or
        // if there are ties, display appropriately.
        if (useThreeFieldRecord(ties, has3FieldRecord)) {
          if (ties == null) {
            // Ties is null, so we have no info on ties.
            // Show no record.
            ret = "";
          }
          else {
            // Ties isn't null. Display appropriately
            ret = toWinsLossesTies(wins, losses, ties);
          }
        }
        else {
          // This is a 2-field sport, so display 2-field record.
          ret = toWinsLosses(wins, losses);
        }
      }
    }
    catch (Exception e) {
      SLog.e(e, "could not make team record for %s, %s, %s, %s", has3FieldRecord, wins, losses, ties);
      return "";
    }
    return ret;
  }

  private boolean useThreeFieldRecord(Integer ties, boolean has3FieldRecord) {
    // Three fields are used when the sport requires them or when there is a positive tie count. A
    // two-field sport with 2 ties still shows ties, while 0 or null ties keep two fields.
    return has3FieldRecord || (ties != null && ties > 0);
  }

  protected String getTeamPlaceWithDivision(String teamPlace, String teamDivision) {
    // The place text goes through getOrdinalHandleTies with the Context; when that yields nothing
    // the division is dropped as well, otherwise the division is appended after a space.
    String out = getOrdinalHandleTies(teamPlace, getContext());

    if (StrUtl.isEmpty(out)) {
      out = "";
    }
    else {
      if (StrUtl.isNotEmpty(teamDivision)) {
        out += " " + teamDivision;
      }
    }
    return out;
  }

  /*
   * Misc. Line Formatting (Header..etc.)
   */

  public String getTeamMatchupTitle(ISimpleGame game) {
    // Abbreviations are taken per side, and any empty one is replaced by the not-available string
    // before the two are joined with the separator.
    String team1Abbrev = getTeam1Abbrev(game);
    String team2Abbrev = getTeam2Abbrev(game);

    String notAvailAbbrev = getContext().getResources().getString(R.string.not_avail_abbrev);
    if (StrUtl.isEmpty(team1Abbrev)) {
      team1Abbrev = notAvailAbbrev;
    }
    if (StrUtl.isEmpty(team2Abbrev)) {
      team2Abbrev = notAvailAbbrev;
    }
    return getTeamMatchupTitle(team1Abbrev, team2Abbrev);
  }

  public String getTeamMatchupTitleLong(ISimpleGame game) {
    // Same layout as the abbreviated title, but built from the short team names.
    String team1Name = getTeam1Name(game);
    String team2Name = getTeam2Name(game);
    return getTeamMatchupTitle(team1Name, team2Name);
  }

  private String getTeamMatchupTitle(String team1Name, String team2Name) {
    String out = "";
    try {
      // The separator comes from getTeamMatchupSeparator, " @ " in the base version, so the result
      // reads team 1, separator, team 2, e.g. "AAA @ BBB".
      String matchupSeparator = getTeamMatchupSeparator();
      StringBuilder sb = new StringBuilder();
      sb.append(team1Name);
      sb.append(matchupSeparator);
      sb.append(team2Name);
      out = sb.toString();
    }
    catch (Exception e) {
      SLog.e(e, "getTeamMatchupTitle %s, %s", team1Name, team2Name);
    }
    return out;
  }

  public String getTeamMatchupSeparator() {
    return " @ ";
  }

  public int getTeamStandingsName() {
    return R.string.standings;
  }

  public int getPlayoffsRaceName() {
    // The base version logs an error each time it is reached, yet still returns the generic
    // playoffs_race string.
    SLog.e("asked for playoffs race name for a sport that doesn't have it set correctly");
    return R.string.playoffs_race;
  }

  public int getPlayoffsViewName() {
    return R.string.playoffs;
  }

  public static String getHeightString(Float heightInches) {
    String out;
    if (heightInches == null) {
      out = "";
    }
    else {
      // Whole feet come from truncating inches / 12, and the remainder is truncated too, so 74.5
      // gives 6'2".
      int height = (int) (heightInches / 12);
      int inches = (int) (heightInches % 12);
      out = height + "'" + inches + "\"";
    }
    return out;
  }

  public String getGameStartTimeOnly(GameMVO game) {
    // A TBD start time shows the time_tbd text; otherwise getTimeOnly formats the clock time.
    String timeTbd = getContext().getResources().getString(R.string.time_tbd);

    String out = "";
    if (game.getStartTimeTbd()) {
      out = timeTbd;
    }
    else {
      out = getTimeOnly(game.getStartTime());
    }
    return out;
  }

  public String getGameStartTimeOnly(GameYVO game) {
    String timeTbd = getContext().getResources().getString(R.string.time_tbd);

    String out = "";
    if (game.getStartTimeTbd()) {
      out = timeTbd;
    }
    else {
      out = getTimeOnly(game.getStartTime());
    }
    return out;
  }

  public String getTimeOnly(Date date) {
    if (date != null) {
      try {
        // DateFormat.getTimeFormat follows the device's 12- or 24-hour setting; a null date or a
        // formatting error gives the not-available string.
        return DateFormat.getTimeFormat(getContext()).format(date);
      }
      catch (Exception e) {
        SLog.e(e, "could not format date: %s", date);
      }
    }
    return getContext().getResources().getString(R.string.not_avail_abbrev);
  }

  public String getStartTimeText(GameMVO game) {
    String notAvailAbbrev = getContext().getResources().getString(R.string.not_avail_abbrev);

    // The not-available string stays when the start time is null or formatting throws. A TBD game
    // shows the month-day followed by the time_tbd text; otherwise DateUtil formats date and time
    // together.
    String out = notAvailAbbrev;
    try {
      if (game.getStartTime() != null) {

        if (game.getStartTimeTbd()) {
          String timeTbd = getContext().getResources().getString(R.string.time_tbd);
          out = String.format("%s %s", dateUtil.get().toString_md(game.getStartTime()), timeTbd);
        }
        else {
          out = dateUtil.get().toString_mddhmma(game.getStartTime());
        }
      }
    }
    catch (Exception e) {
      SLog.e(e);
    }
    return out;
  }

  public String getStartTimeText(GameYVO game) {
    String notAvailAbbrev = getContext().getResources().getString(R.string.not_avail_abbrev);

    // Same rules as the GameMVO version above, applied to a GameYVO.
    String out = notAvailAbbrev;
    try {
      if (game.getStartTime() != null) {

        if (game.getStartTimeTbd()) {
          String timeTbd = getContext().getResources().getString(R.string.time_tbd);
          out = String.format("%s %s", dateUtil.get().toString_md(game.getStartTime()), timeTbd);
        }
        else {
          out = dateUtil.get().toString_mddhmma(game.getStartTime());
        }
      }
    }
    catch (Exception e) {
      SLog.e(e);
    }
    return out;
  }

  public String getDateMonthAndDayOnly(Date date) {
    // The not-available text is replaced only when the date is non-null and the localized
    // year-less short format succeeds.
    String out = getContext().getResources().getString(R.string.not_avail_abbrev);

    if (date != null) {
      try {
        out = localizedDateFormatter.get().getShortDateInstanceWithoutYears().format(date);
      }
      catch (Exception e) {
        SLog.e(e, "could not format date to month and day only: %s", date);
      }
    }

    return out;
  }

  public String getWeekdayMonthDay(Date date) {
    // Same fallback as getDateMonthAndDayOnly, using the weekday-month-day format.
    String out = getContext().getResources().getString(R.string.not_avail_abbrev);
    if (date != null) {
      try {
        out = localizedDateFormatter.get().getWeekdayMonthDay().format(date);
      }
      catch (Exception e) {
        SLog.e(e, "could not format date to weekdayMonthDay: %s", date);
      }
    }
    return out;
  }

  public String getDateMonthDayAndTime(GameMVO game) {
    String out = "";
    StringBuilder sb = new StringBuilder();

    // Joins the year-less date, a comma and a space, and the start time, so a TBD game reads as
    // its date followed by the time_tbd text; either half can be the not-available string on its
    // own.
    sb.append(getDateMonthAndDayOnly(game.getStartTime()));
    sb.append(", ");
    sb.append(getGameStartTimeOnly(game));

    out = sb.toString();
    return out;
  }

  public String getDateMonthDayAndTime(GameYVO game) {
    String out = "";
    StringBuilder sb = new StringBuilder();

    sb.append(getDateMonthAndDayOnly(game.getStartTime()));
    sb.append(", ");
    sb.append(getGameStartTimeOnly(game));

    out = sb.toString();
    return out;
  }

  public String getBetLine(OddsYVO odds) {
    // Fields appear in the order favorite, line, the over_under_label text and the total,
    // separated by single spaces; odds must be non-null.
    String overUnderLabel = getContext().getResources().getString(R.string.over_under_label);

    StringBuilder sb = new StringBuilder();

    sb.append(odds.getFavorite());
    sb.append(" ");
    sb.append(odds.getLine());
    sb.append(" ");
    sb.append(overUnderLabel);
    sb.append(" ");
    sb.append(odds.getOverUnder());

    return sb.toString();
  }

  public String getBetLine(GameMVO game) {
    String out = "";
    // Returns "" unless odds exist with both a non-empty favorite and a non-empty line; this short
    // form leaves out the total.
    OddsMVO odds = game.getOdds();
    if (odds != null) {
      if (StrUtl.isNotEmpty(odds.getFavorite()) && StrUtl.isNotEmpty(odds.getLine())) {
        StringBuilder sb = new StringBuilder();
        sb.append(odds.getFavorite());
        sb.append(" ");
        sb.append(odds.getLine());
        out = sb.toString();
      }
    }
    return out;
  }

  public String getFraction(int numer, int denom) {
    StringBuilder sb = new StringBuilder();
    // No reduction or division is done, so 4 and 8 give "4/8".
    sb.append(Integer.toString(numer)).append("/").append(Integer.toString(denom));
    return sb.toString();
  }

  public String getTimeRemaining(GameMVO game) {
    // Unlike the GameYVO overload, this one formats the remaining time without checking the game's
    // state.
    return getTimeRemaining(game.getTimeRemaining());
  }

  public String getTimeRemaining(GameYVO game) {
    // Time is shown only while a period is active and the game is neither final, pre-game nor at
    // halftime; otherwise "" is returned.
    if (needToShowTimeRemaining(game)) {
      return getTimeRemaining(game.getTimeRemaining());
    } else {
      return "";
    }
  }

  public static String getMinutesFromSeconds(int secondsRemaining) {
    // Integer division drops the leftover seconds, so 125 gives "2".
    return String.valueOf(secondsRemaining / 60);
  }

  public String getTimeRemaining(BigDecimal secondsRemaining) {
    return secondsToFormattedString(secondsRemaining);
  }

  /**
   * Convert given time in seconds to a string in m:ss format. The fractional part of the time will be moved to the right by the total number of
   * digits in the fraction. For times that are less than one minute the minutes are not shown; the seconds and fraction are put into the
   * time_remaining_seconds string instead. Returns "" for null or negative times.
   */
  public String secondsToFormattedString(BigDecimal rawTotalSecondsValue) {
    String ret = "";
    // Null and negative values give "", while zero is allowed and formats as "0:00".
    if (rawTotalSecondsValue != null && rawTotalSecondsValue.signum() != -1) {

      // intValue truncates toward zero, so the whole seconds are split into minutes and seconds
      // before any fraction is handled.
      final int totalSeconds = rawTotalSecondsValue.intValue();
      final int minutes = totalSeconds / 60;
      final int seconds = totalSeconds % 60;

      // A positive scale means the value carries decimal digits. For 75.5 the fraction is 0.5 with
      // precision 1, which moves to 5 and prints "1:15.5". For 9.25 the fraction 0.25 has
      // precision 2, giving "09.25", which goes into the time_remaining_seconds template because
      // minutes is zero. A scale of 0, such as 125, prints "2:05".
      if (rawTotalSecondsValue.scale() > 0) {
        // set ret to seconds and fraction of a second
        BigDecimal fraction = rawTotalSecondsValue.subtract(BigDecimal.valueOf(totalSeconds));
        BigDecimal subtractedFraction = fraction.movePointRight(fraction.precision());
        if (minutes > 0) {
          ret = String.format("%d:%02d.%d", minutes, seconds, subtractedFraction.intValue());
        }
        else {
          ret = String.format("%02d.%d", seconds, subtractedFraction.intValue());
          ret = getContext().getResources().getString(R.string.time_remaining_seconds, ret);
        }
      }
      else {
        ret = String.format("%d:%02d", minutes, seconds);
      }
    }

    return ret;
  }

  public String getGameState(GameYVO game) {
    return "";
  }

  protected String getGameStatusDefault(GameMVO game) {
    String period;
    // Only scheduled and delayed games get resource text; any other status is logged as a warning,
    // and the game's raw period string is returned.
    if (game.getGameStatus() == GameStatus.SCHEDULED) {
      period = getContext().getString(R.string.game_status_scheduled);
    }
    else if (game.getGameStatus() == GameStatus.DELAYED) {
      period = getContext().getString(R.string.delayed_abbrev);
    }
    else {
      SLog.w("could not format period for game: %s", game);
      period = game.getPeriod();
    }
    return period;
  }

  protected String getSimpleGameStatus(GameMVO game, int threshold) {
    String status;
    // Final games add an overtime label when the period number passes the threshold, built
    // unshortened so no end marker is added. Started games use the period string, and everything
    // else goes to getGameStatusDefault. With threshold 4 and period 6, a final game shows the
    // final text, a space and the period_n_ot text for 2.
    if (game.getGameStatus() == GameStatus.FINAL) {
      // if game has OTs or SO
      if (game.getPeriodNum() > threshold) {
        status = getContext().getString(R.string.game_status_final) + " " + getSimpleOtString(game, false, threshold);
      }
      else {
        status = getContext().getString(R.string.game_status_final);
      }
    }
    else if (game.getGameStatus() == GameStatus.STARTED) {
      status = getSimplePeriodString(game, threshold);
    }
    else {
      // for scheduled and delayed games
      status = getGameStatusDefault(game);
    }
    return status;
  }

  private String getSimplePeriodString(GameMVO game, int threshold) {
    String period;
    // Period numbers below 1 give "", and numbers above the threshold use the shortened overtime
    // form. Within the threshold the ordinal is shown, and an inactive period becomes halftime
    // when it equals threshold / 2, or the period_end text otherwise. With threshold 4, an
    // inactive period 2 shows halftime, and an inactive period 3 shows period_end around the
    // ordinal of 3.
    if(game.getPeriodNum() < 1) {
      period = "";
    }
    else if (game.getPeriodNum() <= threshold) {
      period = getOrdinalNumber(game.getPeriodNum());
      if (!game.getPeriodActive()) {
        if (game.getPeriodNum() == (threshold / 2)) {
          period = getContext().getString(R.string.halftime);
        }
        else {
          period = getContext().getString(R.string.period_end, period);
        }
      }
    }
    else {
      // got OTs or SO
      period = getSimpleOtString(game, true, threshold);
    }
    return period;
  }

  protected String getSimpleOtString(GameMVO game, boolean shortened, int threshold) {
    String period;

    // determine OT number or SO
    int overTimeNo = game.getPeriodNum() - threshold;
    // The first period past the threshold gets the single-overtime abbreviation, and later ones
    // pass their overtime count to period_n_ot, so threshold 4 and period 7 gives 3.
    if (overTimeNo == 1) {
      period = getContext().getString(R.string.period_overtime_abbrev);
    }
    else {
      period = getContext().getString(R.string.period_n_ot, game.getPeriodNum() - threshold);
    }

    // append "End" if applicable
    if (!game.getPeriodActive() && shortened) {
      // Only the shortened form used for live games wraps the label in period_end when the period
      // is inactive.
      period = getContext().getString(R.string.period_end, period);
    }
    return period;
  }

  public String getSeriesDescription(GameYVO game) {
    Resources res = getContext().getResources();

    String s;
    // A null count on either side gives null, not "". Otherwise the leader's abbreviation comes
    // first with its own wins first, so home 3 and away 2 fill lead_the_series with the home
    // abbreviation, 3 and 2; equal counts use series_tied.
    if (game.getAwaySeriesWins() == null || game.getHomeSeriesWins() == null) {
      s = null;
    }
    else if (game.getHomeSeriesWins() > game.getAwaySeriesWins()) {
      s = res.getString(R.string.lead_the_series, game.getHomeTeamAbbrev(), game.getHomeSeriesWins(), game.getAwaySeriesWins());
    }
    else if (game.getHomeSeriesWins() < game.getAwaySeriesWins()) {
      s = res.getString(R.string.lead_the_series, game.getAwayTeamAbbrev(), game.getAwaySeriesWins(), game.getHomeSeriesWins());
    }
    else {
      s = res.getString(R.string.series_tied, game.getHomeSeriesWins(), game.getAwaySeriesWins());
    }
    return s;
  }

  private String getTvPretty(GameYVO gameDetails) {
    // Null or empty TV stations show the not-available string.
    return StrUtl.isEmpty(gameDetails.getTvStations()) ? getContext().getResources().getString(R.string.not_avail_abbrev) : gameDetails
        .getTvStations();
  }

  private String getLinePretty(GameYVO gameDetails) {
    // Missing odds or a missing line show the not-available string, a line of exactly "0" shows
    // the even_caps text, and any other line is prefixed by the favorite and a space.
    if (gameDetails.getOdds() == null || StrUtl.isEmpty(gameDetails.getOdds().getLine())) {
      return getContext().getResources().getString(R.string.not_avail_abbrev);
    }
    else if (StrUtl.equals(gameDetails.getOdds().getLine(), "0")) {
      return getContext().getResources().getString(R.string.even_caps);
    }
    else {
      return gameDetails.getOdds().getFavorite() + " " + gameDetails.getOdds().getLine();
    }
  }

  public String getPeriodName(GameMVO game) {
    return game.getPeriod();
  }

  public String getPeriodName(GameYVO game) {
    return game.getPeriod();
  }

  private boolean needToShowTimeRemaining(GameYVO game) {
    boolean endInning = false;
    // For baseball games an inactive period is treated as an inning break. The period is compared
    // with the literal "Halftime", so getPeriod must be non-null here.
    if (game instanceof GameBaseballYVO) {
      endInning = !game.getPeriodActive();
    }
    return !endInning //
        && !game.getPeriod().equals("Halftime") //
        && !game.isFinal() //
        && !game.isPreGame() //
        && game.getPeriodActive();
  }

  protected int getNumRegularPeriods() {
    return 4;
  }

  public String getPlayerDisplayName(PlayerMVO player) {
    // A non-empty display name wins; otherwise buildFullName formats the first and last names, and
    // any exception is logged and gives "".
    String displayName = "";
    try {
      if (StrUtl.isNotEmpty(player.getDisplayName())) {
        displayName = player.getDisplayName();
      } else {
        displayName = buildFullName(player);
      }
    } catch (Exception e) {
      SLog.e(e);
    }
    return displayName;
  }

  /**
   * The player's display name (or first and last name) followed by the position when there is
   * one, e.g. "L. Messi, F". Any failure is logged and yields "".
   */
  public String getBoxScoreNameAndPosition(PlayerStatYVO playerStat) {
    StringBuilder out = new StringBuilder();
    try {
      PlayerYVO player = playerStat.getPlayer();
      if (StrUtl.isNotEmpty(player.getDisplayName())) {
        out.append(player.getDisplayName());
      } else {
        String firstName = (player.getFirstName() == null) ? "" : player.getFirstName();
        String lastName = (player.getLastName() == null) ? "" : player.getLastName();
        // Joining with a space and trimming keeps a lone first or last name free of stray spaces,
        // so a player with only a last name shows just that name.
        out.append((firstName + " " + lastName).trim());
      }
      if (StrUtl.isNotEmpty(player.getPosition())) {
        out.append(", ").append(player.getPosition());
      }
    } catch (Exception e) {
      SLog.e(e);
    }
    return out.toString();
  }

  public String getPlayerFullName(BasicPlayerInfo player) {
    String displayName = "";
    try {
      // Same fallback order as getPlayerDisplayName, but checks the player-name field instead of
      // the display name.
      if (StrUtl.isNotEmpty(player.getPlayerName())) {
        displayName = player.getPlayerName();
      } else {
        displayName = buildFullName(player);
      }
    } catch (Exception e) {
      SLog.e(e);
    }
    return displayName;
  }

  private String buildFullName(BasicPlayerInfo player) {
    StringBuilder buffer = new StringBuilder();
    try {
      // Nulls become "" first. The player_name_format template is used only when at least one of
      // the two names is non-empty, so a player with no names yields "".
      String firstName = (player.getFirstName() == null) ? "" : player.getFirstName();
      String lastName = (player.getLastName() == null) ? "" : player.getLastName();

      if (StrUtl.isEmpty(firstName) && StrUtl.isEmpty(lastName)) {
        // leave it alone
      } else {
        buffer.append(getContext().getResources().getString(R.string.player_name_format, firstName, lastName));
      }
    } catch (Exception e) {
      SLog.e(e);
    }
    return buffer.toString();
  }

  public String trimPercentage(String origString) {
    // Trims surrounding whitespace and removes every percent sign, so " 45% " becomes "45"; the
    // input must be non-null.
    return origString.trim().replace("%", "");
  }

  public String trimSoccerTime(String origString) {
    // Removes every apostrophe after trimming, so " 90' " becomes "90"; the input must be
    // non-null.
    return origString.trim().replace("'", "");
  }

  public String addParen(String string) {
    StringBuilder sb = new StringBuilder();
    // Wraps the text in the leftparen and rightparen resources, the same pair toRecord uses around
    // a place.
    sb.append(getContext().getString(R.string.leftparen)).append(string).append(getContext().getString(R.string.rightparen));
    return sb.toString();
  }
}
