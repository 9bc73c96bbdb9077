/*
 * Drives an ad video view. On creation it gives the view default control options for normal and
 * full-screen modes and installs its own click handler on the more-info button.
 * setAdMoreInfoButtonClickUrl stores the URL and ad key that handler reads later, and shows or
 * hides the button. A click fires a click-tracking beacon and logs the click to any
 * instrumentation listener. It then tries to open the URL in another activity, and on failure
 * shows a toast, writes a log line and reports an instrumentation error.
 */
package com.yahoo.mobile.client.android.yvideosdk.ui;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import com.yahoo.mobile.client.android.yvideosdk.ErrorCodeUtils;
import com.yahoo.mobile.client.android.yvideosdk.R;
import com.yahoo.mobile.client.android.yvideosdk.YVideoPlayerControlOptions;
import com.yahoo.mobile.client.android.yvideosdk.YVideoToolbox;
import com.yahoo.mobile.client.android.yvideosdk.infrastructure.accessibility.YAccessibilityUtil;
import com.yahoo.mobile.client.android.yvideosdk.infrastructure.accessibility.YAccessibilityUtilImpl;
import com.yahoo.mobile.client.share.logging.Log;
import com.yahoo.videoads.resources.Constants;
import com.yahoo.videoads.sdk.VideoAdsSDK;

public class YAdViewController extends YPlaybackViewController<YAdView> {
	
	private static final String TAG = YAdViewController.class.getSimpleName();

	private String mMoreInfoUrl;
    private String mAdKey;

	public YAdViewController(@NonNull YVideoToolbox videoToolbox, @NonNull YAdView view) {
		// The public constructor supplies the default accessibility helper, while the
		// package-private one lets a caller pass another.
		this(videoToolbox, view, new YAccessibilityUtilImpl());
	}
	YAdViewController(@NonNull YVideoToolbox videoToolbox, @NonNull YAdView view,
			  @NonNull YAccessibilityUtil accessibilityUtil) {
		super(videoToolbox, view, accessibilityUtil);

		// Both modes start with options built without changing any setting, until the setters
		// below replace them.
		view.setPlayerControlOptions(YVideoPlayerControlOptions.builder().build());
		view.setFullScreenPlayerControlOptions(YVideoPlayerControlOptions.builder().build());
		view.setMoreInfoButtonOnClickListener(new MoreInfoButtonOnClickListener());
	}

	/**
	 * Sets the URL opened by the "more info" button and the ad key used for click tracking.
	 * The button is shown only if the URL is not empty.
	 *
	 * @param moreInfoUrl
	 * @param adKey
	 */
	public void setAdMoreInfoButtonClickUrl(String moreInfoUrl, String adKey){
		this.mMoreInfoUrl = moreInfoUrl;
        this.mAdKey = adKey;

		// TextUtils.isEmpty is true for both null and "", so either value hides the button.
		if(!TextUtils.isEmpty(moreInfoUrl)){
			getVideoView().showMoreInfoButton();
		} else {
			getVideoView().hideMoreInfoButton();
		}
	}

	public void setAdSlug(String slug) {
		getVideoView().setAdSlug(slug);
	}

	public void setPlayerControlOptions(@NonNull YVideoPlayerControlOptions options) {
		getVideoView().setPlayerControlOptions(options);
	}

	public void setFullScreenPlayerControlOptions(@NonNull YVideoPlayerControlOptions options) {
		getVideoView().setFullScreenPlayerControlOptions(options);
	}

	private class MoreInfoButtonOnClickListener implements View.OnClickListener {
		@Override
		public void onClick(View v) {
            // The beacon and the click log happen on every tap, even when no URL is set or no
            // activity is available.
            VideoAdsSDK.fireBeacon(Constants.VastXMLElements.ClickTracking.toString(), mAdKey);

            if (hasInstrumentationListener()) {
                getInstrumentationListener().logAdClick();
            }

			Activity activity = getVideoToolbox().getActivity();

			// With no activity or a null URL, nothing opens and no error is shown.
			if (activity != null && mMoreInfoUrl != null) {
				try {
					Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(mMoreInfoUrl));
					activity.startActivity(intent);
				} catch (ActivityNotFoundException e) {
					Toast.makeText(activity, R.string.yahoo_videosdk_error_toast_more_info, Toast.LENGTH_SHORT).show();
					Log.e(TAG, "Cannot find any activities to handle ACTION_VIEW!");

                    if (hasInstrumentationListener()) {
                        getInstrumentationListener().logDeepLinkError(0, ErrorCodeUtils.createErrorString(e));
                    }
				}
			}
		}
	}
}
