package com.yahoo.yadsdk.util;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;

import com.medialets.advertising.AdManager;
import com.medialets.advertising.AdView;
import com.medialets.advertising.BannerAdView;
import com.medialets.advertising.InterstitialAdView;
import com.yahoo.yadsdk.Constants;

/**
 * This class is a centralized place to control the Medialets ad services.
 * 
 */
public class MedialetsIntegrator {
	enum serviceConnectionState {
		NOT_CONNECTED, CONNECTED
	}

	/**
	 * Created lazily by getInstance(), which is synchronized; every static entry point goes
	 * through it.
	 */
	private static MedialetsIntegrator mInstance = null;

	/**
	 * Interface class which the YAdSDK will use in order to give back a View to
	 * YAdView
	 * 
	 */
	public interface IntegratorToYadsdkCallback {
		/**
		 * Within this class, onAdNotReady is only ever passed null.
		 */
		public void onAdReady(AdView adView);
		public void onAdNotReady(AdView adView);
	}

	private AdManager mAdManager;

	/**
	 * Registered on the AdManager in startMedialets. Its connection callback is the only place
	 * mServiceStatus becomes CONNECTED.
	 */
	AdManager.ServiceListener mServiceListener = new AdManager.ServiceListener() {

		@Override
		public void onServiceConnected() {
			mServiceStatus = serviceConnectionState.CONNECTED;
			YAdLog.d("yadsdk_log",
					"Medialets Ad Manager service initialized using the ML Initializer!",
					Constants.LogSensitivity.YAHOO_SENSITIVE);
		}

	};

	/**
	 * Volatile because the service listener writes it and the ad request methods read it without
	 * the lock. The listener sets it to CONNECTED and stopMedialets sets it back to NOT_CONNECTED;
	 * while not connected getBannerAd and getInterstitialAd return false.
	 */
	private volatile serviceConnectionState mServiceStatus = serviceConnectionState.NOT_CONNECTED;

	/**
	 * Constructor for the singleton
	 */
	private MedialetsIntegrator() {
	}

	/**
	 * Start the Medialets service. It's best to call this when the main
	 * activity / fragment launches.
	 * 
	 * @param activity
	 * 
	 */
	synchronized static public void startMedialets(Activity activity) {
		MedialetsIntegrator mlIntegrator = MedialetsIntegrator.getInstance();
		try {
			// Re-fetched and overwritten on every lifecycle call, so mAdManager holds whatever
			// getInstance() returned last, possibly null.
			mlIntegrator.mAdManager = AdManager.getInstance();

			if (mlIntegrator.mAdManager == null) {
				YAdLog.w("yadsdk_log",
						"Medialets Ad Manager is null for some unknown reason!",
						Constants.LogSensitivity.YAHOO_SENSITIVE);
			} else {
				// The listener is set before start() so the connection notification from binding
				// has somewhere to go. Without it mServiceStatus would stay NOT_CONNECTED and
				// every ad request would be refused.
				mlIntegrator.mAdManager
						.setServiceListener(mlIntegrator.mServiceListener);
				mlIntegrator.mAdManager.setCurrentActivity(activity);
				mlIntegrator.mAdManager.start(activity);
				YAdLog.d("yadsdk_log",
						"Successfully called start() on Medialets Ad Manager for service connection binding!",
						Constants.LogSensitivity.YAHOO_SENSITIVE);
			}
		} catch (Exception exception) {
			// Failures are only logged. The caller gets no signal, and the state stays
			// NOT_CONNECTED unless the listener had already fired.
			YAdLog.w("yadsdk_log",
					"Some unknown error when initializing the Medialets Ad Manager & service: "
							+ exception.getMessage(),
					Constants.LogSensitivity.YAHOO_SENSITIVE);
		}
	}

	/**
	 * Resume the Medialets service. It's best to call this when the main
	 * activity / fragment resumes.
	 * 
	 * @param activity
	 */
	synchronized static public void resumeMedialets(Activity activity) {
		MedialetsIntegrator mlIntegrator = MedialetsIntegrator.getInstance();
		try {
			mlIntegrator.mAdManager = AdManager.getInstance();

			if (mlIntegrator.mAdManager == null) {
				YAdLog.w("yadsdk_log",
						"Medialets Ad Manager is null for some unknown reason!",
						Constants.LogSensitivity.YAHOO_SENSITIVE);
			} else {
				mlIntegrator.mAdManager.resume(activity);

				YAdLog.d("yadsdk_log",
						"Successfully called resume() on Medialets Ad Manager!",
						Constants.LogSensitivity.YAHOO_SENSITIVE);
			}
		} catch (Exception exception) {
			YAdLog.w("yadsdk_log",
					"Some unknown error when resuming the Medialets Ad Manager & service: "
							+ exception.getMessage(),
					Constants.LogSensitivity.YAHOO_SENSITIVE);
		}
	}

	/**
	 * Stop the service. Once stopped service will have to be started again, to
	 * render ads. Call this at the end of your activity / fragment update when
	 * the onStop()/onDestroy() is called.
	 * 
	 * @param activity
	 */
	static public void stopMedialets(Activity activity) {
		MedialetsIntegrator mlIntegrator = MedialetsIntegrator.getInstance();
		try {
			mlIntegrator.mAdManager = AdManager.getInstance();

			if (mlIntegrator.mAdManager == null) {
				YAdLog.w("yadsdk_log",
						"Medialets Ad Manager is null for some unknown reason!",
						Constants.LogSensitivity.YAHOO_SENSITIVE);
			} else {
				mlIntegrator.mAdManager.stop(activity);
				mlIntegrator.mServiceStatus = serviceConnectionState.NOT_CONNECTED;
				YAdLog.d("yadsdk_log",
						"Successfully called stop() on Medialets Ad Manager for service connection unbinding!",
						Constants.LogSensitivity.YAHOO_SENSITIVE);
			}
		} catch (Exception exception) {
			YAdLog.w("yadsdk_log",
					"Some unknown error when stopping the Medialets Ad Manager & service: "
							+ exception.getMessage(),
					Constants.LogSensitivity.YAHOO_SENSITIVE);
		}
	}

	/**
	 * Get a singleton instance of this class
	 * 
	 * @return singleton instance
	 */
	synchronized static public MedialetsIntegrator getInstance() {
		// Lazy singleton; the synchronized method keeps two threads from creating separate
		// instances.
		if (mInstance == null) {
			mInstance = new MedialetsIntegrator();
		}
		return mInstance;
	}

	synchronized public boolean isServiceConnected() {
		return (mServiceStatus == serviceConnectionState.CONNECTED);
	}

	/******************** APIs For Consumption by YAdSDK ********************/
	/**
	 * Get a banner with the given Ad Tag and id.
	 * 
	 * @param adTag
	 *            ad unit tag that the SDK will make calls to us with.
	 * @param slotName
	 *            slot name, a human readable name
	 * @param adWidth
	 * @param adHeight
	 * @param context
	 *            this is required to pass it into the BannerAdView constructor.
	 * @param handler
	 *            user thread's handler to be used for scheduling future retries
	 *            when Medialets is still preparing the ad..
	 * @param callback
	 *            object to pass an adview back to YAdSdk
	 * @return true if the service was connected and a request was attempted,
	 *         false if not. If false is returned no ad will be asynchronously
	 *         fetched.
	 */
	public boolean getBannerAd(String adTag, String slotName, int adWidth,
			int adHeight, Context context,
			Handler handler, IntegratorToYadsdkCallback callback) {
		boolean result = false;

		// A request made before the service connects is dropped, not queued, and the callback is
		// not called; only the false return tells the caller.
		if (mServiceStatus != serviceConnectionState.CONNECTED) {
			YAdLog.e("yadsdk_log",
					"There's a service manager connection pending. Please check if the call is made in the right order!",
					Constants.LogSensitivity.YAHOO_SENSITIVE);
		} else {
			try {
				// Runs on the calling thread; YAdViewCreator posts this call to the main looper
				// before making it.
				BannerAdView bannerAdView = new BannerAdView(context);
				bannerAdView.setSlotName(slotName);

				bannerAdView.setWidth(adWidth);
				bannerAdView.setHeight(adHeight);
				// The view is not shown on its own once prepared. The receiver of onAdReady must
				// call display(), as YAdViewCreator does.
				bannerAdView.displayWhenReady(false);
				bannerAdView.setAdListener(new MedialetsAdListener(callback));

				// Now, we're going to schedule the first preparation in about 3 seconds.
				handler.postDelayed(new MedialetsPreparationRunnable(adTag,
						bannerAdView, handler, callback), 3000);
			} catch (Exception exception) {
				// A construction failure is reported through the callback at once.
				callback.onAdNotReady(null);
				YAdLog.w("yadsdk_log",
						"Failed to create BannerAdView Instance. Exiting gracefully! Message:"
								+ exception.getMessage(),
						Constants.LogSensitivity.YAHOO_SENSITIVE);
			}
			// Also reached when the try block threw, so true means a request was attempted. In
			// that case onAdNotReady(null) has already been called.
			result = true;
		}

		return result;
	}

	/**
	 * Get a interstitial with the given Ad Tag and id.
	 * 
	 * @param adTag
	 *            ad unit tag that the SDK will make calls to us with.
	 * @param slotName
	 *            slot name, a human readable name
	 * @param adWidth
	 * @param adHeight
	 * @param context
	 *            this is required to pass it into the InterstitialAdView
	 *            constructor.
	 * @param handler
	 *            user thread's handler to be used for scheduling future retries
	 *            when Medialets is still preparing the ad..
	 * @param callback
	 *            object to pass an adview back to YAdSdk
	 * 
	 * @return true if the service was connected and a request was attempted,
	 *         false if not. If false is returned no ad will be asynchronously
	 *         fetched.
	 */
	public boolean getInterstitialAd(String adTag, String slotName, int adWidth,
			int adHeight, Context context,
			Handler handler, IntegratorToYadsdkCallback callback) {
		boolean result = false;

		// Same flow as getBannerAd, with an InterstitialAdView in place of a BannerAdView.
		if (mServiceStatus != serviceConnectionState.CONNECTED) {
			YAdLog.e("yadsdk_log",
					"There' a service manager connection pending. Please check if the call is made in the right order!",
					Constants.LogSensitivity.YAHOO_SENSITIVE);
		} else {
			try {
				InterstitialAdView iAdView = new InterstitialAdView(context);
				iAdView.setSlotName(slotName);

				iAdView.setWidth(adWidth);
				iAdView.setHeight(adHeight);
				iAdView.displayWhenReady(false);
				iAdView.setAdListener(new MedialetsAdListener(callback));

				// Now, we're going to schedule the first preparation in about 3 seconds.
				handler.postDelayed(new MedialetsPreparationRunnable(adTag,
						iAdView, handler, callback), 3000);
			} catch (Exception exception) {
				callback.onAdNotReady(null);
				YAdLog.w("yadsdk_log",
						"Failed to create InterstitialAdView Instance. Exiting gracefully! Message:"
								+ exception.getMessage(),
						Constants.LogSensitivity.YAHOO_SENSITIVE);
			}
			result = true;
		}

		return result;
	}

	/******************** END APIs For Consumption by YAdSDK ********************/

	/******************** HELPERS, Interface, and Classes *******************/
	public class MedialetsPreparationRunnable implements Runnable {
		String mAdTag;
		Handler mHandler;
		AdView mAdView;
		int mRetryCount = 0;
		IntegratorToYadsdkCallback mYsdkCallback;

		public MedialetsPreparationRunnable(String adTag, AdView adView,
				Handler handler, IntegratorToYadsdkCallback ysdkCallback) {
			mAdTag = adTag;
			mHandler = handler;
			mAdView = adView;
			// Overrides the field initializer: the counter is 1-based and names the attempt about
			// to run.
			mRetryCount = 1;
			mYsdkCallback = ysdkCallback;
		}

		@Override
		public void run() {
			try {
				// Prepare the Medialets ad view using the Ad tag.
				// If not prepared it will re-try at 3 second intervals, up to
				// 10 attempts.
				if (mRetryCount <= 10) {
					// Worked timing: attempt 1 runs 3 s after the request, then one every 3 s, so
					// attempts 1 to 10 run at 3, 6, … 30 s. A failed 10th attempt raises the count
					// to 11, and the run at 33 s gives up.
					if (!mAdView.prepare(mAdTag)) {
						YAdLog.d("yadsdk_log",
								"Medialets prepare returned false. Scheduling a retry.. Retry Count:" + mRetryCount,
								Constants.LogSensitivity.YAHOO_SENSITIVE);
						
						// Re-posts this same instance, so mRetryCount carries across attempts. A
						// true result ends the chain, and any ad is then reported by
						// MedialetsAdListener.
						mHandler.postDelayed(this, 3000);
						++mRetryCount;
					} else {
						YAdLog.i("yadsdk_log", 
								"Medialets prepare returned true.", 
								Constants.LogSensitivity.YAHOO_SENSITIVE);
					}
				} else {
					YAdLog.e("yadsdk_log",
							"Not able to prepare Medialets to render Ads... Giving up after " + mRetryCount + " retries!",
							Constants.LogSensitivity.YAHOO_SENSITIVE);
					
					postMedialetsAdViewSafely(mYsdkCallback, null);
					// Nulled so a later report from this runnable becomes a caught exception in
					// postMedialetsAdViewSafely instead of a second callback.
					mYsdkCallback = null;
				}
			} catch (Exception exception) {
				YAdLog.w("yadsdk_log",
						"A exception occurred while calling prepare() on Medialets Ad view! Exiting gracefully. Message:" + exception.getMessage(),
						Constants.LogSensitivity.YAHOO_SENSITIVE);
				
				// Any exception from prepare() ends the retries with no further post, and the
				// caller gets onAdNotReady(null).
				postMedialetsAdViewSafely(mYsdkCallback, null);
				mYsdkCallback = null;
			}
		}
	}

	/**
	 * Holds its own reference to the same callback as the preparation runnable; each holder nulls
	 * only its own reference after reporting.
	 */
	public class MedialetsAdListener implements AdView.AdListener {
		IntegratorToYadsdkCallback mYsdkCallback;

		public MedialetsAdListener(IntegratorToYadsdkCallback ysdkCallback) {
			mYsdkCallback = ysdkCallback;
		}

		/**
		 * The banner or interstitial has been displayed to the user.
		 */
		public void onAdVisible(AdView adView) {
		}

		/**
		 * The banner/interstitial view is ready for display in your view
		 * hierarchy.
		 */
		public void onFinishedLoadingView(AdView adView) {
			YAdLog.i("yadsdk_log",
					"A Medialets ad finished loading! Posting the view to the caller...",
					Constants.LogSensitivity.YAHOO_SENSITIVE);

			// Reports the finished view once. Nulling the reference turns any later report from
			// this listener into a logged, swallowed exception.
			postMedialetsAdViewSafely(mYsdkCallback, adView);
			mYsdkCallback = null;

		}

		/**
		 * The interstitial has been dismissed from view.
		 */
		public void onInterstitialDismissed(AdView adView) {

		}

		/**
		 * No ad is available for the request.
		 */
		public void onNoAdsAvailable(AdView adView) {
			YAdLog.e("yadsdk_log",
					"No Medialets ad is available for the given criteria... Returning a null to caller!",
					Constants.LogSensitivity.YAHOO_SENSITIVE);
			
			// "No ad" maps to onAdNotReady(null), the same signal as a failed or timed-out
			// prepare.
			postMedialetsAdViewSafely(mYsdkCallback, null);
			mYsdkCallback = null;

		}

		public void onAdViewDismissEmbeddedBrowser(AdView adView) {
			YAdLog.i("yadsdk_log", "Calling dismissed embedded browser!",
					Constants.LogSensitivity.YAHOO_SENSITIVE);
		}

		public void onAdViewDismissFullScreen(AdView adView) {
			YAdLog.i("yadsdk_log", "Calling dismissed full screen!",
					Constants.LogSensitivity.YAHOO_SENSITIVE);
		}

		public void onAdViewDisplayEmbeddedBrowser(AdView adView) {
			YAdLog.i("yadsdk_log", "Calling displayed embedded browser!",
					Constants.LogSensitivity.YAHOO_SENSITIVE);
		}

		public void onAdViewExpandToFullScreen(AdView adView) {
			YAdLog.i("yadsdk_log", "Calling displayed full screen!",
					Constants.LogSensitivity.YAHOO_SENSITIVE);
		}
	}
	
	/**
	 * Every report goes through here: a null view means failure. Any exception is logged and
	 * swallowed, including the NullPointerException from an already nulled callback, so it never
	 * reaches the handler thread.
	 */
	private void postMedialetsAdViewSafely(IntegratorToYadsdkCallback ysdkCallback, AdView adView) {
		try {
			// A missing view means the ad couldn't be fetched.
			if (adView == null) {
				ysdkCallback.onAdNotReady(null);
			} else {
				ysdkCallback.onAdReady(adView);
			}
		} catch (Exception exception) {
			YAdLog.w("yadsdk_log",
					"MedialetsIntegrator: The Ad view creator which initiated the request doesn't exist anymore!",
					Constants.LogSensitivity.YAHOO_SENSITIVE);
		}		
	}
	/***************** END HELPERS, Interface, and Classes ******************/
}
