/*
 * Lists (Intent, label) pairs as menu rows that show only each pair's label text.
 */
package com.zaldedex.sportacular.adapter;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zaldedex.sportacular.R;
import com.yahoo.citizen.android.core.CSApplicationBase;
import com.yahoo.citizen.android.core.adapter.BasePairAdapter;
import com.yahoo.citizen.common.SLog;
import com.yahoo.citizen.common.lang.Pair;

import java.util.List;

/**
 * Adapter for a list of Intents
 */
public class IntentListAdapter extends BasePairAdapter<Intent, String>{

    public IntentListAdapter(CSApplicationBase app) {
        // Starts with no items by passing null to the base adapter as the list.
        super(app, null);
    }

    public IntentListAdapter(CSApplicationBase app, List<Pair<Intent, String>> intents) {
        super(app, intents);
    }
    
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View out = convertView;
        if(out == null) {
            // Inflated only when the list has no recycled row to reuse.
            out = getApp().getLayoutInflater().inflate(R.layout.list_menu_item_text_more, null);
        }
        try {
            TextView textView = (TextView) out.findViewById( R.id.title );
            // A binding failure is logged, and the row is returned as it is, so a reused row may
            // keep its old title.
            textView.setText(getItem(position).getSecond());
        } catch (Exception e) {
            SLog.e(e);
        }
        return out;
    }
    
}
