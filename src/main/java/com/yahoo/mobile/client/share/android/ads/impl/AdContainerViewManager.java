package com.yahoo.mobile.client.share.android.ads.impl;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;

import com.yahoo.mobile.client.share.android.ads.AdUIManager;
import com.yahoo.mobile.client.share.android.ads.core.Ad;
import com.yahoo.mobile.client.share.android.ads.core.AdUnit;
import com.yahoo.mobile.client.share.android.ads.core.AdUnitPolicy;
import com.yahoo.mobile.client.share.android.ads.core.AdUnitTheme;
import com.yahoo.mobile.client.share.android.ads.core.impl.DefaultAdUnit;
import com.yahoo.mobile.client.share.android.ads.util.DisplayUtils;
import com.yahoo.mobile.client.share.android.ads.views.AdContainerView;

/**
 * Container view manager for all ad container views.<br>
 * It is related to the AdUnit: the concrete subclass is chosen by the unit's display type. <br>
 * 
 * <p>
 * Each unit controls a list of Ads. A container manages either a single ad view manager or
 * multiple view managers (for carousel).
 * 
 */
public abstract class AdContainerViewManager extends ViewManager implements AdContainerView.ImpressionListener {

    /** Refresh status that the container produces after a refresh request. */
    public static final class RefreshStatus {
    }

    /**
     * A single drawable instance is shared by every container this class styles.
     */
    private static final Drawable TRANSPARENT_DRAWABLE = new ColorDrawable(
            Color.TRANSPARENT);


    private AdUnit adUnit;

    /** Container view manager starts here */
    public static AdContainerViewManager createManagerForUnit(final AdUIManager uIManager,
            final AdUnit adUnit) {
        // Display types other than 1 to 4 give null, and each factory also returns null for a unit
        // with no ads, so callers must handle null.
        AdContainerViewManager result = null;
        switch (adUnit.getDisplayType()) {
        case 1:
            result = AdSingleContainerViewManager.createViewManager(uIManager, adUnit);
            break;
        case 2:
            result = AdCarouselContainerViewManager.createViewManager(uIManager, adUnit);
            break;
        case 3:
            result = AdRotatorContainerViewManager.createViewManager(uIManager, adUnit);
            break;
        case 4:
            result = AdFullPageContainerViewManager.createViewManager(uIManager, adUnit);
            break;
        }
        return result;
    }

    protected AdContainerViewManager(final AdUIManager uIManager, AdUnit adUnit) {
        super(uIManager);
        this.adUnit = adUnit;
    }

    protected AdUnit getUnit() {
        return adUnit;
    }

    protected Ad getCurrentAd() {
        // The base class has no current ad. Single-ad subclasses override this.
        return null;
    }

    public abstract View createView(Context context);

    /* Method should return true if an ad can be re-bound to a given view */
    public abstract boolean canConvertView(View view);

    /* Method should rebound the ad data to an existing view */
    public abstract void convertView(View view, ViewGroup parent);

    /**
     * Applies the ad unit render policy and theme, which include the background and paddings, to
     * the given container view.
     *
     * @param adContainerView The container view to which the render policy is to be applied.
     * @param adUnit The Ad unit from which the render policy will be extracted.
     */
    public static void applyRenderPolicy(AdContainerView adContainerView, AdUnit adUnit) {
        AdUnitPolicy renderPolicy = adUnit.getRenderPolicy();
        // The cast assumes a DefaultAdUnit; any other AdUnit throws ClassCastException.
        AdUnitTheme adUnitTheme = ((DefaultAdUnit) adUnit).getTheme();

        // When there is neither a policy nor a theme, or the container is not a View, nothing is
        // touched, padding included.
        if ((renderPolicy != null || adUnitTheme != null) && adContainerView
                instanceof View) {
            View adContainerViewAsView = (View) adContainerView;

            if (renderPolicy != null) {
                // The policy color is applied first, so a theme, when present, overrides it below.
                int backgroundColor = renderPolicy.getBackgroundColor();
                adContainerViewAsView.setBackgroundColor(backgroundColor);
            }

            boolean isContainerPaddingSet = false;

            if (adUnitTheme != null) {
                long flags = adUnitTheme.getFlags();

                // ad unit background color valid
                if ((flags & 0x1L) != 0) {
                    adContainerViewAsView.setBackgroundColor(adUnitTheme.getAdUnitBackgroundColor());
                } else {
                    adContainerViewAsView.setBackgroundDrawable(TRANSPARENT_DRAWABLE);
                }

                // ad unit background drawable valid
                if ((flags & 0x200L) != 0) {
                    Drawable bgDrawable = adUnitTheme.getAdUnitBackgroundDrawable();
                    adContainerViewAsView.setBackgroundDrawable(bgDrawable);
                } else if ((flags & 0x1L) == 0) {
                    adContainerViewAsView.setBackgroundDrawable(TRANSPARENT_DRAWABLE);
                }

                // ad container paddings valid
                if ((flags & 0x20000L) != 0) {
                    Context context = adContainerViewAsView.getContext();
                    int[] containerPaddings = adUnitTheme.getAdContainerPaddings();

                    if (containerPaddings != null) {
                        adContainerViewAsView.setPadding(
                                DisplayUtils.toPixels(context, containerPaddings[0]),
                                DisplayUtils.toPixels(context, containerPaddings[1]),
                                DisplayUtils.toPixels(context, containerPaddings[2]),
                                DisplayUtils.toPixels(context, containerPaddings[3]));
                        isContainerPaddingSet = true;
                    }
                }
            }

            if (!isContainerPaddingSet) {
                // reset ad content view paddings to 0 in case container
                // paddings were previously set
                adContainerViewAsView.setPadding(0, 0, 0, 0);
            }
        }
    }

    /** Refresh this manager with new information. */
    abstract public int refresh();

    /** Get the view type that corresponding container view implements */
    abstract int getContainerViewType();

    /*
     * handleImpression informs the container of its stream position so it can update its
     * interaction params and stats.
     */
    abstract void handleImpression(Context context, int streamPosition);

    /**
     * performAdImpression informs the container to perform ad impression on its underlying
     * units.
     */
    abstract void performAdImpression(Context context);
}
