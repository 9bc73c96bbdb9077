package com.zaldedex.sportacular.data;

import com.yahoo.android.fuel.FuelInjector;
import com.yahoo.citizen.vdata.data.ConferenceMVO;
import com.zaldedex.android.core.Sport;
import com.zaldedex.sportacular.sportcfg.SportUtl;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * Static web calls of the older data classes, answered by today's injected
 * com.zaldedex.sportacular.data.webdao.WebDao.
 */
public class WebDao {

    private WebDao() {
    }

    /**
     * The NCAA conferences of the sport, in the order the service gives them.
     */
    public static List<Conference> getNCAAConferences(Sport sport) throws Exception {
        final com.zaldedex.sportacular.data.webdao.WebDao webDao =
                FuelInjector.attain(FuelInjector.getApp(), com.zaldedex.sportacular.data.webdao.WebDao.class);
        final com.yahoo.citizen.common.Sport modernSport = com.yahoo.citizen.common.Sport.getSport(SportUtl.sportId(sport));
        final List<Conference> out = new ArrayList<Conference>();
        for (ConferenceMVO mvo : webDao.getNCAAConferences(modernSport, true, null)) {
            // Conference is filled only from its JSON form, under the keys it writes itself.
            final JSONObject jso = new JSONObject();
            jso.put("ConfID", mvo.getConferenceId());
            jso.put("ConfName", mvo.getConferenceName());
            jso.put("Abbreviation", mvo.getConferenceAbbrev());
            final Conference conference = new Conference();
            conference.fromJSON(jso);
            out.add(conference);
        }
        return out;
    }
}
