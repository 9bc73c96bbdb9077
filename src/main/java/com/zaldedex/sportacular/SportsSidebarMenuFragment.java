/*
 * Sidebar menu fragment. Its factory applies the dark sports sidebar theme and a default
 * apps-section customization. Its lifecycle overrides log and swallow exceptions thrown by the
 * base class.
 */
package com.zaldedex.sportacular;

import android.os.Bundle;

import com.yahoo.citizen.common.SLog;
import com.yahoo.mobile.client.share.sidebar.AppsSectionCustomization;
import com.yahoo.mobile.client.share.sidebar.SidebarMenuFragment;

public class SportsSidebarMenuFragment extends SidebarMenuFragment {

    public static SportsSidebarMenuFragment newInstance() {
        final AppsSectionCustomization appsCustom = new AppsSectionCustomization();
        final SportsSidebarMenuFragment myFragment = new SportsSidebarMenuFragment();
        // The arguments bundle is attached before the fragment is returned, with null passed as
        // the third bundle argument.
        final Bundle args = createBundle(R.style.Theme_Sidebar_Dark_Sports, appsCustom, null);
        myFragment.setArguments(args);
        return myFragment;
    }

    @Override
    public void onResume() {
        // An exception from the base onResume is logged instead of propagating.
        // onSaveInstanceState below handles the base call the same way.
        try {
            super.onResume();
        } catch (Exception e) {
            SLog.e(e);
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        try {
            super.onSaveInstanceState(outState);
        } catch (Exception e) {
            SLog.e(e);
        }
    }
}
