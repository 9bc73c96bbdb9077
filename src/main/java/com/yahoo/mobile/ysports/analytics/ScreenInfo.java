/*
 * Holds a screen space and a map of extra parameters for a Snoopy screen. Instances come only from
 * the nested Builder. The Builder seeds a "category" parameter from the sport and adds any others
 * through putParam.
 */
package com.yahoo.mobile.ysports.analytics;

import com.yahoo.citizen.common.BaseObject;
import com.yahoo.citizen.common.Sport;
import com.yahoo.citizen.common.StrUtl;
import com.yahoo.kiwi.collect.Maps;

import java.util.Map;

/**
 * Class for defining parameters of a snoopy screen. All params combined into a single key/ param. object
 * 
 */
public class ScreenInfo extends BaseObject {

    private final ScreenSpace mSpace;
    /**
     * Stays null when the builder was given no sport and no game id.
     */
    private Map<String, Object> mParams;
    
    private ScreenInfo(ScreenSpace space, Map<String, Object> params)
    {
        mSpace = space;
        mParams = params;
    }
    
    public ScreenSpace getSpace() {
        return mSpace;
    }
    
    public Map<String, Object> getParams() {
        return mParams;
    }
    
    @Override
    public String toString()
    {
        return "ScreenInfo [mSpace=" + mSpace + ", mParams=" + mParams + "]";
    }

    public static class Builder {

        private final ScreenSpace mSpace;
        private Map<String, Object> mParams;
        
        public Builder(ScreenSpace space, Sport sport) {
            mSpace = space;
            if (sport != null) {
	            final String sportString = sport.getSportacularSymbolModern();
	            // Uses the sport's modern symbol when it is non-empty and falls back to the enum
	            // constant name otherwise.
	            putParam("category", StrUtl.isEmpty(sportString) ? sport.name() : sportString);
            }
        }
        
        private Builder putParam(String key, Object val) {
            if (mParams == null)
            {
                // The map is created only on the first put, so a builder that adds nothing yields
                // a ScreenInfo whose params are null.
                mParams = Maps.newHashMap();
            }
            mParams.put(key, val);
            return this;
        }
        
        public Builder setGameCsnId(String csnId) {
            return putParam("GameCsnId", csnId);
        }
        
        public ScreenInfo build()
        {
            // The builder's own map is handed over as is, so calling setGameCsnId after build also
            // changes the params of the built instance.
            return new ScreenInfo(mSpace, mParams);
        }
        
    }
    
}
