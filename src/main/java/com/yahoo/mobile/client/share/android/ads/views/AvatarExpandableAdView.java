package com.yahoo.mobile.client.share.android.ads.views;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

import com.yahoo.mobile.client.share.android.ads.core.Ad;
import com.yahoo.mobile.client.share.android.ads.core.AdImage;
import com.yahoo.mobile.client.share.android.ads.core.ExpandablePhoneAdRenderPolicy;
import com.yahoo.mobile.client.share.android.ads.ui.R;
import com.yahoo.mobile.client.share.android.ads.util.DisplayUtils;
import com.yahoo.mobile.client.share.android.layout.LayoutLoader;

import java.net.URL;

/**
 * <p>
 * ExpandableAdView represents the primary ad view for the Avatar ad
 * implementation. It is responsible for handling the expand/collapse behavior
 * and rendering/updating the ad contents.
 * </p>
 */

public class AvatarExpandableAdView extends ExpandableAdView {
    /**
     * The collapsed height is kept in DP and converted once, in the constructor, into
     * initCollapsedHeightInPx.
     */
    final int initCollapsedHeightInDP = 58;
    int initCollapsedHeightInPx = 0;
    Paint paint = new Paint();
    public AvatarExpandableAdView(Context context, AttributeSet attrs) {
        super(context, attrs);

        // The x value is the horizontal padding and the y value the vertical padding of the
        // install button.
        installButtonPadding = new Point(DisplayUtils.toPixels(context, 6),
                DisplayUtils.toPixels(context, 5));
        initCollapsedHeightInPx = DisplayUtils.toPixels(getContext(),
                initCollapsedHeightInDP);
    }

    /**
     * Returns a new ExpandableAdView instance with its views populated with the
     * contents of the supplied ViewState. Best called on a Foreground thread
     * such as the UI thread, since views cannot be modified from other threads.
     * Programmatically create this view if you don't have a byte[] to load it
     * dynamically.
     * 
     * @param context The android context.
     * @param adViewState The ViewState of the Ad to represent.
     * @param interactionListener The View interaction listener for the Ad.
     * @return A populated ExpandableAdView instance.
     */
    public static AvatarExpandableAdView createExpandableAdView(
            final Context context, final ViewState adViewState,
            final AdView.InteractionListener interactionListener) {
        // The root of avatar_expandable_ad must be an AvatarExpandableAdView, or this cast throws
        // ClassCastException.
        final AvatarExpandableAdView fExpandableAdView = (AvatarExpandableAdView) View
                .inflate(context, R.layout.avatar_expandable_ad, null);
        fExpandableAdView.update(adViewState, interactionListener);
        return fExpandableAdView;
    }

    /**
     * Returns a new ExpandableAdView instance with its views populated with the
     * contents of the supplied ViewState. Best called on a Foreground thread
     * such as the UI thread, since views cannot be modified from other threads.
     * 
     * @param context The android context.
     * @param layoutMetaData The bytes representing the XML templates.
     * @param loader A loader instance used to load the templates.
     * @param adViewState The ViewState of the Ad to represent.
     * @param interactionListener The View interaction listener for the Ad.
     * @return A populated ExpandableAdView instance, or null if the template
     *         could not be loaded.
     */
    public static AvatarExpandableAdView createExpandableAdView(
            final Context context, final byte[] layoutMetaData,
            final LayoutLoader loader, final ViewState adViewState,
            final AdView.InteractionListener interactionListener) {
        final AvatarExpandableAdView expandableAdView = (AvatarExpandableAdView) loader
                .loadTemplate(layoutMetaData, context, null, false);
        // A null result from the loader is returned as-is, without being updated.
        if (expandableAdView != null) {
            expandableAdView.update(adViewState, interactionListener);
        }
        return expandableAdView;
    }

    /** {@inheritDoc} */
    @Override
    protected void updateAppIconVisibility(final int status) {
        // The status is ignored: in this layout the app icon is always visible.
        ivAppIcon.setVisibility(View.VISIBLE);
    }

    /** {@inheritDoc} */
    @Override    
    public void update(final ViewState adViewState, AdView.InteractionListener interactionListener) {
        super.update(adViewState, interactionListener);
        // Runs after the base update, so the icon setup below overrides whatever the base class
        // did with ivAppIcon.
        final Ad ad = adViewState.getAd();
        
        // Interaction type 1 shows the thumbnail image as app icon
        if (ad.getInteractionType() == 1) {
            updateAppIconVisibility(View.VISIBLE);
            final AdImage appIconAdImage = ad.getThumbnailImage();
            if (appIconAdImage != null) {
                final URL appIconUrl = appIconAdImage.getURL();
                if (appIconUrl != null) {
                    triggerImageFetch(adViewState, ivAppIcon, appIconUrl,
                            5, false);
                }
            } else {
                // An analytics event is logged only when there is no thumbnail at all. A thumbnail
                // with a null URL is skipped silently.
                ad.getAdUnit().getAdManager().getAnalytics()
                        .logAdAction(ad, 105003,
                                "", "",
                                false);
            }
        }
    }
    
    /** {@inheritDoc} */
    @Override
    protected ImageLoaderContext getImageLoaderContext(final int drawableType, final ImageView iv) {
        // Every image loaded by this view goes through the rounded context, whatever its drawable
        // type.
        return new RoundedImageLoaderContext(drawableType, iv);    
    }

    class RoundedImageLoaderContext extends ImageLoaderContext {
        ImageView imgView;

        RoundedImageLoaderContext(final int drawableType, final ImageView iv) {
            super(drawableType, iv);
            imgView = iv;
        }

        @Override
        public void apply(Drawable drawable) {
            // Type 1 gets the theme applied; types 2 and 5 are drawn as circles
            if (attr == 1) {
                drawable = applyThemeOnDrawable(drawable);
            } else if (attr == 2
                    || attr == 5) {
                // Types 2 and 5 must arrive as BitmapDrawable, or this cast throws
                // ClassCastException.
                final BitmapDrawable bd = (BitmapDrawable) drawable;
                Bitmap bitmap = bd.getBitmap();
                final int appIconSize = getResources().getDimensionPixelSize(
                        R.dimen.avatar_expandable_app_icon_size);
                // The bitmap is scaled to a square of avatar_expandable_app_icon_size, so a
                // non-square source is distorted.
                bitmap = Bitmap.createScaledBitmap(bitmap, appIconSize,
                        appIconSize, false);
                if (bitmap != null) {
                    final Bitmap circleBitmap = Bitmap.createBitmap(
                            bitmap.getWidth(), bitmap.getHeight(),
                            Bitmap.Config.ARGB_8888);
                    final BitmapShader shader = new BitmapShader(bitmap,
                            Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);

                    // The paint is a field of the outer view, shared by every load. Its shader is
                    // replaced on each call.
                    if (paint == null) {
                        paint = new Paint();
                    }
                    paint.setShader(shader);
                    paint.setAntiAlias(true);

                    if (circleBitmap != null) {
                        final Canvas c = new Canvas(circleBitmap);
                        // The circle fills the square bitmap. For example, 96 px gives center (48,
                        // 48) and radius 48, using integer division.
                        c.drawCircle(bitmap.getWidth() / 2,
                                bitmap.getHeight() / 2, bitmap.getWidth() / 2,
                                paint);
                        drawable = new BitmapDrawable(getResources(), circleBitmap);
                    } else {
                        logWarning("Could n't create circle bitmap");
                    }
                }
            }
            // Always binds. If the circle could not be made, the scaled drawable is not used and
            // the original one is bound.
            bindImageView(drawable);
        }
    }
    /** {@inheritDoc} */
    @Override
    protected void onLayout(final boolean changed, final int l, final int t,
            final int r, final int b) {
        // The overlap checks need the final child positions, so they run after the base layout.
        super.onLayout(changed, l, t, r, b);
        // If the icon view is overlapping with the sponsored by view, hide
        // icon view
        if (ivAdIcon.getRight() >= tvSponsorText.getLeft()) {
            ivAdIcon.setVisibility(View.GONE);
        }
        // If the sponsored by view is overlapping with the sponsor name view,
        // hide sponsored by view
        if (tvSponsorName.getRight() >= tvSponsorText.getLeft()) {
            tvSponsorText.setVisibility(View.GONE);
        }
        // The layout must contain a view tagged ads_ivExpandArrow, or the getLeft call below
        // throws NullPointerException.
        final ImageView ivExpandArrow = (ImageView) this.findViewWithTag("ads_ivExpandArrow");
        if (tvSponsorName.getRight() >= ivExpandArrow.getLeft()) {
            ivExpandArrow.setVisibility(View.GONE);
        }
        // Aligned last, once the title and the learn-more view have their final positions.
        alignLearnMoreTop(tvLearnMore);
    }

    /** {@inheritDoc} */
    @Override
    protected void setMarginInfoIcon(
            final ExpandablePhoneAdRenderPolicy renderPolicy) {
        // A positive width from the policy is treated as DP and converted. Zero or negative falls
        // back to the dimension resource, which is already in pixels.
        int marginLeft = renderPolicy.getInfoIconAreaWidth();
        if (marginLeft <= 0) {
            marginLeft = (int) getResources().getDimension(
                    R.dimen.avatar_expandable_info_icon_bound_width);
        } else {
            marginLeft = DisplayUtils.toPixels(getContext(), marginLeft);
        }

        // Add margin to sponsored name
        DisplayUtils.setMargin(tvSponsorName, 0, marginLeft);
    }

    /** {@inheritDoc} */
    @Override
    protected void addExpansionViews() {
            allExpansionViews.add(ivAdImage);
            allExpansionViews.add(tvSummary);
            allExpansionViews.add(tvDownloads);
            allExpansionViews.add(tvAppName);
            allExpansionViews.add(tvCategory);
            allExpansionViews.add(ratingBar);
            allExpansionViews.add(vCpiBottomPadding);
    }

    /** {@inheritDoc} */
    @Override
    protected int getExpandablePaddingBottom() {
        return (int) getResources().getDimension(
                R.dimen.avatar_expandable_padding_bottom);
    }

    /**
     * Moves the given view up so that its top matches the top of the ad title
     * when the title is a single line.
     * 
     * @param viewToAlign the view to move
     */
    protected void alignLearnMoreTop(final View viewToAlign) {
        // The current bounds are copied before the view is moved.
        final Rect viewRect = new Rect(viewToAlign.getLeft(),
                viewToAlign.getTop(), viewToAlign.getRight(),
                viewToAlign.getBottom());
        int diff = 0;
        if (tvTitle.getLineCount() == 1) {
            // Only a single-line title aligns the view. For example, a view top of 40 and a title
            // top of 12 give diff 28, so the view moves to top 12. With a multi-line title, diff
            // stays 0 and the view does not move.
            diff = viewRect.top - tvTitle.getTop();
        }
        viewToAlign.layout(viewRect.left, viewRect.top - diff,
                viewRect.right, viewRect.bottom - diff);
    }
    
    /** {@inheritDoc} */
    @Override
    protected int getInitCollapsedHeight() {
        return initCollapsedHeightInPx;
    }

    /** {@inheritDoc} */
    @Override
    protected int getRegionOfChild(final View childView) {
        // The sponsor text, expand arrow and app icon all report region 6.
        if (childView == tvSponsorText || childView == ivExpandArrow || childView == ivAppIcon) {
            return 6;
        }
        return super.getRegionOfChild(childView);
    }
    
    /** {@inheritDoc} */
    @Override
    protected void populateExpansionViews(final Ad incomingAd) {
        // The list is rebuilt only when there is no current ad or the interaction type changes.
        // Otherwise the previous list is kept.
        if (getAd() == null
                || incomingAd.getInteractionType() != getAd()
                        .getInteractionType()) {
            if (incomingAd.getInteractionType() == 2) {
                expansionViews.add(tvDownloads);
                expansionViews.add(tvAppName);
                expansionViews.add(tvCategory);
                expansionViews.add(vCpiBottomPadding);
                expansionViews.add(ratingBar);
            } else {
                // For interaction types other than 2, the list is emptied before the image and
                // summary are added.
                expansionViews.clear();
            }

            // The image and summary are expansion views for every interaction type.
            expansionViews.add(ivAdImage);
            expansionViews.add(tvSummary);
        }
    }
}
