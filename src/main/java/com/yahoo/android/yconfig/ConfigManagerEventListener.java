package com.yahoo.android.yconfig;

/**
 * Told when the configuration manager has loaded the experiments, finished its setup or failed.
 */
public interface ConfigManagerEventListener {
    void onLoadExperiments();

    void onSetupFinished();

    void onError(ConfigManagerError error);
}
