// Stand-in for the Medialets rich-media ad SDK, which no registry serves: only the members this app calls. There is no ad service here: the service never connects and no ad is ever ready.
package com.medialets.advertising;

import android.content.Context;
import android.widget.FrameLayout;

public abstract class AdView extends FrameLayout {

    public interface AdListener {
        void onAdVisible(AdView adView);

        void onFinishedLoadingView(AdView adView);

        void onInterstitialDismissed(AdView adView);

        void onNoAdsAvailable(AdView adView);

        void onAdViewDismissEmbeddedBrowser(AdView adView);

        void onAdViewDismissFullScreen(AdView adView);

        void onAdViewDisplayEmbeddedBrowser(AdView adView);

        void onAdViewExpandToFullScreen(AdView adView);
    }

    private String slotName;
    private int adWidth;
    private int adHeight;
    private boolean displayWhenReady = true;
    private AdListener adListener;

    public AdView(Context context) {
        super(context);
    }

    public void setSlotName(String slotName) {
        this.slotName = slotName;
    }

    public String getSlotName() {
        return slotName;
    }

    public void setWidth(int width) {
        this.adWidth = width;
    }

    public void setHeight(int height) {
        this.adHeight = height;
    }

    public void displayWhenReady(boolean displayWhenReady) {
        this.displayWhenReady = displayWhenReady;
    }

    public void setAdListener(AdListener listener) {
        this.adListener = listener;
    }

    /** Asks for the ad of the tag; there is no ad service, so the listener hears there is none. */
    public boolean prepare(String adTag) {
        if (adListener != null) {
            adListener.onNoAdsAvailable(this);
        }
        return false;
    }
}
