package com.yahoo.mobile.client.share.android.ads.core;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Pair;

import com.yahoo.mobile.client.share.android.ads.core.impl.AdImageImpl;
import com.yahoo.mobile.client.share.android.ads.core.util.LayoutUrlSecurityFilter;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * An AdPolicy which specifies the policy for an ad.
 *
 */
public abstract class AdPolicy implements Cloneable {

	/**
	 * A Builder used to simplify construction of AdPolicy
	 *
	 */
	public abstract static class Builder {

		/**
		 * Creates the AdPolicy without the inputs specified in buildUp, defaults are specified by implementation
		 */
		protected abstract AdPolicy create();

		/**
		 * Build up with the inputs given to the builder
		 */
		protected abstract AdPolicy buildUp(AdPolicy ret);

		/**
		 * Creates and builds up the AdPolicy
		 */
		public final AdPolicy build() {
			// Defaults come from create(); buildUp then applies the builder's inputs over them.
			return buildUp(create());
		}
	}

	/**
	 * Default constructor used by derived classes
	 */
	protected AdPolicy() {
	}
	
	/**
	 * Policy values for the SDK as a whole. Like the other *PolicyData classes, it tracks which
	 * fields were set explicitly in a bit mask.
	 */
	public static final class SDKPolicyData implements Cloneable {
	
		// Bit mask of each specified member
		protected int mask = 0;
		
		// The minimum time between requests.
		protected long minTimeBetweenRequests = 30000;
	
		/**
		 * Sets the minimum time between ad requests
		 */
		public void setMinTimeBetweenRequests(long minTime) {
			// Bit 0x01 is the only bit used here. Merge copies minTimeBetweenRequests only when
			// this bit is set on the source.
			mask |= 0x01;
			minTimeBetweenRequests = minTime;
		}
	
		/**
		 * Overlay semantics: only fields set on `with` replace this object's values. A null `with`
		 * changes nothing.
		 */
		public void merge(SDKPolicyData with) {
			if ( with == null ) {
				return;
			}
			
			if ( (with.mask & 0x01)!= 0) {
				minTimeBetweenRequests = with.minTimeBetweenRequests;
			}
		}
		
		protected void populate(Map<String, Object> values, Context context) {
			if ( values == null ) {
				return;
			}
		
			if ( values.containsKey("minTimeBetweenRequests") ) {
				Number n = (Number)values.get("minTimeBetweenRequests");
				// The parsed number may be boxed as Long or Integer. Any other Number type throws
				// ClassCastException.
				if ( n instanceof Long) {
					this.setMinTimeBetweenRequests((Long)values.get("minTimeBetweenRequests"));
				} else {
					this.setMinTimeBetweenRequests(((Integer)values.get("minTimeBetweenRequests"))); 
				}
			}
		}
	
		/**
		 * Returns a copy of the object
		 */
		@Override
		protected SDKPolicyData clone() throws CloneNotSupportedException {
	
			// Only primitive fields, so the field copy from super.clone is complete.
			SDKPolicyData ret = (SDKPolicyData)super.clone();
	
			return ret;
		}
	}

	/**
	 * Abstract method to deep copy the contents of this policy
	 * @param beingCloned The AdPolicy to create a new class and copy
	 * into.  Will have already cloned almost all fields.  The
	 * responsibility of implementers is to set the remaining
	 * fields by cloning as many memebers as needed.
	 * @return The AdPolicy to use as the clone
	 */
	protected abstract AdPolicy buildUpClone(AdPolicy beingCloned)
		throws CloneNotSupportedException;
	
    /**
     * Each implementation must be able to create a shallow copy of itself.
     */
	protected abstract AdPolicy createClone() 
		throws CloneNotSupportedException;

        /*
         * Make a deep copy of the entire policy object. All containers in all subclasses *must* 
        * make copies when cloning.
        */
	@Override
        public AdPolicy clone() throws CloneNotSupportedException {
		// createClone makes the shallow copy first; buildUpClone then replaces the shared
		// containers.
		return buildUpClone(createClone());
	}

	/* 
	 * Parses a color string; any failure (including a non-string value) yields 0.
	 */
	protected static int getColor(Object obj) {
		try {
			if ( obj != null && obj instanceof String ) {
				return Color.parseColor((String)obj);
			}
		} catch ( RuntimeException rte ) {}

		// Failure returns 0, which is also the value of a parsed fully transparent black. Callers
		// still set the field and its mask bit, so a present but unparsable color becomes 0.
		return 0;
	}

	/**
	 * Collects locale -> text pairs from a JSONObject. Keys whose getString throws are skipped.
	 */
	protected static Map<String, String> buildStringMap(Object obj) {

		Map<String, String> ret = new HashMap<String, String>();

		if ( obj instanceof JSONObject ) {
			JSONObject values = (JSONObject)obj;

			Iterator<String> it = values.keys();

			while ( it.hasNext() ) {
				String locale = it.next();

				try {
					ret.put(locale, values.getString(locale));
				} catch ( JSONException jsonE) {}
			}

			if ( ! ret.isEmpty() ) {
				return ret;
			}
		}

		// Null for a non-JSONObject, or when nothing was collected. Callers then leave the field
		// and its mask bit unchanged.
		return null;
	}
	
    /**
     * Computes device's pixel density for user's choice of ad image.
     * @param context A context that can be used to access application resources.
     * @return String denoting the pixel density of the device.
     */
	public static String getDevicePixelDensity(Context context) {
        final DisplayMetrics dm = context.getResources().getDisplayMetrics();
        String value;
        switch (dm.densityDpi) {
            case DisplayMetrics.DENSITY_LOW:
                value = "ldpi";
                break;
            case DisplayMetrics.DENSITY_MEDIUM:
                value = "mdpi";
                break;

            case DisplayMetrics.DENSITY_TV:
                value = "tv";
                break;

            case DisplayMetrics.DENSITY_HIGH:
                value = "hdpi";
                break;

            case DisplayMetrics.DENSITY_XHIGH:
                value = "xhdpi";
                break;

            case DisplayMetrics.DENSITY_400:
                value = "d400";
                break;

            case DisplayMetrics.DENSITY_XXHIGH:
                value = "xxhdpi";
                break;

            case DisplayMetrics.DENSITY_XXXHIGH:
                value = "xxxhdpi";
                break;

            // Densities without a case, such as 420 dpi, map to "default". getAdImage also uses
            // that as its fallback key.
            default:
                value = "default";
                break;
        }

        return value;
    }

	/**
	 * Picks the icon URL for this device's density bucket, or the "default" key if that bucket is
	 * absent. Any failure returns null: a bad URL, a size value that isn't a JSONObject, or a JSON
	 * type error.
	 */
	static AdImage getAdImage(Map<String, Object> policyData, Context context, String urlKey,
			String sizeKey) {
		try {
			 if ( policyData.containsKey(urlKey) && policyData.get(urlKey) instanceof JSONObject ) {

		                JSONObject adIcons = (JSONObject) policyData.get(urlKey);
		                String adIconUrl = null;
		                String density = getDevicePixelDensity(context);

		                if (adIcons.has(density)) {
		                    adIconUrl = adIcons.getString(density);
		                }

		                if (adIconUrl == null && adIcons.has("default")) {
		                    adIconUrl = adIcons.getString("default");
		                }

		                // A missing width or height stays -1.
		                if (null != adIconUrl ) {   	
		                	URL url = new URL(adIconUrl);
			                	int width = -1;
			                    int height = -1;
			                if ( policyData.containsKey(sizeKey) ) {
		                   		// A size value of another type throws ClassCastException. It is
		                   		// caught below, so the whole image becomes null, not just its
		                   		// size.
		                   		JSONObject sizeObject = (JSONObject) policyData.get(sizeKey);
		                   		if(sizeObject.has("width")){
		                   			width = sizeObject.getInt("width");
		                   		}
		                    	if(sizeObject.has("height")){
		                   			height = sizeObject.getInt("height");
		                   		}
			                }
		                    return new AdImageImpl(url, width, height);
		                }
		            }
		} catch ( MalformedURLException urlExc ) {
		} catch ( RuntimeException rte ) {
		} catch ( JSONException json ) {}
		
		return null;
	}
	
	/**
	 * Exact locale first, then the "*" entry as fallback. For example,
	 * {"en-US":"Ad","*":"Sponsored"} with "fr-FR" gives "Sponsored". Returns null for an empty
	 * locale, a null map or no match.
	 */
	static String getStringForLocale(Map<String, String> locales, String locale) {

		if ( ! TextUtils.isEmpty(locale) && locales != null ) {
			if ( locales.containsKey(locale) ) {
				return locales.get(locale);
			}

			if ( locales.containsKey("*") ) {
				return locales.get("*");
			}
		}

		return null;
	}
	
    static final class ExpandablePolicyData implements Cloneable {
	
		// Bit mask of each specified member
		protected int mask = 0;
	
		// The width of the icon area (in pixels).
		protected int infoIconAreaWidth = 0;
		
		// The expand/collapse animation duration in milliseconds. (Refer to Animation documentation.)
		protected int expandAnimDuration = 0;
		
		// The label that will appear on the expand button when the ad is collapsed.
		protected Map<String,String> expandText = null;
		
		// The label that will appear on the collapse button of the expanded ad.
		protected Map<String,String> collapseText = null;
		
		// The text shown on the button to transition from the image to the video
		protected Map<String,String> playVideoText = null;
	
		/**
		 * Returns a copy of the object
		 */
		@Override
		public ExpandablePolicyData clone() throws CloneNotSupportedException {
			
			// super.clone copies field values only, so the locale maps are shared between the copy
			// and this object.
			ExpandablePolicyData ret = (ExpandablePolicyData)super.clone();
			
			return ret;
		}
	
		/**
		 * Each set bit on `with` replaces the whole value. The map setters here keep a reference
		 * to `with`'s map rather than copying it.
		 */
		public void merge(ExpandablePolicyData with) {
	
			if ( with == null ) {
				return;
			}
	
			if ( (with.mask & 0x01) != 0 ) {
				setInfoIconAreaWidth(with.infoIconAreaWidth);
			}
			if ( (with.mask & 0x02) != 0 ) {
				setExpandAnimDuration(with.expandAnimDuration);
			}
			if ( (with.mask & 0x04) != 0 ) {
				setExpandText(with.expandText);
			}

			if ( (with.mask & 0x08) != 0 ) {
				setCollapseText(with.collapseText);
			}
			if ( (with.mask & 0x10) != 0 ) {
				setPlayVideoText(with.playVideoText);
			}
		}
		
		protected void populate(Map<String, Object> values, Context context) {
	
			if ( values == null ) {
				return;
			}
	
			// Numeric values must be boxed as Integer. Another type throws ClassCastException, and
			// a null value throws on unboxing.
			if ( values.containsKey("infoIconAreaWidth") ) {
				setInfoIconAreaWidth((Integer)values.get("infoIconAreaWidth"));
			}
			if ( values.containsKey("expandAnimDuration") ) {
				setExpandAnimDuration((Integer)values.get("expandAnimDuration"));
			}
			if ( values.containsKey("expandText") ) {
				Map<String, String> temp = buildStringMap(values.get("expandText"));
				if (temp != null) {
					setExpandText(temp);
				}
			}
			if ( values.containsKey("collapseText") ) {
				Map<String, String> temp = buildStringMap(values.get("collapseText"));
				if (temp != null) {
					setCollapseText(temp);
				}
			}
			if ( values.containsKey("playVideoText") ) {
				Map<String, String> temp = buildStringMap(values.get("playVideoText"));
				if (temp != null) {
					setPlayVideoText(temp);
				}
			}
		}
	
		public void setInfoIconAreaWidth(int width) {
			infoIconAreaWidth = width;
			mask |= 0x01;
		}
		
		public void setExpandAnimDuration(int duration) {
			expandAnimDuration = duration;
			mask |= 0x02;
		}
		
		/**
		 * Stores the given map itself, so later changes to that map are seen here.
		 */
		public void setExpandText(Map<String, String> localeText) {
			expandText = localeText;
			mask |= 0x04;
		}
		
		public void setCollapseText(Map<String, String> localeText) {
			collapseText = localeText;
			mask |= 0x08;
		}

		public void setPlayVideoText(Map<String, String> localeText) {
			playVideoText = localeText;
			mask |= 0x10;
		}
	}

	static final class RenderPolicyData implements Cloneable {
	
		// Bit mask of each specified member
		protected int mask = 0;
		/** The color of the background of the container of the Dynamic Ad View */
		protected int backgroundColor = 0;
		/** The text color of the Title View in the Dynamic Ad View */
		protected int titleTextColor = 0;
		/** The text color of the Description View in the Dynamic Ad View */
		protected int descTextColor = 0;
		/** The text color of the Sponsor Text in the Dynamic Ad View */
		protected int sponsorTextTextColor = 0;
		/** The sponsor text for the Dynamic Ad View */
		protected Map<String, String> sponsorTextText = null;
		/** The background or text color of the Sponsor View */
		protected int sponsorTextColor = 0;
		/** The URL for the Privacy Policy view */
		protected URL privacyPolicyURL = null;
		/** The icon to display in the Ad Icon View */
		protected AdImage adIcon = null;
		/** The text that appears along with the video replay button once playing video has ended */
		protected Map<String, String> videoReplayText = null;
		/** The text that appears when playing video fails, along with a replay button to attempt playback again */
		protected Map<String, String> videoErrorText = null;
		/** The URL of the layout of the view */
		protected String layoutUrl = null;
		/** The signature of the layout content */
		protected String signature = null;
	
	
	
		/**
		 * Returns a deep copy of the object
		 */
		@Override
		public RenderPolicyData clone() throws CloneNotSupportedException {
	
			// The text maps get their own copies here; the other reference fields are shared
			// with the copy.
			RenderPolicyData ret = (RenderPolicyData)super.clone();
			
			if ( sponsorTextText != null ) {
				ret.sponsorTextText = new HashMap<String, String>(sponsorTextText);
			}
			if ( videoReplayText != null ) {
				ret.videoReplayText = new HashMap<String, String>(videoReplayText);
			}
			if ( videoErrorText != null ) {
				ret.videoErrorText = new HashMap<String, String>(videoErrorText);
			}
	
			return ret;
		}
	
		/**
		 * Copies only the fields whose bit is set on `with`. Map fields are merged per locale
		 * through putAll, so locales absent from `with` keep this object's text. Where the same
		 * locale appears in both, `with` wins.
		 */
		protected void merge(RenderPolicyData with) {
	
			if ( with == null ) {
				return;
			}
	
			if ( (with.mask & 0x100) != 0 ) {
				setSponsorTextTextMap(with.sponsorTextText);
			}
			if ( (with.mask & 0x02) != 0 ) {
				setBackgroundColor(with.backgroundColor);
			}
			if ( (with.mask & 0x04) != 0 ) {
				setTitleTextColor(with.titleTextColor);
			}
			if ( (with.mask & 0x08) != 0 ) {
				setDescTextColor(with.descTextColor);
			}
			if ( (with.mask & 0x10) != 0 ) {
				setSponsorTextTextColor(with.sponsorTextTextColor);
			}
			if ( (with.mask & 0x20) != 0 ) {
				setSponsorTextColor(with.sponsorTextColor);
			}
			if ( (with.mask & 0x80) != 0 ) {
				setAdIcon(with.adIcon);
			}
			if ( (with.mask & 0x40) != 0 ) {
				setPrivacyPolicyURL(with.privacyPolicyURL);
			}
			if ( (with.mask & 0x200) != 0 ) {
				setLayoutUri(with.layoutUrl, with.signature);
			}
			if ( (with.mask & 0x400) != 0 ) {
				setVideoReplayTextMap(with.videoReplayText);
			}
			if ( (with.mask & 0x800) != 0 ) {
				setVideoErrorTextMap(with.videoErrorText);
			}
		}
	
		protected void populate(Map<String, Object> values, Context context) {
	
			if ( values == null ) {
				return;
			}
	
			// Each locale is added into any existing map one by one. An empty object adds nothing
			// and leaves bit 0x100 clear.
			if ( values.containsKey("sponsorTextText") && values.get("sponsorTextText") instanceof JSONObject ) {
				Iterator<String> it = ((JSONObject)values.get("sponsorTextText")).keys();
	
				JSONObject sponsorTextText = (JSONObject)values.get("sponsorTextText");
	
				while ( it.hasNext() ) {
					String locale = it.next();
	
					try {
						setSponsorTextText(locale, sponsorTextText.getString(locale));
					} catch ( JSONException jsonE) {}
				}
			}
			if ( values.containsKey("backgroundColor") ) {
				setBackgroundColor(getColor(values.get("backgroundColor")));
			}
			if ( values.containsKey("titleTextColor") ) {
				setTitleTextColor(getColor(values.get("titleTextColor")));
			}
			if ( values.containsKey("descTextColor") ) {
				setDescTextColor(getColor(values.get("descTextColor")));
			}
			if ( values.containsKey("sponsorTextTextColor") ) {
				setSponsorTextTextColor(getColor(values.get("sponsorTextTextColor")));
			}
			if ( values.containsKey("sponsorTextColor") ) {
				setSponsorTextColor(getColor(values.get("sponsorTextColor")));
			}
			if ( values.containsKey("adIconUrls")) {
				// Set even when getAdImage returns null. A merge then replaces any earlier icon
				// with null.
				setAdIcon(getAdImage(values, context, "adIconUrls", "adIconSize"));
			}
			if ( values.containsKey("adIconClickUrl") ) {
				// The value must be a String; another type throws ClassCastException.
				setPrivacyPolicyURL((String)values.get("adIconClickUrl"));
			}
			if ( values.containsKey("layoutUriData") ) {
				setLayoutUri((JSONArray)values.get("layoutUriData"));
			}
			if ( values.containsKey("videoReplayText") && values.get("videoReplayText") instanceof JSONObject ) {
				Iterator<String> it = ((JSONObject)values.get("videoReplayText")).keys();
	
				JSONObject videoReplayText = (JSONObject)values.get("videoReplayText");
	
				while ( it.hasNext() ) {
					String locale = it.next();
	
					try {
						setVideoReplayText(locale, videoReplayText.getString(locale));
					} catch ( JSONException jsonE) {}
				}
			}
			if ( values.containsKey("videoErrorText") && values.get("videoErrorText") instanceof JSONObject ) {
				Iterator<String> it = ((JSONObject)values.get("videoErrorText")).keys();
	
				JSONObject videoErrorText = (JSONObject)values.get("videoErrorText");
	
				while ( it.hasNext() ) {
					String locale = it.next();
	
					try {
						setVideoErrorText(locale, videoErrorText.getString(locale));
					} catch ( JSONException jsonE) {}
				}
			}
		}
	
		protected void setSponsorTextText(String locale, String uri) {
			if ( sponsorTextText == null ) {
				sponsorTextText = new HashMap<String, String>();
			}
	
			sponsorTextText.put(locale, uri);
	
			mask |= 0x100;
		}
	
		/**
		 * Adds into the existing map rather than replacing it. For example, {"en":"A","fr":"B"}
		 * merged with {"fr":"C"} gives {"en":"A","fr":"C"}.
		 */
		protected void setSponsorTextTextMap(Map<String, String> map) {
			if ( sponsorTextText == null ) {
				sponsorTextText = new HashMap<String, String>();
			}
	
			sponsorTextText.putAll(map);
	
			mask |= 0x100;
		}
	
	
		protected void setVideoReplayText(String locale, String text) {
			if ( videoReplayText == null ) {
				videoReplayText = new HashMap<String, String>();
			}
	
			videoReplayText.put(locale, text);
	
			mask |= 0x400;
		}
	
		protected void setVideoReplayTextMap(Map<String, String> map) {
			if ( videoReplayText == null ) {
				videoReplayText = new HashMap<String, String>();
			}
	
			videoReplayText.putAll(map);
	
			mask |= 0x400;
		}
	
		protected void setVideoErrorText(String locale, String text) {
			if ( videoErrorText == null ) {
				videoErrorText = new HashMap<String, String>();
			}
	
			videoErrorText.put(locale, text);
	
			mask |= 0x800;
		}
	
		protected void setVideoErrorTextMap(Map<String, String> map) {
			if ( videoErrorText == null ) {
				videoErrorText = new HashMap<String, String>();
			}
	
			videoErrorText.putAll(map);
	
			mask |= 0x800;
		}
	
		/**
		 * The URI is taken only when both values are present, the URI is a non-empty String and
		 * LayoutUrlSecurityFilter accepts it. On rejection only layoutUrl is cleared; signature
		 * and the mask keep their earlier state. Merge calls this too, so a merged URI is
		 * re-checked and needs a non-null signature.
		 */
		protected void setLayoutUri(Object uri, Object signature) {
			if ( uri == null || signature == null || uri.equals("") || ! (uri instanceof String) || !LayoutUrlSecurityFilter.urlSecurityFilter((String)uri) ) {
				layoutUrl = null;
				return;
			}
	
			layoutUrl = (String)uri;
			this.signature = (String)signature;
			mask |= 0x200;
		}
	
		/**
		 * Each entry in the array is {"minVersion":[a,b,c], "maxVersion":[a,b,c], "layoutUri":...,
		 * "signature":...}. Every entry is checked in order and each match overwrites the previous
		 * one, so the last matching entry wins. For example, with ranges 4.0.0–5.0.0 then
		 * 4.1.0–4.1.0, the second entry's URI is used. Entries that don't match leave an earlier
		 * match in place.
		 */
		protected void setLayoutUri(JSONArray uri) {
			
			boolean layoutUriFound = false;
			
			// Only this fixed version, 4.1.0, is tested against each entry's range.
			YMAdSDKVersion currentSDKVersion = new YMAdSDKVersion(4, 1, 0);
			
			for (int i = 0; i < uri.length(); i++) {
				// The try is per entry, so one malformed entry doesn't stop the loop. A later
				// matching entry can still set the layout.
				try {
					JSONObject myJSON = uri.getJSONObject(i);
					JSONArray myMaxVersion = myJSON.getJSONArray("maxVersion");
					JSONArray myMinVersion =  myJSON.getJSONArray("minVersion");
					layoutUriFound = checkLayoutUriForSDKVersion(currentSDKVersion, myMaxVersion, myMinVersion);
					if (layoutUriFound) {
						// The URI is stored through setLayoutUri(Object, Object), which
						// passes it through LayoutUrlSecurityFilter.
						setLayoutUri(myJSON.getString("layoutUri"), myJSON.getString("signature"));
					}
				} catch (org.json.JSONException e) {
					e.printStackTrace();					
					// A malformed entry clears layoutUrl even if an earlier entry matched. The
					// signature and mask bit 0x200 stay as they were.
					layoutUrl = null;
				}					
			}
		}
		
		/**
		 * Returns true only when both arrays hold exactly three integers and the current version
		 * is within the range. A non-integer element makes it return false.
		 */
		private boolean checkLayoutUriForSDKVersion (YMAdSDKVersion currentSDKVersion, JSONArray maxVersion, JSONArray minVersion) {
			// min and max version are both taken as inclusive
	
			boolean layoutUriURLfound = false; 
			
			if ( maxVersion == null || minVersion == null || maxVersion.length() != 3 || minVersion.length() != 3 ) {
				/*  early return... malformed response from the ad server */
				return false; 
			}
	
			try {		        
				YMAdSDKVersion minAllowedVersion = new YMAdSDKVersion(minVersion.getInt(0), minVersion.getInt(1), minVersion.getInt(2));
				YMAdSDKVersion maxAllowedVersion = new YMAdSDKVersion(maxVersion.getInt(0), maxVersion.getInt(1), maxVersion.getInt(2));
			    
				layoutUriURLfound = (currentSDKVersion.compareTo(minAllowedVersion) >= 0 && currentSDKVersion.compareTo(maxAllowedVersion) <= 0);
			} catch (org.json.JSONException je) {
				je.printStackTrace();
			}
			
			return layoutUriURLfound;
		}
	
	
		protected void setBackgroundColor(int color) {
			backgroundColor = color;
	
			mask |= 0x02;
		}
	
		protected void setTitleTextColor(int color) {
			titleTextColor = color;
	
			mask |= 0x04;
		}
	
		protected void setDescTextColor(int color) {
			descTextColor = color;
	
			mask |= 0x08;
		}
	
		protected void setSponsorTextTextColor(int color) {
			sponsorTextTextColor = color;
	
			mask |= 0x10;
		}
	
		protected void setSponsorTextColor(int color) {
			sponsorTextColor = color;
	
			mask |= 0x20;
		}
	
		protected void setAdIcon(AdImage AdImage) {
			this.adIcon = AdImage;
	
			mask |= 0x80;
		}
	
		protected void setPrivacyPolicyURL(URL url) {
			privacyPolicyURL = url;
	
			mask |= 0x40;
		}
	
		/**
		 * A malformed URL is ignored: the field and bit 0x40 stay as they were, unlike colors,
		 * which fall back to 0.
		 */
		protected void setPrivacyPolicyURL(String url) {
			try {
				URL URL = new URL(url);
				
				setPrivacyPolicyURL(URL);
			} catch ( MalformedURLException e ) {}
		}
	}

	static final class CPCRenderPolicyData implements Cloneable {
	
		// Bit mask of each specified member
		protected int mask = 0;
		/** The color of the "Learn More" text */
		protected int learnMoreTextColor = 0;
		/** The text label, for different languages */
		protected Map<String, String> learnMoreText = null;
	
	
		/**
		 * Returns a deep copy of the object
		 */
		@Override
		public CPCRenderPolicyData clone() throws CloneNotSupportedException {
	
			// The learnMoreText map is copied, so later locale additions on either object don't
			// affect the other.
			CPCRenderPolicyData ret = (CPCRenderPolicyData)super.clone();
	
			if ( learnMoreText != null ) {
				ret.learnMoreText = new HashMap<String, String>(learnMoreText);
			}
	
			return ret;
		}
	
		/**
		 * Text maps are merged per locale through setLearnMoreTextMap.
		 */
		protected void merge(CPCRenderPolicyData with) {
	
			if ( with == null ) {
				return;
			}
	
			if ( (with.mask & 0x04 )!= 0 ) {
				setLearnMoreTextMap(with.learnMoreText);
			}
			if ( (with.mask & 0x02) != 0 ) {
				setLearnMoreTextColor(with.learnMoreTextColor);
			}
		}
	
		protected void populate(Map<String, Object> values, Context context) {
	
			if ( values == null ) {
				return;
			}
	
			if ( values.containsKey("learnMoreText") ) {
				Map<String, String> temp = buildStringMap(values.get("learnMoreText"));
	
				if(temp != null){
					setLearnMoreTextMap(temp);
				}
			}
	
			if ( values.containsKey("learnMoreTextColor") ) {
				setLearnMoreTextColor(getColor(values.get("learnMoreTextColor")));
			}
		}
	
		/**
		 * putAll keeps locales already present and overwrites those repeated in `map`.
		 */
		protected void setLearnMoreTextMap(Map<String, String> map) {
			if ( learnMoreText == null ) {
				learnMoreText = new HashMap<String, String>();
			}
	
			learnMoreText.putAll(map);
	
			mask |= 0x04;
		}
	
		protected void setLearnMoreTextColor( int color) {
			learnMoreTextColor = color;
	
			mask |= 0x02;
		}
	}
	
	static final class CPIRenderPolicyData implements Cloneable {
	
		// Bit mask of each specified member
		protected int mask = 0;
	
		/** The color of the "Install" text */
		protected int installTextColor = 0;
		/** The "Install" text label, for different languages */
		protected Map<String, String> installText = null;
		 /** The color of the text in the Downloads View */
		protected int downloadsTextColor = 0;
		/** The color of the App Name text */
		protected int appNameTextColor = 0;
		/** The color of the Category text */
		protected int categoryTextColor = 0;
		/** The text label of the Downloads View */
		protected Map<String, String> downloadsText = null;
		/** The minimum app rating to show the App Rating View. */
		protected double minAppRatingVisibility = 0;
	
	
		/**
		 * Returns a deep copy of the object
		 */
		@Override
		public CPIRenderPolicyData clone() throws CloneNotSupportedException {
	
			// Both text maps are copied, so per-locale merges on the copy don't reach this object.
			CPIRenderPolicyData ret = (CPIRenderPolicyData)super.clone();
	
			if ( installText != null ) {
				ret.installText = new HashMap<String, String>(installText);
			}
	
			if ( downloadsText != null ) {
				ret.downloadsText = new HashMap<String, String>(downloadsText);
			}
	
			return ret;
		}
	
		/**
		 * Only the bits tested here are carried over by merge.
		 */
		protected void merge(CPIRenderPolicyData with) {
	
			if ( with == null ) {
				return;
			}
	
			if ( (with.mask & 0x10 ) != 0 ) {
				setDownloadsTextMap(with.downloadsText);
			}
			if ( (with.mask & 0x20) != 0 ) {
				setDownloadsTextColor(with.downloadsTextColor);
			}
			if ( (with.mask & 0x04) != 0 ) {
				setInstallTextMap(with.installText);
			}
			if ( (with.mask & 0x02) != 0 ) {
				setInstallTextColor(with.installTextColor);
			}
			if ( (with.mask & 0x08) != 0 ) {
				setMinAppRatingVisibility(with.minAppRatingVisibility);
			}
			if ( (with.mask & 0x40) != 0 ) {
				setAppNameTextColor(with.appNameTextColor);
			}
			if ( (with.mask & 0x80) != 0 ) {
				setCategoryTextColor(with.categoryTextColor);
			}
		}
	
		protected void populate(Map<String, Object> values, Context context) {
	
			if ( values == null ) {
				return;
			}
			
			if ( values.containsKey("downloadsText") ) {
				Map<String, String> temp = buildStringMap(values.get("downloadsText"));
	
				if ( temp != null ) {
					setDownloadsTextMap(temp);
				}
			}
	
			if ( values.containsKey("downloadsTextColor") ) {
				setDownloadsTextColor(getColor(values.get("downloadsTextColor")));
			}
			if ( values.containsKey("appNameTextColor") ) {
				setAppNameTextColor(getColor(values.get("appNameTextColor")));
			}
			if ( values.containsKey("categoryTextColor") ) {
				setCategoryTextColor(getColor(values.get("categoryTextColor")));
			}
			if ( values.containsKey("installText") ) {
				Map<String, String> temp = buildStringMap(values.get("installText"));
	
				if ( temp != null ) {
					setInstallTextMap(temp);
				}
			}
	
			if ( values.containsKey("installTextColor") ) {
				setInstallTextColor(getColor(values.get("installTextColor")));
			}
	
			if ( values.containsKey("minAppRatingVisibility") ) {
				// The value must arrive boxed as a Double; any other boxed type throws
				// ClassCastException.
				setMinAppRatingVisibility((Double)values.get("minAppRatingVisibility"));
			}
			if ( values.containsKey("downloadsTextColor") ) {
				setDownloadsTextColor(getColor(values.get("downloadsTextColor")));
			}
	
		}
	
		/**
		 * Adds into the existing map, keeping earlier locales.
		 */
		protected void setDownloadsTextMap(Map<String, String> map) {
			if ( downloadsText == null ) {
				downloadsText = new HashMap<String, String>();
			}
	
			downloadsText.putAll(map);
	
			mask |= 0x10;
		}
	
		protected void setDownloadsTextColor(int color) {
			downloadsTextColor = color;
	
			mask |= 0x20;
		}
	
		protected void setAppNameTextColor(int color) {
			appNameTextColor = color;
	
			mask |= 0x40;
		}
	
		protected void setCategoryTextColor(int color) {
			categoryTextColor = color;
	
			mask |= 0x80;
		}
	
		protected void setInstallTextMap(Map<String, String> map) {
			if ( installText == null ) {
				installText = new HashMap<String, String>();
			}
	
			installText.putAll(map);
	
			mask |= 0x04;
		}
	
		protected void setInstallTextColor( int color) {
			installTextColor = color;
	
			mask |= 0x02;
		}
	
		protected void setMinAppRatingVisibility(double rating) {
			minAppRatingVisibility = rating;
	
			mask |= 0x08;
		}
	}
	
	/** The set of changes to the policy for the unit */
	static final class UnitPolicyData implements Cloneable {
	
		// Bit mask of each specified member
		protected int mask = 0;
		/** The color of the background of the Unit */
		protected int backgroundColor = 0;
	
	
		/**
		 * Returns a copy of the object
		 */
		@Override
		public UnitPolicyData clone() throws CloneNotSupportedException {
	
			UnitPolicyData ret = (UnitPolicyData)super.clone();
	
			return ret;
		}
	
	    /**
	     * Only bit 0x02 is defined; a null `with` changes nothing.
	     */
	    public void merge(UnitPolicyData with) {
	
			if ( with == null ) {
				return;
			}
	
			if ( (with.mask & 0x02) != 0 ) {
				setBackgroundColor(with.backgroundColor);
			}
		}
	
		protected void populate(Map<String, Object> values) {
	
			if ( values == null ) {
				return;
			}
	
			if ( values.containsKey("backgroundColor") ) {
				setBackgroundColor(getColor(values.get("backgroundColor")));
			}
		}
	
	    public void setBackgroundColor(int color) {
			backgroundColor = color;
	
			mask |= 0x02;
		}
	}
	
	/** The set of changes to the policy for the carousel unit.
	 * CarouselUnitPolicyData and UnitPolicyData do not derive from each other.
	 */
	static final class CarouselUnitPolicyData implements Cloneable {
	
		// Bit mask of each specified member
		protected int mask = 0;
		/** The spacing between each Ad in the carousel */
		protected int adMargin = 0;
		/** The overlap between adjacent Ads in the carousel */
		protected int adOverlap = 0;
	
		/**
		 * Returns a copy of the object
		 */
		@Override
		public CarouselUnitPolicyData clone() throws CloneNotSupportedException {
	
			CarouselUnitPolicyData ret = (CarouselUnitPolicyData)super.clone();
	
			return ret;
		}
	
		protected void merge(CarouselUnitPolicyData with) {
	
			if ( with == null ) {
				return;
			}
	
			if ( (with.mask & 0x02) != 0 ) {
				setAdMargin(with.adMargin);
			}
			if ( (with.mask & 0x04) != 0 ) {
				setAdOverlap(with.adOverlap);
			}
		}
	
		protected void populate(Map<String, Object> values) {
	
			if ( values == null ) {
				return;
			}
	
			if ( values.containsKey("adMargin") ) {
				// Both values must be boxed as Integer. Another type throws ClassCastException.
				setAdMargin((Integer)values.get("adMargin"));
			}
		if ( values.containsKey("adOverlap") ) {
				setAdOverlap((Integer)values.get("adOverlap"));
			}
		}
	
		protected void setAdMargin(int margin) {
			adMargin = margin;
	
			mask |= 0x02;
		}
	
		protected void setAdOverlap(int overlap) {
			adOverlap = overlap;
	
			mask |= 0x04;
		}
	}
	
	/** The set of changes to the policy for the unit when showing the CPI interactions */
	static final class CPIInteractionPolicyData implements Cloneable {
	
		// Bit mask of each specified member
		protected int mask = 0;
		/** The amount of time to wait to check whether the marketplace appeared. */
		protected int showMarketTimeout = 0;
	
		/**
		 * Returns a copy of the object
		 */
		@Override
		public CPIInteractionPolicyData clone() throws CloneNotSupportedException {
	
			CPIInteractionPolicyData ret = (CPIInteractionPolicyData)super.clone();
	
			return ret;
		}
	
		public void merge(CPIInteractionPolicyData with) {
	
			if ( with == null ) {
				return;
			}
	
			if ( (with.mask &  0x02) != 0 ) {
				setShowMarketTimeout(with.showMarketTimeout);
			}
		}
	
		protected void populate(Map<String, Object> values) {
	
			if ( values == null ) {
				return;
			}
	
			if ( values.containsKey("showMarketTimeout") ) {
				// Must be boxed as Integer. Another type throws ClassCastException, and a null
				// value throws on unboxing.
				setShowMarketTimeout((Integer)values.get("showMarketTimeout"));
			}
		}
	
		public void setShowMarketTimeout(int timeout) {
			showMarketTimeout = timeout;
	
			mask |= 0x02;
		}
	}
	
	static final class FeedbackPolicyData implements Cloneable {
	
		// Bit mask of each specified member
		protected int mask = 0;
		// The flag of the Feedback feature
		/** The boolean if the Hidden Ads feature is enabled */
		protected boolean enabled = false;
		// The unhiding icons and title
		/** The icon for the hide ad option */
		protected AdImage hideIcon = null;
		/** The icon for the feedback option in the hidden/submitted view
		 */
		protected AdImage feedbackIcon = null;
		/** The color of the Hidden title text */
		protected int hiddenTextColor = 0;
		/** The Hidden title text according to the locales */
		protected Map<String, String> hiddenText = null;
		/** The color of the Hidden subtitle text */
		protected int hiddenSubtextColor = 0;
		/** The Hidden subtitle text */
		protected Map<String, String> hiddenSubtext = null;
	
		// The response icons and text
		/** The color of the Submitted title text*/
		protected int submittedTextColor = 0;
		/** The Submitted title text according to the locales */
		protected Map<String, String> submittedText = null;
		/** The color of the Submitted subtitle text*/
		protected int submittedSubtextColor = 0;
		/** The Submitted subtitle text according to the locales */
		protected Map<String, String> submittedSubtext = null;
	
		// The feedback options and input collector properties
		/** The background color of the feedback page */
		protected int feedbackBackgroundColor = 0;
		/** The color of the feedback input title text*/
		protected int feedbackTextColor = 0;
		/** The feedback input title text according to the locales */
		protected Map<String, String> feedbackText = null;
		/** The color of the feedback input option text*/
		protected int feedbackOptionsColor = 0;
		/** The feedback input options for the locales */
		protected Map<String, List<Pair<String,String>>> feedbackOptions = null;
		/** The feedback submit text according to the locales */
		protected Map<String, String> feedbackSubmitText = null;
	
		// The feedback input collector info disclaimer
		/** The color of the feedback info text*/
		protected int feedbackInfoTextColor = 0;
		/** The feedback info text according to the locales */
		protected Map<String, String> feedbackInfoText = null;
		/** The text for the hide ad button according to locales */
		protected Map<String, String> hideText = null;
	
		/**
		 * Returns a copy of the object
		 */
		@Override
		public FeedbackPolicyData clone() throws CloneNotSupportedException {
	
			// The text maps get their own copies here; the icons are shared with the copy.
			FeedbackPolicyData ret = (FeedbackPolicyData)super.clone();
			
			if ( hiddenText != null ) {
				ret.hiddenText = new HashMap<String, String>(hiddenText);
			}
			if ( hiddenSubtext != null ) {
				ret.hiddenSubtext = new HashMap<String, String>(hiddenSubtext);
			}
			if ( submittedText != null ) {
				ret.submittedText = new HashMap<String, String>(submittedText);
			}
			if ( submittedSubtext != null ) {
				ret.submittedSubtext = new HashMap<String, String>(submittedSubtext);
			}
			if ( feedbackText != null ) {
				ret.feedbackText = new HashMap<String, String>(feedbackText);
			}
			if ( feedbackOptions != null ) {
				ret.feedbackOptions = new HashMap<String, List<Pair<String,String>>>(feedbackOptions);
			}
			if ( feedbackSubmitText != null ) {
				ret.feedbackSubmitText = new HashMap<String, String>(feedbackSubmitText);
			}
			if ( feedbackInfoText != null ) {
				ret.feedbackInfoText = new HashMap<String, String>(feedbackInfoText);
			}
			if ( hideText != null ) {
				ret.hideText = new HashMap<String, String>(hideText);
			}
	
			return ret;
		}
	
		/**
		 * Every set bit on `with` is applied. Text maps are merged per locale, while icons, colors
		 * and the enabled flag are replaced outright.
		 */
		public void merge(FeedbackPolicyData with) {
	
			if ( with == null ) {
				return;
			}
	
			if ( (with.mask & 0x02) != 0 ) {
				setEnabled(with.enabled);
			}
			if ( (with.mask & 0x08) != 0 ) {
				setHiddenTextColor(with.hiddenTextColor);
			}
			if ( (with.mask & 0x04) != 0 ) {
				setHiddenTextMap(with.hiddenText);
			}
			if ( (with.mask & 0x20) != 0 ) {
				setHiddenSubtextColor(with.hiddenSubtextColor);
			}
			if ( (with.mask & 0x10) != 0 ) {
				setHiddenSubtextMap(with.hiddenSubtext);
			}
			if ( (with.mask & 0x100) != 0 ) {
				setSubmittedTextColor(with.submittedTextColor);
			}
			if ( (with.mask & 0x80) != 0 ) {
				setSubmittedTextMap(with.submittedText);
			}
			if ( (with.mask & 0x400) != 0 ) {
				setSubmittedSubtextColor(with.submittedSubtextColor);
			}
			if ( (with.mask & 0x200) != 0 ) {
				setSubmittedSubtextMap(with.submittedSubtext);
			}
			if ( (with.mask & 0x800) != 0 ) {
				setFeedbackBackgroundColor(with.feedbackBackgroundColor);
			}
			if ( (with.mask & 0x2000) != 0 ) {
				setFeedbackTextColor(with.feedbackTextColor);
			}
			if ( (with.mask & 0x1000) != 0 ) {
				setFeedbackTextMap(with.feedbackText);
			}
			if ( (with.mask & 0x8000) != 0 ) {
				setFeedbackOptionsColor(with.feedbackOptionsColor);
			}
			if ( (with.mask & 0x4000) != 0 ) {
				setFeedbackOptionsMap(with.feedbackOptions);
			}
			if ( (with.mask & 0x10000) != 0 ) {
				setFeedbackSubmitTextMap(with.feedbackSubmitText);
			}
			if ( (with.mask & 0x40000) != 0 ) {
				setFeedbackInfoTextColor(with.feedbackInfoTextColor);
			}
			if ( (with.mask & 0x20000) != 0 ) {
				setFeedbackInfoTextMap(with.feedbackInfoText);
			}
			if ( (with.mask & 0x80000) != 0 ) {
				setHideIcon(with.hideIcon);
			}
			if ( (with.mask & 0x40) != 0 ) {
				setFeedbackIcon(with.feedbackIcon);
			}
			if ( (with.mask & 0x100000) != 0 ) {
				setHideTextMap(with.hideText);
			}
		}
	
		protected void populate(Map<String, Object> values, Context context) {
	
			if ( values == null ) {
				return;
			}
	
			if ( values.containsKey("enabled") ) {
				// Must be boxed as Boolean. A null value throws on unboxing.
				setEnabled((Boolean)values.get("enabled"));
			}
	
			if ( values.containsKey("feedbackIconUrls") ) {
				// Bit 0x40 is set even when no image could be resolved, leaving feedbackIcon null.
				setFeedbackIcon(getAdImage(values, context, "feedbackIconUrls", "feedbackIconSize"));
			}
	
			if ( values.containsKey("hiddenTextColor") ) {
				setHiddenTextColor(getColor(values.get("hiddenTextColor")));
			}
			if ( values.containsKey("hiddenText") ) {
				Map<String, String> temp = buildStringMap(values.get("hiddenText"));
	
				if ( temp != null ) {
					setHiddenTextMap(temp);
				}
			}
	
			if ( values.containsKey("hiddenSubtextColor") ) {
				setHiddenSubtextColor(getColor(values.get("hiddenSubtextColor")));
			}
			if ( values.containsKey("hiddenSubtext") ) {
				Map<String, String> hiddenSubtext = buildStringMap(values.get("hiddenSubtext"));
	
				if(hiddenSubtext != null){
					setHiddenSubtextMap(hiddenSubtext);
				}
			}
	
			if ( values.containsKey("hideIconUrls") ) {
				setHideIcon(getAdImage(values, context, "hideIconUrls", "hideIconSize"));
			}
			if ( values.containsKey("submittedTextColor") ) {
				setSubmittedTextColor(getColor(values.get("submittedTextColor")));
			}
			if ( values.containsKey("submittedText") ) {
				Map<String,String> temp = buildStringMap(values.get("submittedText"));
	
				if ( temp != null ) {
					setSubmittedTextMap(temp);
				}
			}
	
			if ( values.containsKey("submittedSubtextColor") ) {
				setSubmittedSubtextColor(getColor(values.get("submittedSubtextColor")));
			}
			if ( values.containsKey("submittedSubtext") ) {
				Map<String, String> submittedSubtext = buildStringMap(values.get("submittedSubtext"));
	
				if (submittedSubtext != null) {
					setSubmittedSubtextMap(submittedSubtext);
				}
			}
			if ( values.containsKey("feedbackBackgroundColor") ) {
				setFeedbackBackgroundColor(getColor(values.get("feedbackBackgroundColor")));
			}
			if ( values.containsKey("feedbackTextColor") ) {
				setFeedbackTextColor(getColor(values.get("feedbackTextColor")));
			}
			if ( values.containsKey("feedbackText") ) {
				Map<String, String> temp = buildStringMap(values.get("feedbackText"));
	
				if ( temp != null ) {
					setFeedbackTextMap(temp);
				}
			}
	
			if ( values.containsKey("feedbackOptionsColor") ) {
				setFeedbackOptionsColor(getColor(values.get("feedbackOptionsColor")));
			}
			if ( values.containsKey("feedbackOptions") ) {
				// Any value other than a JSONObject throws ClassCastException here.
				JSONObject temp = (JSONObject)values.get("feedbackOptions");
	
				if ( temp != null ) {
					makeFeedbackOptionsMap(temp);
				}
			}
	
			if ( values.containsKey("feedbackSubmitText") ) {
				Map<String, String> temp = buildStringMap(values.get("feedbackSubmitText"));
	
				if ( temp != null ) {
					setFeedbackSubmitTextMap(temp);
				}
			}
			if ( values.containsKey("feedbackInfoTextColor") ) {
				setFeedbackInfoTextColor(getColor(values.get("feedbackInfoTextColor")));
			}
			if ( values.containsKey("feedbackInfoText") ) {
				Map<String, String> temp = buildStringMap(values.get("feedbackInfoText"));
	
				if ( temp != null ) {
					setFeedbackInfoTextMap(temp);
				}
			}
	
			if ( values.containsKey("hideText") ) {
				Map<String, String> temp = buildStringMap(values.get("hideText"));
	
				if ( temp != null ) {
					setHideTextMap(temp);
				}
			}
		}
	
		public void setEnabled(boolean enable) {
			enabled = enable;
	
			mask |= 0x02;
		}
	
		public void setFeedbackIcon(AdImage ai) {
			feedbackIcon = ai;
	
			mask |= 0x40;
		}
	
		public void setHiddenTextColor(int color) {
			hiddenTextColor = color;
	
			mask |= 0x08;
		}
	
		protected void setHiddenTextMap(Map<String, String> map) {
			if (hiddenText == null) {
				hiddenText = new HashMap<String,String>();
			}
	
			hiddenText.putAll(map);
	
			mask |= 0x04;
		}
	
		public void setHiddenSubtextColor(int color) {
			hiddenSubtextColor = color;
	
			mask |= 0x20;
		}
	
		protected void setHiddenSubtextMap(Map<String,String> map) {
			if (hiddenSubtext == null) {
				hiddenSubtext = new HashMap<String,String>();
			}
	
			hiddenSubtext.putAll(map);
	
			mask |= 0x10;
		}
	
		public void setHideIcon(AdImage ai) {
			hideIcon = ai;
	
			mask |= 0x80000;
		}
	
		public void setSubmittedTextColor(int color) {
			submittedTextColor = color;
	
			mask |= 0x100;
		}
	
		protected void setSubmittedTextMap(Map<String,String> map) {
			if (submittedText == null) {
				submittedText = new HashMap<String,String>();
			}
	
			submittedText.putAll(map);
	
			mask |= 0x80;
		}
	
		public void setSubmittedSubtextColor(int color) {
			submittedSubtextColor = color;
	
			mask |= 0x400;
		}
	
		protected void setSubmittedSubtextMap(Map<String,String> map) {
			if (submittedSubtext == null) {
				submittedSubtext = new HashMap<String,String>();
			}
	
			submittedSubtext.putAll(map);
	
			mask |= 0x200;
		}
	
		public void setFeedbackBackgroundColor(int color) {
			feedbackBackgroundColor = color;
	
			mask |= 0x800;
		}
	
		public void setFeedbackTextColor(int color) {
			feedbackTextColor = color;
	
			mask |= 0x2000;
		}
	
	
		protected void setFeedbackTextMap(Map<String,String> map) {
			if (feedbackText == null) {
				feedbackText = new HashMap<String,String>();
			}
	
			feedbackText.putAll(map);
	
			mask |= 0x1000;
		}
	
		
		public void setFeedbackOptionsColor(int color) {
			feedbackOptionsColor = color;
	
			mask |= 0x8000;
		}
	
		/**
		 * Whole per-locale option lists are replaced, not merged option by option.
		 */
		protected void setFeedbackOptionsMap(Map<String,List<Pair<String,String>>> map) {
			if (feedbackOptions == null) {
				feedbackOptions = new HashMap<String,List<Pair<String,String>>>();
			}
	
			feedbackOptions.putAll(map);
	
			mask |= 0x4000;
		}
	
		/**
		 * Expected shape: {locale: [{"value": v, "text": t}, ...]}. Each locale becomes a list of
		 * (value, text) pairs in array order. It replaces any list already stored for that locale.
		 */
		protected void makeFeedbackOptionsMap(JSONObject obj) {
			if (obj != null) {
				if (feedbackOptions == null) {
					feedbackOptions = new HashMap<String,List<Pair<String,String>>>();
				}
	
				try {
					JSONArray locales = obj.names();
	
					// This early return leaves the map allocated but doesn't set mask bit 0x4000.
					if(locales==null) return; //May happen if JSONObject is empty
	
					// Add all the locales to the HashMap
					for (int i=0;i<locales.length();i++) {
						String key = locales.getString(i);
	
						JSONArray localeOptions = obj.getJSONArray(key);
	
						// Create a new List of Pair to map locale and the options and texts
						List<Pair<String,String>> options = new ArrayList<Pair<String,String>>();
	
						for (int p=0;p<localeOptions.length();p++) {
							JSONObject optionsObj = localeOptions.getJSONObject(p);
	
							String opValue = optionsObj.getString("value");
							String opText = optionsObj.getString("text");
	
							Pair<String,String> option = new Pair<String,String>(opValue,opText);
	
							options.add(option);
						}
	
						// A locale is stored only after all of its options parse. A bad option
						// drops that locale and every locale after it, but locales already stored
						// remain.
						feedbackOptions.put(key, options);
					}
				} catch (JSONException json) {}
	
				// Set even when parsing stopped part way, so merge will copy whatever was
				// collected.
				mask |= 0x4000;
			}
		}
	
		protected void setFeedbackSubmitTextMap(Map<String,String> map) {
			if (feedbackSubmitText == null) {
				feedbackSubmitText = new HashMap<String,String>();
			}
	
			feedbackSubmitText.putAll(map);
	
			mask |= 0x10000;
		}
	
		public void setFeedbackInfoTextColor(int color) {
			feedbackInfoTextColor = color;
	
			mask |= 0x40000;
		}
	
		protected void setFeedbackInfoTextMap(Map<String,String> map) {
			if (feedbackInfoText == null) {
				feedbackInfoText = new HashMap<String,String>();
			}
	
			feedbackInfoText.putAll(map);
	
			mask |= 0x20000;
		}
	
		protected void setHideTextMap(Map<String,String> map) {
			if (hideText == null) {
				hideText = new HashMap<String,String>();
			}
	
			hideText.putAll(map);
	
			mask |= 0x100000;
		}
	}
}
