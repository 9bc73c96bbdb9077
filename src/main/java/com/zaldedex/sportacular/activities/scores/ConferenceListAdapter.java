/*
 * Adapts conferences into drawer rows, showing each conference's name in a row layout and
 * recycling rows that are passed back in.
 */
package com.zaldedex.sportacular.activities.scores;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zaldedex.sportacular.R;
import com.yahoo.citizen.android.core.adapter.OldSimpleListAdapter;
import com.yahoo.citizen.android.core.util.LayoutUtlOld;
import com.yahoo.citizen.vdata.data.ConferenceMVO;

public class ConferenceListAdapter
extends OldSimpleListAdapter<ConferenceMVO>{

	public ConferenceListAdapter(Context context) {
		super(context);
	}
	
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

    	View out = convertView;
    	
        // Styling is applied only when a row is inflated, so recycled rows keep it and only their
        // text is replaced.
        if (out == null) { 
        	out = LayoutInflater.from(getContext()).inflate(R.layout.conference_drawer_row, null);
        	TextView title = (TextView)out.findViewById(R.id.title);
        	title.setTextAppearance(getContext(), R.style.font_16b);
        } 
        
        ConferenceMVO   conf  = getItem(position);
        LayoutUtlOld         lutl  = new LayoutUtlOld (getContext(), out);
        lutl.setText(R.id.title,    conf.getConferenceName());

        return out;
    }

}
