/*
 * Shows a bar of five region tabs and keeps track of which region is selected. The constructor
 * stores the starting region. onCreate then looks up each tab, gives it a click listener for its
 * fixed region, and highlights the stored region. A click restyles the tabs, records the new
 * region, and then passes it to the subclass through onRegionChange.
 */
package com.yahoo.citizen.android.ui.bracket;

import android.view.View;
import android.widget.TextView;

import com.yahoo.citizen.android.ui.R;
import com.zaldedex.android.activities.base.SportacularActivity;
import com.yahoo.citizen.android.ui.UIViewComponent2;
import com.yahoo.citizen.vdata.BracketRegion;

public abstract class BracketRegionalTabBar extends UIViewComponent2 {

    /**
     * Written only through setRegion. It is updated before the subclass callback runs, so
     * getRegion already returns the clicked region inside onRegionChange.
     */
    private BracketRegion selectedRegion;
    private TextView      east, west, south, midwest, finals;

    public BracketRegionalTabBar(SportacularActivity act, BracketRegion startRegion) {
        super(act, R.layout.bracket_regional_tab_bar);
        setRegion(startRegion);
    }

    @Override
    protected void onCreate() {
        super.onCreate();
        east = vtk().findTextViewById(R.id.tab_east);
        setRegionOnClickListener(east, BracketRegion.EAST);

        west = vtk().findTextViewById(R.id.tab_west);
        setRegionOnClickListener(west, BracketRegion.WEST);

        south = vtk().findTextViewById(R.id.tab_south);
        setRegionOnClickListener(south, BracketRegion.SOUTH);

        midwest = vtk().findTextViewById(R.id.tab_midwest);
        setRegionOnClickListener(midwest, BracketRegion.MIDWEST);

        finals = vtk().findTextViewById(R.id.tab_finals);
        setRegionOnClickListener(finals, BracketRegion.FINALS);

        // This has to run after all five lookups above, because updateRegion restyles every tab
        // field.
        updateRegion(getRegion());
    }

    /**
     * The region is final so that the anonymous listener can capture it, which means each tab
     * always reports the same region.
     */
    private void setRegionOnClickListener(View regionView, final BracketRegion region) {
        regionView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onClickRegion(region);
            }
        });
    }

    /**
     * Every tab is reset to the unselected style before one is selected, so the previous tab does
     * not stay highlighted. A region that matches no branch, such as null, leaves all tabs
     * unselected and the bar background unchanged.
     */
    private void updateRegion(BracketRegion region) {
        setRegion(region);

        east.setTextAppearance(getActivity(), R.style.region_tab_label_unsel);
        west.setTextAppearance(getActivity(), R.style.region_tab_label_unsel);
        south.setTextAppearance(getActivity(), R.style.region_tab_label_unsel);
        midwest.setTextAppearance(getActivity(), R.style.region_tab_label_unsel);
        finals.setTextAppearance(getActivity(), R.style.region_tab_label_unsel);
        if (BracketRegion.EAST.equals(region)) {
            east.setTextAppearance(getActivity(), R.style.region_tab_label_sel);
            // The background drawable marks the selected tab's position among the five; WEST, for
            // example, uses the second-of-five image.
            vtk().setDrawable(R.id.regional_tabs, R.drawable.subnav_1of5);
        } else if (BracketRegion.WEST.equals(region)) {
            west.setTextAppearance(getActivity(), R.style.region_tab_label_sel);
            vtk().setDrawable(R.id.regional_tabs, R.drawable.subnav_2of5);
        } else if (BracketRegion.SOUTH.equals(region)) {
            south.setTextAppearance(getActivity(), R.style.region_tab_label_sel);
            vtk().setDrawable(R.id.regional_tabs, R.drawable.subnav_3of5);
        } else if (BracketRegion.MIDWEST.equals(region)) {
            midwest.setTextAppearance(getActivity(), R.style.region_tab_label_sel);
            vtk().setDrawable(R.id.regional_tabs, R.drawable.subnav_4of5);
        } else if (BracketRegion.FINALS.equals(region)) {
            finals.setTextAppearance(getActivity(), R.style.region_tab_label_sel);
            vtk().setDrawable(R.id.regional_tabs, R.drawable.subnav_5of5);
        }

    }

    private void setRegion(BracketRegion region) {
        selectedRegion = region;
    }

    public BracketRegion getRegion() {
        return selectedRegion;
    }

    /**
     * The tabs are restyled and the region is stored before the subclass is notified.
     */
    private void onClickRegion(BracketRegion region) {
        updateRegion(region);
        onRegionChange(region);
    }

    public abstract void onRegionChange(BracketRegion region);
}
