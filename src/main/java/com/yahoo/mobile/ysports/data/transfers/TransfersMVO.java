/*
 * Holds a set of transfers for a team and league over a date period: the period bounds, a total
 * count and the list of TransferMVO records. Both date getters unwrap day-only wrappers and return
 * null when a bound is absent.
 */
package com.yahoo.mobile.ysports.data.transfers;

import com.yahoo.citizen.common.BaseObject;
import com.yahoo.citizen.vdata.data.JsonDateDayOnlyMVO;

import java.util.Collections;
import java.util.Date;
import java.util.List;

public class TransfersMVO extends BaseObject {

    private String teamId;
    private String leagueId;
    private JsonDateDayOnlyMVO periodStartDate;
    private JsonDateDayOnlyMVO periodEndDate;
    /**
     * Reported total, stored separately from the list; nothing here ties it to the list's size.
     */
    private int totalTransactions;
    private List<TransferMVO> transactions;

    public String getTeamId() {
        return teamId;
    }

    public String getLeagueId() {
        return leagueId;
    }

    public Date getPeriodStartDate() {
        return (periodStartDate != null) ? periodStartDate.getDate() : null;
    }

    
    public Date getPeriodEndDate() {
        return (periodEndDate != null) ? periodEndDate.getDate() : null; 
    }

    public int getTotalTransactions() {
        return totalTransactions;
    }

    public List<TransferMVO> getTransactions() {
        // A missing list comes back as an immutable empty list, so callers can iterate without a
        // null check but cannot add to the result.
        return (transactions != null) ? transactions : Collections.<TransferMVO>emptyList();
    }

    @Override
    public String toString() {
        return "TransfersMVO [teamId=" + teamId + ", leagueId=" + leagueId + ", periodStartDate="
                + periodStartDate + ", periodEndDate=" + periodEndDate + ", totalTransactions="
                + totalTransactions + ", transactions=" + transactions + "]";
    }

}
