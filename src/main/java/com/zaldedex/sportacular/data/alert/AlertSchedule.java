/*
 * Holds a map from string keys to long times and offers JSON, add, remove and time-range methods.
 * As written, fromJSON returns false, toJSON returns null, add and remove leave the map unchanged,
 * and getEntriesBetween returns an empty immutable list.
 */
package com.zaldedex.sportacular.data.alert;

import com.yahoo.citizen.common.BaseObject;
import com.yahoo.citizen.common.JSONSerializable;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class AlertSchedule extends BaseObject implements JSONSerializable {
    private Map<String,Long> schedule = new HashMap<String,Long>();
    
    @Override
    public boolean fromJSON( JSONObject in ) {
        return false;
    }

    @Override
    public JSONObject toJSON() {
        return null;
    }

    public void add( AlertSetting as, long time ) {
    }
    
    public void remove( AlertSetting as ) {
        
    }

    public List<String> getEntriesBetween( long min, long max ) {
        return Collections.emptyList();
    }
}
