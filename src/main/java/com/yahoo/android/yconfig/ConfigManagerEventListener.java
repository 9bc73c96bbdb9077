package com.yahoo.android.yconfig;

public interface ConfigManagerEventListener {
    void onError(ConfigManagerError arg0);
    void onLoadExperiments();
    void onSetupFinished();
}
