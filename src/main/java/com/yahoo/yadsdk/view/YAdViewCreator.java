package com.yahoo.yadsdk.view;

import android.app.Activity;
import android.app.TabActivity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TabHost;

import com.medialets.advertising.AdView;
import com.medialets.advertising.BannerAdView;
import com.yahoo.yadsdk.Constants;
import com.yahoo.yadsdk.ads.YAd;
import com.yahoo.yadsdk.ads.YCustomBannerAd;
import com.yahoo.yadsdk.ads.YImageBannerAd;
import com.yahoo.yadsdk.ads.YInterstitialAd;
import com.yahoo.yadsdk.ads.YMedialetsAd;
import com.yahoo.yadsdk.util.AsyncImageLoader;
import com.yahoo.yadsdk.util.MedialetsIntegrator;
import com.yahoo.yadsdk.util.MiscUtils;
import com.yahoo.yadsdk.util.VideoCapableWebChromeClient;
import com.yahoo.yadsdk.util.WebViewUtils;
import com.yahoo.yadsdk.util.YAdLog;
import com.yahoo.yadsdk.util.YNotificationReceiver;

/**
 * An internal object to render different types of banner elements. Currently
 * supports image, custom banner ad (MRAID), custom interstitial and Medialets
 * banner types. The calling activity is required only for interstitial because
 * this ad goes full screen.
 */
public class YAdViewCreator {
	/**
	 * Dispatches on mActualAdType, ignoring case. Each branch casts ad to the matching subclass,
	 * so the type string and the object's class must agree or a ClassCastException is thrown here.
	 * Unknown types get a null view at once; the Medialets result arrives later on the main
	 * thread.
	 */
	public static void constructView(YAd ad, Context context,
			AttributeSet attrs, YAdView.YAdViewReadyCallback adViewReadyCallback,
			Activity parentActivity) {
		if (ad.mActualAdType.equalsIgnoreCase("adInterax_image_banner")) {
			adInteraxImageBannerViewSetup((YImageBannerAd) ad, context, attrs,
					adViewReadyCallback);
		} else if (ad.mActualAdType.equalsIgnoreCase("adInterax_custom_banner")) {
			adInteraxCustomBannerViewSetup((YCustomBannerAd) ad, context, attrs,
					adViewReadyCallback, parentActivity);
		} else if (ad.mActualAdType.equalsIgnoreCase("adInterax_interstitial")) {
			adInteraxInterstitialViewSetup((YInterstitialAd) ad, context, attrs,
					adViewReadyCallback, parentActivity);
		} else if (ad.mActualAdType.equalsIgnoreCase("medialets_banner")) {
			medialetsBannerViewSetup((YMedialetsAd) ad, context, attrs,
					adViewReadyCallback, parentActivity);
		} else {
            // An unknown ad type. Nothing we can do but make the call into the callback and return a null.
            adViewReadyCallback.onViewReady(null, ad);
		}
	}

	/**
	 * This function can take some time to render a Medialets ad. We call in a
	 * new thread so that we don't block the main UI thread.
	 * 
	 * @param ad
	 * @param context
	 * @param activity
	 */
	private static void medialetsBannerViewSetup(final YMedialetsAd ad,
			final Context context, AttributeSet attrs,
			final YAdView.YAdViewReadyCallback adViewReadyCallback, Activity activity) {

		// Polls the connection up to 11 times, sleeping 4 s after each miss. numTries runs 0 to
		// 10, and the pre-increment to 11 ends the loop, so it gives up after about 44 s.
		Thread medialetsThread = new Thread(new Runnable() {

			@Override
			public void run() {
				int numTries = 0;
				do {
					if (MedialetsIntegrator.getInstance().isServiceConnected()) {
						// Called by MedialetsIntegrator on the main thread, because the handler it
						// is given below wraps the main looper.
						final MedialetsIntegrator.IntegratorToYadsdkCallback ysdkCallback =
						        new MedialetsIntegrator.IntegratorToYadsdkCallback() {
										@Override
										public void onAdReady(AdView adView) {
			                                ((BannerAdView) adView).display();
			                                callAdViewReadySafely(adViewReadyCallback, adView, ad);
										}
										
										@Override
										public void onAdNotReady(AdView adView) {
											YAdLog.v("yadsdk_log",
													"Not able to fetch adView using Ad Tag... Posting the callback to the banner ad view listener with a null medialets ad!", Constants.LogSensitivity.YAHOO_SENSITIVE);
											// NOTE: In this callback we return a null since we couldn't fetch an Ad from Medialets for the request.
											callAdViewReadySafely(adViewReadyCallback, null, ad);
										}
									};

						// Run the request on the main thread through a handler to it.
						Handler uiHandler = new Handler(Looper.getMainLooper());
					
						final MedialetsIntegrator mlIntegrator = MedialetsIntegrator.getInstance();
						// getBannerAd runs on the main thread. The same handler is passed on so
						// its prepare retries also run there.
						uiHandler.post (new Runnable() {
				               @Override
				               public void run() {
				            	   mlIntegrator.getBannerAd(ad.getAdTag(), "MySampleBanner", ad.mWidth, ad.mHeight, context, uiHandler, ysdkCallback);
				               }
						});
						
						// Ends the thread once the request is posted, so the give-up path below
						// runs only after every check failed.
						return;
					}

					YAdLog.d(
							"yadsdk_log",
							"Medialets Ad Manager to service connection is not available. Will retry after a while...",
							Constants.LogSensitivity.YAHOO_SENSITIVE);

					try {
						Thread.sleep(4000);
					} catch (InterruptedException e) {
						// An interrupt only cuts the wait short; the loop still counts it as a
						// try.
						YAdLog.d(
								"yadsdk_log",
								"An interrupt occurred during Medialets service connection wait. Will retry now...",
								Constants.LogSensitivity.YAHOO_SENSITIVE);
					}
				} while (++numTries <= 10);
				
				// Even after our retry attempts, the ML Ad Manager to Service connection isn't available.
				// Giving up. Not retrying anymore.
				YAdLog.d(
						"yadsdk_log",
						"Unable to connect to Medialets Ad Manager service. Giving up...",
						Constants.LogSensitivity.YAHOO_SENSITIVE);
				
				// Post a null view to the YAdView ready callback so the caller is notified.
	            final Handler uiHandler = new Handler(Looper.getMainLooper());
	            // The give-up notice goes to the main thread, like every other callback from this
	            // setup.
	            uiHandler.post (new Runnable() {
		               @Override
		               public void run() {
		            	   YAdLog.w("yadsdk_log", 
		            			   "Posting a null Medialets view to the YAdView!", 
		            			   Constants.LogSensitivity.YAHOO_SENSITIVE);		            	   
		            	   callAdViewReadySafely(adViewReadyCallback, null, ad);
		               }
	            });
				
			}
		}, "MedialetsViewCreatorThread");

		medialetsThread.start();
	}

	private static void adInteraxCustomBannerViewSetup(final YCustomBannerAd ad,
			final Context context, AttributeSet attrs,
			final YAdView.YAdViewReadyCallback adViewReadyCallback, final Activity activity) {
		// create a new MRAID view
		YMRAIDWebView webView = new YMRAIDWebView(context, attrs, ad);		
		
		// Only load the ad when a network connection is available.
        if (YNotificationReceiver.isNetworkConnectionAvailable(context.getApplicationContext())) {
			// Replaces the activity's whole content with the root of the view the chrome client
			// hands over, e.g. for full-screen video.
			VideoCapableWebChromeClient.SetContentViewCallback scvcb = new VideoCapableWebChromeClient.SetContentViewCallback() {
				@Override
				public void setContentView(View view) {
					// The wrapper's parent will not be set, so try different ways to introduce the view into the Activity/screen:
					if (activity == null)  {
						YAdLog.w("yadsdk_log", "The calling activity doesn't exist anymore! Gracefully exiting...", Constants.LogSensitivity.YAHOO_SENSITIVE);
					} else if (view.getRootView() != null)  {
						activity.setContentView(view.getRootView());
					} else {
						activity.setContentView(view);
					}
				}
			};

			webView.setWebChromeClient(new VideoCapableWebChromeClient(webView, scvcb));
			
			// Inject the MRAID script into the ad's HTML.
			String originalAdScript = ad.getAdScript();
	
			String mraidScript = MiscUtils.readFileAsString(context, "ymraid.js");
	
			// The ad script must contain the exact text <body style="margin:0px">; if it is
			// missing, the callback gets a null view. Trailing empty strings are kept, so the tag
			// may end the script. Text after a second occurrence of the tag is not kept.
			String splittedAdScript[] = originalAdScript
					.split("<body style=\"margin:0px\">", -1);
			if (splittedAdScript.length < 2) {
				YAdLog.w("yadsdk_log", "The custom banner ad script has no body tag. Giving up!",
						Constants.LogSensitivity.YAHOO_SENSITIVE);
				callAdViewReadySafely(adViewReadyCallback, null, ad);
				return;
			}
	
			// Example: "<html><body style="margin:0px">AD" becomes
			// "<html><head><script>…</script></head> <body style="margin:0px">AD", so the MRAID
			// script is in the head ahead of the ad body.
			String embeddedScript = splittedAdScript[0] + "<head><script>"
					+ mraidScript
					+ "</script></head> <body style=\"margin:0px\">"
					+ splittedAdScript[1];
	
			webView.loadDataWithBaseURL(null, embeddedScript, "text/html",
					"utf-8", null);

			// The view is handed over as soon as loading starts, not when the page finishes.
			callAdViewReadySafely(adViewReadyCallback, webView, ad);
        } else {
			YAdLog.d(
					"yadsdk_log",
					"No internet connection. Can't load the Ad now!",
					Constants.LogSensitivity.YAHOO_SENSITIVE);		
            
			callAdViewReadySafely(adViewReadyCallback, null, ad);
		}

	}

	private static void adInteraxImageBannerViewSetup(final YImageBannerAd ad,
			final Context context, final AttributeSet attrs,
			final YAdView.YAdViewReadyCallback adViewReadyCallback) {
		// Delivered through uiHandler, so the ImageView is built on the main thread. A null bitmap
		// becomes a null view.
		AsyncImageLoader.AsyncImageCallback callback = new AsyncImageLoader.AsyncImageCallback() {

			@Override
			public void onImageReceived(String url, Bitmap bm) {
				if (bm == null) {
					YAdLog.w(
							"yadsdk_log",
							"Unable to fetch the bitmap for this banner Ad. Giving up!",
							Constants.LogSensitivity.YAHOO_SENSITIVE);

					callAdViewReadySafely(adViewReadyCallback, null, ad);

				} else {
					
					ImageView bannerImageView = new ImageView(context, attrs);

					// Taps open the ad's target URL, not the preview image URL.
					bannerImageView.setOnClickListener(
							createTapToOpenUrlAsActivityListener(context, ad.mSpaceId, ad.getTargetUrl(), ad));

					bannerImageView.setBackgroundColor(Color.TRANSPARENT);
					bannerImageView.setImageBitmap(bm);
					bannerImageView.setClickable(true);
					
					callAdViewReadySafely(adViewReadyCallback, bannerImageView, ad);					
				}

			}
		};
		// NOTE: We need this handler to queue up UI calls from the AsyncImageLoader thread - otherwise we get errors with UI calls done by a non-UI thread.
		Handler uiHandler = new Handler(Looper.getMainLooper());
		new AsyncImageLoader(ad.getPreviewImage(), uiHandler, callback);
		
	}

	private static void adInteraxInterstitialViewSetup(
			final YInterstitialAd ad, final Context context, AttributeSet attrs,
			final YAdView.YAdViewReadyCallback adViewReadyCallback, final Activity activity) {
		WebView webView = new WebView(context, attrs);
		VideoCapableWebChromeClient.SetContentViewCallback scvcb = new VideoCapableWebChromeClient.SetContentViewCallback() {
			// State for the TabActivity case. Calls alternate between showing the video over the
			// current tab and restoring the tab; the state is tracked per callback instance.
			View mTabView;
			View mVideoView;
			boolean mIsCustomVideoShown = false;

			@Override
			public void setContentView(View view) {
				if (activity == null)  {
					YAdLog.w("yadsdk_log", "The calling activity doesn't exist anymore! Gracefully exiting...", Constants.LogSensitivity.YAHOO_SENSITIVE);
				} else { 
					if (activity instanceof TabActivity) {
						TabHost tabHost = ((TabActivity) activity).getTabHost();
						int tabNum = tabHost.getCurrentTab();
						// Expects the current tab's content child to be a ViewGroup whose first
						// child is a FrameLayout; any other layout throws a ClassCastException
						// here.
						ViewGroup tabWindow = (ViewGroup) tabHost.getTabContentView()
								.getChildAt(tabNum);
						FrameLayout tabLayout = (FrameLayout) tabWindow.getChildAt(0);
	
						if (!mIsCustomVideoShown) {
							mVideoView = view;
							// The tab's own view is hidden, not removed, so the next call can make
							// it visible again.
							mTabView = tabLayout.getChildAt(0);
							mTabView.setVisibility(View.INVISIBLE);
							tabLayout.addView(mVideoView, ViewGroup.LayoutParams.FILL_PARENT,
									ViewGroup.LayoutParams.FILL_PARENT);
							mIsCustomVideoShown = true;
	
						} else {
							// Second call of a pair: removes the stored video view and shows the
							// tab again. The view argument of this call is not used.
							tabLayout.removeView(mVideoView);
							mTabView.setVisibility(View.VISIBLE);
							mIsCustomVideoShown = false;
						}
					} else {
						// The wrapper's parent will not be set, so try different ways to introduce the view into the Activity/screen:
						if (view.getRootView() != null)  {
							activity.setContentView(view.getRootView());
						} else {
							activity.setContentView(view);
						}
					}
				}
			}
		};
		WebViewUtils.setWebViewClient(webView, context, ad);
		WebViewUtils.setDownloadListener(webView, context);

		webView.setWebChromeClient(new VideoCapableWebChromeClient(webView, scvcb));
		
		webView.getSettings().setJavaScriptEnabled(true);
		webView.getSettings().setBuiltInZoomControls(true);
		webView.getSettings().setSupportZoom(true);
		webView.setHorizontalScrollBarEnabled(true);
		webView.setVerticalScrollBarEnabled(true);
		webView.setBackgroundColor(Color.TRANSPARENT);

		// When offline the configured WebView is dropped and the callback gets a null view.
		if (YNotificationReceiver.isNetworkConnectionAvailable(context.getApplicationContext())) {
			webView.loadDataWithBaseURL(null, ad.getAdScript(), "text/html",
					"utf-8", null);
			
			// As with the custom banner, the view is handed over as soon as loading starts.
			callAdViewReadySafely(adViewReadyCallback, webView, ad);
		} else {
			YAdLog.d(
					"yadsdk_log",
					"No internet connection. Can't load the Ad now!",
					Constants.LogSensitivity.YAHOO_SENSITIVE);		
			
			callAdViewReadySafely(adViewReadyCallback, null, ad);
		}
	}

	/**
	 * The clicked view's parent must be a YAdView, or the cast fails. Taps are ignored when
	 * offline or when either the view or its YAdView is not VISIBLE.
	 */
	private static View.OnClickListener createTapToOpenUrlAsActivityListener (final Context context, final String spaceId, final String url, final YAd ad) {
		View.OnClickListener tapToOpenUrlAsActivityListener;
		tapToOpenUrlAsActivityListener = new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// Only open the landing page when a network connection is available.
		        if (YNotificationReceiver.isNetworkConnectionAvailable(context.getApplicationContext())) {
			    	// Also check if the view which was clicked and its YAdView are still visible.
					if (view.getVisibility() == View.VISIBLE && ((YAdView) view.getParent()).getVisibility() == View.VISIBLE) {
						final YAdView adView = (YAdView)view.getParent();

						// Order: the YAdView switches to its landing-page state, then the landing
						// event is sent, then the activity starts.
						adView.transitionToLandingPage();
						MiscUtils.sendEventBasedOnType(context.getApplicationContext(), "adlp", ad, null);
						// Video links open in a video player, everything else in the ad activity.
						if (MiscUtils.isUrlAVideoFileLink(url)) {
							MiscUtils.startActivity(url, "video/*", context);
						} else {
							MiscUtils.startYAdActivity(url, ad, context);
						}
					}
		        }
			}	    
		};
		return tapToOpenUrlAsActivityListener;
	}

	/**
	 * Every view hand-off goes through here, so a callback failure never propagates into the
	 * loader thread, the handler or the caller. A NullPointerException is taken to mean the
	 * originating YAdView is gone. Any other exception is logged without its details.
	 */
	private static void callAdViewReadySafely(YAdView.YAdViewReadyCallback adViewReadyCallback, final View view, YAd ad) {
        try {
            adViewReadyCallback.onViewReady(view, ad);
        } 
        catch (final NullPointerException npe) {
        	// This just means the YAdView no longer exists since the reference in the YAdView which the call came from got nulled.
        	YAdLog.w("yadsdk_log",
					"The YAdView which initiated this request does not exist anymore. Gracefully exiting!",
					Constants.LogSensitivity.YAHOO_SENSITIVE); 
        }
        catch (final Exception exception) {
        	YAdLog.w("yadsdk_log",
					"Some unknown exception occurred while calling back the YAdView which initiated this request does not exist anymore. Gracefully exiting!",
					Constants.LogSensitivity.YAHOO_SENSITIVE);  
        }
        	
	}
	
}
