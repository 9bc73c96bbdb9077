/*
 * Holds startup configuration: sports, sidebar sport symbols, sport regions and a parameter map.
 * The sidebar symbols are turned into Sport values on demand, and the default sport is taken as
 * the first of them.
 */
package com.yahoo.citizen.vdata.data;

import com.yahoo.citizen.common.BaseObject;
import com.yahoo.citizen.common.SLog;
import com.yahoo.citizen.common.Sport;
import com.yahoo.kiwi.collect.Lists;

import java.util.List;

public class StartupValuesMVO extends BaseObject
{
    private List<SportMVO> sports;
    private List<String> sidebarSuggestedSports;
    private List<SportRegion> sportRegions;
    private MapAsJsonMVO parameters; 
    private Sport serverSuggestedDefaultSport; 

    public MapAsJsonMVO getParameters()
    {
        return parameters;
    }

    public List<SportMVO> getSports()
    {
        return sports;
    }
    
    /**
     * Builds a new list on each call. A symbol that fails to convert is logged and dropped, so the
     * result can be shorter than the source list; a null source list throws here.
     */
    public List<Sport> getSidebarSuggestedSports()
    {
        List<Sport> suggestedSports = Lists.newArrayList();
        
        for (String sport : sidebarSuggestedSports)
        {
            try
            {
                suggestedSports.add(Sport.getSportFromSportacularSymbolModern(sport));
            }
            catch (Exception e)
            {
                SLog.e(e);
            }
        }
        
        return suggestedSports;
    }
    
    public List<SportRegion> getSportRegions()
    {
        return sportRegions;
    }
    
    public Sport getDefaultSport()
    {
        Sport defaultSport;
        try
        {
            // Falls back to Sport.FAV when the sidebar list is null, empty, or every symbol fails;
            // for example an empty list makes get(0) throw, which is caught.
            defaultSport = getSidebarSuggestedSports().get(0);
        }
        catch (Exception e)
        {
            SLog.e(e);
            defaultSport = Sport.FAV;
        }
        return defaultSport;
    }
}
