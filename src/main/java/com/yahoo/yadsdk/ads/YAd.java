package com.yahoo.yadsdk.ads;

import java.io.Serializable;

/** An ad returned by the ad server. mActualAdType names the kind of view it needs. */
public class YAd implements Serializable {
    private static final long serialVersionUID = 100L;

    /** e.g. "adInterax_image_banner", "adInterax_custom_banner", "medialets_banner", "invalid". */
    public String mActualAdType = "invalid";
    public String mSpaceId;
    public String mAdFormat;

    @Override
    public String toString() {
        return "Ad type: " + mActualAdType + "\nSpace id: " + mSpaceId + "\n";
    }
}
