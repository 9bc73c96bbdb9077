/*
 * Parses one site service entry on top of the shared entity fields; every site key is required,
 * and an entry whose URL is empty after trimming is rejected, which Sites handles by skipping it.
 */
package com.yahoo.mobile.client.share.eyc.model;

import com.yahoo.mobile.client.share.eyc.EYCException;

import org.json.JSONObject;

/**
 * POJO that represents a Site from EYC
 */
public class Site extends AbstractEYCEntity {

    private String pid;
    private String language;
    private boolean isHtml5;
    private String suid;
    private String promotion;
    private String url;
    private String region;
    private String icon;
    private String featuredLogoUrl;

    public Site(JSONObject json) throws EYCException {
        super(json);
        pid = readString(json, "Pid");
        language = readString(json, "Language");
        // Only the exact string Yes marks the site as HTML5.
        isHtml5 = "Yes".equals(readString(json, "IsHTML5"));
        suid = readString(json, "Suid");
        promotion = readString(json, "Promotion");
        // Trimmed before the emptiness check, so a URL made only of spaces is rejected.
        url = readString(json, "URL").trim();
        region = readString(json, "Region");
        icon = readString(json, "Icon");
        featuredLogoUrl = readString(json, "FeaturedLogoURL");

        // check state
        if (url.length() == 0) {
            throw new EYCException("Site has an enpty URL");
        }
    }

    public String getUrl() {
        return url;
    }
}
