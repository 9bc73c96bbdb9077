/*
 * Binds a single ad to the views that show it. The static factory picks a subclass from the ad's
 * layout type code. Each manager registers itself with the process-wide event bus for feedback
 * events and passes itself to its views as their view state, interaction listener and video state
 * manager. User actions on a view come back here and are forwarded to the ad, and video progress
 * is kept in a per-manager YMAdVideoState. Subclasses build their views with getDynamicLayoutData,
 * which returns cached layout bytes when the ad's render policy names a layout that is in the
 * cache.
 */
package com.yahoo.mobile.client.share.android.ads.impl;

import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;
import android.view.View;
import android.view.ViewGroup;

import com.yahoo.mobile.client.android.yvideosdk.YVideoPlayer;
import com.yahoo.mobile.client.android.yvideosdk.YVideoState;
import com.yahoo.mobile.client.share.android.ads.AdUIManager;
import com.yahoo.mobile.client.share.android.ads.FeedbackActivity;
import com.yahoo.mobile.client.share.android.ads.core.Ad;
import com.yahoo.mobile.client.share.android.ads.core.AdParams;
import com.yahoo.mobile.client.share.android.ads.core.AdRenderPolicy;
import com.yahoo.mobile.client.share.android.ads.core.AdUnitTheme;
import com.yahoo.mobile.client.share.android.ads.core.InteractionContext;
import com.yahoo.mobile.client.share.android.ads.core.impl.AdImpl;
import com.yahoo.mobile.client.share.android.ads.core.impl.DefaultAdManager;
import com.yahoo.mobile.client.share.android.ads.core.impl.DefaultAdUnit;
import com.yahoo.mobile.client.share.android.ads.core.internal.AndroidUtil;
import com.yahoo.mobile.client.share.android.ads.core.internal.EventBus;
import com.yahoo.mobile.client.share.android.ads.core.internal.FeedbackEvent;
import com.yahoo.mobile.client.share.android.ads.core.util.DynamicLayoutCache;
import com.yahoo.mobile.client.share.android.ads.core.util.DynamicLayoutData;
import com.yahoo.mobile.client.share.android.ads.core.util.StringUtil;
import com.yahoo.mobile.client.share.android.ads.internal.FeedbackStaticData;
import com.yahoo.mobile.client.share.android.ads.internal.YMAdQuartileManager;
import com.yahoo.mobile.client.share.android.ads.internal.YMAdVideoState;
import com.yahoo.mobile.client.share.android.ads.internal.YMAdVideoStateManager;
import com.yahoo.mobile.client.share.android.ads.views.AdView;

public class AdViewManager extends ViewManager
    implements EventBus.EventListener, YMAdVideoStateManager, AdView.InteractionListener,
        AdView.ViewState {

    private final Ad ad;

    protected AdParams interactionParams;

    private YMAdVideoState ymadVideoState;

    /**
     * Any code not listed, including 2 and values outside 1–13, falls to this base class, whose
     * createView returns null. Paired codes pick the same class with a different flag, for example
     * 3 gives an expandable manager with true and 4 gives one with false.
     */
    public static AdViewManager createViewManager(AdUIManager uimanager, Ad ad) {
        switch (ad.getLayoutType()) {
            case 1:
                return new StreamAdViewManager(uimanager, ad);

            case 3:
                return new ExpandableAdViewManager(uimanager, ad, true);

            case 4:
                return new ExpandableAdViewManager(uimanager, ad, false);

            case 5:
                return new FullPageAdViewManager(uimanager, ad);

            case 6:
                return new CardAdViewManager(uimanager, ad);
            case 7:
                return new FullPageCardAdViewManager(uimanager, ad);

            case 8:
                return new AvatarExpandableAdViewManager(uimanager, ad, true);

            case 9:
                return new AvatarExpandableAdViewManager(uimanager, ad, false);

            case 10:
                return new CardAvatarExpandableAdViewManager(uimanager, ad, true);

            case 11:
                return new CardAvatarExpandableAdViewManager(uimanager, ad, false);

            case 12:
                return new MPPCardAvatarExpandableAdViewManager(uimanager, ad, true);

            case 13:
                return new MPPCardAvatarExpandableAdViewManager(uimanager, ad, false);

            default:
                return new AdViewManager(uimanager, ad);
        }
    }

    public AdViewManager(AdUIManager uimanager, Ad ad) {
        super(uimanager);
        this.ad = ad;
        // 1: feedback send, 2: feedback info
        getEventBus().registerListener(1, this);
        getEventBus().registerListener(2, this);
        // Each manager owns its own video state, so play, completion and quartile progress are
        // tracked per manager and not shared between ads.
        ymadVideoState = new YMAdVideoState();
    }

    /**
     * Passes this manager as both the view state and the listener. Subclasses override the
     * three-argument version; the base version gives null.
     */
    public View createView(Context context) {
        return createView(context, this, this);
    }

    protected View createView(Context context, AdView.ViewState viewState,
                              AdView.InteractionListener listener) {
        return null;
    }

    protected boolean canConvertView(View convert) {
        return null != convert && (convert instanceof AdView);
    }

    /**
     * Reuses a recycled view by rebinding it to this manager. When the view is not convertible it
     * is left untouched.
     */
    public void convertView(View convert, ViewGroup parent) {
        if (canConvertView(convert)) {
            ((AdView)convert).update(this, this);
        }
    }

    /**
     * The stored parameters are handed to notifyClicked on each later click. They stay null until
     * this is called.
     */
    public void setInteractionParams(AdParams adParams) {
        interactionParams = adParams;
    }

    /* Implement AdView.ViewState */
    @Override
    public Ad getAd() {
        return ad;
    }

    @Override
    public AdUnitTheme getTheme() {
        // Only a DefaultAdUnit carries a theme; for any other ad unit type the result is null.
        return (ad.getAdUnit() instanceof DefaultAdUnit) ? ((DefaultAdUnit)ad.getAdUnit()).getTheme() : null;
    }

    @Override
    public YMAdVideoStateManager getVideoStateManager() {
        // The video methods below all delegate to ymadVideoState, so the views read and write the
        // state held by this manager.
        return this;
    }

    /* Implement YMAdVideoStateManager */
    @Override
    public YVideoPlayer getVideoPlayer() {
        return ymadVideoState.getVideoPlayer();
    }

    @Override
    public YVideoState getVideoState() {
        return ymadVideoState.getVideoState();
    }

    @Override
    public void setVideoPlayComplete(boolean playComplete) {
        ymadVideoState.setVideoPlayComplete(playComplete);
    }

    @Override
    public void setVideoPlayStarted(boolean playStarted) {
        ymadVideoState.setVideoPlayStarted(playStarted);
    }

    @Override
    public void setVideoViewEventReported(boolean videoViewReported) {
        ymadVideoState.setVideoViewReported(videoViewReported);
    }

    @Override
    public boolean isVideoViewEventReported() {
        return ymadVideoState.isVideoViewReported();
    }

    @Override
    public boolean isVideoPlayComplete() {
        return ymadVideoState.isVideoPlayComplete();
    }

    @Override
    public boolean isWifiEnabled() {
        // Requires the UI manager to be a DefaultAdUIManager; any other AdUIManager implementation
        // makes this cast throw ClassCastException. The same holds for the autoplay setting below.
        return ((DefaultAdUIManager)getUIManager()).isWifiConnected();
    }

    @Override
    public boolean canAutoPlayVideoAppSetting() {
        return ((DefaultAdUIManager)getUIManager()).canAutoPlayVideoAppSetting();
    }

    @Override
    public boolean hasVideoPlayStarted() {
        return ymadVideoState.isVideoPlayStarted();
    }

    @Override
    public void setVideoPlayer(YVideoPlayer videoPlayer) {
        ymadVideoState.setVideoPlayer(videoPlayer);
    }

    @Override
    public void setVideoQuartileHistory(YMAdQuartileManager quartileHistory) {
        ymadVideoState.setQuartileManager(quartileHistory);
    }

    @Override
    public YMAdQuartileManager getVideoQuartileHistory() {
        return ymadVideoState.getQuartileManager();
    }

    @Override
    public void onAdClicked(AdView adView, InteractionContext interactionContext) {
        // The click is logged to analytics with the section action taken from the interaction
        // context before the ad is notified. getAd must be an AdImpl for these casts to succeed.
        AdImpl adImpl = (AdImpl)getAd();
        String sectionAction = interactionContext.valueForAd(adImpl);
        getUIManager().getAdManager().getAnalytics().logAdAction(getAd(), 1201, sectionAction, "", true, true);
        adImpl.notifyClicked(adView.getContext(), interactionParams);
    }

    @Override
    public void onVideoEvent(int eventType, AdParams adParams) {
        AdImpl ad = (AdImpl)getAd();
        ad.notifyVideoEvent(eventType, adParams);
    }

    @Override
    public void setVideoState(YVideoState videoState) {
        ymadVideoState.setVideoState(videoState);
    }

    @Override
    public void onInfoIconClicked(AdView adView, InteractionContext interactionContext) {
        getAd().notifyAdIconClicked(interactionContext);
    }

    @Override
    public void onHideIconClicked(AdView view, InteractionContext interactionContext) {
        AdImpl adImpl = (AdImpl)getAd();
        adImpl.notifyHideIconClicked(interactionContext);
    }

    @Override
    public void onShowFeedback(AdView adView, InteractionContext interactionContext) {
        Context context = getUIManager().getContext();
        Intent intent = new Intent(context, FeedbackActivity.class);
        intent.putExtra("layout_type", getAd().getLayoutType());
        // The manager and font size travel to the activity through the shared FeedbackStaticData
        // instance, not the intent, so each launch overwrites whatever an earlier launch stored
        // there.
        FeedbackStaticData.getShared().adViewManager = this;
        FeedbackStaticData.getShared().fontSize = adView.getFontSize();
        AndroidUtil.launchActivity(context, intent);
    }

    @Override
    public void onFeedbackLearnMoreClicked(AdView adView, InteractionContext interactionContext) {
        Ad ad = getAd();
        ad.notifyFeedbackLearnMoreClicked(interactionContext);
    }

    @Override
    public void onFeedbackInfoClicked(AdView adView, InteractionContext interactionContext) {
        Ad ad = getAd();
        ad.notifyFeedbackInfoClicked(interactionContext);
    }

    /* Implement EventBus.EventListener */
    public void onFeedbackInfoEvent(FeedbackEvent feedback) {
        AdImpl adImpl = (AdImpl)getAd();
        // This event carries no user interaction context, so one is built here and stamped with
        // the current elapsed realtime.
        InteractionContext context = new InteractionContext(SystemClock.elapsedRealtime(), -1);
        adImpl.notifyFeedbackInfoClicked(context);
    }

    public void onFeedbackSendEvent(FeedbackEvent feedback) {
        AdImpl adImpl = (AdImpl)getAd();
        adImpl.notifyFeedback(feedback);
    }

    @Override
    public void onMessage(int id, Object sender, EventBus.Event event) {
        // An event is handled only when this manager was the sender, the event is a FeedbackEvent
        // with a non-empty domain, it refers to this same ad instance (compared by reference), and
        // the ad has feedback enabled and a matching domain.
        if (this != sender) {
            return;
        }

        if (null == event || !(event instanceof FeedbackEvent)) {
            return;
        }

        FeedbackEvent feebackEvent = (FeedbackEvent)event;
        if (StringUtil.isEmpty(feebackEvent.domain)) {
            return;
        }

        Ad ad = getAd();
        if (ad != feebackEvent.ad || !ad.isFeedbackEnabled() || !ad.getAdDomain().equals(feebackEvent.domain)) {
            return;
        }

        switch (id) {
            case 1:
                // A send event without a chosen option is dropped. Ids other than 1 and 2 fall
                // through the switch and are ignored.
                if (null != feebackEvent.option) {
                    onFeedbackSendEvent(feebackEvent);
                }
                break;

            case 2:
                onFeedbackInfoEvent(feebackEvent);
                break;
        }
    }

    @Override
    public int getPriority() {
        return 0;
    }

    /* Utilities */
    public EventBus getEventBus() {
        return EventBus.getInstance();
    }

    protected static byte[] getDynamicLayoutData(AdUIManager uimanager, AdView.ViewState viewState) {
        // Requires the UI manager's ad manager to be a DefaultAdManager for this cast.
        DefaultAdManager manager = (DefaultAdManager)uimanager.getAdManager();
        DynamicLayoutCache lCache = manager.getLayoutCache();
        // Get the layoutUrl.
        if (null != viewState) {
            // The lookup follows the chain view state, ad, render policy, layout URL, cache entry.
            // A null at any link returns null; for example, a policy with a layout URL that is not
            // cached yet gives null, and subclasses then fall back to their built-in layout.
            AdRenderPolicy policy = viewState.getAd().getRenderPolicy();
            if (null != policy) {
                String layoutUrlKey = policy.getLayoutUrl();
                if (null != layoutUrlKey) {
                    DynamicLayoutData layoutData = lCache.get(layoutUrlKey);
                    if (null != layoutData) {
                        return layoutData.data;
                    }
                }
            }
        }

        return null;
    }
}
