/*
 * Holds one ad response, either a display ad with an image or a custom content ad. fromJSON checks
 * "display" first and returns as soon as that object is found, so "content" is read only when
 * there is no display object. toJSON writes back whichever form adType records. newMockMAS builds
 * a fixed display ad without parsing anything.
 */
package com.zaldedex.android.core.data.entity;

import com.zaldedex.android.core.BaseObject;
import com.zaldedex.android.core.data.JSONSerializable;
import com.zaldedex.android.core.util.Assert;
import com.zaldedex.android.core.util.JSUtl;

import org.json.JSONObject;

public class MASResp extends BaseObject implements JSONSerializable {

	/**
	 * Stays unknown until a parse assigns it. While unknown, toJSON emits an empty object.
	 */
	private AdType adType = AdType.unknown;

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
	 * Fills only the display fields. customContent stays null and the alt text and ad text are set
	 * to null explicitly.
	 */
	public static final MASResp newMockMAS() {
		MASResp out = new MASResp();
		out.adType = AdType.display;
		out.adLocation = "WP";
		out.adText = null;
		out.adUrl = "http://sp.mcp.mobile.yahoo.com/mch.php?op=C&v=2.0&k=kdh.4m541f174";
		out.pixelTrackUrl = "http://ads.pointroll.com/PortalServe/?pid=1216148T19120110217173128&pos=i&r=[RANDOM]";
		out.imageUrl = "http://ads.yimg.com/lr/d/c/q/k/i/i/288192.jpg";
		out.imageLocation = "banner";
		out.imageAltText = null;
		out.imageWidth = 300;
		out.imageHeight = 50;
		out.imageMime = "image/jpeg";
		return out;
	}

	@Override
	public boolean fromJSON(JSONObject json) {
		try {

			// An ad is either a display ad or a custom content ad

			if (JSUtl.hasKey(json, "display")) {
				JSONObject disp = JSUtl.getSLOb(json, "display");
				// If getSLOb yields null, control falls through to the content check instead of
				// failing.
				if (disp != null) {
					adType = AdType.display;
					// The location defaults to "WP" here. In the content branch its default is
					// null.
					adLocation = JSUtl.getString(disp, "@location", "WP");
					adText = JSUtl.getString(disp, "text", null);
					adUrl = JSUtl.getString(disp, "url", null);
					pixelTrackUrl = JSUtl.getString(disp, "pixel_track", null);
	
					// The image object is nested inside the display object, and its URL sits under
					// "#text".
					JSONObject img = JSUtl.getSLOb(disp, "image");
					imageUrl = JSUtl.getString(img, "#text", null);
					imageLocation = JSUtl.getString(img, "@location", null);
					imageAltText = JSUtl.getString(img, "@alttext", null);
					imageWidth = JSUtl.getInt(img, "@width", 0);
					imageHeight = JSUtl.getInt(img, "@height", 0);
					imageMime = JSUtl.getString(img, "@mimetype", null);
	
					// adType is already display at this point even when this check returns false.
					// A later toJSON would still write the display form.
					return Assert.notEmpty(imageUrl, adUrl);
				}
			} 
			
			// Reached only when there is no display key or the display object was null.
			if (JSUtl.hasKey(json, "content")) {
				JSONObject content = JSUtl.getSLOb(json, "content");
	
				if (content != null) {
					adType = AdType.custom;
					adLocation = JSUtl.getString(content, "@location", null);
					customContent = JSUtl.getString(content, "#text", null);
					pixelTrackUrl = JSUtl.getString(content, "pixel_track", null);
					
					// Success requires only non-empty custom content. Location and pixel URL may
					// be null.
					return Assert.notEmpty(customContent);
				}
			}

		} catch (Exception ex) {
			// Fields assigned before the exception keep their values, and the method falls through
			// to false.
			log().error(ex);
		}

		return false;
	}

	@Override
	public JSONObject toJSON() {
		try {
			JSONObject aJSONObject = new JSONObject();

			// The two branches are exclusive because adType holds one value, so at most one of
			// "display" and "content" is written.
			if (isDisplayAd()) {
				JSONObject display = JSUtl.putSLOb(aJSONObject, "display");
				JSUtl.putString(display, "@location", adLocation);
				JSUtl.putString(display, "text", adText);
				JSUtl.putString(display, "url", adUrl);
				JSUtl.putString(display, "pixel_track", pixelTrackUrl);
	
				JSONObject image = JSUtl.putSLOb(display, "image");
				JSUtl.putString(image, "#text", imageUrl);
				JSUtl.putString(image, "@location", imageLocation);
				JSUtl.putString(image, "@alttext", imageAltText);
				JSUtl.putInt(image, "@width", imageWidth);
				JSUtl.putInt(image, "@height", imageHeight);
				JSUtl.putString(image, "@mimetype", imageMime);
			}

			if (isCustomAd()) {
				JSONObject content = JSUtl.putSLOb(aJSONObject, "content");
				JSUtl.putString(content, "@location", adLocation);
				JSUtl.putString(content, "#text", customContent);
				JSUtl.putString(content, "pixel_track", pixelTrackUrl);
			}

			return aJSONObject;
		} catch (Exception ex) {
			log().error(ex);
		}

		// After an exception a fresh empty object is returned, not the partly filled one.
		return new JSONObject();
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

	public enum AdType {
		unknown,
		display,
		custom
	}
}
