/*
 * Backs a list that mixes section-header rows with sport rows, each sport row carrying a favorite
 * star. Sports and headers are kept in separate lists. listRows stores the display order as (type,
 * index) entries that point into one of them, so rows appear in the order addSport and
 * addSectionHeader are called. getItem and getView resolve a position through listRows.
 * toggleSport flips a favorite flag in place, and the star changes on the next getView for that
 * row.
 */
package com.zaldedex.sportacular.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.zaldedex.sportacular.R;
import com.yahoo.citizen.android.core.adapter.BaseAdapter;
import com.yahoo.citizen.common.Sport;
import com.yahoo.citizen.common.lang.Pair;
import com.yahoo.kiwi.collect.Lists;

import java.util.List;

/**
 * Backend for the All Sports listview 
 */
public class AllSportsAdapter extends BaseAdapter {
    private final List<Pair<Sport,Boolean>> sportsRows = Lists.newArrayList();
    private final List<String> sectionHeaders = Lists.newArrayList();
    
    /**
     * Display order of all rows. Each entry's index points into sportsRows or sectionHeaders,
     * depending on its type.
     */
    private final List<Row> listRows = Lists.newArrayList();
    
    private final int TYPE_SPORTSROW = 0;
    private final int TYPE_SECTIONHEADER = 1;
    
    /**
     * All three lists are cleared together so that no entry in listRows is left pointing past the
     * end of its list.
     */
    public void clear() {
        sportsRows.clear();
        sectionHeaders.clear();
        listRows.clear();
    }

    public void addSport(Sport sport, boolean isFav) {
        sportsRows.add(new Pair<Sport, Boolean>(sport, isFav));
        // The sport was just appended, so its index is size-1. For example, the third sport added
        // gets index 2.
        listRows.add(new Row(TYPE_SPORTSROW, sportsRows.size()-1));
    }

    public void addSectionHeader(String title) {
        sectionHeaders.add(title);
        listRows.add(new Row(TYPE_SECTIONHEADER, sectionHeaders.size()-1));
    }
    
    @Override
    public int getCount() {
        return listRows.size(); 
    }
    
    @Override
    public Object getItem(int position) {
        // A position at or past getCount() returns null instead of throwing.
        if (position < listRows.size()) {
            Row row = listRows.get(position);
            // A sport row returns the whole (sport, favorite) pair and a header row returns its
            // title string, so callers must check which type they got.
            if (row.rowType == TYPE_SPORTSROW)
                return sportsRows.get(row.index);
            else if (row.rowType == TYPE_SECTIONHEADER)
                return sectionHeaders.get(row.index);
            else
                return null;
        }
        else
            return null;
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
        // The id is simply the position while it is in range.
        if (position < listRows.size())
            return position;
        else
            return -1;
    }
    
    /**
     * Only the first pair whose sport equals the argument is flipped. A sport that is not in the
     * list changes nothing.
     */
    public void toggleSport(Sport sport) {
        for (Pair<Sport,Boolean> sportsRow : sportsRows)
            if (sportsRow.getFirst().equals(sport)) {
                sportsRow.setSecond(!sportsRow.getSecond());
                break;
            }
    }
    
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View out = null;
        
        // Unlike getItem, there is no range check here, so the position must be below getCount().
        Row row = listRows.get(position);
        int index = row.index;
        
        switch (row.rowType) {
        case TYPE_SECTIONHEADER:
            // A new row is inflated on every call, and convertView is never reused.
            out = LayoutInflater.from(parent.getContext()).inflate(R.layout.sectionheader, null);
            ((TextView)out.findViewById(R.id.header_text)).setText(sectionHeaders.get(index));
            break;
        case TYPE_SPORTSROW:
            out = LayoutInflater.from(parent.getContext()).inflate(R.layout.favorite_sport_row, null);
            // Sport rows share the favorites row layout, but the right-hand item is hidden here.
            out.findViewById(R.id.sport_row_right_item).setVisibility(View.GONE);
            ((TextView)out.findViewById(R.id.row_text)).setText(out.getResources().getString(sportsRows.get(index).getFirst().getLongNameRes()));
            ImageView faveStar = (ImageView) out.findViewById(R.id.icn);
            // The star drawable follows the pair's Boolean: active when true, inactive when false.
            if (sportsRows.get(index).getSecond())
                faveStar.setImageDrawable(parent.getContext().getResources().getDrawable(R.drawable.icon_favorite_active));
            else
                faveStar.setImageDrawable(parent.getContext().getResources().getDrawable(R.drawable.icon_favorite_inactive));
            break;
        }
        
        
        return out;
    }
    
    private class Row {
        private final int rowType, index;
        public Row(int type, int index) {
            this.rowType = type;
            this.index = index;
        }
    }
}
