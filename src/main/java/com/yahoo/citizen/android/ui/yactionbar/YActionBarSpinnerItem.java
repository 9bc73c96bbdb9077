/*
 * A context-menu entry with an integer id and a label that can draw itself as a collapsed row for
 * the bar or an expanded row for the dropdown list. Each call inflates a fresh view, and the label
 * goes into yactionbar_ctxmenu_row_label in both layouts.
 */
package com.yahoo.citizen.android.ui.yactionbar;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zaldedex.sportacular.R;

public class YActionBarSpinnerItem {

    private int id;

    public int getId() {
        return id;
    }

    /** The label */
    private String label;

    public YActionBarSpinnerItem(int id, String label) {
        this.id = id;
        this.label = label;
    }

    public View getCollapsedView(Context context, LayoutInflater inflater, int position, View convertView, ViewGroup parent) {
        // attachToRoot is false, so the caller attaches the row. With the null parent
        // YActionBarBase passes, no parent layout params are applied.
        View out = inflater.inflate(getRowCollapsedLayoutId(), parent, false);
        ((TextView) out.findViewById(R.id.yactionbar_ctxmenu_row_label)).setText(getLabel());
        return out;
    }
    
    @SuppressWarnings("static-method")
    public View getCollapsedViewOnlyOneItem(Context context, LayoutInflater inflater, int position, View convertView, ViewGroup parent) {
        // The collapsed row with its down arrow hidden, used when the item is the only choice and
        // the list cannot open.
        View out = getCollapsedView(context, inflater, position, convertView, parent);
        out.findViewById(R.id.yactionbar_ctxmenu_row_downarrow).setVisibility(View.GONE);
        return out;
    }

    public View getExpandedView(Context context, LayoutInflater inflater, int position, View convertView, ViewGroup parent) {
        View out = inflater.inflate(getRowExpandedLayoutId(), parent, false);
        ((TextView) out.findViewById(R.id.yactionbar_ctxmenu_row_label)).setText(getLabel());
        return out;
    }

    /**
     * Both row layouts must contain the label view, because findViewById would return null
     * otherwise and setText would then throw.
     */
    private int getRowExpandedLayoutId() {
        return R.layout.yactionbar_ctxmenu_row_expanded;     
    }
    
    private int getRowCollapsedLayoutId() {
        return R.layout.yactionbar_ctxmenu_row_collapsed;     
    }
    
    /**
     * A hook for when the item is selected
     */
    @SuppressWarnings("static-method")
    public void onItemSelected(Activity activity) {
    }
    
    public String getLabel() {
        return label;
    }

}
