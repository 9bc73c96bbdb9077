/*
 * Shows a list of pitch description strings as rows, each with its 1-based position beside the
 * text. getView inflates the given layout resource only when no recycled row is passed in. It
 * caches the row's two TextViews in a PitchHolder stored as the view's tag, so reused rows skip
 * the findViewById lookups.
 */
package com.yahoo.mobile.ysports.adapter.mlb;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.zaldedex.sportacular.R;

import java.util.List;

public class PitchByPitchAdapter extends ArrayAdapter<String>{
	
	/**
	 * Layout inflated for every new row; it must contain the pitch_number and pitch TextViews.
	 */
	int resource;
	Context context;
	List<String> pitches;
	
	public PitchByPitchAdapter(Context context, int resource, List<String> objects) {
		super(context, resource, objects);
		this.context = context;
		this.resource = resource;
		this.pitches = objects;
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		
		PitchHolder holder = null;
		
        if(convertView == null)
        {
            // The context is cast to Activity, so the adapter must be built with an Activity
            // context or this throws ClassCastException.
            LayoutInflater inflater = ((Activity)context).getLayoutInflater();
            convertView = inflater.inflate(resource, null, false);
            holder = new PitchHolder();
            holder.pitchNumber = ((TextView)convertView.findViewById(R.id.pitch_number));
            holder.pitchType = ((TextView)convertView.findViewById(R.id.pitch));
            
            convertView.setTag(holder);
        }
        else
            holder = (PitchHolder)convertView.getTag();

        // Numbering starts at one: position 0 shows "1".
        holder.pitchNumber.setText(Integer.toString(position+1));
        holder.pitchType.setText(pitches.get(position));

        return convertView;
	}
	
	static class PitchHolder {
		TextView pitchNumber;
		TextView pitchType;
	}
}
