/*
 * Contract for fetching startup parameters as string pairs and checking whether a given sport's
 * playoffs are active.
 */
package com.yahoo.citizen.android.core.data.webdao;

import com.yahoo.citizen.common.Sport;

import java.util.Map;

public interface CoreConfigsDao {

    public Map<String, String> getStartupParams() throws Exception;

    public boolean isSportPlayoffsActive(Sport sport);
}
