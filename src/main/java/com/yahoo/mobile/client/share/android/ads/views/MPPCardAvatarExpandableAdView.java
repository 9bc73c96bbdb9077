/*
 * Renders an expandable ad card whose avatar images are cut into an orb shape, building on
 * CardAvatarExpandableAdView. The template-free factory reads the ad unit's theme to decide
 * whether the avatar is shown, inflates the matching layout and records the choice in showAvatar.
 * triggerImageFetch then skips request types 2 and 5 while the avatar is hidden. Fetched images
 * pass through ORBImageLoaderContext, which sends those same two types to orbify, where a static
 * mask shared by all instances is combined with the scaled source image.
 */
package com.yahoo.mobile.client.share.android.ads.views;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

import com.yahoo.android.fonts.TextFontUtils;
import com.yahoo.android.fonts.TextFontUtils.Font;
import com.yahoo.mobile.client.android.ymagine.BitmapFactory;
import com.yahoo.mobile.client.share.android.ads.core.AdUnitTheme;
import com.yahoo.mobile.client.share.android.ads.core.ExpandablePhoneAdRenderPolicy;
import com.yahoo.mobile.client.share.android.ads.core.impl.DefaultAdUnit;
import com.yahoo.mobile.client.share.android.ads.ui.R;
import com.yahoo.mobile.client.share.android.ads.util.DisplayUtils;
import com.yahoo.mobile.client.share.android.layout.LayoutLoader;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.net.URL;

public class MPPCardAvatarExpandableAdView extends CardAvatarExpandableAdView {

    /**
     * Created once, on the first construction, and sized from the first context's
     * ad_orb_image_size_expandable_mpp_avatar dimension; orbify works on a copy, so the shared
     * mask is never drawn into.
     */
    private static Bitmap orbBitmapMask = null;
    private boolean showAvatar = true;

    public MPPCardAvatarExpandableAdView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The collapsed height is 95 in DP, and the pixel value is derived from it through
        // DisplayUtils.toPixels.
        initCollapsedHeightInDP = 95;
        initCollapsedHeightInPx = DisplayUtils.toPixels(getContext(), initCollapsedHeightInDP);

        if (orbBitmapMask == null) {
            orbBitmapMask = BitmapFactory.orbCreate(null, (int) context.getResources().getDimension(R.dimen.ad_orb_image_size_expandable_mpp_avatar));
        }
    }

    public static MPPCardAvatarExpandableAdView createExpandableAdView(final Context context, final ViewState vs,
                                                                    final AdView.InteractionListener il) {
        DefaultAdUnit adUnit = (DefaultAdUnit) vs.getAd().getAdUnit();
        AdUnitTheme adUnitTheme = adUnit.getTheme();
        boolean showAvatar = true;

        // The avatar is shown by default; only a theme that exists and reports has(524288L) can
        // override that with isShowAvatar.
        if (adUnitTheme != null && adUnitTheme.has(524288L)) {
            showAvatar = adUnitTheme.isShowAvatar();
        }

        final MPPCardAvatarExpandableAdView cExpandableAdView = (MPPCardAvatarExpandableAdView) View.inflate(
                context, showAvatar ? R.layout.mpp_card_avatar_expandable_ad : R.layout.mpp_card_no_avatar_expandable_ad, null);
        // showAvatar is set before update, so triggerImageFetch already sees the final choice
        // while the ad is bound.
        cExpandableAdView.setShowAvatar(showAvatar);
        cExpandableAdView.update(vs, il);

        return cExpandableAdView;
    }

    @Override
    protected ImageLoaderContext getImageLoaderContext(final int requestType,
                                                       final ImageView view) {
        return new ORBImageLoaderContext(requestType, view);
    }

    @Override
    protected void setFonts(Context context) {
        super.setFonts(context);
        TextFontUtils.setFont(context, tvSponsorText, Font.ROBOTO_LIGHT);
        TextFontUtils.setFont(context, tvSponsorName, Font.ROBOTO_REGULAR);
        TextFontUtils.setFont(context, tvInstallButton, Font.ROBOTO_REGULAR);
    }

    @Override
    protected void initializeElements() {
        super.initializeElements();

        tvLearnMore.setBackgroundResource(R.drawable.btn_install_mpp_card_avatar);

        tvInstallButton.setBackgroundResource(R.drawable.btn_install_mpp_card_avatar);
    }

    @Override
    protected void triggerImageFetch(final ViewState viewState, final ImageView view, final URL url, final int requestType, final boolean forceRefresh) {
        // With the avatar hidden, request types 2 and 5 return before reaching the base fetch, so
        // nothing is loaded for them; all other types fall through.
        if (!showAvatar) {
            //other images, such as the app icon, are still loaded
            switch (requestType) {
                case 2:
                case 5:
                    return;
            }
        }

        super.triggerImageFetch(viewState, view, url, requestType, forceRefresh);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // The assignment comes after super.onFinishInflate, so this dimension takes precedence
        // over any value set there.
        collapsedCTABottomMargin = (int) getResources().getDimension(R.dimen.mpp_card_avatar_expandable_padding_bottom);
    }

    public static MPPCardAvatarExpandableAdView createExpandableAdView(Context activityContext, byte[] templateHtml,
                                                                       LayoutLoader layoutLoader, ViewState vs, AdView.InteractionListener il) {
        // This factory does not call setShowAvatar, so showAvatar keeps its default of true; a
        // null template result is returned without update.
        final MPPCardAvatarExpandableAdView cExpandableAdView = (MPPCardAvatarExpandableAdView) layoutLoader.loadTemplate(templateHtml, activityContext, null, false);
        if (cExpandableAdView != null) {
            cExpandableAdView.update(vs, il);
        }
        return cExpandableAdView;
    }

    @Override
    protected void setBackgroundForInstallButton(final int resId) {
        // Whatever resId is requested, the button gets the MPP drawable, the same one applied in
        // initializeElements.
        tvInstallButton.setBackgroundResource(R.drawable.btn_install_mpp_card_avatar);
    }

    @Override
    protected void setMarginInfoIcon(ExpandablePhoneAdRenderPolicy renderPolicy) {
        int infoIconAreaMarginRightInDP = renderPolicy.getInfoIconAreaWidth();
        // A width of zero or less selects the mpp_expandable_info_icon_bound_width dimension,
        // while a width of 12, for example, is passed through DisplayUtils.toPixels instead.
        int infoIconAreaMarginRightInPX =
            //in MPP info icon is not in the button,it is at the right side of the sponsor text.
            infoIconAreaMarginRightInDP <= 0 ?
                (int) getResources().getDimension(R.dimen.mpp_expandable_info_icon_bound_width) :
                DisplayUtils.toPixels(getContext(), infoIconAreaMarginRightInDP);

        DisplayUtils.setMargin(tvSponsorName, 0, infoIconAreaMarginRightInPX);
    }

    protected Drawable orbify(BitmapDrawable bd) {
        Drawable rv = bd;
        // A mutable ARGB_8888 copy of the shared mask is the render target, so each call starts
        // from the unmodified mask.
        Bitmap bmp = orbBitmapMask.copy(Bitmap.Config.ARGB_8888, true);

        /** Scaled PNG image **/
        int storedSize = (int) getResources().getDimension(R.dimen.ad_orb_image_size_expandable_mpp_avatar);
        // The source is scaled to a square of the orb size without filtering, then encoded as PNG
        // in memory, because orbRenderTile reads the image from an input stream.
        Bitmap originalImage = Bitmap.createScaledBitmap(bd.getBitmap(), storedSize, storedSize, false);
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        originalImage.compress(Bitmap.CompressFormat.PNG, 100, baos);

        /** Byte Array for Render **/
        byte[] rawBytes = baos.toByteArray();
        ByteArrayInputStream input = new ByteArrayInputStream(rawBytes);

        /** Render Tile **/
        int result = BitmapFactory.orbRenderTile(bmp, 1, 0, input);
        // Only a positive result from orbRenderTile replaces the drawable with the rendered
        // bitmap; zero or a negative value returns the original drawable unchanged.
        if (result>0) {
            rv = new BitmapDrawable(getResources(), bmp);
        }
        return rv;
    }

    public void setShowAvatar(boolean showAvatar) {
        this.showAvatar = showAvatar;
    }

    class ORBImageLoaderContext extends AdView.ImageLoaderContext {

        public ORBImageLoaderContext(final int requestType, final ImageView view) {
            super(requestType, view);
        }

        @Override
        public void apply(final Drawable result) {
            // For cases 2 and 5, a BitmapDrawable is orbified and bound directly, and any other
            // drawable is bound as it is; all other cases use the base apply.
            switch (attr) {
                case 2:
                case 5: {
                    Drawable drawable = (result instanceof BitmapDrawable) ? orbify((BitmapDrawable) result) : result;
                    bindImageView(drawable);
                }
                break;

                default:
                    super.apply(result);
            }
        }
    }
}
