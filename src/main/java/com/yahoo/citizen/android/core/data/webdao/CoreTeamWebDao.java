package com.yahoo.citizen.android.core.data.webdao;

import com.yahoo.citizen.vdata.data.TeamMVO;

/**
 * Subclasses supply the lookup of a single team by its CSN id.
 */
public abstract class CoreTeamWebDao extends BaseWebDao {

    /**
     * @param csnid CSN id of the team
     * @return The team in question
     * @throws Exception When we can't get the team for some reason
     */
    public abstract TeamMVO getTeamByCsnId( String csnid ) throws Exception;

}
