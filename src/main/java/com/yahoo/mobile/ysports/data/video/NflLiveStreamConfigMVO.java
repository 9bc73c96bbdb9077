/*
 * Pairs a config key with one NflLiveStreamConfigsMVO holding the game id, game state and video id
 * for a live stream; both fields are read-only here and may be null.
 */
package com.yahoo.mobile.ysports.data.video;

import com.yahoo.citizen.common.BaseObject;

public class NflLiveStreamConfigMVO extends BaseObject {

    private String configKey;
    private NflLiveStreamConfigsMVO configs;

    public String getConfigKey() {
        return configKey;
    }

    public NflLiveStreamConfigsMVO getConfigs() {
        return configs;
    }

    @Override
    public String toString() {
        return "NflLiveStreamConfigMVO{" +
            "configKey='" + configKey + '\'' +
            ", configs=" + configs +
            '}';
    }
}
