/*
 * Describes a tennis tournament: its dates, name, status, venue details, previous champion and its
 * list of matches. Dates are kept as JsonDateFullMVO wrappers and unwrapped to Date on each read,
 * giving null when a wrapper is absent. The status is kept as a raw string and turned into a
 * TennisMatchStatus only when asked for, with a fallback.
 */
package com.yahoo.citizen.vdata.data;

import com.yahoo.citizen.common.BaseObject;
import com.yahoo.citizen.common.SLog;

import java.util.Date;
import java.util.List;

public class TennisTourneyMVO extends com.yahoo.citizen.common.BaseObject {
    
    private JsonDateFullMVO startDate;
    private JsonDateFullMVO endDate;
    private String name;
    /**
     * Raw constant name; it is read back as that status only if it matches a TennisMatchStatus
     * name exactly, because valueOf is case-sensitive.
     */
    private String status;
    private String surface;
    private String purse;
    private String stadiumName;
    private String previousChampion;
    private List<TennisMatchMVO> matches;

    public Date getStartDate() {
        return startDate != null ? startDate.getDate() : null;
    }

    public Date getEndDate() {
        return endDate != null ? endDate.getDate() : null;
    }

    public String getName() {
        return name;
    }

    /**
     * Parses the stored string on every call. A null or unknown name makes valueOf throw; the
     * exception is logged and SCHEDULED is returned instead, so this never returns null.
     */
    public TennisMatchStatus getStatus() {
        TennisMatchStatus status;
        try {
            status = TennisMatchStatus.valueOf(this.status);
        } catch (Exception e) {
            SLog.e(e, "cold not get TennisMatchStatus from %s", this.status);
            status = TennisMatchStatus.SCHEDULED;
        }
        
        return status;
    }
    
    

    public String getSurface() {
        return surface;
    }

    public String getPurse() {
        return purse;
    }

    public String getStadiumName() {
        return stadiumName;
    }

    public String getPreviousChampion() {
        return previousChampion;
    }

    /**
     * Returns the field itself, so changes made by a caller show up in this object; it is null if
     * no list was assigned.
     */
    public List<TennisMatchMVO> getMatches() {
        return matches;
    }

    @Override
    public String toString() {
        return "TennisTourneyMVO [startDate=" + startDate + ", endDate=" + endDate + ", name=" + name + ", status=" + status + ", surface=" + surface
                + ", purse=" + purse + ", stadiumName=" + stadiumName + ", previousChampion=" + previousChampion + ", matches=" + matches + "]";
    }
    
    

}
