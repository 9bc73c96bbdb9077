/*
 * Holds up to three hockey game stars as flat, numbered field groups (id, name, side code, stats
 * line and a second id) and turns them into GameStar objects on request. size counts stars from
 * the id fields, and getGameStar builds one star for a zero-based index, so indexes 0 to size() -
 * 1 cover what size reports. Side codes are stored as raw integers and converted to AwayHome on
 * each read.
 */
package com.yahoo.citizen.vdata.data.v2.game;

import com.google.gson.annotations.SerializedName;
import com.yahoo.citizen.common.BaseObject;
import com.yahoo.citizen.common.SLog;
import com.yahoo.citizen.common.StrUtl;
import com.yahoo.citizen.vdata.data.AwayHome;
import com.yahoo.citizen.vdata.data.GameStar;

public class HockeyStarsYVO extends BaseObject {

    /**
     * Mapped from the JSON key Star1CSNID explicitly; the star fields without an annotation rely
     * on the Gson naming policy in use.
     */
    @SerializedName("Star1CSNID")
    private String star1Csnid;
    private String star1Name;
    /**
     * Raw side code; getStar1AwayHome converts it with AwayHome.parseInt each time it is called.
     */
    private Integer star1AwayHome;
    private String star1Stats;

    @SerializedName("Star2CSNID")
    private String star2Csnid;
    private String star2Name;
    private Integer star2AwayHome;
    private String star2Stats;

    @SerializedName("Star3CSNID")
    private String star3Csnid;
    private String star3Name;
    private Integer star3AwayHome;
    private String star3Stats;

    private String star1YahooID;
    private String star2YahooID;
    private String star3YahooID;

    public String getStar1Csnid() {
        return star1Csnid;
    }

    public String getStar1Name() {
        return star1Name;
    }

    public AwayHome getStar1AwayHome() {
        return AwayHome.parseInt(star1AwayHome);
    }

    public String getStar1Stats() {
        return star1Stats;
    }

    public String getStar2Csnid() {
        return star2Csnid;
    }

    public String getStar2Name() {
        return star2Name;
    }

    public AwayHome getStar2AwayHome() {
        return AwayHome.parseInt(star2AwayHome);
    }

    public String getStar2Stats() {
        return star2Stats;
    }

    public String getStar3Csnid() {
        return star3Csnid;
    }

    public String getStar3Name() {
        return star3Name;
    }

    public AwayHome getStar3AwayHome() {
        return AwayHome.parseInt(star3AwayHome);
    }

    public String getStar3Stats() {
        return star3Stats;
    }

    @Override
    public String toString() {
        return "HockeyStarsYVO [star1Csnid=" + star1Csnid + ", star1Name=" + star1Name + ", star1AwayHome=" + star1AwayHome
                + ", star1Stats=" + star1Stats + ", star2Csnid=" + star2Csnid + ", star2Name=" + star2Name + ", star2AwayHome="
                + star2AwayHome + ", star2Stats=" + star2Stats + ", star3Csnid=" + star3Csnid + ", star3Name=" + star3Name
                + ", star3AwayHome=" + star3AwayHome + ", star3Stats=" + star3Stats + "]";
    }

    /**
     * Goes by the highest-numbered star with a non-empty id rather than counting them: if only
     * star3Csnid is set the result is still 3, and getGameStar then returns null for indexes 0 and
     * 1.
     */
    public int size() {
        return StrUtl.isNotEmpty(star3Csnid) ? 3 : StrUtl.isNotEmpty(star2Csnid) ? 2 : StrUtl.isNotEmpty(star1Csnid) ? 1 : 0;
    }

    /**
     * Returns null when the index is outside 0 to 2, after logging an error, or when the chosen
     * star has an empty id. Otherwise index 0 reads the star1 fields, 1 the star2 fields and 2 the
     * star3 fields.
     */
    public GameStar getGameStar(int index) {
        GameStar star = null;

        switch (index) {
            case 0: {
                if (StrUtl.isNotEmpty(star1Csnid)) {
                    star = new GameStar(star1Csnid, star1YahooID, star1Name, star1Stats, getStar1AwayHome());
                }
            } break;
            case 1: {
                if (StrUtl.isNotEmpty(star2Csnid)) {
                    star = new GameStar(star2Csnid, star2YahooID, star2Name, star2Stats, getStar2AwayHome());
                }
            } break;
            case 2: {
                if (StrUtl.isNotEmpty(star3Csnid)) {
                    star = new GameStar(star3Csnid, star3YahooID, star3Name, star3Stats, getStar3AwayHome());
                }
            } break;

            default:
                SLog.e("bad getGameStar index: %s", index);
                break;
        }

        return star;
    }
}
