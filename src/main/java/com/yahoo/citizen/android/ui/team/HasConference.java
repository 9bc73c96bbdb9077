/*
 * Lets a component be given, and asked for, the conference it works with.
 */
package com.yahoo.citizen.android.ui.team;

import com.yahoo.citizen.vdata.data.ConferenceMVO;

public interface HasConference {

    void setConference(ConferenceMVO conf);

    ConferenceMVO getConference();

}
