package com.yahoo.mobile.client.share.android.ads.views;

import android.content.Context;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.FrameLayout;

import com.yahoo.mobile.client.share.android.ads.ChangeableVisualState;
import com.yahoo.mobile.client.share.android.ads.TriggerEffectDispatcher;
import com.yahoo.mobile.client.share.android.ads.util.FontResizeListener;

/**
 * FrameLayout holding at most one AdView. It forwards scroll and page events to that view.
 */
public class AdSingleContainerView extends FrameLayout implements ChangeableVisualState, AdContainerView {

    private AdView adView;

    private ImpressionListener impressionListener;

    public static AdSingleContainerView createView(Context context, AdSingleContainerView.ViewState viewState,
                                                   AdContainerView.ImpressionListener impressionListener) {
        return new AdSingleContainerView(context, viewState, impressionListener);
    }

    protected AdSingleContainerView(Context context, AdSingleContainerView.ViewState viewState, AdContainerView.ImpressionListener impressionListener) {
        // The viewState argument is not kept by this view.
        super(context);
        setImpressionListener(impressionListener);
    }

    public AdView getAdView() {
        return adView;
    }

    public void setAdView(AdView adView) {
        // The previous ad view is always removed first. Passing null just empties the container.
        if (this.adView != null) {
            removeView(this.adView);
        }

        this.adView = adView;
        if (adView != null) {
            // Full width and content height, filling the frame.
            adView.setLayoutParams(createContentLayoutParams());

            // A view with a parent cannot be added again, so it is detached from any old container
            // first.
            final ViewParent parent = adView.getParent();
            if (parent instanceof ViewGroup)
            {
                ViewGroup parentGroup = (ViewGroup)parent;
                parentGroup.removeView(adView);
            }
            addView(adView);
        }
    }

    /**
     * Sets an ImpressionListener. This can be called to reset the ImpressionListener when
     * re-binding views.
     *
     * @param listener The new ImpressionListener
     */
    public void setImpressionListener(ImpressionListener listener){
        this.impressionListener = listener;
    }

    /**
     * Builds the layout params for the content to go into
     * this single container.
     *
     */
    private static FrameLayout.LayoutParams createContentLayoutParams()
    {
        return new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.FILL);
    }

    /**
     * @return The FontResizeListener of the FullPageAdView, or null if the ad view is not one.
     */
    public FontResizeListener getFontResizeListener(){
        // Only a FullPageAdView supplies these; any other ad view returns null.
        return  (adView instanceof FullPageAdView) ? ((FullPageAdView)adView).getFontResizeListener() : null;
    }

    /**
     * @return The TriggerEffectDispatcher listening to this ad for trigger events, or null if the
     * ad view is not a FullPageAdView.
     */
    public TriggerEffectDispatcher getTriggerEffectDispatcher(){
        return (adView instanceof FullPageAdView) ? ((FullPageAdView)adView).getTriggerEffectDispatcher() : null;
    }

    /**
     * Notify the View that it has/is being scrolled.
     *
     * @param listView: The list it's being scrolled in.
     */
    public void onScroll(ViewGroup listView){
        // This and the following forwarders need an ad view set, since adView is used without a
        // null check.
        adView.onScroll(listView);
    }

    /**
     * Notify the View that the scroll state has changed.
     *
     * @param newState: The state the list view has changed to.
     */
    public void onScrollStateChanged(int newState){
        adView.onScrollStateChanged(newState);
    }

    /**
     * Notify the View it is currently selected.
     */
    public void onPageSelected(){
        adView.onPageSelected();
    }

    /**
     * Notify the View it is no longer selected.
     */
    public void onPageHidden(){
        adView.onPageHidden();
    }

    public boolean isViewCollapsed(){
        return adView.isViewCollapsed();
    }

    public interface ViewState extends AdContainerView.ViewState {}
}
