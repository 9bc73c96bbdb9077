/*
 * An immutable EventBus.Event payload carrying an ad together with the feedback type, domain,
 * option and text.
 */
package com.yahoo.mobile.client.share.android.ads.core.internal;

import com.yahoo.mobile.client.share.android.ads.core.Ad;

public class FeedbackEvent extends EventBus.Event {

    public final String type;
    public final String domain;
    public final String option;
    public final String text;
    public final Ad ad;

    public FeedbackEvent(String type, String domain, String option, String text, Ad ad) {
        this.type = type;
        this.domain = domain;
        this.option = option;
        this.text = text;
        this.ad = ad;
    }

    /**
     * Uses only domain and option; for domain "x" and option "y" it yields "bd:x, fo:y".
     */
    public String getAdAction() {
        return "bd:" + domain + ", fo:" + option;
    }

    @Override
    public String toString() {
        return "Domain: " + domain + "; Option: " + option;
    }
}
