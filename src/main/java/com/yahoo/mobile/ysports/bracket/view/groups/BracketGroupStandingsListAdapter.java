/*
 * Shows a group's bracket standings as a list of rows. The constructor adds the given standings to
 * the base adapter, and each row is a BracketGroupStandingsRow320w filled from the standing at its
 * position.
 */
package com.yahoo.mobile.ysports.bracket.view.groups;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.yahoo.citizen.android.core.adapter.SimpleListAdapter;
import com.yahoo.citizen.vdata.data.v2.ncaabtourney.TourneyGroupStandingVo;

import java.util.List;

public class BracketGroupStandingsListAdapter extends SimpleListAdapter<TourneyGroupStandingVo> {
    public BracketGroupStandingsListAdapter(Context context, List<TourneyGroupStandingVo> groupStandings) {
        super(context);
        addAll(groupStandings);
    }

    public View getView(int position, View convertView, ViewGroup parent) {
    	// The cast assumes any recycled view is a row this adapter made; a null convertView gets a
    	// new row.
    	BracketGroupStandingsRow320w row = (BracketGroupStandingsRow320w) convertView;
        if(row == null)
        	row =  new BracketGroupStandingsRow320w (getContext(), null);
        
        // The divider flag is always false, so list rows never show their top divider.
        row.setData(getItem(position),false);
        return row;
    }
}
