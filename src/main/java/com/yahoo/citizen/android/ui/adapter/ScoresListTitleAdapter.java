/*
 * Array adapter of section titles for a scores list, drawing each title string into the
 * header_text view of an inflated sectionheader layout.
 */
package com.yahoo.citizen.android.ui.adapter;

import android.content.Context;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.yahoo.citizen.android.ui.R;

public class ScoresListTitleAdapter extends ArrayAdapter<String> {

    /**
     * Title strings callers can add as items; each is shown exactly as written.
     */
    public static final String TITLE_LIVE = "Live";
    public static final String TITLE_TRENDING = "Trending Games";
    public static final String TITLE_SCHEDULED = "Scheduled";
    public static final String TITLE_DELAYED = "Suspended";
    public static final String TITLE_FINAL = "Final";
    public static final String TITLE_FAVORITES = "Favorites";
    public static final String TITLE_TODAY = "Today";

    public ScoresListTitleAdapter(Context context) {
        super(context, R.id.header_text);
    }

    /**
     * Overload for FragmentActivity callers; it behaves the same as the Context constructor.
     */
    public ScoresListTitleAdapter(FragmentActivity context) {
        super(context,R.id.header_text);

    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View sectionView = convertView;
        // A recycled convertView is reused, so the header layout is inflated only when the list
        // has none to give.
        if (sectionView == null) {
            sectionView = LayoutInflater.from(getContext()).inflate(
                    R.layout.sectionheader, null);
        }
        // The text view is looked up on each call, so recycled and new views are handled alike.
        TextView tv = (TextView) sectionView.findViewById(R.id.header_text);
        String title = super.getItem(position);
        tv.setText(title);

        return sectionView;
    }

}
