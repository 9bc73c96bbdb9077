package com.yahoo.android.sharing.layout;

import com.yahoo.android.sharing.ShareDialogFragment;
import com.yahoo.android.sharing.services.AppIntentServiceProvider;
import com.yahoo.android.sharing.services.SharingServiceProvider;
import java.util.List;

public interface SharingUI {
    void createShareUI(List<AppIntentServiceProvider> shareIntentProviders, ServiceProviderListener listener);
    void createShareUI(List<AppIntentServiceProvider> p0, ShareDialogFragment p1);
    boolean isShowing();
    void registerServiceProviders(List<SharingServiceProvider> serviceProviders, ServiceProviderListener listener);
    void registerServiceProviders(List<SharingServiceProvider> p0, ShareDialogFragment p1);
    void setTitle(String title);
    public static class ServiceProviderListener {
        public void onServiceProviderClicked(SharingServiceProvider provider) {
        }
    }
}
