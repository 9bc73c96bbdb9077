package com.zaldedex.sportacular.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.zaldedex.sportacular.R;
import com.yahoo.citizen.android.core.adapter.BaseAdapter;
import com.yahoo.citizen.common.Sport;
import com.yahoo.kiwi.collect.Lists;

import java.util.List;

/**
 * Ordered list of favorite sports. Every row shows the active star and the grip handle.
 */
public class FaveSportsAdapter extends BaseAdapter {
    private final List<Sport> sports = Lists.newArrayList();
    
    public void clear() {
        sports.clear();
    }

    public void add(Sport sport) {
        sports.add(sport);
    }

    /**
     * Removes only the first occurrence.
     */
    public void remove(Sport sport) {
        sports.remove(sport);
    }
    
    /**
     * `to` is the index after removal, and must be from 0 to the size after removal. For [A, B,
     * C], move(A, 2) gives [B, C, A]. A sport not in the list is simply inserted.
     */
    public void move(Sport sport, int to) {
        sports.remove(sport);
        sports.add(to, sport);
    }
    
    @Override
    public int getCount() {
        return sports.size(); 
    }
    
    @Override
    public Sport getItem(int position) {
        return (position < sports.size()) ? sports.get(position) : null;
    }

    /**
     * Get the row id associated with the specified position in the data set.
     * 
     * @param position
     *        Position of the item whose id we want within the adapter's
     *        data set.
     * @return The id of the item at the specified position, or -1 if out of range.
     */
    @Override
    public long getItemId(int position) {
        return (position < sports.size()) ? position : -1;
    }
    
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A new row is inflated on every call, with no convertView reuse.
        View out = LayoutInflater.from(parent.getContext()).inflate(R.layout.favorite_sport_row, null);
        ((TextView)out.findViewById(R.id.row_text)).setText(out.getResources().getString(sports.get(position).getLongNameRes()));
        ImageView faveStar = (ImageView) out.findViewById(R.id.icn);
        faveStar.setImageDrawable(parent.getContext().getResources().getDrawable(R.drawable.icon_favorite_active));
        ((ImageView)out.findViewById(R.id.sport_row_right_item)).setImageDrawable(out.getResources().getDrawable(R.drawable.grip));
        out.findViewById(R.id.sport_row_right_item).setVisibility(View.VISIBLE);
        return out;
    }
}
