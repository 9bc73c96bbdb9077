/*
 * List adapter over a caller-supplied list of tennis matches that hands row rendering, including
 * reuse of convertView, to a TennisMatchListRenderer built from the context and inflater. The list
 * is stored as passed, so the count and items follow whatever that list holds when the adapter is
 * queried.
 */
package com.yahoo.citizen.android.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.yahoo.citizen.android.ui.widget.TennisMatchListRenderer;
import com.yahoo.citizen.vdata.data.TennisMatchMVO;

import java.util.List;

public class TennisMatchListAdapter extends BaseAdapter {

    private final List<TennisMatchMVO> matches;
    private final TennisMatchListRenderer renderer;

    public TennisMatchListAdapter(Context context, LayoutInflater inflater, List<TennisMatchMVO> matches) {
        this.matches = matches;
        renderer = new TennisMatchListRenderer(context, inflater);
    }

    @Override
    public int getCount() {
        return matches.size();
    }

    @Override
    public Object getItem(int position) {
        // Positions at or past the end give null rather than throwing; a negative position still
        // reaches get and throws.
        return position >= matches.size() ? null : matches.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, with -1 for positions past the end.
        return position >= matches.size() ? -1 : position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // No bounds check here, unlike getItem, so an out-of-range position throws.
        TennisMatchMVO game = matches.get(position);
        return renderer.renderMatchView(game, convertView, parent);
    }
}
