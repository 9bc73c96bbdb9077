package com.yahoo.android.sharing.layout;

import com.yahoo.android.sharing.services.AppIntentServiceProvider;
import com.yahoo.android.sharing.services.SharingServiceProvider;

public class ServiceProviderListener {
    public void onServiceProviderClicked(AppIntentServiceProvider p0) {
    }
    public void onServiceProviderClicked(SharingServiceProvider p0) {
    }
}
