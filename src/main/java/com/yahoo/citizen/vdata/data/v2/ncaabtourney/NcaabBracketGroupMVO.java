/*
 * Holds one bracket's standing inside a group, as read from JSON: ids, names and scoring figures
 * stored as strings, plus a completion flag. The int accessors parse those strings on demand. If
 * parsing fails, they log an error and return 0 instead of throwing. NAME_COMPARATOR orders
 * entries by bracket name.
 */
package com.yahoo.citizen.vdata.data.v2.ncaabtourney;

import com.google.gson.annotations.SerializedName;
import com.yahoo.citizen.common.BaseObject;
import com.yahoo.citizen.common.StrUtl;

import java.util.Comparator;

public class NcaabBracketGroupMVO extends BaseObject {

    /**
     * Uses String.compareTo, so ordering is case-sensitive, with uppercase letters sorting before
     * lowercase. A null bracket name on either side throws NullPointerException.
     */
    public static Comparator<NcaabBracketGroupMVO> NAME_COMPARATOR = new Comparator<NcaabBracketGroupMVO>() {
        @Override
        public int compare(NcaabBracketGroupMVO o1, NcaabBracketGroupMVO o2) {
            return o1.getBracketName().compareTo(o2.getBracketName());
        }
    };

    /**
     * Gson fills this from the JSON key "GroupID", and bracketId from "BracketID". Unannotated
     * fields such as groupName are matched by their field name.
     */
    @SerializedName("GroupID")
    private String groupId;

    private String groupName;

    private String bracketName;

    @SerializedName("BracketID")
    private String bracketId;

    private String rank;

    private String percentile;

    private String rankChange;

    private String points;

    private String possiblePoints;

    private String correctPicks;

    private boolean complete;

    public String getGroupId() {
        return groupId;
    }

    public String getGroupName() {
        return groupName;
    }

    public String getBracketName() {
        return bracketName;
    }

    public String getBracketId() {
        return bracketId;
    }

    public String getRank() {
        return rank;
    }

    /**
     * A null or non-numeric rank makes Integer.parseInt throw. The catch logs it and returns 0, so
     * a result of 0 can mean a real value or a parse failure. Example: "12" gives 12, "T3" gives
     * 0.
     */
    public int getRankInt() {
        int out = 0;
        try {
            String rank = getRank();
            out = Integer.parseInt(rank);
        } catch (Exception e) {
            log().error("unable to parse rank int from %s", getRank(), e);
        }
        return out;
    }

    public String getPercentile() {
        return percentile;
    }

    public String getRankChange() {
        return rankChange;
    }

    public int getRankChangeInt() {
        int out = 0;
        // A lone dash is the no-change marker and yields 0 without logging. Any other unparseable
        // text also yields 0 but is logged. Example: "-2" parses to -2 because it is not exactly
        // "-".
        boolean rnkLine = StrUtl.equals(getRankChange(), "-");

        if (!rnkLine) {
            try {
                out = Integer.parseInt(getRankChange());
            } catch (Exception e) {
                log().error("unable to parse rank change int from %s", getRankChange(), e);
            }
        }

        return out;
    }

    public String getPoints() {
        return points;
    }

    public int getPointsInt() {
        int out = 0;
        try {
            out = Integer.parseInt(getPoints());
        } catch (Exception e) {
            log().error("unable to parse points int from %s", getPoints(), e);
        }
        return out;
    }

    public String getPossiblePoints() {
        return possiblePoints;
    }

    public String getCorrectPicks() {
        return correctPicks;
    }

    public boolean isComplete() {
        return complete;
    }

    @Override
    public String toString() {
        return "NcaabBracketGroupMVO [groupID=" + groupId + ", groupName=" + groupName + ", bracketName=" + bracketName
                        + ", bracketID=" + bracketId + ", rank=" + rank + ", percentile=" + percentile + ", rankChange="
                        + rankChange + ", points=" + points + ", possiblePoints=" + possiblePoints + ", correctPicks="
                        + correctPicks + ", complete=" + complete + "]";
    }
}
