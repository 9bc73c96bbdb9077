package com.yahoo.mobile.ysports.view.promobanner;

import android.content.Context;
import android.support.annotation.Nullable;
import android.text.format.DateUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.zaldedex.android.activities.base.SportacularActivity;
import com.zaldedex.sportacular.R;
import com.yahoo.android.fuel.FuelInjector;
import com.yahoo.android.fuel.Lazy;
import com.yahoo.citizen.android.core.util.ImgHelper;
import com.yahoo.citizen.common.SLog;
import com.yahoo.citizen.common.StrUtl;
import com.yahoo.citizen.vdata.data.PromoBannerMVO;
import com.yahoo.kiwi.base.Preconditions;
import com.yahoo.kiwi.collect.Maps;
import com.yahoo.mobile.ysports.analytics.SportTracker;
import com.yahoo.mobile.ysports.data.DataKey;
import com.yahoo.mobile.ysports.data.FreshDataListener;
import com.yahoo.mobile.ysports.data.PromoBannerDataSvc;
import com.yahoo.mobile.ysports.manager.FantasyManager;
import com.yahoo.mobile.ysports.view.BaseRelativeLayout;

import java.util.Map;

/**
 * Displays an in-app banner which deeplinks via the fantasy manager when clicked.
 */
public class PromoBannerView extends BaseRelativeLayout
{
    // Data
    private Lazy<PromoBannerDataSvc> mConfigsDataSvc = Lazy.attain(this, PromoBannerDataSvc.class);

    /**
     * One key per view instance. The same key ties together the listener, the auto refresh
     * subscription and their removal on detach.
     */
    private DataKey mConfigsDataKey;
    /**
     * Last config that passed validation. It stays null until one arrives, and later failures or
     * invalid configs leave it in place.
     */
    @Nullable
    private PromoBannerMVO mConfig;

    // Services
    private Lazy<ImgHelper> mImgHelper = Lazy.attain(this, ImgHelper.class);
    /**
     * Supplies the current sport that shouldShowBanner checks the config against.
     */
    private final Lazy<SportacularActivity> mActivity = Lazy.attain(this, SportacularActivity.class);

    // Views
    private final ImageView mLogo;
    private final TextView mTopText;
    private final TextView mBottomText;
    private final TextView mButtonText;

    /***********************************************************************************************
     * Constructor
     **********************************************************************************************/
    public PromoBannerView(Context context, @Nullable AttributeSet attrs)
    {
        super(context, attrs);

        // Inflate the layout
        getLayoutInflater().inflate(R.layout.merge_promo_banner, this, true);

        // Cache an reference to the views we'll need to update
        mLogo = (ImageView) findViewById(R.id.promo_banner_logo);
        mTopText = (TextView) findViewById(R.id.promo_banner_top_text);
        mBottomText = (TextView) findViewById(R.id.promo_banner_bot_text);
        mButtonText = (TextView) findViewById(R.id.promo_banner_button_text);

        // Obtain a unique configs data key
        mConfigsDataKey = mConfigsDataSvc.get().obtainKey();

        // Start as gone. Rendering only happens once fresh data arrives after the view is attached.
        setGone();
    }

    /***********************************************************************************************
     * Init - Listens for configs changes via a fresh data listener registered when attached to the
     * view hierarchy; it is unregistered again when the view is detached.
     **********************************************************************************************/
    private void init()
    {
        // Ensure the view is actually attached prior to subscribing to configs
        if (!isAttachedToWindow()) return;

        // This runs on every attach. Each attach registers a listener and a one minute refresh,
        // and detach removes both again.
        try
        {
            mConfigsDataSvc.get().registerListenerASAP(mConfigsDataKey, new FreshDataListener<PromoBannerMVO>()
            {
                @Override
                public void notifyFreshDataAvailable(DataKey<PromoBannerMVO> dataKey, PromoBannerMVO config, @Nullable Exception e)
                {
                    // Unchanged data is not re-rendered, and the refresh subscription stays as it
                    // is.
                    if (isModified())
                    {
                        // Rendering comes first. setData catches its own errors and hides the
                        // banner, so the refresh logic below still runs.
                        setData(config, e);

                        // Sync refreshes with the server
                        if (config != null && config.getAutoRefreshIntervalSecs() != null)
                        {
                            // Always unsub because we might be changing interval times
                            mConfigsDataSvc.get().unsubscribeAutoRefresh(mConfigsDataKey);

                            // If the banner is hidden, the unsubscribe above leaves this key with
                            // no refresh from this view until it is attached again.
                            if (shouldShowBanner(config))
                            {
                                // An interval of 300 secs becomes 300 * 1000 = 300000 ms.
                                // SECOND_IN_MILLIS is a long, so the product is computed as a
                                // long.
                                SportTracker.leaveBreadCrumb(String.format("refresh: notifyFreshDataAvailable - unsub and resub because of new data"));

                                // Resub with new configs data if we're showing the banner.
                                mConfigsDataSvc.get().subscribeAutoRefresh(//
                                        mConfigsDataKey, //
                                        // configs return server-side interval in seconds,
                                        // while subscribers expect client-side interval in millis
                                        Long.valueOf(config.getAutoRefreshIntervalSecs() * DateUtils.SECOND_IN_MILLIS));
                            }
                            else
                            {
                                SportTracker.leaveBreadCrumb(String.format("refresh: notifyFreshDataAvailable - unsub and NOT resub because not shown"));
                            }
                        }
                        else
                        {
                            // A config with no interval keeps whatever refresh was last
                            // subscribed, starting with the one minute default.
                            SportTracker.leaveBreadCrumb(String.format("refresh: notifyFreshDataAvailable - config is null or interval is null"));
                        }
                    }
                    else
                    {
                        SportTracker.leaveBreadCrumb(String.format("refresh: notifyFreshDataAvailable - not modified"));
                        confirmNotModified();
                    }
                }
            });

            // initially subscribe to the default refresh interval of 1m to catch the 1st load of configs data
            SportTracker.leaveBreadCrumb(String.format("refresh: banner - subscribing to 1m default refresh"));
            // 60000 ms is one minute. The first config that carries an interval replaces this
            // subscription.
            mConfigsDataSvc.get().subscribeAutoRefresh(mConfigsDataKey, Long.valueOf(60000L));
        }
        catch (Exception e)
        {
            SLog.e(e);
            // Any failure to register or subscribe hides the banner.
            doFail();
        }
    }

    /***********************************************************************************************
     * Lifecycle - Invoked whenever the view is attached to a window.
     **********************************************************************************************/
    @Override
    protected void onAttachedToWindow()
    {
        super.onAttachedToWindow();

        // init listeners
        init();
    }

    /***********************************************************************************************
     * Lifecycle - Invoked whenever the view is detached from its window. Stops auto refresh and
     * unregisters the configs listener.
     **********************************************************************************************/
    @Override
    protected void onDetachedFromWindow()
    {
        try
        {
            SportTracker.leaveBreadCrumb(String.format("refresh: onDetachedFromWindow"));
            // Refresh is stopped before the listener is removed. A failure here hides the banner,
            // and super still runs afterwards.
            mConfigsDataSvc.get().unsubscribeAutoRefresh(mConfigsDataKey);
            mConfigsDataSvc.get().unregisterListener(mConfigsDataKey);
        }
        catch (Exception e)
        {
            SLog.e(e);
            doFail();
        }

        super.onDetachedFromWindow();
    }

    /***********************************************************************************************
     * Put everything together
     **********************************************************************************************/
    private void setData(PromoBannerMVO newConfig, @Nullable Exception e)
    {
        try
        {
            // Set configs data (if valid)
            ensureConfig(newConfig, e);

            // render banner
            render();
        }
        catch (Exception ex)
        {
            SLog.e(ex);
            doFail();
        }
    }

    /***********************************************************************************************
     * Keeps newConfig if it is valid. Throws if there is no valid config to render.
     **********************************************************************************************/
    private void ensureConfig(@Nullable final PromoBannerMVO newConfig, @Nullable final Exception e) throws Exception
    {
        // If we have an exception, and don't have a previous working state, we have to fail
        if (e != null)
        {
            // An error with no earlier config fails the render. With an earlier config, the error
            // is only logged and the old config is shown again.
            if (mConfig == null)
            {
                throw e;
            }
            else
            {
                SLog.e(e);
            }
        }

        // Only a valid new config replaces the previous one
        if (newConfig != null && PromoBannerMVO.isValid(newConfig))
        {
            // A null or invalid new config is ignored, so the previous one stays in place.
            mConfig = newConfig;
        }

        // If at this point we don't have a valid config saved, we have to throw
        if (mConfig == null)
        {
            // Reached when neither this call nor any earlier one produced a valid config. setData
            // turns this into a hidden banner.
            throw new Exception("Unable to find a valid PromoBannerMVO");
        }
    }

    /***********************************************************************************************
     * We've already validated mConfig and set it.
     **********************************************************************************************/
    private void render() throws Exception
    {
        // setData always runs ensureConfig first, so this holds on every path through setData.
        Preconditions.checkNotNull(mConfig, "mConfig must not be null");

        if (shouldShowBanner(mConfig))
        {
            // Populate the logo
            mImgHelper.get().loadBitmapAsync(mConfig.getLeftLogoURL(), mLogo, ImgHelper.ImageCachePolicy.ONE_DAY);

            // Populate the good stuff
            mTopText.setText(mConfig.getTopText());
            mBottomText.setText(mConfig.getBottomText());

            // Populate the button only if text exists
            if (StrUtl.isEmpty(mConfig.getButtonText()))
            {
                // Empty button text hides the button instead of showing an empty one.
                mButtonText.setVisibility(GONE);
            }
            else
            {
                mButtonText.setText(mConfig.getButtonText());
                mButtonText.setVisibility(VISIBLE);
            }

            // Setup the click
            setOnClickListener(new PromoBannerClickListener(getContext(), mConfig));

            // The banner is shown only after every field is populated.
            doSuccess();
        }
        else
        {
            // The banner is disabled, or not enabled for the current sport. It is hidden, but
            // mConfig is kept for later renders.
            setGone();
        }
    }

    private boolean shouldShowBanner(final PromoBannerMVO config)
    {
        // Both the global flag and the per-sport flag must be on.
        if (!config.getEnabled())
            return false;

        if (!config.isEnabledForSport(mActivity.get().getSport()))
            return false;

        return true;
    }

    /***********************************************************************************************
     * No valid model could be rendered.
     **********************************************************************************************/
    private void doFail()
    {
        // Hide the banner.
        setGone();
    }

    /***********************************************************************************************
     * Model is valid and has been rendered.
     **********************************************************************************************/
    private void doSuccess()
    {
        // Show the banner.
        setVisible();
    }

    /***********************************************************************************************
     * A click listener for launching the deep link and logging analytics.
     **********************************************************************************************/
    private class PromoBannerClickListener implements View.OnClickListener
    {
        private final Lazy<FantasyManager> mFantasyManager = Lazy.attain(this, FantasyManager.class);
        private final Lazy<SportTracker> mTracker = Lazy.attain(this, SportTracker.class);
        /**
         * Captured at render time, so a click acts on the config that was rendered.
         */
        private PromoBannerMVO mConfig;

        public PromoBannerClickListener(final Context context, final PromoBannerMVO config)
        {
            mConfig = config;
            // Injection must happen before the Lazy fields are read in onClick.
            FuelInjector.ignite(context, this);
        }

        @Override
        public void onClick(View view)
        {
            try
            {
                Map<String, Object> trackingParams = Maps.newHashMap();
                // banner_id is put only after the launch, so launchDeepLink gets the map without
                // it. The same map then goes to the click event.
                mFantasyManager.get().launchDeepLink(mConfig.getDeeplinkAppId(), mConfig.getDeepLink(), trackingParams);

                trackingParams.put("banner_id", mConfig.getBannerId());
                mTracker.get().logEventUserAction("bannerPromoClick", trackingParams);
            }
            catch (Exception e)
            {
                // If the launch throws, the click event is not logged. Errors never leave the
                // click handler.
                SLog.e(e);
            }
        }
    }
}
