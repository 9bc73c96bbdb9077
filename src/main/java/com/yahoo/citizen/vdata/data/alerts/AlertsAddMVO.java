/*
 * Holds one request body that adds alerts for a device. It combines platform, device id, channel
 * type and API key with the collection of alerts to add.
 */
package com.yahoo.citizen.vdata.data.alerts;

import com.yahoo.citizen.common.BaseObject;

import java.util.Collection;

public class AlertsAddMVO extends BaseObject
{
    private String platform;
    private String deviceId;
    private String channelType;
    private String apiKey;
    /**
     * Kept as given by the caller, with no copy made, so changes to the caller's collection are
     * visible through getAlerts.
     */
    private Collection<AlertAddMVO> alerts;
    
    public AlertsAddMVO(String platform, String deviceId, String channelType, String apiKey, Collection<AlertAddMVO> alerts)
    {
        this.platform = platform;
        this.deviceId = deviceId;
        this.channelType = channelType;
        this.apiKey = apiKey;
        this.alerts = alerts;
    }
    
    public String getPlatform()
    {
        return platform;
    }
    
    public String getDeviceId()
    {
        return deviceId;
    }
    
    public String getChannelType()
    {
        return channelType;
    }
    
    public String getApiKey()
    {
        return apiKey;
    }
    
    public Collection<AlertAddMVO> getAlerts()
    {
        return alerts;
    }

}
