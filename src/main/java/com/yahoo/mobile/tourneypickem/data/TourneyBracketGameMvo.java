/*
 * Holds one bracket slot's game: the seeds, status, clock, broadcast stations and odds, plus each
 * team's ids, names and score. Data is stored as home and away, and the Team1/Team2 accessors map
 * it onto the bracket's top (team 1) and bottom (team 2) positions using the homeTeamOnTop flag.
 * Display names keep the full name unless it is longer than 15 characters. The object is passed
 * between Android components as a Parcelable: writeToParcel and the Parcel constructor must handle
 * the fields in exactly the same order, with enums stored as ordinals and the start time stored as
 * a string.
 */
package com.yahoo.mobile.tourneypickem.data;

import android.os.Parcel;
import android.os.Parcelable;

import com.yahoo.citizen.common.StrUtl;
import com.yahoo.citizen.vdata.TopBottom;

import java.math.BigDecimal;
import java.util.Date;

public class TourneyBracketGameMvo implements Parcelable {
    /**
     * Marks a slot that holds no real matchup; TourneyBracketGamesMvo skips such first-round slots
     * when it builds its team lookup.
     */
    private boolean placeholder;
    private String slotId;
    private Integer awayTeamSeed;
    private Integer homeTeamSeed;
    /**
     * Chooses which side is team 1 (top); when null, hasTeam1 and hasTeam2 report false, while the
     * other Team1/Team2 getters unbox it and need it to be set.
     */
    private Boolean homeTeamOnTop;
    private String gameYahooId;
    private String gameCsnId;
    /**
     * Kept in its wrapper type; getStartTime unwraps it to a Date, and parceling stores it as its
     * string form.
     */
    private JsonDateFullMVO startTime;
    private boolean startTimeTBD;
    private BigDecimal timeRemaining;
    private GameStatus gameStatus;
    private Integer periodNum;
    private Boolean periodActive;
    private String periodDisplay;
    private String timeRemainingDisplay;
    private String stations;
    private String awayTeamYahooId;
    private String awayTeamCsnId;
    private String awayTeamName;
    private String awayTeamAbbr;
    private String awayTeamShortName;
    private Integer awayScore;
    private String homeTeamYahooId;
    private String homeTeamCsnId;
    private String homeTeamName;
    private String homeTeamAbbr;
    private String homeTeamShortName;
    private Integer homeScore;
    private TourneyBracketGameOddsMvo odds;
    private BracketRegion bracketRegion;
    private Integer slotPosition;

    public TourneyBracketGameMvo() {}

    public String getSlotId() {
        return slotId;
    }

    public boolean isPlaceholder() {
        return placeholder;
    }

    public Integer getAwayTeamSeed() {
        return awayTeamSeed;
    }

    public Integer getHomeTeamSeed() {
        return homeTeamSeed;
    }

    public Boolean isHomeTeamOnTop() {
        return homeTeamOnTop;
    }

    public String getGameCsnId() {
        return gameCsnId;
    }

    public Date getStartTime() {
        return startTime == null ? null : startTime.getDate();
    }

    public boolean getStartTimeTBD() {
        return startTimeTBD;
    }

    public BigDecimal getTimeRemaining() {
        return timeRemaining;
    }

    public GameStatus getGameStatus() {
        return gameStatus;
    }

    public Integer getPeriodNum() {
        return periodNum;
    }

    public Boolean getPeriodActive() {
        return periodActive;
    }

    public String getPeriodDisplay() {
        return periodDisplay;
    }

    public String getTimeRemainingDisplay() {
        return timeRemainingDisplay;
    }

    public String getStations() {
        return stations;
    }

    public String getAwayTeamYahooId() {
        return awayTeamYahooId;
    }

    public String getAwayTeamCsnId() {
        return awayTeamCsnId;
    }

    public String getAwayTeamName() {
        return awayTeamName;
    }

    public String getAwayTeamShortName() {
        return awayTeamShortName;
    }

    public String getAwayTeamAbbr() {
        return awayTeamAbbr;
    }

    public Integer getAwayScore() {
        return awayScore;
    }

    public String getHomeTeamYahooId() {
        return homeTeamYahooId;
    }

    public String getHomeTeamCsnId() {
        return homeTeamCsnId;
    }

    public String getHomeTeamName() {
        return homeTeamName;
    }

    public String getHomeTeamShortName() {
        return homeTeamShortName;
    }

    public String getHomeTeamAbbr() {
        return homeTeamAbbr;
    }

    public Integer getHomeScore() {
        return homeScore;
    }

    public TourneyBracketGameOddsMvo getOdds() {
        return odds;
    }

    public String getHomeTeamDisplayName() {
        return getShortNameIfFullIsTooLong(getHomeTeamName(), getHomeTeamShortName());
    }

    public String getAwayTeamDisplayName() {
        return getShortNameIfFullIsTooLong(getAwayTeamName(), getAwayTeamShortName());
    }

    /**
     * Example: a 20-character full name returns the short name, while a 15-character one is
     * returned as is; a null full name falls back to the short name, which may also be null.
     */
    private String getShortNameIfFullIsTooLong(String fullName, String shortName) {
        if (fullName == null) {
            return shortName;
        }

        // if the text is too long, use the short name
        return fullName.length() > 15 ? shortName : fullName;
    }

    // top/bottom is interpreted as top/bottom when viewing the bracket, not based on who is "home" or "away" team
    public Integer getTeam1Seed() {
        // The Boolean flag is unboxed here, so homeTeamOnTop must be non-null; the seed returned
        // may still be null.
        return isHomeTeamOnTop() ? getHomeTeamSeed() : getAwayTeamSeed();
    }

    public Integer getTeam2Seed() {
        return isHomeTeamOnTop() ? getAwayTeamSeed() : getHomeTeamSeed();
    }

    public String getTeam1Name() {
        return isHomeTeamOnTop() ? getHomeTeamName() : getAwayTeamName();
    }

    /**
     * If there is no score, it will be "null"
     */
    public String getTeam1Score() {
        return String.valueOf(isHomeTeamOnTop() ? getHomeScore() : getAwayScore());
    }

    public int getTeam1ScoreInt() {
        // Unboxes the chosen Integer score, so it must be present; getWinner only calls it once
        // the game is final.
        return isHomeTeamOnTop() ? getHomeScore() : getAwayScore();
    }

    public String getTeam1ShortName() {
        return isHomeTeamOnTop() ? getHomeTeamShortName() : getAwayTeamShortName();
    }

    public String getTeam2Name() {
        return isHomeTeamOnTop() ? getAwayTeamName() : getHomeTeamName();
    }

    /**
     * If there is no score, it will be "null"
     */
    public String getTeam2Score() {
        return String.valueOf(isHomeTeamOnTop() ? getAwayScore() : getHomeScore());
    }

    public int getTeam2ScoreInt() {
        return isHomeTeamOnTop() ? getAwayScore() : getHomeScore();
    }

    public String getTeam2ShortName() {
        return isHomeTeamOnTop() ? getAwayTeamShortName() : getHomeTeamShortName();
    }

    public String getTeam1YahooId() {
        return isHomeTeamOnTop() ? getHomeTeamYahooId() : getAwayTeamYahooId();
    }

    public String getTeam2YahooId() {
        return isHomeTeamOnTop() ? getAwayTeamYahooId() : getHomeTeamYahooId();
    }

    public String getTeam1CsnId() {
        return isHomeTeamOnTop() ? getHomeTeamCsnId() : getAwayTeamCsnId();
    }

    public String getTeam2CsnId() {
        return isHomeTeamOnTop() ? getAwayTeamCsnId() : getHomeTeamCsnId();
    }

    public String getTeam1Abbrev() {
        return isHomeTeamOnTop() ? getHomeTeamAbbr() : getAwayTeamAbbr();
    }

    public String getTeam2Abbrev() {
        return isHomeTeamOnTop() ? getAwayTeamAbbr() : getHomeTeamAbbr();
    }

    public String getTeam1DisplayName() {
        return isHomeTeamOnTop() ? getHomeTeamDisplayName() : getAwayTeamDisplayName();
    }

    public String getTeam2DisplayName() {
        return isHomeTeamOnTop() ? getAwayTeamDisplayName() : getHomeTeamDisplayName();
    }

    @Override
    public String toString() {
        return "TourneyBracketGameMvo{" +
                "placeholder=" + placeholder +
                ", slotId='" + slotId + '\'' +
                ", awayTeamSeed=" + awayTeamSeed +
                ", homeTeamSeed=" + homeTeamSeed +
                ", homeTeamOnTop=" + homeTeamOnTop +
                ", gameYahooId='" + gameYahooId + '\'' +
                ", gameCsnId='" + gameCsnId + '\'' +
                ", startTime=" + startTime +
                ", startTimeTBD=" + startTimeTBD +
                ", timeRemaining=" + timeRemaining +
                ", gameStatus=" + gameStatus +
                ", periodNum=" + periodNum +
                ", periodActive=" + periodActive +
                ", stations='" + stations + '\'' +
                ", periodDisplay='" + periodDisplay + '\'' +
                ", timeRemainingDisplay='" + timeRemainingDisplay + '\'' +
                ", awayTeamYahooId='" + awayTeamYahooId + '\'' +
                ", awayTeamCsnId='" + awayTeamCsnId + '\'' +
                ", awayTeamName='" + awayTeamName + '\'' +
                ", awayTeamAbbr='" + awayTeamAbbr + '\'' +
                ", awayTeamShortName='" + awayTeamShortName + '\'' +
                ", awayScore=" + awayScore +
                ", homeTeamYahooId='" + homeTeamYahooId + '\'' +
                ", homeTeamCsnId='" + homeTeamCsnId + '\'' +
                ", homeTeamName='" + homeTeamName + '\'' +
                ", homeTeamAbbr='" + homeTeamAbbr + '\'' +
                ", homeTeamShortName='" + homeTeamShortName + '\'' +
                ", homeScore=" + homeScore +
                ", bracketRegion=" + bracketRegion +
                ", slotPosition=" + slotPosition +
                '}';
    }

    public boolean isRealGame() {
        // A slot counts as a real game only when it has a non-empty game CSN id.
        return StrUtl.isNotEmpty(getGameCsnId());
    }

    public TourneyTeam getTeam1() {
        // Builds a new TourneyTeam from the top side's values on every call, or returns null when
        // hasTeam1 finds no team there.
        return hasTeam1() ? new TourneyTeam(getTeam1YahooId(), getTeam1CsnId(), getTeam1Name(), getTeam1Abbrev(), getTeam1ShortName(), getTeam1DisplayName(), getTeam1Seed()) : null;
    }

    public TourneyTeam getTeam2() {
        return hasTeam2() ? new TourneyTeam(getTeam2YahooId(), getTeam2CsnId(), getTeam2Name(), getTeam2Abbrev(), getTeam2ShortName(), getTeam2DisplayName(), getTeam2Seed()) : null;
    }

    public boolean hasTeam1() {
        // Checks the null flag first so it never unboxes null, then tests the top side's Yahoo id;
        // for example, with homeTeamOnTop false and an empty away Yahoo id, the result is false.
        return isHomeTeamOnTop() == null ? false : isHomeTeamOnTop() ? StrUtl.isNotEmpty(homeTeamYahooId) : StrUtl.isNotEmpty(awayTeamYahooId);
    }

    public boolean hasTeam2() {
        return isHomeTeamOnTop() == null ? false : isHomeTeamOnTop() ? StrUtl.isNotEmpty(awayTeamYahooId) : StrUtl.isNotEmpty(homeTeamYahooId);
    }

    public boolean isAfterStarted() {
        // period 0 means the game hasn't started
        return (getPeriodNum() != null && getPeriodNum() > 0) || (getPeriodActive() != null && getPeriodActive());
    }

    public TourneyTeam getTeam(TopBottom topOrBottom) {
        // Any other value, including a null argument, yields null.
        return topOrBottom == TopBottom.TOP ? getTeam1() : topOrBottom == TopBottom.BOTTOM ? getTeam2() : null;
    }

    public TopBottom getWinner() {
        // Only a final game has a winner; because the comparison is strict, a tied score such as
        // 70 to 70 returns BOTTOM.
        return isFinal() ? (getTeam1ScoreInt() > getTeam2ScoreInt() ? TopBottom.TOP : TopBottom.BOTTOM) : null;
    }

    public boolean isFinal() {
        // A null status counts as not final.
        return gameStatus == null ? false : gameStatus.isFinal();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Booleans are written as single bytes; the order of every write here must match the reads
        // in the Parcel constructor.
        dest.writeByte(this.placeholder ? (byte) 1 : (byte) 0);
        dest.writeString(this.slotId);
        // writeValue is used for the boxed fields so a null seed, score or flag survives the round
        // trip.
        dest.writeValue(this.awayTeamSeed);
        dest.writeValue(this.homeTeamSeed);
        dest.writeValue(this.homeTeamOnTop);
        dest.writeString(this.gameYahooId);
        dest.writeString(this.gameCsnId);
        // A missing start time is written as a null string, and the constructor turns a null or
        // empty string back into null.
        dest.writeString(this.startTime != null ? this.startTime.toString() : null);
        dest.writeByte(this.startTimeTBD ? (byte) 1 : (byte) 0);
        dest.writeSerializable(this.timeRemaining);
        // The status is stored by ordinal, with -1 for null, so the enum's constant order must be
        // the same where the parcel is read.
        dest.writeInt(this.gameStatus == null ? -1 : this.gameStatus.ordinal());
        dest.writeValue(this.periodNum);
        dest.writeValue(this.periodActive);
        dest.writeString(this.stations);
        dest.writeString(this.periodDisplay);
        dest.writeString(this.timeRemainingDisplay);
        dest.writeString(this.awayTeamYahooId);
        dest.writeString(this.awayTeamCsnId);
        dest.writeString(this.awayTeamName);
        dest.writeString(this.awayTeamAbbr);
        dest.writeString(this.awayTeamShortName);
        dest.writeValue(this.awayScore);
        dest.writeString(this.homeTeamYahooId);
        dest.writeString(this.homeTeamCsnId);
        dest.writeString(this.homeTeamName);
        dest.writeString(this.homeTeamAbbr);
        dest.writeString(this.homeTeamShortName);
        dest.writeValue(this.homeScore);
        // The odds are nested as their own Parcelable and may be null.
        dest.writeParcelable(this.odds, 0);
        dest.writeInt(this.bracketRegion != null ? this.bracketRegion.ordinal() : -1);
        dest.writeValue(this.slotPosition);
    }

    /**
     * Reads the fields back in the same order that writeToParcel wrote them.
     */
    protected TourneyBracketGameMvo(Parcel in) {
        this.placeholder = in.readByte() != 0;
        this.slotId = in.readString();
        this.awayTeamSeed = (Integer) in.readValue(Integer.class.getClassLoader());
        this.homeTeamSeed = (Integer) in.readValue(Integer.class.getClassLoader());
        this.homeTeamOnTop = (Boolean) in.readValue(Boolean.class.getClassLoader());
        this.gameYahooId = in.readString();
        this.gameCsnId = in.readString();
        String startTimeStr = in.readString();
        this.startTime = StrUtl.isNotEmpty(startTimeStr) ? JsonDateFullMVO.fromString(startTimeStr) : null;
        this.startTimeTBD = in.readByte() != 0;
        this.timeRemaining = (BigDecimal) in.readSerializable();
        int tmpGameStatus = in.readInt();
        // Turns the -1 sentinel back into null; any other value indexes GameStatus.values().
        this.gameStatus = tmpGameStatus == -1 ? null : GameStatus.values()[tmpGameStatus];
        this.periodNum = (Integer) in.readValue(Integer.class.getClassLoader());
        this.periodActive = (Boolean) in.readValue(Boolean.class.getClassLoader());
        this.stations = in.readString();
        this.periodDisplay = in.readString();
        this.timeRemainingDisplay = in.readString();
        this.awayTeamYahooId = in.readString();
        this.awayTeamCsnId = in.readString();
        this.awayTeamName = in.readString();
        this.awayTeamAbbr = in.readString();
        this.awayTeamShortName = in.readString();
        this.awayScore = (Integer) in.readValue(Integer.class.getClassLoader());
        this.homeTeamYahooId = in.readString();
        this.homeTeamCsnId = in.readString();
        this.homeTeamName = in.readString();
        this.homeTeamAbbr = in.readString();
        this.homeTeamShortName = in.readString();
        this.homeScore = (Integer) in.readValue(Integer.class.getClassLoader());
        this.odds = in.readParcelable(TourneyBracketGameOddsMvo.class.getClassLoader());
        int tmpBracketRegion = in.readInt();
        // Same ordinal scheme as the status, using BracketRegion.values().
        this.bracketRegion = tmpBracketRegion == -1 ? null : BracketRegion.values()[tmpBracketRegion];
        this.slotPosition = (Integer) in.readValue(Integer.class.getClassLoader());
    }

    /**
     * Android uses this creator to rebuild games from a Parcel and to allocate arrays of them.
     */
    public static final Parcelable.Creator<TourneyBracketGameMvo> CREATOR = new Parcelable.Creator<TourneyBracketGameMvo>() {
        @Override
        public TourneyBracketGameMvo createFromParcel(Parcel source) {
            return new TourneyBracketGameMvo(source);
        }

        @Override
        public TourneyBracketGameMvo[] newArray(int size) {
            return new TourneyBracketGameMvo[size];
        }
    };
}
