/*
 * Contract for screens that can report which team they currently show.
 */
package com.zaldedex.sportacular.activities.team;

import com.yahoo.citizen.vdata.data.TeamMVO;

public interface TeamIdentifiable {
    public TeamMVO getTeam();
}
