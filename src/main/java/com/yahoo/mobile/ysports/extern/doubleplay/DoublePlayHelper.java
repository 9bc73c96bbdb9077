/*
 * Static setup for the DoublePlay news stream library. configDoublePlay builds a configuration
 * that turns off breaking news, notifications, saving and topic preferences, and supplies ten
 * stream ad units and the ads API key from app config. It then registers a dark, solid color theme
 * taken from app resources and configures the library instance. initDoublePlay starts the library,
 * and isInitialized reports readiness by checking for an account manager adapter. The class keeps
 * no instances or state of its own; all state lives in the library singletons.
 */
package com.yahoo.mobile.ysports.extern.doubleplay;

import com.zaldedex.sportacular.R;
import com.yahoo.citizen.common.SLog;
import com.yahoo.doubleplay.DoublePlay;
import com.yahoo.doubleplay.config.DoublePlayConfiguration;
import com.yahoo.doubleplay.theme.DoublePlayPaletteMapper;
import com.yahoo.mobile.client.share.android.ads.core.AdUnitContext;
import com.yahoo.mobile.client.share.apps.ApplicationBase;

public class DoublePlayHelper {
    
    public static final void configDoublePlay(ApplicationBase app) {
        // Get Ads SDK API key
        final String adsSdkApi = ApplicationBase.getStringConfig("ADS_SDK_API_KEY");

        final DoublePlayConfiguration config = new DoublePlayConfiguration.Builder()
                .breakingNewsDisplay(false)
                .breakingNewsNotifications(false)
                .specialEventsNotifications(false)
                .hideMailShareIcon(true)
                .adsSdkApiKey(adsSdkApi)
                .streamType(1)
                .mySave(false)
                .topicPreference(false)
                .hideCategory(true)
                .showLoadingAnimationOnStart(true)
                .adUnitIds(buildAdUnitContextObjects())
                .flurryEnabled(true)
                .build();

        // The primary color feeds both the text color and the read-more color; the same chain sets
        // the read-more color again below from the doubleplay_more_info resource.
        final int shotTextColor = app.getResources().getColor(R.color.primary);
        final DoublePlayPaletteMapper.DoublePlayColorSetting doublePlayColorSetting = new DoublePlayPaletteMapper.DoublePlayColorSetting.Builder()
                .setSolidColorTheme(true)
                .setDark(true)
                .setReadMoreColor(shotTextColor)
                .setTextColor(shotTextColor)
                .setAdBackgroundBackground(app.getResources().getColor(R.color.black_15pct))
                .setNewsFeedDivider(app.getResources().getColor(R.color.gray_20pct))
                .setReadMoreColor(app.getResources().getColor(R.color.doubleplay_more_info))
                .build();
        // The palette is registered with its singleton before configure is called on the library
        // instance.
        DoublePlayPaletteMapper.getInstance().mapCustomColor(doublePlayColorSetting);

        DoublePlay.getInstance().configure(app, config);
    }
    
    /**
     * Calls only onAppStart on the library singleton and lets any exception reach the caller; all
     * configuration happens in configDoublePlay.
     */
    public static final void initDoublePlay(ApplicationBase app) throws Exception {
        // Start DoublePlay.
        DoublePlay.getInstance().onAppStart();
    }
    
    /**
     * Builds a new array on each call, holding ten ad unit contexts named streamAdUnit1 through
     * streamAdUnit10.
     */
    private static AdUnitContext[] buildAdUnitContextObjects() {
        return new AdUnitContext[] {
           new AdUnitContext("streamAdUnit1"),
           new AdUnitContext("streamAdUnit2"),
           new AdUnitContext("streamAdUnit3"),
           new AdUnitContext("streamAdUnit4"),
           new AdUnitContext("streamAdUnit5"),
           new AdUnitContext("streamAdUnit6"),
           new AdUnitContext("streamAdUnit7"),
           new AdUnitContext("streamAdUnit8"),
           new AdUnitContext("streamAdUnit9"),
           new AdUnitContext("streamAdUnit10")
        };
    }
    
    /**
     * Returns true only when the account manager adapter is non-null; any exception is logged and
     * reported as false.
     */
    public static boolean isInitialized() {
        boolean initialized = false;
        try {
            if (DoublePlay.getInstance().getAccountManagerAdapter() != null) {
                initialized = true;
            }
        } catch (Exception e) {
            SLog.e(e);
        }
        return initialized;
    }
    
    private DoublePlayHelper() {}
}
