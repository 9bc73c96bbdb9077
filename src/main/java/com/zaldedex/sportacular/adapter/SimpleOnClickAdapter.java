package com.zaldedex.sportacular.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.yahoo.citizen.common.SLog;

import java.util.ArrayList;
import java.util.List;

/**
 * List adapter over SimpleOnClickRenderer rows: each row is the renderer's own view, and a click on
 * a row calls that renderer's onClick.
 */
public class SimpleOnClickAdapter extends android.widget.BaseAdapter implements AdapterView.OnItemClickListener {

    private final List<SimpleOnClickRenderer<?>> renderers = new ArrayList<SimpleOnClickRenderer<?>>();

    public SimpleOnClickAdapter() {
    }

    public SimpleOnClickAdapter(Context context) {
    }

    public void add(SimpleOnClickRenderer<?> renderer) {
        renderers.add(renderer);
        notifyDataSetChanged();
    }

    public void removeAll() {
        renderers.clear();
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return renderers.size();
    }

    @Override
    public SimpleOnClickRenderer<?> getItem(int position) {
        return renderers.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Rows differ in layout, so each renderer makes its own view.
        return getItem(position).getView();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        try {
            getItem(position).onClick();
        } catch (Exception e) {
            SLog.e(e);
        }
    }
}
