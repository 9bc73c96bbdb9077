/*
 * Adds a theme name to the default ad request. The nested Builder accepts only a manager
 * implementing YahooAdManager, creates this subclass, and copies its theme, "default" unless set,
 * onto it after the base fields. execute runs the base request, then loads the ad policies and
 * layouts for that theme through AdPolicyUtil, and createDispatcher supplies a
 * YMAdV2RequestDispatcher.
 */
package com.yahoo.mobile.client.share.android.ads.yahoo.impl;

import com.yahoo.mobile.client.share.android.ads.core.AdException;
import com.yahoo.mobile.client.share.android.ads.core.AdManager;
import com.yahoo.mobile.client.share.android.ads.core.AdRequestDispatcher;
import com.yahoo.mobile.client.share.android.ads.core.impl.DefaultAdRequest;
import com.yahoo.mobile.client.share.android.ads.yahoo.YahooAdManager;
import com.yahoo.mobile.client.share.android.ads.yahoo.util.AdPolicyUtil;

public class YahooAdRequest extends DefaultAdRequest {
    protected String themeName;

    protected YahooAdRequest() {
    }

    public String getThemeName() {
        return this.themeName;
    }

    @Override public synchronized void execute() {
        super.execute();

        AdPolicyUtil policy = AdPolicyUtil.getInstance();
        // The casts hold because the Builder rejects other manager types; policies and layouts
        // load only after the base execute has returned.
        AdPolicyUtil.Policies pols = policy.load((YahooAdManager)this.manager, this.themeName);
        pols.loadLayouts((YahooAdManager)this.manager);
    }

    protected AdRequestDispatcher createDispatcher() {
        return new YMAdV2RequestDispatcher(this);
    }

    public static class Builder extends DefaultAdRequest.Builder {

        private String themeName = "default";

        public Builder(String adServerUrlOverride, AdManager manager) {
            super(adServerUrlOverride, manager);

            if (!(manager instanceof YahooAdManager))
                throw new AdException("manager must be an instanceof " + YahooAdManager.class);
        }

        public Builder setTheme(String themeName) {
            this.themeName = themeName; return this;
        }

        @Override protected YahooAdRequest create() {
            return new YahooAdRequest();
        }

        @Override protected void buildUp(DefaultAdRequest dr) {
            // The create shown here returns a YahooAdRequest, so this check fails only if a
            // subclass builder overrides create with another type.
            if (!(dr instanceof YahooAdRequest))
                throw new IllegalArgumentException("manager must an instanceof " + YahooAdRequest.class);

            this.manager.getLogger().i("YMAd-YAR", "[buildUp] called");
            super.buildUp(dr);
            YahooAdRequest yr = (YahooAdRequest)dr;
            yr.themeName = this.themeName;
        }
    }
}
