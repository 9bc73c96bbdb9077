/*
 * A stream card that compares two images with a draggable slider. The before image sits over the
 * after image, and its width follows the slider's x position, so moving the slider reveals more or
 * less of each. The constructor finds the views, sets the drawables and attaches two
 * BeforeAfterTouchListeners, one on the swipe button and one on the image container. bind fills
 * the text, footer, category, comments and share controls, sizes the container to the image's
 * aspect ratio, starts the shimmer and wires the clicks. It then restores the slider from
 * ContentUpdateManager using the content uuid. setParentActivityHandler must be called before
 * bind, because bind's listeners capture the handler.
 */
package com.yahoo.doubleplay.view.stream;

import android.content.Context;
import android.graphics.Point;
import android.os.Handler;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.romainpiel.shimmer.Shimmer;
import com.romainpiel.shimmer.ShimmerTextView;
import com.yahoo.android.fonts.TextFontUtils;
import com.yahoo.doubleplay.R;
import com.yahoo.doubleplay.config.Constants;
import com.yahoo.doubleplay.manager.CommentsManager;
import com.yahoo.doubleplay.manager.ContentUpdateManager;
import com.yahoo.doubleplay.model.CategoryFilters;
import com.yahoo.doubleplay.model.content.Content;
import com.yahoo.mobile.common.gestures.BeforeAfterTouchListener;
import com.yahoo.mobile.common.util.ImageFetcher;
import com.yahoo.mobile.common.util.SVGUtil;
import com.yahoo.mobile.common.views.OrbImageView;

public class BeforeAfterContentCard extends ContentCard implements DoubleplayCardView {

    private ImageView ivAfter;
    private ImageView ivBefore;
    private View imageRevealSlider;

    private TextView tvCategory;
    private TextView tvTitle;

    private TextView tvSource;
    private TextView tvCommentsCount;

    private ImageView ibOpenComments;
    private ImageView ibOverflowShare;
    private ImageView ivSwipeLeftArrow;
    private ImageView ivSwipeRightArrow;

    private OrbImageView ivAuthor;
    private ImageView ivAuthorSignature;

    private ImageView ivSavedIcon;
    private ShimmerTextView tvSwipeButtonText;
    private LinearLayout llSwipeButton;
    private RelativeLayout rlDragContainer;
    private BeforeAfterTouchListener swipeButtonListener;
    private BeforeAfterTouchListener swipeImageListener;
    private Shimmer shimmer;

    /**
     * Position of the card in the current stream
     */
    private int position;

    /**
     * Handler to link back to the Activity for clicks
     */
    private Handler parentActivityHandler;

    /**
     * {@link CategoryFilters} of the stream this card is shown in
     */
    private CategoryFilters categoryFilters;

    public BeforeAfterContentCard(Context context, String viewType, CategoryFilters categoryFilters) {
        super(context, viewType);
        View.inflate(context, R.layout.before_after_card, this);
        this.categoryFilters = categoryFilters;

        llSwipeButton = (LinearLayout) findViewById(R.id.llSwipeButton);
        tvSwipeButtonText = (ShimmerTextView) findViewById(R.id.tvSwipeButtonText);
        rlDragContainer = (RelativeLayout) findViewById(R.id.rlDragContainer);
        ivAfter = (ImageView) findViewById(R.id.ivAfter);
        ivBefore = (ImageView) findViewById(R.id.ivBefore);
        ivAuthor = (OrbImageView) findViewById(R.id.ivAuthor);
        ivAuthorSignature = (ImageView) findViewById(R.id.ivAuthorSignature);
        imageRevealSlider = findViewById(R.id.imageRevealSlider);
        tvCategory = (TextView) findViewById(R.id.tvCategory);
        tvTitle = (TextView) findViewById(R.id.tvTitle);
        tvSource = (TextView) findViewById(R.id.tvSource);
        tvCommentsCount = (TextView) findViewById(R.id.tvCommentsCount);
        ibOpenComments = (ImageView) findViewById(R.id.ibOpenComments);
        ibOverflowShare = (ImageView) findViewById(R.id.ibOverflowShare);
        ivSwipeLeftArrow = (ImageView) findViewById(R.id.ivSwipeLeftArrow);
        ivSwipeRightArrow = (ImageView) findViewById(R.id.ivSwipeRightArrow);
        ivSavedIcon = (ImageView) findViewById(R.id.ivSavedIcon);

        // Posted so it runs after layout, when measured widths are no longer 0. For a 1000px
        // container and a 40px slider the start position is 500 + 30 = 530.
        ivBefore.post(new Runnable() {
            @Override
            public void run() {
                setSliderAndImagePos(rlDragContainer.getMeasuredWidth() / 2 + (imageRevealSlider.getMeasuredWidth() * 0.75f));
            }
        });

        TextFontUtils.setFont(getContext(), tvSwipeButtonText, TextFontUtils.Font.ROBOTO_BOLD);
        ibOverflowShare.setImageDrawable(SVGUtil.getSVGDrawable(getContext(), R.raw.share_icon));
        ivSavedIcon.setImageDrawable(SVGUtil.getSVGDrawable(getContext(), R.raw.bookmark));
        ivSwipeLeftArrow.setImageDrawable(SVGUtil.getSVGDrawable(getContext(), R.raw.back_slider_arrow));
        ivSwipeRightArrow.setImageDrawable(SVGUtil.getSVGDrawable(getContext(), R.raw.forward_slider_arrow));
        // The two listeners share the same views and differ only in the boolean argument and the
        // view they are attached to.
        swipeButtonListener = new BeforeAfterTouchListener(getContext(), imageRevealSlider, rlDragContainer, ivBefore, tvSwipeButtonText, true, llSwipeButton);
        llSwipeButton.setOnTouchListener(swipeButtonListener);
        swipeImageListener = new BeforeAfterTouchListener(getContext(), imageRevealSlider, rlDragContainer, ivBefore, tvSwipeButtonText, false, llSwipeButton);
        rlDragContainer.setOnTouchListener(swipeImageListener);
    }

    @Override
    public void setParentActivityHandler(Handler parentActivityHandler) {
        this.parentActivityHandler = parentActivityHandler;
    }

    @Override
    public void bind(Content content, int position) {
        // A null content returns early and leaves all views showing whatever was bound before.
        if (content == null) {
            return;
        }

        // Stored before initShareButtonClickListeners runs, so the share listener captures this
        // bind's position.
        this.position = position;

        setTextView(tvTitle, content.getTitle());

        adjustCardFooter(content, ivAuthor, ivAuthorSignature, tvSource, this.categoryFilters.isCategoryAuthor());
        showSavedIconOrHide(content);
        setCategoryTextAndColor(content, categoryFilters, tvCategory); //set category text and background color
        initCommentsButton(content);
        initShareButtonClickListeners(content);

        displayImages(content.getAdditionalImageOneUrl(), content.getAdditionalImageTwoUrl(), content.getAdditionalImageWidth(), content.getAdditionalImageHeight());
        startShimmerAnimation();

        View.OnClickListener clickListener = getItemClickListener(content, categoryFilters, parentActivityHandler, Constants.MSG_ARTICLE_DISPLAY, getContext());
        tvTitle.setTag(position);
        rlDragContainer.setTag(position);
        tvTitle.setOnClickListener(clickListener);
        rlDragContainer.setOnClickListener(clickListener);

        // Both listeners get the uuid so that drags on either one are tied to this content.
        swipeButtonListener.setUuid(content.getUuid());
        swipeImageListener.setUuid(content.getUuid());
        float pos = ContentUpdateManager.getSwipePosition(content.getUuid());
        // 0 is read as "no stored position", so a slider stored at exactly x = 0 is reset to the
        // default. If bind runs before the first layout, the measured widths are 0 and the default
        // is 0 as well; the runnable posted in the constructor then places the slider after
        // layout.
        if (pos != 0) {
            setSliderAndImagePos(pos);
        } else {
            setSliderAndImagePos(rlDragContainer.getMeasuredWidth() / 2 + (imageRevealSlider.getMeasuredWidth() * 0.75f));
        }

        ivSavedIcon.setOnClickListener(getSavedIconClickListener(content, parentActivityHandler));
    }

    /**
     * The before image's width runs to the slider's centre: at pos 530 with a 40px slider, the
     * width is round(530 + 20) = 550.
     */
    private void setSliderAndImagePos(float pos) {
        imageRevealSlider.setX(pos);
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) ivBefore.getLayoutParams();
        lp.width = Math.round(pos + (imageRevealSlider.getMeasuredWidth() / 2));
        ivBefore.setLayoutParams(lp);
    }

    @Override
    public void loadTheme() {
    }

    private void displayImages(String firstImageUrl, String secondImageUrl, int imageWidth, int imageHeight) {
        //Get the width of the screen to dynamically size the height of this image when loaded from the backend.
        WindowManager wm = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
        Display display = wm.getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);
        int containerWidth = size.x;

        float density = getContext().getResources().getDisplayMetrics().density;
        // For a 1080px display, density 2 and a margin dimension of 16, this gives round(2160) -
        // round(32) = 2128.
        int widthInPixels = (Math.round(containerWidth * density)) - Math.round(getContext().getResources().getDimension(R.dimen.card_margin_left) * density);

        float scaleFactor = (float) widthInPixels / (float) imageWidth;

        // For a 1000x500 image and widthInPixels 2128, the scale is 2.128 and the height is
        // round(2.128 * 500 / 2) = 532.
        int newImageHeight = Math.round(scaleFactor * imageHeight / density);
        LinearLayout.LayoutParams lParams = (LinearLayout.LayoutParams) rlDragContainer.getLayoutParams();
        lParams.height = newImageHeight;
        rlDragContainer.setLayoutParams(lParams);
        rlDragContainer.requestLayout();

        // The slider gets the same height as the container, so it spans the full image height.
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) imageRevealSlider.getLayoutParams();
        layoutParams.height = newImageHeight;
        imageRevealSlider.setLayoutParams(layoutParams);
        imageRevealSlider.requestLayout();

        // Both images are requested at the full display width and height, not at the container's
        // computed height.
        ImageFetcher.getInstance().displayBeforeAfterImages(firstImageUrl, ivBefore, size.x, size.y);
        ImageFetcher.getInstance().displayBeforeAfterImages(secondImageUrl, ivAfter, size.x, size.y);
    }

    private void startShimmerAnimation() {
        // Cancels the earlier shimmer so rebinding a recycled card does not run two on the same
        // text view.
        if (shimmer != null) {
            shimmer.cancel();
        }
        shimmer = new Shimmer();
        shimmer.start(tvSwipeButtonText);
    }

    public void showSavedIconOrHide(Content content) {
        if (content != null) {
            boolean saved = content.isSaved();
            // Passes only when the saved flag and the icon's visibility disagree, that is, saved
            // with the icon not visible, or unsaved with it visible. In those cases
            // animateSaveForLater gets the flag and the icon is then set to VISIBLE.
            if ((!saved || ivSavedIcon.getVisibility() != View.VISIBLE) && (saved || ivSavedIcon.getVisibility() == View.VISIBLE)) {
                animateSaveForLater(saved, ivSavedIcon);
                ivSavedIcon.setVisibility(View.VISIBLE);
            }
        }
    }

    private void initCommentsButton(final Content content) {
        if (content == null) {
            return;
        } else if (content.isCommentingEnabled() && ibOpenComments != null && tvCommentsCount != null) {
            ibOpenComments.setImageDrawable(SVGUtil.getSVGDrawable(getContext(), R.raw.comments_icon));
            tvCommentsCount.setText(CommentsManager.formatCommentCount(content.getCommentCount(), getResources()));
            ibOpenComments.setVisibility(View.VISIBLE);
            tvCommentsCount.setVisibility(View.VISIBLE);

            OnClickListener commentsButtonClickListener = getCommentsButtonClickListener(getContext(), content.getCategory(),
                    content.getUuid(), content.getLink(), content.getTitle(), content.getCommentCount());
            ibOpenComments.setOnClickListener(commentsButtonClickListener);
            tvCommentsCount.setOnClickListener(commentsButtonClickListener);
        } else {
            ibOpenComments.setVisibility(View.GONE);
            tvCommentsCount.setVisibility(View.GONE);
        }
    }

    private void initShareButtonClickListeners(final Content content) {
        View.OnClickListener shareButtonListener = getShareButtonClickListener(content, parentActivityHandler, position);
        ibOverflowShare.setOnClickListener(shareButtonListener);
    }

}
