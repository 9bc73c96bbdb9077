/*
 * Adapts a list of pairs into rows that each show the pair's second element, a string, in the
 * title view of the row. The row layout is a default text row unless the constructor is given a
 * layout id.
 */
package com.zaldedex.sportacular.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zaldedex.sportacular.R;
import com.yahoo.citizen.android.core.CSApplicationBase;
import com.yahoo.citizen.android.core.adapter.BasePairAdapter;
import com.yahoo.citizen.common.SLog;

public class TextListAdapter<T> extends BasePairAdapter<T, String> {

    /**
     * Resource id of the row layout inflated for each new row. It is fixed at construction.
     */
    final int layout;

    public TextListAdapter(CSApplicationBase app) {
        super(app, null);
        layout = R.layout.list_menu_item_text_more;
    }

    public TextListAdapter(CSApplicationBase app, int layout) {
        super(app, null);
        this.layout = layout;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View out = convertView;
        // Inflate the row layout when there is no view to reuse
        if (out == null) {
            LayoutInflater inflater = getApp().getLayoutInflater();
            out = inflater.inflate(layout, null);
        }

        // Any failure while binding is logged, and the row is returned without its text. A row
        // layout with no title TextView is one such failure.
        try {
            TextView textView = (TextView) out.findViewById(R.id.title);
            textView.setText(getItem(position).getSecond());

        } catch (Exception e) {
            SLog.e(e);
        }

        return out;
    }

}
