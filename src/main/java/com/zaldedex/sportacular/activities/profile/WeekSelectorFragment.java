/*
 * Inflates the scores navigation bar layout and keeps a reference to its date list container, with
 * no further behaviour added here.
 */
package com.zaldedex.sportacular.activities.profile;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.zaldedex.sportacular.R;
import com.zaldedex.sportacular.fragment.SportacularFragment;

public class WeekSelectorFragment extends SportacularFragment {

    private ViewGroup dateList;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // The layout is inflated with a null parent, so the XML root's layout parameters are not
        // resolved against a container.
        View v = inflater.inflate(R.layout.scores_navbar, null);
        dateList = (ViewGroup) v.findViewById(R.id.date_list);

        return v;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

}
