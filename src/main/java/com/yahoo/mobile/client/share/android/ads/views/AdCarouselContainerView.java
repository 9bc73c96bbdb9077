/*
 * Shows an ad unit's ads as a horizontal row of cards in a RecyclerView and snaps scrolling to
 * whole cards. The horizontal offset is kept by summing scroll deltas, and a gesture detector fed
 * from both touch hooks turns flings into a move of one card and a release into a snap to the
 * nearest card. Each user-driven move stores the card index in the view state, and update restores
 * it. update must run before touches are handled, since scrolling reads the view state.
 */
package com.yahoo.mobile.client.share.android.ads.views;

import android.content.Context;
import android.support.v4.view.GestureDetectorCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.GestureDetector;
import android.view.MotionEvent;

import com.yahoo.mobile.client.share.android.ads.core.AdUnit;
import com.yahoo.mobile.client.share.android.ads.core.AdUnitPolicy;
import com.yahoo.mobile.client.share.android.ads.core.CarouselAdUnitPolicy;
import com.yahoo.mobile.client.share.android.ads.impl.AdContainerViewManager;
import com.yahoo.mobile.client.share.android.ads.impl.AdViewManager;
import com.yahoo.mobile.client.share.android.ads.util.AdCarouselAdapter;

public class AdCarouselContainerView extends RecyclerView implements AdContainerView {
    private AdCarouselAdapter carouselAdapter;
    /**
     * Minimum height, also used as the measured height when measuring returns 0, such as before
     * any card is laid out.
     */
    private int adHeight;

    private ViewState viewState;
    private LinearLayoutManager layoutManager;
    private GestureDetectorCompat swipeDetector;

    /**
     * Horizontal offset summed from scroll deltas, assuming the list starts at offset 0; the card
     * math in this class depends on it.
     */
    private int scrollX;

    /**
     * Falls back to the ad height when nothing was measured.
     */
    @Override
    public void onMeasure(int widthSpec, int heightSpec)
    {
        super.onMeasure(widthSpec, heightSpec);
        if (getMeasuredHeight() == 0)
        {
            setMeasuredDimension(getMeasuredWidth(), adHeight);
        }
    }

    protected AdCarouselContainerView(Context context, AdCarouselAdapter carouselAdapter, int adHeight) {
        super(context);
        this.carouselAdapter = carouselAdapter;
        this.adHeight = adHeight;
        layoutManager = new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false);

        setLayoutManager(layoutManager);
        setAdapter(carouselAdapter);

        setMinimumHeight(adHeight);

        setOnScrollListener(new OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                AdCarouselContainerView.this.scrollX += dx;
            }
        });

        // Init gesture detector
        swipeDetector = new GestureDetectorCompat(context, new GestureDetector.SimpleOnGestureListener() {

            // A copy of the last down event, used by onFling when it gets a null first event; the
            // previous copy is recycled before each new one.
            MotionEvent lastDownEvent;

            @Override
            public boolean onDown(MotionEvent me) {
                if (lastDownEvent != null) lastDownEvent.recycle();
                lastDownEvent = MotionEvent.obtain(me);
                return true;
            }

            @Override
            public boolean onFling(MotionEvent event1, MotionEvent event2, float velocityX, float velocityY) {
                if (event1 == null) event1 = lastDownEvent;
                if (event1 == null || event2 == null) return false;

                float swipeDelta = event2.getX() - event1.getX();

                // A fling counts as a swipe only at 300 pixels per second or faster and after more
                // than 5 pixels of movement.
                if (Math.abs(velocityX) >= 300 && Math.abs(swipeDelta) > 5) {
                    // Swipe occurred
                    int nearestCard = determineNearestCard();
                    // A rightward swipe moves to the previous card and a leftward one to the next,
                    // clamped to the first and last cards.
                    nearestCard += (swipeDelta > 0) ? -1 : 1;
                    if (nearestCard < 0) nearestCard = 0;
                    if (nearestCard >= viewState.getAdUnit().getAdCount()) {
                        nearestCard = viewState.getAdUnit().getAdCount() - 1;
                    }
                    scrollToCard(nearestCard, true, true);
                    return true;
                }

                return false;
            }
        });
    }

    public static AdCarouselContainerView createView(Context context, AdCarouselAdapter carouselAdapter, int adHeight) {
        return new AdCarouselContainerView(context, carouselAdapter, adHeight);
    }

    /**
     * Held by the adapter, which reports impressions for the cards it binds.
     */
    public void setImpressionListener(ImpressionListener impressionListener) {
        carouselAdapter.setImpressionListener(impressionListener);
    }

    /**
     * The view state is stored first because the render policy and the scroll below both read it;
     * the policy uses the view state's ad unit, not the adUnit argument.
     */
    public void update(AdUnit adUnit, AdViewManager[] adViewManagers, ViewState viewState, ImpressionListener impressionListener) {
        this.viewState = viewState;

        // Populate carousel with adUnit and viewState
        carouselAdapter.update(adUnit, adViewManagers);

        // RENDER POLICY
        applyRenderPolicy(viewState.getAdUnit());

        setImpressionListener(impressionListener);

        scrollToCurrent();
    }

    /**
     * Applies the shared container policy, then carousel-specific settings only when the unit's
     * policy is a CarouselAdUnitPolicy.
     */
    private void applyRenderPolicy(AdUnit adUnit) {
        AdContainerViewManager.applyRenderPolicy(this, adUnit);

        final AdUnitPolicy adUnitPolicy = adUnit.getRenderPolicy();
        if (adUnitPolicy instanceof CarouselAdUnitPolicy) {
            carouselAdapter.applyRenderPolicy(getContext(), (CarouselAdUnitPolicy) adUnitPolicy);
        }

    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!swipeDetector.onTouchEvent(event)) {
            //Detector can sometimes return false without getting rid of the event.
            //This will cause the next down event from not being detected.
            if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL)
            {
                int nearestCard = determineNearestCard();
                scrollToCard(nearestCard, true, true);
                return true;
            }
            // An IllegalArgumentException from the list's own handling is caught and the event is
            // reported as unhandled.
            try
            {
                return super.onTouchEvent(event);
            }
            catch (IllegalArgumentException e) {
                return false;
            }
        }
        else {
            return true;
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        // Passing events here as well lets the detector see down events that a child later
        // consumes, so later flings have a starting point.
        swipeDetector.onTouchEvent(event); //Grab the event as we watch it go by
        return super.onInterceptTouchEvent(event);
    }

    private int determineNearestCard() {
        // Rounds the offset to the nearest card; example: card width 300 and offset 480 give (480
        // + 150) / 300 = 2. A card width of 0 or less gives card 0.
        return (carouselAdapter.getCardWidth() <= 0) ? 0 : ((scrollX + carouselAdapter.getCardWidth() / 2) / carouselAdapter.getCardWidth());
    }

    private void scrollToCard(int cardIdx, boolean animated, boolean changed) {
        // Where do we need to scroll to?
        final int cardScrollXPos;
        if (cardIdx == 0)
        {
            // 0 => no scroll
            cardScrollXPos = 0;
        }
        else
        {
            // Constants: Spacing => Margin between cards, Overlap => Whatever is left over
            // before the next card comes into the screen
            // x = (W - overlap*2 - spacing) * cardIndex - overlap
            // E.g. if Overlap = 0: card1 = (W - 0 - spacing) * 1 = (W - spacing)
            //      if Overlap = 0: card2 = (W - 0 - spacing) * 2 = 2W - spacing*2
            //
            final int cardWidthPlusSpacing = getWidth() - carouselAdapter.getCardOverlap()*2 - carouselAdapter.getCardSpacing();
            // Example: width 1000, overlap 20, spacing 10 give 950 per card, so card 2 sits at
            // 1900 - 20 = 1880.
            cardScrollXPos = cardWidthPlusSpacing * cardIdx - carouselAdapter.getCardOverlap();
        }

        if (animated) {
            // Scrolls by the difference from the tracked offset, which the scroll listener then
            // adds back to scrollX.
            smoothScrollBy(cardScrollXPos - scrollX, 0);
        } else {
            scrollBy(cardScrollXPos - scrollX, 0);
        }

        // Only gestures record a new index; scrollToCurrent passes false because it only restores
        // the stored one.
        if (changed) {
            viewState.setCurrentAdIndex(cardIdx);
        }
    }

    private void scrollToCurrent() {
        // Scroll to current index if necessary
        int currentAdIndex = viewState.getCurrentAdIndex();
        // Clamps the stored index into the ad count; example: index 5 with 3 ads becomes 2.
        if (currentAdIndex < 0) currentAdIndex = 0;
        if (currentAdIndex >= viewState.getAdUnit().getAdCount()) {
            currentAdIndex = viewState.getAdUnit().getAdCount() - 1;
        }
        scrollToCard(currentAdIndex, false, false);
    }

    /**
     * Carousel view state that also keeps the selected card index.
     */
    public interface ViewState extends AdContainerView.ViewState {

        public int getCurrentAdIndex();

        public void setCurrentAdIndex(int index);
    }

    /**
     * Impression callback that also receives the index of the card shown.
     */
    public interface CarouselImpressionListener extends AdContainerView.ImpressionListener {
        void onAdShown(AdContainerView adContainerView, AdView adView, int index);
    }

}
