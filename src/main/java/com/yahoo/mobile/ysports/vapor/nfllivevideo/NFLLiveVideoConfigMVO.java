/*
 * Holds the NFL live video configuration parsed from the config service: the game, its video id,
 * the current LiveVideoState, per-state display content and scheduled alerts. isValid checks that
 * the fields needed to use the config are present. For any state other than off, it also checks
 * that a per-state entry matches the current state. getActiveStateConfig finds that entry by
 * matching state and caches it in a transient field, which Gson skips by default, so describe's
 * JSON leaves it out.
 */
package com.yahoo.mobile.ysports.vapor.nfllivevideo;

import com.google.gson.Gson;
import com.zaldedex.sportacular.SportacularFuelModule;
import com.yahoo.android.fuel.FuelInjector;
import com.yahoo.citizen.common.SLog;
import com.yahoo.kiwi.base.Preconditions;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Defines the configuration data for NFL Live Video.
 */
public class NFLLiveVideoConfigMVO {
    /**
     * Under Gson's default enum handling the incoming state strings must be these exact lowercase
     * names, or the state parses as null and fails isValid.
     */
    public static enum LiveVideoState {
        off, promo, pregame, live
    }

    /**
     * Display content for one state. The entry whose state equals the config's state is the one
     * getActiveStateConfig returns.
     */
    public static class LiveVideoStateConfig {
        private LiveVideoState state;
        private String anchoredBannerTopText;
        private String anchoredBannerBottomText;
        private String anchoredBannerButtonText;
        private String anchoredBannerLeftLogoURL;

        private String gameDetailsButtonText;
        private String gameDetailsVideoStillImageURL;

        private String gameDetailsBannerBottomText;
        private String gameDetailsBannerTopText;
        private String gameDetailsBannerLeftLogoURL;

        public LiveVideoState getState() {
            return state;
        }
        public String getAnchoredBannerTopText() {
            return anchoredBannerTopText;
        }
        public String getAnchoredBannerBottomText() {
            return anchoredBannerBottomText;
        }

        public String getAnchoredBannerButtonText() {
            return anchoredBannerButtonText;
        }

        public String getAnchoredBannerLeftLogoURL() {
            return anchoredBannerLeftLogoURL;
        }

        public String getGameDetailsButtonText() {
            return gameDetailsButtonText;
        }

        public String getGameDetailsVideoStillImageURL() {
            return gameDetailsVideoStillImageURL;
        }

        public String getGameDetailsBannerBottomText() {
            return gameDetailsBannerBottomText;
        }

        public String getGameDetailsBannerTopText() {
            return gameDetailsBannerTopText;
        }

        public String getGameDetailsBannerLeftLogoURL() {
            return gameDetailsBannerLeftLogoURL;
        }
    }

    /**
     * An alert to send at dateTimeToSend with the given title and body. Because enabled is a
     * primitive, an alert with no enabled value parses as disabled.
     */
    public static class LiveVideoAlertConfig {
        private String name;
        private Date dateTimeToSend;
        private String alertTitleText;
        private String alertBodyText;
        private boolean enabled;

        public String getName() {
            return name;
        }

        public Date getDateTimeToSend() {
            return dateTimeToSend;
        }

        public String getAlertTitleText() {
            return alertTitleText;
        }

        public String getAlertBodyText() {
            return alertBodyText;
        }

        public boolean isEnabled() {
            return enabled;
        }
    }


    /**
     * Returns false instead of throwing. Each checkNotNull throws on a missing value, and the
     * catch logs that exception and reports the config as invalid. An off config skips the
     * active-entry check, so it needs no stateConfigs. Any exception from getActiveStateConfig
     * also ends as false, such as the NullPointerException when stateConfigs is null.
     */
    public static boolean isValid(NFLLiveVideoConfigMVO config) {
        try {
            Preconditions.checkNotNull(config, "Missing Config");
            Preconditions.checkNotNull(config.getGameId(), "Missing GameId");
            Preconditions.checkNotNull(config.getGameDate(), "Missing GameDate");
            Preconditions.checkNotNull(config.getVideoUuid(), "Missing VideoUuid");
            Preconditions.checkNotNull(config.getState(), "Missing State");
            if (LiveVideoState.off != config.getState()) {
                Preconditions.checkNotNull(config.getActiveStateConfig(),
                        "Missing active config for " + config.getState());
            }
        } catch (Exception e) {
            SLog.e(e);
            return false;
        }
        return true;
    }

    private String gameId;

    private Date gameDate;
    private String videoUuid;
    private LiveVideoState state;
    private List<LiveVideoAlertConfig> alertConfigs;

    private List<LiveVideoStateConfig> stateConfigs;

    /**
     * Cached result of getActiveStateConfig. It stays null until the first successful match.
     */
    private transient LiveVideoStateConfig activeStateConfig;

    public String getGameId() {
        return gameId;
    }

    public Date getGameDate() {
        return gameDate;
    }

    public String getVideoUuid() {
        return videoUuid;
    }

    public LiveVideoState getState() {
        return state;
    }

    /**
     * Returns a new list on every call, empty when no alerts were parsed, so callers can change it
     * without affecting this config.
     */
    public List<LiveVideoAlertConfig> getAlertConfigs() {
        if (alertConfigs == null) {
            return new ArrayList<LiveVideoAlertConfig>();
        }
        return new ArrayList<LiveVideoAlertConfig>(alertConfigs);
    }

    /**
     * Unlike getAlertConfigs, this returns the stored list itself and can return null.
     */
    public List<LiveVideoStateConfig> getStateConfigs() {
        return stateConfigs;
    }

    /**
     * Keeps the first entry whose state equals the config state. If no entry matches, the field
     * stays null and the search runs again on the next call. A null stateConfigs list or an entry
     * with no state throws NullPointerException here.
     */
    public LiveVideoStateConfig getActiveStateConfig() throws Exception {
        if (activeStateConfig == null) {
            for (LiveVideoStateConfig cfg : getStateConfigs()) {
                if (cfg.getState().equals(getState())) {
                    activeStateConfig = cfg;
                    break;
                }
            }
        }
        return activeStateConfig;
    }

    public String describe() {
        // Gets the Gson instance registered under the FLAVOR_GSON_MREST flavor, scoped to the
        // current activity.
        Gson gson = FuelInjector.attain(FuelInjector.getActivity(), Gson.class, SportacularFuelModule.FLAVOR_GSON_MREST);
        return gson.toJson(this, NFLLiveVideoConfigMVO.class);
    }
}
