package com.yahoo.android.sharing.layout;

import com.yahoo.android.sharing.services.AppIntentServiceProvider;
import com.yahoo.android.sharing.services.SharingServiceProvider;

import java.util.List;

/**
 * A share sheet: the apps to share to and the app's own actions (copy, save, like...).
 */
public interface SharingUI {

    /**
     * Told when the user picks one of the sheet's entries.
     */
    interface ServiceProviderListener {
        void onServiceProviderClicked(SharingServiceProvider provider);
    }

    void setTitle(String title);

    /** Shows the apps that can take the shared item. */
    void createShareUI(List<AppIntentServiceProvider> shareIntentProviders, ServiceProviderListener listener);

    /** Shows the app's own actions. */
    void registerServiceProviders(List<SharingServiceProvider> serviceProviders, ServiceProviderListener listener);

    boolean isShowing();
}
