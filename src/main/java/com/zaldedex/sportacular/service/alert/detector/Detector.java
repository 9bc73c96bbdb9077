/*
 * Contract for deciding whether the change from a previous to a current object should raise the
 * alert described by an AlertSetting.
 */
package com.zaldedex.sportacular.service.alert.detector;

import com.zaldedex.android.core.Sport;
import com.zaldedex.sportacular.data.alert.AlertSetting;

import org.json.JSONObject;

public interface Detector {

    public boolean detect(AlertSetting as, Sport sport, JSONObject out, Object objPre, Object objCur);
    
}
