/*
 * Wires one EYC client, an EYCTask and an AppsSectionBuilder fixed to the "yahoo" partner around a
 * menu display, then starts fetches on request. The setters change only the options passed by the
 * next load call, while recycle and clearCache go straight to the client.
 */
package com.yahoo.mobile.client.share.sidebar.eyc;

import com.yahoo.mobile.client.share.eyc.EYCClient;

import java.util.HashMap;
import java.util.Map;

/**
 * Drive the EYC Client to update Apps data for the {@link SidebarMenu} from a {@link SidebarMenuDisplay} implementer.
 */
public class AppsSectionLoader {
    private EYCTask task;
    private EYCClient client;
    private final AppsSectionBuilder builder;
    private boolean doMoreApps = true;
    private boolean doSites = false;
    private String visibility = null;

    public AppsSectionLoader(SidebarMenuDisplay menuView) {
        builder = new AppsSectionBuilder(menuView.getThemedContext(), menuView.getMenu(), "yahoo");
        client = EYCClient.buildNewInstanceFromApplicationBase(menuView.getThemedContext());
        task = new EYCTask(menuView, client);
    }

    public void setDoMoreApps(boolean doIt) {
        doMoreApps = doIt;
    }

    public void setDoSites(boolean doIt) {
        doSites = doIt;
    }

    public void setVisibility(String visibility) {
        this.visibility = visibility;
    }

    public void recycle() {
        client.close();
    }

    public void load() {
        // Only add the visibility param when one is set and it isn't "sb"
        Map<String, String> additionalQueryStringParameters = null;
        // For example, a null or "sb" visibility sends a null map, and "home" sends a single
        // visibility=home entry.
        if (visibility != null && !"sb".equals(visibility)) {
            additionalQueryStringParameters = new HashMap<>();
            additionalQueryStringParameters.put("visibility", visibility);
        }
        task.execute(true, doMoreApps, doSites, "yahoo", builder, additionalQueryStringParameters);
    }

    public void clearCache() {
        client.clearCache();
    }
}
