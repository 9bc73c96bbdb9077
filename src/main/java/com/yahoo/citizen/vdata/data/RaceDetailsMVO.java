/*
 * Extends a race summary with its full outcome: laps completed against total laps, distance,
 * status, previous winner and the ordered driver results.
 */
package com.yahoo.citizen.vdata.data;

import java.math.BigDecimal;
import java.util.Collections;
import java.util.List;

public class RaceDetailsMVO extends RaceMVO {

    private String previousWinner;
    /**
     * Boxed and may be null, unlike totalLaps, which defaults to 0 when absent.
     */
    private Integer lapsCompleted;
    private String status;
    private int totalLaps;
    private BigDecimal totalMiles;
    private List<RaceDriverMVO> results;

    public String getPreviousWinner() {
        return previousWinner;
    }

    public Integer getLapsCompleted() {
        return lapsCompleted;
    }

    public String getStatus() {
        return status;
    }

    public int getTotalLaps() {
        return totalLaps;
    }

    public BigDecimal getTotalMiles() {
        return totalMiles;
    }

    public List<RaceDriverMVO> getResults() {
        // Never returns null; a missing list becomes the shared immutable empty list, so callers
        // must not add to the result.
        return results == null ? Collections.<RaceDriverMVO>emptyList() : results;
    }

    @Override
    public String toString()
    {
        String retStr = "RaceDetailsMVO [previousWinner=" + previousWinner + ", lapsCompleted=" + lapsCompleted + ", status=" + status + ", totalLaps=" +
                totalLaps + ", totalMiles=" + totalMiles + ", results=" + results + " super=" + super.toString() + "]";
        return retStr;
    }
}
