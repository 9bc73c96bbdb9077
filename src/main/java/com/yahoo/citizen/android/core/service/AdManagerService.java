/*
 * Lazily builds one ad unit view manager per context and fronts it for callers that fetch the
 * current ad, refresh, attach a listener, check for content or build an ad view.
 * getAdUnitViewManager creates the manager only once the config manager reports it is initialized.
 * It picks the production SDK manager or a debug manager aimed at the endpoint chosen in the
 * stored AdEndpointPref. Until the manager exists, each public accessor returns null, false, the
 * given convertView or does nothing, and a listener set early is held weakly and attached once
 * creation succeeds.
 */
package com.yahoo.citizen.android.core.service;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.zaldedex.android.activities.base.SportacularActivity;
import com.zaldedex.sportacular.data.persistent.SportacularDao;
import com.yahoo.android.fuel.ContextSingleton;
import com.yahoo.android.fuel.Lazy;
import com.yahoo.citizen.android.core.account.GenericAuthService;
import com.yahoo.citizen.android.core.data.AutoPlayPref;
import com.yahoo.citizen.android.core.data.RTConf;
import com.yahoo.citizen.android.core.data.SqlPrefs;
import com.yahoo.citizen.common.BaseObject;
import com.yahoo.citizen.common.SLog;
import com.yahoo.kiwi.base.Preconditions;
import com.yahoo.mobile.client.share.android.ads.AdUIManager;
import com.yahoo.mobile.client.share.android.ads.AdUnitViewManager;
import com.yahoo.mobile.client.share.android.ads.core.Ad;
import com.yahoo.mobile.client.share.android.ads.core.AdUnitContext;
import com.yahoo.mobile.client.share.android.ads.yahoo.YahooAdUIManager;
import com.yahoo.mobile.client.share.android.ads.yahoo.YahooAdUIManagerFactory;
import com.yahoo.mobile.client.share.android.ads.yahoo.impl.YahooAdManagerImpl;
import com.yahoo.mobile.client.share.android.ads.yahoo.impl.YahooAdOptions;
import com.yahoo.mobile.client.share.apps.ApplicationBase;
import com.yahoo.mobile.ysports.SBuild;
import com.yahoo.mobile.ysports.config.YConfigManager;

import java.lang.ref.WeakReference;

@ContextSingleton
public class AdManagerService extends BaseObject {
	/**
	 * Prefix passed to getUserIdKey, so each user keeps a separate endpoint preference.
	 */
	public static final String AD_ENDPOINT_PREF_BASE = "adEndpointPref.";

	private final Lazy<SportacularActivity> mActivity = Lazy.attain(this, SportacularActivity.class);
	private final Lazy<RTConf> mRtConf = Lazy.attain(this, RTConf.class);
	private final Lazy<YConfigManager> mYConfigManager = Lazy.attain(this, YConfigManager.class);
	private final Lazy<GenericAuthService> mAuth = Lazy.attain(this, GenericAuthService.class);
	private final Lazy<SqlPrefs> mPrefsDao = Lazy.attain(this, SqlPrefs.class);
	private final Lazy<SportacularDao> sportacularDao = Lazy.attain(this, SportacularDao.class);
	private AdUnitViewManager mAdUnitViewManager;
	/**
	 * Pending listener, held only until the manager is created and then cleared after the handoff.
	 */
	private WeakReference<AdUnitViewManager.Listener> mListener;

	public boolean adsEnabled() {
		return mRtConf.get().isAdsEnabled();
	}

	private AdUnitViewManager getAdUnitViewManager() throws Exception {
		// Creation is retried on every call while config is uninitialized or the preference is
		// DISABLED, since mAdUnitViewManager then stays null and the preference is read again each
		// time.
		if (mAdUnitViewManager == null && mYConfigManager.get().isInitialized()) {
			String adSdkApi = ApplicationBase.getStringConfig("ADS_SDK_API_KEY");
			String adSdkAdUnitId = ApplicationBase.getStringConfig("ADS_SDK_AD_UNIT_ID");
			// A missing key fails here with an exception, which reaches callers through their
			// throws Exception clauses.
			Preconditions.checkNotNull(adSdkApi, "must have ads sdk api key defined in the config.xml");
			Preconditions.checkNotNull(adSdkAdUnitId, "must have ads sdk api key defined in the config.xml");

			AdUIManager adsManager = null;
			AdEndpointPref ep = getAdEndpointPref();
			// DEFAULT uses the standard SDK manager; the staging entries use DebugAdUIManager with
			// that entry's URL; DISABLED leaves no manager.
			switch (ep) {
			case DEFAULT:
				adsManager = YahooAdUIManagerFactory.getUIManager(adSdkApi, mActivity.get());
				break;

			case PENCIL_V1:
			case PENCIL_AVATAR:
            case EXPANDABLE_AVATAR:
			case EXPANDABLE_VIDEO:
            case EXPANDABLE_VIDEO_TWO_ADS_ONLY:
				adsManager = new DebugAdUIManager(mActivity.get(), adSdkApi, ep);
				break;

            case DISABLED:
            default:
                adsManager = null;
            break;
			}

			if (adsManager != null) {
				// Autoplay is set from the stored AutoPlayPref before the ad unit manager is
				// obtained.
				adsManager.setCanAutoPlayVideoAppSetting(sportacularDao.get().getAutoPlayPref() == AutoPlayPref.ON);
				mAdUnitViewManager = adsManager.getOne(new AdUnitContext(adSdkAdUnitId), new YahooAdOptions(null, null));
				if (mListener != null) {
					// If the weakly held listener has already been collected, get() returns null
					// and null is passed on.
					mAdUnitViewManager.setListener(mListener.get());
					mListener = null;
				}
			}

		}

		return mAdUnitViewManager;
	}

	public Ad getAd() throws Exception {
		// The second getAdUnitViewManager call returns the field cached by the first, so no second
		// manager is built.
		return getAdUnitViewManager() != null ? getAdUnitViewManager().getCurrentAd() : null;
	}

	public void refreshAdsManager() throws Exception {
		if (getAdUnitViewManager() != null) {
			getAdUnitViewManager().refresh();
		}
	}

	public void setListener(AdUnitViewManager.Listener listener) throws Exception {
		if (getAdUnitViewManager() != null) {
			getAdUnitViewManager().setListener(listener);
		} else {
			mListener = new WeakReference<AdUnitViewManager.Listener>(listener);
		}
	}

	public boolean hasContent() throws Exception {
		return getAdUnitViewManager() != null && getAdUnitViewManager().hasContent();
	}

	/**
	 * With no manager, the passed convertView is returned unchanged, which may be null.
	 */
	public View createView(int placementWidthPx, Context context, View convertView, ViewGroup parent) throws Exception {
		if (getAdUnitViewManager() != null) {
			return getAdUnitViewManager().createView(placementWidthPx, context, convertView, parent);
		}
		return convertView;
	}

	public AdEndpointPref getAdEndpointPref() {
		// Release builds always use DEFAULT and never read the stored preference.
		if (SBuild.isRelease()) {
			return AdEndpointPref.DEFAULT;
		} else {
			AdEndpointPref aep = AdEndpointPref.DEFAULT;
			try {
				String adEndpointPrefKey = mAuth.get().getUserIdKey(AD_ENDPOINT_PREF_BASE);
				// Falls back to DEFAULT when nothing is stored; any failure is logged and DEFAULT
				// is returned.
				aep = mPrefsDao.get().getEnum(adEndpointPrefKey, AdEndpointPref.DEFAULT, AdEndpointPref.class);
			} catch (Exception e) {
				SLog.e(e);
			}
			return aep;
		}
	}

	/**
	 * Saved on every build type, but only read on non-release builds, and it does not replace a
	 * manager that already exists.
	 */
	public void setAdEndpointPref(AdEndpointPref aep) {
		try {
			String adEndpointPrefKey = mAuth.get().getUserIdKey(AD_ENDPOINT_PREF_BASE);
			mPrefsDao.get().putEnum(adEndpointPrefKey, aep);
		} catch (Exception e) {
			SLog.e(e);
		}
	}

    /**
     * UI manager whose ad manager reads its server URL from an AdEndpointPref.
     */
    private static class DebugAdUIManager extends YahooAdUIManager {
        public DebugAdUIManager(Context appContext, String adsSdkApi, AdEndpointPref serverUrl) {
            // Defaults forceRefresh to false.
            this(appContext, adsSdkApi, serverUrl, false);
        }

        public DebugAdUIManager(Context appContext, String adsSdkApi, final AdEndpointPref serverUrl,
                                boolean forceRefresh) {
            super(new DebugAdManager(appContext, adsSdkApi, serverUrl, forceRefresh));
        }
    }

	private static class DebugAdManager extends YahooAdManagerImpl {
		private AdEndpointPref mServerUrl;
		private boolean mForceRefresh;

		public DebugAdManager(Context appContext, String adsSdkApi, AdEndpointPref serverUrl, boolean forceRefresh) {
			super(appContext, adsSdkApi);
			this.mServerUrl = serverUrl;
			this.mForceRefresh = forceRefresh;
		}

		@Override
		public String getAdServerUrl() {
			// Returns the preference's URL in place of the SDK's own server URL.
			return mServerUrl.getUrl();
		}
	}

	/**
	 * Ad endpoints offered in non-release builds, each with a display label and server URL; the
	 * declaration order defines the ordinals used by fromId and toLabelArray.
	 */
	public enum AdEndpointPref {
		DEFAULT("Default", ""),
		PENCIL_V1("Pencil V1 (Old)", "http://ads-staging.example/v2/api/ads/android/132"),
		PENCIL_AVATAR("Pencil Avatar", "http://ads-staging.example/v2/api/ads/android/126"),
        EXPANDABLE_AVATAR("Expandable Avatar", "http://ads-staging.example/v2/api/ads/android/134"),
		EXPANDABLE_VIDEO("Expandable Video", " http://ads-staging.example/v2/api/ads/android/195"),
        EXPANDABLE_VIDEO_TWO_ADS_ONLY("Expandable Video (Two Ads Only)", " http://ads-staging.example/v2/api/ads/android/198"),
        DISABLED("Disabled", "");


		private final String mLabel;
		private final String mUrl;
		private static String[] sLabels;

		private AdEndpointPref(String label, String url) {
			this.mLabel = label;
			this.mUrl = url;
		}

		public String getLabel() {
			return mLabel;
		}

		public String getUrl() {
			return mUrl;
		}

		/**
		 * Builds the array on first use; index i holds the label of values()[i], so a picker
		 * position maps back through fromId.
		 */
		public static String[] toLabelArray() {
			if (sLabels == null) {
				initLabels();
			}

			return sLabels;
		}

		public static AdEndpointPref fromId(int id) {
			// id is the ordinal, so fromId(1) gives PENCIL_V1, and an id outside 0..6 throws
			// ArrayIndexOutOfBoundsException.
			return AdEndpointPref.values()[id];
		}

		private synchronized static void initLabels() {
			AdEndpointPref[] adHosts = AdEndpointPref.values();

			// Filled in ordinal order to stay aligned with values().
			sLabels = new String[adHosts.length];
			for (int i = 0; i < adHosts.length; i++) {
				sLabels[i] = adHosts[i].getLabel();
			}
		}
	}

}
