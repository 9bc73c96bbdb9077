/*
 * Wraps a ready-made ad view as a ContentFragment: newInstance stores the view, onCreateView
 * returns it unchanged, and isAdContent marks the page as an ad. When the reader changes font
 * size, setFontSize converts the size level into header and body sizes plus an icon top margin in
 * pixels, and passes them to the ad's own resize listener. Display metrics are fetched once and
 * reused for later conversions.
 */
package com.yahoo.doubleplay.fragment;

import android.content.Context;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.yahoo.doubleplay.view.util.ContentViewSettings;
import com.yahoo.mobile.client.share.android.ads.util.FontResizeListener;
import com.yahoo.mobile.client.share.android.ads.util.FullPageAdFontSize;
import com.yahoo.mobile.client.share.android.ads.views.AdUnitView;

public class FullPageAdFragment extends ContentFragment {
    private static final String TAG = "FullPageAdFragment";

    /**
     * Font size levels as passed to setFontSize; any other level is treated as small by
     * getAdIconTopMargin.
     */
    private static final int FONT_SIZE_SMALL = 0;
    private static final int FONT_SIZE_MEDIUM = 1;
    private static final int FONT_SIZE_LARGE = 2;

    /**
     * Top margin in dp for the ad icon at each size level.
     */
    private static final int SMALL_FONT_AD_ICON_TOP_MARGIN_IN_DP = 7;
    private static final int MEDIUM_FONT_AD_ICON_TOP_MARGIN_IN_DP = 9;
    private static final int LARGE_FONT_AD_ICON_TOP_MARGIN_IN_DP = 10;

    private View ad;

    /**
     * A lazily-initialized value that is cached after its first use. <p>Can be <code>null</code>.
     * @see #toPixels(android.content.Context, int)
     */
    private DisplayMetrics displayMetrics;

    public static FullPageAdFragment newInstance(View ad) {
        final FullPageAdFragment fragment = new FullPageAdFragment();
        fragment.setAdView(ad);
        return fragment;
    }

    @Override
    protected boolean isAdContent() {
        return true;
    }

    @Override
    public void setFontSize(final int value) {
        // Only AdUnitView exposes a resize listener; any other view, or none, is logged and
        // ignored.
        if (ad == null || !(ad instanceof AdUnitView)) {
            Log.e(TAG, "setFontSize() bailing out because parent class doesn't match known advertisement");
            return;
        }

        // Needs the fragment attached, since getActivity() is dereferenced.
        final float bodyFontSize = ContentViewSettings.getBodyFontSize(getActivity().getApplicationContext(),
                value);
        final float headerFontSize = ContentViewSettings.getHeaderFontSize(getActivity().getApplicationContext(),
                value);
        final AdUnitView aduv = (AdUnitView) ad;
        final FontResizeListener resizeListener = aduv.getFontResizeListener();
        final FullPageAdFontSize fpaSize = new FullPageAdFontSize(headerFontSize, bodyFontSize,
                getAdIconTopMargin(getActivity(), value));
        // Without a listener, the computed sizes are dropped.
        if (resizeListener != null) {
            resizeListener.onFontSizeChanged(fpaSize);
        }
    }

    /**
     * For example, level 1 gives 9 dp, which becomes 18 px at density 2.0; level 5 falls to the
     * default and gives 7 dp.
     */
    private int getAdIconTopMargin(final Context context, final int value) {
        final int dp;
        switch(value) {
        case FONT_SIZE_MEDIUM:
            dp = MEDIUM_FONT_AD_ICON_TOP_MARGIN_IN_DP;
            break;
        case FONT_SIZE_LARGE:
            dp = LARGE_FONT_AD_ICON_TOP_MARGIN_IN_DP;
            break;
        case FONT_SIZE_SMALL:
        default:
            dp = SMALL_FONT_AD_ICON_TOP_MARGIN_IN_DP;
        }
        return toPixels(context, dp);
    }

    /**
     * The cast truncates, so 7 dp at density 1.5 (10.5 px) becomes 10 px.
     */
    private int toPixels(final Context context, final int dp) {
        if (displayMetrics == null) {
            this.displayMetrics = context.getResources().getDisplayMetrics();
        }
        return (int) TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP,
                dp,
                displayMetrics);
    }

    private void setAdView(final View ad) {
        this.ad = ad;
    }

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Returns the same view on every call; if newInstance was not used, ad is null and the
        // fragment has no view.
        return ad;
    }
}
