/*
 * Holds one ad read from JSON. An ad is either a display ad, with a click URL, a tracking pixel
 * and a single image with its size and MIME type, or a custom ad carrying raw content, and AdType
 * says which. fromJSON fills the fields from a "display" or "content" object, toJSON writes them
 * back under the same keys for the matching type, and the getters expose them. newMockMAS builds a
 * fixed display ad without any parsing.
 */
package com.yahoo.citizen.vdata.data;

import com.yahoo.citizen.common.Assert;
import com.yahoo.citizen.common.BaseObject;
import com.yahoo.citizen.common.JSONSerializable;
import com.yahoo.citizen.common.JSUtl;

import org.json.JSONObject;

public class MASResp extends BaseObject implements JSONSerializable {
    public enum AdType {
        unknown,
        display,
        custom
    }

    private String adLocation;
    private String adText;
    private String adUrl;
    private String pixelTrackUrl;
    private String imageUrl;
    private String imageLocation;
    private String imageAltText;
    private int imageWidth;
    private int imageHeight;
    private String imageMime;
    private String customContent;
    /**
     * Stays unknown until fromJSON finds a display or content object; while it is unknown, toJSON
     * writes neither block and returns an empty object.
     */
    private AdType adType = AdType.unknown;


    /**
     * Sets the fields directly rather than through fromJSON, so no non-empty check runs;
     * customContent stays null and the type is display.
     */
    public static final MASResp newMockMAS() {
        MASResp out = new MASResp();
        out.adType = AdType.display;
        out.adLocation = "WP";
        out.adText = null;
        out.adUrl = "http://sp.mcp.mobile.example/mch.php?op=C&v=2.0&k=kdh.4m541f174";
        out.pixelTrackUrl = "http://ads.pointroll.com/PortalServe/?pid=1216148T19120110217173128&pos=i&r=[RANDOM]";
        out.imageUrl = "http://ads.images.example/lr/d/c/q/k/i/i/288192.jpg";
        out.imageLocation = "banner";
        out.imageAltText = null;
        out.imageWidth = 300;
        out.imageHeight = 50;
        out.imageMime = "image/jpeg";
        return out;
    }

    @Override
    public boolean fromJSON(JSONObject jo) {
        // Stays false unless a branch sets it, so an exception or a JSON with neither usable block
        // yields false, though any fields assigned before a failure keep their new values.
        boolean out = false;
        try {
            // The display block is checked first, and the content block is examined only if
            // display is missing or its value is null, so a JSON holding both is read as a display
            // ad.
            if (JSUtl.hasKey(jo, "display")) {
                JSONObject obDisplay = JSUtl.getSLOb(jo, "display");
                if (obDisplay != null) {
                    adType = AdType.display;
                    adLocation = JSUtl.getString(obDisplay, "@location", "WP");
                    adText = JSUtl.getString(obDisplay, "text", null);
                    adUrl = JSUtl.getString(obDisplay, "url", null);
                    pixelTrackUrl = JSUtl.getString(obDisplay, "pixel_track", null);
                    JSONObject obImage = JSUtl.getSLOb(obDisplay, "image");
                    // The image URL is the "#text" entry of the nested image object; width and
                    // height fall back to 0 when absent.
                    imageUrl = JSUtl.getString(obImage, "#text", null);
                    imageLocation = JSUtl.getString(obImage, "@location", null);
                    imageAltText = JSUtl.getString(obImage, "@alttext", null);
                    imageWidth = JSUtl.getInt(obImage, "@width", 0);
                    imageHeight = JSUtl.getInt(obImage, "@height", 0);
                    imageMime = JSUtl.getString(obImage, "@mimetype", null);
                    // Success here is whatever Assert.notEmpty reports for the image URL and click
                    // URL, and the method returns at once so the content block is never read.
                    out = Assert.notEmpty(imageUrl, adUrl);
                    return out;
                }
            }
            if (JSUtl.hasKey(jo, "content")) {
                JSONObject obContent = JSUtl.getSLOb(jo, "content");
                if (obContent != null) {
                    adType = AdType.custom;
                    adLocation = JSUtl.getString(obContent, "@location", null);
                    customContent = JSUtl.getString(obContent, "#text", null);
                    pixelTrackUrl = JSUtl.getString(obContent, "pixel_track", null);
                    // A custom ad counts only when its content text passes Assert.notEmpty; its
                    // location defaults to null here, unlike the display default of "WP".
                    out = Assert.notEmpty(customContent);
                }
            }
        } catch (Exception e) {
            log().error(e);
        }
        return out;
    }

    @Override
    public JSONObject toJSON() {
        JSONObject jo;
        try {
            jo = new JSONObject();
            // At most one of these blocks is written because adType holds a single value, and the
            // keys match those read in fromJSON so the output parses back.
            if (isDisplayAd()) {
                JSONObject obDisplay = JSUtl.putSLOb(jo, "display");
                JSUtl.putString(obDisplay, "@location", adLocation);
                JSUtl.putString(obDisplay, "text", adText);
                JSUtl.putString(obDisplay, "url", adUrl);
                JSUtl.putString(obDisplay, "pixel_track", pixelTrackUrl);
                JSONObject obImage = JSUtl.putSLOb(obDisplay, "image");
                JSUtl.putString(obImage, "#text", imageUrl);
                JSUtl.putString(obImage, "@location", imageLocation);
                JSUtl.putString(obImage, "@alttext", imageAltText);
                JSUtl.putInt(obImage, "@width", imageWidth);
                JSUtl.putInt(obImage, "@height", imageHeight);
                JSUtl.putString(obImage, "@mimetype", imageMime);
            }
            if (isCustomAd()) {
                JSONObject obContent = JSUtl.putSLOb(jo, "content");
                JSUtl.putString(obContent, "@location", adLocation);
                JSUtl.putString(obContent, "#text", customContent);
                JSUtl.putString(obContent, "pixel_track", pixelTrackUrl);
            }
        } catch (Exception e) {
            log().error(e);
            // A failure midway discards the partly filled object and returns an empty one rather
            // than null.
            jo = new JSONObject();
        }
        return jo;
    }

    public String getAdLocation() {
        return adLocation;
    }

    public String getAdText() {
        return adText;
    }

    public String getAdUrl() {
        return adUrl;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public String getImageLocation() {
        return imageLocation;
    }

    public String getImageAltText() {
        return imageAltText;
    }

    public int getImageWidth() {
        return imageWidth;
    }

    public int getImageHeight() {
        return imageHeight;
    }

    public String getImageMime() {
        return imageMime;
    }

    public String getPixelTrackUrl() {
        return pixelTrackUrl;
    }

    public String[] getValues() {
        return null;
    }

    public AdType getAdType() {
        return adType;
    }

    public boolean isDisplayAd() {
        return adType == AdType.display;
    }

    public boolean isCustomAd() {
        return adType == AdType.custom;
    }

    public String getCustomContent() {
        return customContent;
    }

}
