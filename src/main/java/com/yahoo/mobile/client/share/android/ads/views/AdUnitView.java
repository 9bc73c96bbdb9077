package com.yahoo.mobile.client.share.android.ads.views;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.LinearLayout;

import com.yahoo.mobile.client.share.android.ads.ChangeableVisualState;
import com.yahoo.mobile.client.share.android.ads.TriggerEffectDispatcher;
import com.yahoo.mobile.client.share.android.ads.core.AdManager;
import com.yahoo.mobile.client.share.android.ads.core.AdUnit;
import com.yahoo.mobile.client.share.android.ads.core.AdUnitTheme;
import com.yahoo.mobile.client.share.android.ads.core.impl.DefaultAdUnit;
import com.yahoo.mobile.client.share.android.ads.impl.DefaultAdUnitViewManager;
import com.yahoo.mobile.client.share.android.ads.util.DisplayUtils;
import com.yahoo.mobile.client.share.android.ads.util.FontResizeListener;

/**
 * <p>
 * Represents a View that will be added to the view hierarchy. It holds a
 * container view, which is placed first, and an optional accessory view,
 * which is placed after it.
 * </p>
 * <p>
 * The accessory view allows additional views to be added to the overall ad
 * view container.
 * </p>
 */
public class AdUnitView extends LinearLayout implements ChangeableVisualState {
    /**
     * Assigned only in onPostViewHierarchyCreated, and only when the ad unit is a DefaultAdUnit.
     */
    private AdManager adManager;
    private View containerView = null;
    private View accessoryView = null;

    public AdUnitView(final Context context) {
        super(context);
        // Vertical stacking keeps the container view above the accessory view.
        setOrientation(VERTICAL);
    }

    /**
     * Get the current container view.
     * 
     * @return the current container view, or null if no such view has been set.
     */
    public View getContainerView() {
        return containerView;
    }

    /**
     * Set and layout the main view for the container. If another container
     * view has already been set it will be removed.
     * 
     * @param containerView The view to apply to the container.
     */
    public void setContainerView(final View containerView) {
        // skip layout if we are setting the same container view
        if (containerView == this.containerView) {
            // An identity check, so passing null when no container is set also returns early.
            // Re-setting the same view does not remove and re-add it.
            return;
        }
        // remove the old container view
        if (this.containerView != null) {
            // The old container is detached before the field is replaced. Otherwise it would stay
            // a child with nothing referencing it.
            removeView(this.containerView);
        }

        // Assigned even when null, so passing null clears the container slot.
        this.containerView = containerView;
        if (containerView != null) {
            // add the new container view to the layout
            containerView.setLayoutParams(createContentLayoutParams());

            // Android rejects adding a view that already has a parent, so it is detached from any
            // previous parent first.
            final ViewParent parent = containerView.getParent();
            if (parent instanceof ViewGroup) {
                ((ViewGroup) parent).removeView(containerView);
            }

            // Index 0 keeps the container ahead of the accessory, whichever of the two is set
            // first.
            addView(containerView, 0);
        }
    }

    /**
     * Get the current accessory view.
     * 
     * @return the current accessory view, or null if no such view has been set.
     */
    public View getAccessoryView() {
        return accessoryView;
    }

    /**
     * Set the accessory view, which is added after the container view. If
     * another accessory view has already been set it will be removed.
     * 
     * @param accessoryView The view to add after the container view.
     */
    public void setAccessoryView(final View accessoryView) {
        // skip layout if we are setting the same accessory view
        if (accessoryView == this.accessoryView) {
            return;
        }

        // remove the old accessory view
        if (this.accessoryView != null) {
            // The old accessory may since have been moved into another parent, so it is removed
            // only if it is still a child here.
            if (indexOfChild(this.accessoryView) >= 0) {
                removeView(this.accessoryView);
            }
        }
        this.accessoryView = accessoryView;
        if (accessoryView != null) {
            // add the new accessory view to the container
            final ViewParent parent = accessoryView.getParent();
            if (parent instanceof ViewGroup) {
                ((ViewGroup) parent).removeView(accessoryView);
            }

            // Layout params supplied by the caller are kept. The full-width defaults apply only
            // when none are set.
            if (accessoryView.getLayoutParams() == null) {
                accessoryView.setLayoutParams(createContentLayoutParams());
            }
            // Appended last, so the accessory view always follows the container view.
            addView(accessoryView);
        }
    }

    // Returns the layout params for the contentView
    private static LayoutParams createContentLayoutParams() {
        // Full width of this layout, with height sized to content.
        return new LayoutParams(LayoutParams.MATCH_PARENT,
                LayoutParams.WRAP_CONTENT);
    }

    /**
     * If the container view is a single container this will return an instance
     * of the Font Resize Listener. If the container view is not an instance of
     * a single container view this method will return null.
     * 
     * @return The container view's FontResizeListener, or null.
     */
    public FontResizeListener getFontResizeListener() {
        return containerView instanceof AdSingleContainerView ? ((AdSingleContainerView) containerView)
                .getFontResizeListener() : null;
    }


    /**
     * If the container view is a single container this will return an instance
     * of the Trigger Effect Dispatcher. If the container view is not an
     * instance of a single container view this method will return null.
     * 
     * @return The container view's TriggerEffectDispatcher, or null.
     */
    public TriggerEffectDispatcher getTriggerEffectDispatcher() {
        return containerView instanceof AdSingleContainerView ? ((AdSingleContainerView) containerView)
                .getTriggerEffectDispatcher() : null;
    }

    /**
     * Applies the ad container margins of the ad unit's theme to the container
     * view, or clears its margins if the theme sets none.
     */
    public void onPostViewHierarchyCreated(final int restoreState,
            final Context context, final DefaultAdUnitViewManager adUnitViewManager) {
        // Requires a container view to be set already. Its layout params must be LinearLayout
        // params, as setContainerView assigns.
        final View containerView = getContainerView();
        final AdUnit adUnit = adUnitViewManager.getAdUnit();
        boolean isMarginSet = false;

        if (adUnit instanceof DefaultAdUnit) {
            final DefaultAdUnit defAdUnit = (DefaultAdUnit) adUnit;
            final AdUnitTheme theme = defAdUnit.getTheme();
            if (theme != null) {
                // Read as left, top, right, bottom, so the array needs at least four entries. Each
                // value goes through DisplayUtils.toPixels.
                final int[] margins = theme.getAdContainerMargins();
                if (margins != null) {
                    final LayoutParams lp = (LayoutParams) containerView
                            .getLayoutParams();
                    lp.setMargins(DisplayUtils.toPixels(context, margins[0]),
                            DisplayUtils.toPixels(context, margins[1]),
                            DisplayUtils.toPixels(context, margins[2]),
                            DisplayUtils.toPixels(context, margins[3]));
                    // Setting the params again makes the margin change take effect in layout.
                    containerView.setLayoutParams(lp);
                    isMarginSet = true;
                }
            }
            adManager = adUnit.getAdManager();
        }

        // Margins are reset to zero so that values from an earlier theme do not carry over.
        if (!isMarginSet) {
            final LayoutParams lp = (LayoutParams) containerView
                    .getLayoutParams();
            lp.setMargins(0, 0, 0, 0);
            containerView.setLayoutParams(lp);
        }
    }
    
    /**
     * Forwards scroll events to the container view if it is a single
     * container view.
     * @param listView the scrolling parent view
     */
    public void onScroll(final ViewGroup listView) {
        if (containerView instanceof AdSingleContainerView) {
            final AdSingleContainerView singleContainer = (AdSingleContainerView) containerView;
            singleContainer.onScroll(listView);
        }
    }

    /**
     * Forwards scroll state changes to the container view if it is a single
     * container view.
     * @param scrollState the new scroll state
     */
    public void onScrollStateChanged(final int scrollState) {
        if (containerView instanceof AdSingleContainerView) {
            final AdSingleContainerView singleContainer = (AdSingleContainerView) containerView;
            singleContainer.onScrollStateChanged(scrollState);
        }
    }

    /**
     * Tells AdView that the feed/carousel page has been selected.
     */
    public void onPageSelected() {
        if (containerView instanceof AdSingleContainerView) {
            final AdSingleContainerView singleContainer = (AdSingleContainerView) containerView;
            singleContainer.onPageSelected();
        }
    }
    
    /**
     * Tells AdView that feed/carousel has been hidden
     */
    public void onPageHidden() {
        if (containerView instanceof AdSingleContainerView) {
            final AdSingleContainerView singleContainer = (AdSingleContainerView) containerView;
            singleContainer.onPageHidden();
        }
    }

    // Interface ChangeableVisualState ---------------------------------------


    /** {@inheritDoc} */
    public boolean isViewCollapsed() {
        // Without a single container view, the unit always reports itself as not collapsed.
        return containerView instanceof AdSingleContainerView
            ? ((AdSingleContainerView) containerView).isViewCollapsed() : false;
    }
}
