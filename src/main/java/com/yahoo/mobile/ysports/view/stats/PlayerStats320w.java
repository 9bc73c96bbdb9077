/*
 * Supplies a player's stat table groups to DataTableBaseView320w. setDataContext turns a player id
 * into a data key, loadData fetches the groups for that key, and getData returns the last list
 * fetched.
 */
package com.yahoo.mobile.ysports.view.stats;

import android.content.Context;
import android.util.AttributeSet;

import com.yahoo.android.fuel.Lazy;
import com.yahoo.citizen.vdata.data.table.DataTableGroupMvo;
import com.yahoo.mobile.ysports.data.DataKey;
import com.yahoo.mobile.ysports.data.PlayerStatTableDataSvc;

import java.util.List;

/**
 * Displays a player's stats.
 */
public class PlayerStats320w extends DataTableBaseView320w {
    private final Lazy<PlayerStatTableDataSvc> mPlayerStatDataSvc = Lazy.attain(this, PlayerStatTableDataSvc.class);
    private List<DataTableGroupMvo> mStats;
    private DataKey mPlayerStatDataKey;

    public PlayerStats320w(Context context, AttributeSet attrs) {
        super(context, attrs);

    }

    @Override
    protected List<DataTableGroupMvo> getData() {
        return mStats;
    }

    public void setDataContext(String playerId) {
        mPlayerStatDataKey = mPlayerStatDataSvc.get().obtainKey(playerId);
        setDataContext(mPlayerStatDataKey);
    }

    @Override
    protected boolean loadData(boolean isRequired) {
        // Overwrites the previous list even with null; a null result reports that no data is
        // available.
        mStats = mPlayerStatDataSvc.get().getData(mPlayerStatDataKey, isRequired);
        return mStats != null;
    }

}
