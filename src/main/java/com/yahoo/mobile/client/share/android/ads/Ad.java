/*
 * Describes an ad the client can display: its texts, images, sizes and raw JSON, plus calls that
 * report it shown or clicked. CPCAd adds nothing. CPIAd adds an app's icon, name, category,
 * package name and rating.
 */
package com.yahoo.mobile.client.share.android.ads;

import android.app.Activity;
import java.net.URL;
import org.json.JSONObject;

public interface Ad {
    int getAdType();
    String getClickURLFormat();
    String getCreativeId();
    int getCreativeType();
    AdImage getHQImage();
    String getHeadline();
    /** @deprecated use getHQImage() or getThumbnailImage() */
    @Deprecated
    URL getImageURL();
    int getImageHeight();
    int getImageWidth();
    JSONObject getRawJSON();
    String getShowURLFormat();
    String getSponsoredBy();
    String getSummary();
    AdImage getThumbnailImage();
    /**
     * The activity passed is the one the ad appeared in; notifyShown also has a form that takes
     * none.
     */
    void notifyClicked(Activity activity, AdParams params);
    void notifyShown(Activity activity, AdParams params);
    void notifyShown(AdParams params);
    public interface CPCAd extends Ad {
    }
    public interface CPIAd extends Ad {
        URL getAppIconURL();
        String getAppName();
        String getCategory();
        String getPackageName();
        Double getRatingPercent();
        String getRatingString();
    }
}
