/*
 * Dispatches alert events to renderers. Game alerts go to a renderer taken from the event's sport
 * configuration, after a check that startup values carry alert event types. News and test alerts
 * go to fixed renderers. Static helpers derive integer ids from a game and alert type pair, or
 * from a long or string.
 */
package com.zaldedex.sportacular.service.alert;

import com.zaldedex.sportacular.data.alert.GameAlertEvent;
import com.zaldedex.sportacular.data.alert.NewsAlertEvent;
import com.zaldedex.sportacular.data.alert.TestAlertEvent;
import com.zaldedex.sportacular.service.SportacularService;
import com.zaldedex.sportacular.service.alert.render.GameAlertRenderer;
import com.zaldedex.sportacular.service.alert.render.NewsAlertRenderer;
import com.zaldedex.sportacular.service.alert.render.TestAlertRenderer;
import com.yahoo.android.fuel.AppSingleton;
import com.yahoo.android.fuel.Lazy;
import com.yahoo.citizen.common.SLog;
import com.yahoo.citizen.common.Sport;
import com.yahoo.citizen.config.SportFactory;
import com.yahoo.citizen.vdata.data.SportMVO;
import com.yahoo.citizen.vdata.data.alerts.AlertTypeServer;
import com.yahoo.mobile.ysports.manager.StartupValuesManager;

@AppSingleton
public class NotifRenderManager {

    private final Lazy<SportFactory> sportFactory = Lazy.attain(this, SportFactory.class);
    private final Lazy<NewsAlertRenderer> newsRenderer = Lazy.attain(this,  NewsAlertRenderer.class);
    private final Lazy<TestAlertRenderer> testRenderer = Lazy.attain(this,  TestAlertRenderer.class);
    private final Lazy<StartupValuesManager> startupValuesManager = Lazy.attain(this, StartupValuesManager.class);
    
    public void renderGameAlertEvent(SportacularService service, GameAlertEvent event) throws Exception {
        ensureSportMvosHaveAlertTypes();
        GameAlertRenderer renderer = sportFactory.get().getConfig(event.getSport()).getCompFactory().getGameAlertRenderer();
        renderer.render(event);
    }
    
    /**
     * The MLB SportMVO serves as the probe: if it or its alert event types are null, startup
     * params are refreshed. Any failure is logged and swallowed, so the game alert is still
     * rendered.
     */
    private void ensureSportMvosHaveAlertTypes(){
        try {
            SportMVO sportMVO = startupValuesManager.get().getSportMVO(Sport.MLB);
            if (sportMVO == null || sportMVO.getAlertEventTypes() == null) {
                startupValuesManager.get().refreshStartupParamsBlock();
            }
        } catch (Exception e){
            SLog.e(e, "no alert event types. failed to refresh startup params to get alert types");
        }
    }
    
    public void renderNewsAlertEvent(NewsAlertEvent event) throws Exception {
        newsRenderer.get().render(event);
    }
    
    public void renderTestAlertEvent(TestAlertEvent event) throws Exception {
        testRenderer.get().render(event);
    }
    
    
    
    /**
     * The same gameId and server label always give the same id; different pairs can still collide,
     * because String.hashCode is only 32 bits.
     */
    public static int getEventId(AlertTypeServer alertType, String gameId){
        String idStr = String.format("%s_%s", gameId, alertType.getServerLabel());
        return idStr.hashCode(); 
    }
    
    /**
     * Reduces the id modulo 10M.
     */
    public static int getPrimaryId(long primaryId) {
        // Example: 12345678901 gives 5678901. A negative input gives a result from -9,999,999 to
        // 0, since Java's % keeps the dividend's sign.
        return (int) (primaryId % 10000000l);
    }
    
    /**
     * A negative string hash therefore yields a negative or zero id.
     */
    public static int getPrimaryId(String uuid){
        return getPrimaryId(uuid.hashCode());
    }
}
