/*
 * Shows a list of regions and, when one is tapped, switches the app to that region and closes the
 * hosting activity. RegionAdapter supplies the rows, and each row view's tag carries the region
 * string. The click handler logs that string, sets and saves it as the current locale, applies it
 * to resources and reloads the feature config before finishing.
 */
package com.yahoo.doubleplay.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.yahoo.doubleplay.R;
import com.yahoo.doubleplay.adapter.RegionAdapter;
import com.yahoo.doubleplay.config.DoublePlayFeatureConfig;
import com.yahoo.doubleplay.manager.LocaleManager;
import com.yahoo.mobile.common.tracking.TrackingUtil;

public class RegionSettingsFragment extends Fragment {
    private View regionsView;
    private ListView lvRegionList;
    private RegionAdapter regionAdapater;

    @Override
    public void onActivityCreated(final Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        regionsView = inflater.inflate(R.layout.fragment_region_settings, container, false);
        regionAdapater = new RegionAdapter(getActivity());
        lvRegionList = (ListView) regionsView.findViewById(R.id.lvRegionList);
        lvRegionList.setAdapter(regionAdapater);
        lvRegionList.setClickable(true);
        lvRegionList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The region is read from the clicked row's view tag, not from the position, so
                // the adapter must tag every row with its region String or this cast fails.
                String region = (String) view.getTag();
                TrackingUtil.logRegionSelected(region);
                // The locale is set, then saved, then applied to resources, all before the feature
                // config is reloaded below, so the reload sees the new region.
                LocaleManager.getInstance().setLocale(region);
                LocaleManager.getInstance().saveCurrentLocale();
                LocaleManager.getInstance().updateResources(region);
                // reload the feature config for the newly selected region
                DoublePlayFeatureConfig.getInstance().initDoublePlayFeatureConfig(getActivity());

                // The activity is closed once the new region is in effect, so the settings screen
                // does not stay open after a choice.
                getActivity().finish();
            }
        });
        return regionsView;
    }

}
