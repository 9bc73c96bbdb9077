/*
 * Declares the abstract alert manager that extends IAlertManager: subclasses supply the GCM sender
 * id, list the teams that have alerts, subscribe a team to a server alert type, and clear cached
 * alert data.
 */
package com.yahoo.citizen.android.core.alerts;

import com.yahoo.citizen.android.core.service.IAlertManager;
import com.yahoo.citizen.common.BaseObject;
import com.yahoo.citizen.vdata.data.TeamMVO;
import com.yahoo.citizen.vdata.data.alerts.AlertTypeServer;

import java.util.Collection;

public abstract class CoreAlertManager extends BaseObject implements IAlertManager {

    public abstract String getGcmSenderId();
    
    public abstract Collection<TeamMVO> getTeamsWithAlerts() throws Exception;
    
    @Override
    public abstract void subscribeToTeamAlert(TeamMVO team, AlertTypeServer alertType) throws Exception;
    
    public abstract void clearAlertsCache();
}
