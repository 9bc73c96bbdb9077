/*
 * Joins one bracket with its optional standing into an immutable row for a group leaderboard.
 * Either constructor copies the bracket's identity and owner data, then takes rank, points and
 * picks from the standing. When the standing is null, those values fall back to zero and empty
 * text. getRankComparator sorts rows by rank and breaks ties by bracket key, using the nested
 * function classes as sort keys, while IsMinePredicate picks out rows flagged as the caller's own.
 * equals and hashCode cover every field, so rows can be deduplicated in hash-based collections.
 */
package com.yahoo.citizen.vdata.data.v2.ncaabtourney;

import com.yahoo.citizen.common.BaseObject;
import com.yahoo.kiwi.base.Function;
import com.yahoo.kiwi.base.Predicate;
import com.yahoo.kiwi.collect.Ordering;

import java.util.Comparator;

public class TourneyGroupStandingVo extends BaseObject {
    private final String bracketId;
    private final String bracketKey;
    private final String bracketName;
    private final String userName;
    private final String profileImageUrl;
    private final String emailAddress;
    /**
     * Copied from the bracket's isMine flag. IsMinePredicate reads this field directly.
     */
    private final boolean isMine;

    private final boolean isInContest;

    private final int rank;
    /**
     * Kept as text in both constructors, so the two source types yield the same shape. It is empty
     * when there is no standing.
     */
    private final String percentile;
    private final String rankChange;
    private final int points;
    private final int possiblePoints;
    private final int correctPicks;

    /**
     * Builds a row from the Yql bracket and standing. standing may be null, but bracket must not
     * be, because its getters are called unconditionally.
     */
    public TourneyGroupStandingVo(TourneyBracketYql bracket, TourneyStandingYql standing) {

        bracketId = bracket.getId();
        bracketKey = bracket.getBracketKey();
        bracketName = bracket.getName();
        userName = bracket.getOwnerName();
        profileImageUrl = bracket.getOwnerProfileImage();
        isMine = bracket.isMine();
        emailAddress = bracket.getOwnerEmailAddress();

        isInContest = bracket.isInContest();

        // A null standing is allowed. The else branch must still assign every final field, because
        // Java requires each final field to be set exactly once on every path.
        if (standing != null) {
            rank = standing.getRank();
            percentile = standing.getPercentile();
            rankChange = standing.getRankChange();
            points = standing.getPoints();
            possiblePoints = standing.getPossiblePoints();
            correctPicks = standing.getCorrectPicks();
        } else {
            // Defaults for a missing standing. Rank 0 sorts ahead of rank 1 in getRankComparator.
            // percentile and rankChange become empty strings rather than null, so callers can
            // display them without null checks.
            rank = 0;
            percentile = "";
            rankChange = "";
            points = 0;
            possiblePoints = 0;
            correctPicks = 0;
        }
    }

    /*
     * Constructor to support MVOs
     */
    public TourneyGroupStandingVo(TourneyBracketGroupsMvo bracket, TourneyGroupStandingMvo standing) {

        // Does the same copy as the Yql constructor, but reads each value through the wrapped
        // bracket returned by getBracket, so that must be non-null too.
        bracketId = bracket.getBracket().getId();
        bracketKey = bracket.getBracket().getBracketKey();
        bracketName = bracket.getBracket().getName();
        userName = bracket.getBracket().getOwnerName();
        profileImageUrl = bracket.getBracket().getOwnerProfileImage();
        emailAddress = bracket.getBracket().getOwnerEmailAddress();
        isMine = bracket.getBracket().isMine();

        isInContest = bracket.getBracket().isInContest();

        if (standing != null) {
            rank = standing.getRank();
            // String.valueOf turns the standing's percentile and rank change into text, matching
            // the String fields that the Yql constructor fills.
            percentile = String.valueOf(standing.getPercentile());
            rankChange = String.valueOf(standing.getRankChange());
            points = standing.getPoints();
            possiblePoints = standing.getPossiblePoints();
            correctPicks = standing.getCorrectPicks();
        } else {
            rank = 0;
            percentile = "";
            rankChange = "";
            points = 0;
            possiblePoints = 0;
            correctPicks = 0;
        }
    }

    public String getBracketId() {
        return bracketId;
    }

    public String getBracketKey() {
        return bracketKey;
    }

    public String getBracketName() {
        return bracketName;
    }

    public String getUserName() {
        return userName;
    }

    public String getProfileImageUrl() {
        return profileImageUrl;
    }

    public boolean isMine() {
        return isMine;
    }

    public boolean isInContest() {
        return isInContest;
    }

    /**
     * Boxes the int rank, so this never returns null. RankFunction feeds this value to the
     * comparator.
     */
    public Integer getRank() {
        return rank;
    }

    public String getPercentile() {
        return percentile;
    }

    public String getRankChange() {
        return rankChange;
    }

    public int getPoints() {
        return points;
    }

    public int getPossiblePoints() {
        return possiblePoints;
    }

    public int getCorrectPicks() {
        return correctPicks;
    }

    public String getEmailAddress() {
        return emailAddress;
    }

    /**
     * Orders rows by rank ascending, then by bracket key when ranks are equal. Example: rows
     * 3/"k2", 1/"k9" and 3/"k1" come out as 1/"k9", 3/"k1", 3/"k2". Each call builds a new
     * comparator and new key functions.
     */
    public static Comparator<TourneyGroupStandingVo> getRankComparator() {
        RankFunction rankFunction = new RankFunction();
        TeamKeyFunction teamKeyFunction = new TeamKeyFunction();
        return Ordering.natural().nullsFirst().onResultOf(rankFunction).compound(Ordering.natural().onResultOf(teamKeyFunction));
    }

    @Override
    public String toString() {
        // Lists every field except isInContest.
        return "BracketGroupStandingVo [bracketId=" + bracketId + ", bracketKey=" + bracketKey + ", bracketName=" + bracketName + ", userName="
                + userName + ", profileImageUrl=" + profileImageUrl + ", emailAddress=" + emailAddress + ", isMine=" + isMine 
                + ", rank=" + rank + ", percentile=" + percentile + ", rankChange=" + rankChange + ", points=" + points
                + ", possiblePoints=" + possiblePoints + ", correctPicks=" + correctPicks + "]";
    }

    @Override
    public int hashCode() {
        final int prime = 31;
        int result = 1;
        result = prime * result + ((bracketId == null) ? 0 : bracketId.hashCode());
        result = prime * result + ((bracketKey == null) ? 0 : bracketKey.hashCode());
        result = prime * result + ((bracketName == null) ? 0 : bracketName.hashCode());
        result = prime * result + correctPicks;
        result = prime * result + ((emailAddress == null) ? 0 : emailAddress.hashCode());
        // Booleans contribute 1231 or 1237, the same values Boolean.hashCode uses. The negated
        // test on isMine gives the same mapping.
        result = prime * result + (isInContest ? 1231 : 1237);
        result = prime * result + (!isMine ? 1237 : 1231);
        result = prime * result + ((percentile == null) ? 0 : percentile.hashCode());
        result = prime * result + points;
        result = prime * result + possiblePoints;
        result = prime * result + ((profileImageUrl == null) ? 0 : profileImageUrl.hashCode());
        result = prime * result + rank;
        result = prime * result + ((rankChange == null) ? 0 : rankChange.hashCode());
        result = prime * result + ((userName == null) ? 0 : userName.hashCode());
        return result;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj)
            return true;
        if (obj == null)
            return false;
        // Requires an exact class match, so subclasses never compare equal. After that, all
        // fourteen fields are compared, with string fields checked null-safely.
        if (getClass() != obj.getClass())
            return false;
        TourneyGroupStandingVo other = (TourneyGroupStandingVo) obj;
        if (bracketId == null) {
            if (other.bracketId != null)
                return false;
        } else if (!bracketId.equals(other.bracketId))
            return false;
        if (bracketKey == null) {
            if (other.bracketKey != null)
                return false;
        } else if (!bracketKey.equals(other.bracketKey))
            return false;
        if (bracketName == null) {
            if (other.bracketName != null)
                return false;
        } else if (!bracketName.equals(other.bracketName))
            return false;
        if (correctPicks != other.correctPicks)
            return false;
        if (emailAddress == null) {
            if (other.emailAddress != null)
                return false;
        } else if (!emailAddress.equals(other.emailAddress))
            return false;
        if (isInContest != other.isInContest)
            return false;
        if (isMine != other.isMine)
            return false;
        if (percentile == null) {
            if (other.percentile != null)
                return false;
        } else if (!percentile.equals(other.percentile))
            return false;
        if (points != other.points)
            return false;
        if (possiblePoints != other.possiblePoints)
            return false;
        if (profileImageUrl == null) {
            if (other.profileImageUrl != null)
                return false;
        } else if (!profileImageUrl.equals(other.profileImageUrl))
            return false;
        if (rank != other.rank)
            return false;
        if (rankChange == null) {
            if (other.rankChange != null)
                return false;
        } else if (!rankChange.equals(other.rankChange))
            return false;
        if (userName == null) {
            if (other.userName != null)
                return false;
        } else if (!userName.equals(other.userName))
            return false;
        return true;
    }

    /**
     * Supplies the key for the primary sort in getRankComparator.
     */
    public static class RankFunction implements Function<TourneyGroupStandingVo, Integer> {
        @Override
        public Integer apply(TourneyGroupStandingVo in) {
            return in.getRank();
        }
    }

    /**
     * Supplies the tie-break key for getRankComparator by returning the bracket key.
     */
    public static class TeamKeyFunction implements Function<TourneyGroupStandingVo, String> {
        @Override
        public String apply(TourneyGroupStandingVo in) {
            return in.getBracketKey();
        }
    }

    /**
     * Matches rows whose isMine flag is set, reading the field without going through the getter.
     */
    public static class IsMinePredicate implements Predicate<TourneyGroupStandingVo> {
        @Override
        public boolean apply(TourneyGroupStandingVo in) {
            return in.isMine;
        }
    }

}
