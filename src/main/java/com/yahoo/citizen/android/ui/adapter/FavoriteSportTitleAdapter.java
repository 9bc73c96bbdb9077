/*
 * Array adapter of section titles that inflates a new section header for every row and hides both
 * the header and its text view when the title is null or empty, so blank entries are not shown.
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

public class FavoriteSportTitleAdapter extends ArrayAdapter<String> {
    
    /**
     * Exposes the followed-sports string resource id for callers; nothing in this class reads it.
     */
    public static final int TITLE_FOLLOWED = R.string.followed_sports;

    public FavoriteSportTitleAdapter(Context context) {
        super(context, R.id.header_text);
    }

    public FavoriteSportTitleAdapter(FragmentActivity context) {
        super(context, R.id.header_text);
    }


    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // convertView is ignored, so every call inflates a fresh header instead of reusing one.
        View viewItem = LayoutInflater.from(getContext()).inflate(R.layout.sectionheader, null);

        TextView leagueText = (TextView) viewItem.findViewById(R.id.header_text);
        String title = super.getItem(position);
        if (title == null || title.isEmpty()) {
            leagueText.setVisibility(View.GONE);
            viewItem.setVisibility(View.GONE);
        } else {
            leagueText.setVisibility(View.VISIBLE);
            viewItem.setVisibility(View.VISIBLE);
        }
        // Runs in both branches; a null title leaves the hidden text view empty.
        leagueText.setText(title);
        return viewItem;
    }

}
