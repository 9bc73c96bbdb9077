/*
 * Array adapter of section titles that shows each as a section header row, reusing the recycled
 * row when the list passes one and otherwise inflating a new header.
 */
package com.yahoo.citizen.android.ui.adapter;

import android.content.Context;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.zaldedex.sportacular.R;

public class SectionHeaderTitleAdapter extends ArrayAdapter<String> {

    public SectionHeaderTitleAdapter(Context context) {
        super(context, R.id.header_text);
    }

    public SectionHeaderTitleAdapter(FragmentActivity context) {
        super(context, R.id.header_text);
    }


    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Reuse assumes every recycled view handed back is a sectionheader layout containing
        // header_text; other views would make the lookup below return null.
        View viewItem = (convertView != null) ? convertView : //
            LayoutInflater.from(getContext()).inflate(R.layout.sectionheader, null);

        TextView leagueText = (TextView) viewItem.findViewById(R.id.header_text);
        String title = super.getItem(position);
        leagueText.setText(title);
        return viewItem;
    }

}
