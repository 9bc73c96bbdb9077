/*
 * Feeds a RecyclerView one ad card per ad in the current AdUnit, each card backed by the
 * AdViewManager at the same index. update swaps in a new unit or refreshes the cards when the
 * theme changes, and binding hands each manager to its AdView. Every card gets margins derived
 * from the spacing and overlap set by applyRenderPolicy. The parent seen while building layout
 * params is cached, then reused for later binds and reported as the container to the impression
 * listener.
 */
package com.yahoo.mobile.client.share.android.ads.util;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.yahoo.mobile.client.share.android.ads.AdUIManager;
import com.yahoo.mobile.client.share.android.ads.core.AdUnit;
import com.yahoo.mobile.client.share.android.ads.core.AdUnitTheme;
import com.yahoo.mobile.client.share.android.ads.core.CarouselAdUnitPolicy;
import com.yahoo.mobile.client.share.android.ads.core.impl.DefaultAdUnit;
import com.yahoo.mobile.client.share.android.ads.impl.AdViewManager;
import com.yahoo.mobile.client.share.android.ads.impl.StreamAdViewManager;
import com.yahoo.mobile.client.share.android.ads.views.AdCarouselContainerView;
import com.yahoo.mobile.client.share.android.ads.views.AdContainerView;
import com.yahoo.mobile.client.share.android.ads.views.AdView;

public class AdCarouselAdapter extends RecyclerView.Adapter<AdCarouselAdapter.ViewHolder> {
  /**
   * Indexed in step with the unit's ads, so it must hold at least getAdCount() entries for binding
   * and getItemViewType to stay in range.
   */
  private AdViewManager[] adViewManagers;
  private AdUnit adUnit;
  private AdContainerView.ImpressionListener impressionListener;
  private ViewGroup parent;
  private int cardSpacing = 0;
  private int cardOverlap = 0;
  /**
   * Computed from the first parent whose result is positive and kept from then on; 0 means it is
   * not yet known.
   */
  private int cardWidth = 0;
  private AdUnitTheme currentTheme = null;
  private AdUIManager adUIManager;

  public AdCarouselAdapter(AdUIManager adUIManager) {
    this.adUIManager = adUIManager;
  }

  public void update(AdUnit adUnit, AdViewManager[] adViewManagers) {
    //only update ad & related adViewManagers if a new AdUnit is created
    if (this.adUnit == null || this.adUnit != adUnit) {
      this.adUnit = adUnit;
      this.adViewManagers = adViewManagers;
      if (adUnit  instanceof  DefaultAdUnit) {
        this.currentTheme = ((DefaultAdUnit) adUnit).getTheme();
      }
      notifyDataSetChanged();
    }

    // refresh views when stale
    if (adUnit  instanceof  DefaultAdUnit && currentTheme != ((DefaultAdUnit) adUnit).getTheme()) {
      this.currentTheme = ((DefaultAdUnit) adUnit).getTheme();
      notifyDataSetChanged();
    }
  }

  @Override
  public int getItemViewType(int position) {
    return adViewManagers[position].getAd().getLayoutType();
  }

  @Override
  public int getItemCount() {
    // No unit means an empty carousel, so no binds or view-type lookups happen.
    return adUnit == null ? 0 : adUnit.getAdCount();
  }

  @Override
  public void onBindViewHolder(AdCarouselAdapter.ViewHolder viewHolder, int position) {
    if (adUnit == null) {
      return;
    }
    // The same manager serves both as the view's state and as its interaction listener.
    viewHolder.update(adViewManagers[position], adViewManagers[position]);

    // The params set below are built with the cached parent field stored by onCreateViewHolder.
    // With a single ad, position 0 is both first and last, so that card gets the full spacing on
    // both sides.
    boolean isFirstAdView = position == 0;
    boolean isLastAdView = position == getItemCount() - 1;

    // Every card gets its params here, as a recycled holder may hold those of another position.
    viewHolder.adView.setLayoutParams(createAdViewLayoutParams(parent, isFirstAdView, isLastAdView));

    // Sent on every bind, so a card that is rebound after notifyDataSetChanged or scrolled back
    // into view reports again.
    notifyImpression(position, viewHolder.adView);
  }

  @Override
  public AdCarouselAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
    AdCarouselAdapter.ViewHolder viewHolder = null;
    // Views are built only for layout type 1. Their first params treat the card as a middle one
    // until binding sets its real edges.
    if (adUnit != null && viewType == 1) {
      AdView view = (AdView) StreamAdViewManager.createView(parent.getContext(), adUIManager, null, null, true);
      view.setLayoutParams(createAdViewLayoutParams(parent, false, false));
      viewHolder = new ViewHolder(view);
    }

    return viewHolder;
  }

  // build all the layout margin requirements of the ad view based on the card spacing/overlap config
  private LinearLayout.LayoutParams createAdViewLayoutParams(ViewGroup parent, boolean isFirstAdView, boolean isLastAdView) {
    int DEFAULT_VIEW_VERTICAL_MARGIN = 12;

    // Caching the parent lets onBindViewHolder, which receives none, build params, and lets
    // notifyImpression report the container.
    if (parent != this.parent) {
      this.parent = parent;
    }

    // Example: parent 1080 px, spacing 32 and overlap 48 give 1080 - 64 - 96 = 920. Spacing 400
    // with overlap 200 gives -120, so the card takes the full 1080. An unmeasured parent of width
    // 0 leaves cardWidth at 0, and it is recomputed on the next call.
    if (cardWidth <= 0) {
      cardWidth = parent.getWidth() - (cardSpacing * 2) - (cardOverlap * 2);
      if (cardWidth < 0) {
        // card spacing / overlap settings exceed parent width. Need to ignore these settings
        cardWidth = parent.getWidth();
      }
    }
    LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(cardWidth, ViewGroup.LayoutParams.MATCH_PARENT);
    // Neighbouring halves add up to the full spacing between cards. With spacing 32, the first
    // card gets 32 on the left and 16 on the right, middle cards get 16 on each side, and the last
    // card gets 32 on the right. An odd 33 gives 16 + 16 because of integer division.
    layoutParams.leftMargin = cardSpacing / (isFirstAdView ? 1 : 2);
    layoutParams.rightMargin = cardSpacing / (isLastAdView ? 1 : 2);
    // The 12 dp vertical margins are converted on each call, for example to 36 px at density 3.
    layoutParams.topMargin = DisplayUtils.toPixels(parent.getContext(), DEFAULT_VIEW_VERTICAL_MARGIN);
    layoutParams.bottomMargin = DisplayUtils.toPixels(parent.getContext(), DEFAULT_VIEW_VERTICAL_MARGIN);

    return layoutParams;
  }

  public void applyRenderPolicy(Context context, CarouselAdUnitPolicy policy) {
    // Both values are stored in pixels. Because cardWidth is kept once it is positive, calling
    // this after the first card has been sized leaves the width unchanged.
    cardSpacing = DisplayUtils.toPixels(context, policy.getAdMargin());
    cardOverlap = DisplayUtils.toPixels(context, policy.getAdOverlap());
  }

  public int getCardSpacing() {
    return cardSpacing;
  }

  public int getCardOverlap() {
    return cardOverlap;
  }

  public int getCardWidth() {
    return cardWidth;
  }

  private void notifyImpression(int adIndex, AdView adView) {
    // Nothing is reported until a parent has been cached and a listener has been set.
    if (parent == null || impressionListener == null) {
      return;
    }
    // A carousel listener also receives the ad's index; any other listener gets only the container
    // and the view.
    if (impressionListener instanceof AdCarouselContainerView.CarouselImpressionListener) {
      ((AdCarouselContainerView.CarouselImpressionListener) impressionListener)
          .onAdShown((AdContainerView) parent, adView, adIndex);
    } else {
      impressionListener.onAdShown((AdContainerView) parent, adView);
    }
  }

  public void setImpressionListener(AdContainerView.ImpressionListener impressionListener) {
    this.impressionListener = impressionListener;
  }

  public class ViewHolder extends RecyclerView.ViewHolder {
    AdView adView;

    public ViewHolder(AdView itemView) {
      super(itemView);
      adView = itemView;
    }

    public void update(AdView.ViewState adViewState, AdView.InteractionListener interactionListener) {
      adView.update(adViewState, interactionListener);
    }
  }
}
