package com.yahoo.mobile.client.android.yvideosdk;

/**
 * Settings of the earlier, singleton-style video toolbox API (used by the package-level network
 * helpers): account id for the ad-enabled video endpoint, server environment, and the
 * site/lang/region triple sent to the init-data endpoint.
 */
public class Configuration {
    public enum Environment {
        Production, Development, Dogfood
    }

    public String yvapAccountId;
    public Environment environment = Environment.Production;
    public String site = "sports";
    public String lang = "en-US";
    public String region = "US";

    public Configuration() {
    }

    public Configuration(String yvapAccountId, Environment environment, String site, String lang, String region) {
        this.yvapAccountId = yvapAccountId;
        if (environment != null) {
            this.environment = environment;
        }
        if (site != null) {
            this.site = site;
        }
        if (lang != null) {
            this.lang = lang;
        }
        if (region != null) {
            this.region = region;
        }
    }
}
