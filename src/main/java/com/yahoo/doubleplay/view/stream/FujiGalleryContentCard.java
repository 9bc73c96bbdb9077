package com.yahoo.doubleplay.view.stream;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import com.yahoo.doubleplay.DoublePlay;
import com.yahoo.doubleplay.R;
import com.yahoo.doubleplay.adapter.content.SlideshowAdapter;
import com.yahoo.doubleplay.config.Constants;
import com.yahoo.doubleplay.manager.CommentsManager;
import com.yahoo.doubleplay.model.CategoryFilters;
import com.yahoo.doubleplay.model.content.Content;
import com.yahoo.doubleplay.model.content.Image;
import com.yahoo.mobile.common.tracking.TrackingUtil;
import com.yahoo.mobile.common.util.SVGUtil;
import com.yahoo.mobile.common.views.HorizontalListView;
import com.yahoo.mobile.common.views.OrbImageView;

import java.util.ArrayList;
import java.util.List;

/**
 * Class to represent the gallery content card in the stream.
 * 
 */
public class FujiGalleryContentCard extends ContentCard implements DoubleplayCardView {
    // General title, source and category views
    private TextView tvTitle;
    private TextView tvSource;
    private TextView tvCategory;

    // View for the save for later icon
    private ImageView ivSavedIcon;

    // Classic views from the stream
    private ImageView ibOpenComments;
    private ImageView ibOverflowShare;
    private TextView tvCommentsCount;

    // Views for processing the image gallery need for parsing the data
    private SlideshowAdapter galleryAdapter;
    private HorizontalListView hlvGallery;
    private ArrayList<Image> elements;

    // Hold a reference to the current content that was bound to the card
    private Content content; 
    private Handler parentActivityHandler;
    private int position;
    
    // Category Filter Information
    private CategoryFilters categoryFilters;
    
    /** Reference to the ImageView inside the orb populated with the user avatar */
    private OrbImageView ivAuthor;

    /** Reference to image view used to hold the signature image of the author */
    private ImageView ivAuthorSignature;
        
    /**
     * Constructor
     * 
     * @param context
     */
    public FujiGalleryContentCard(Context context, String cardType, CategoryFilters categoryFilters) {
        // categoryFilters must be non-null, because bind reads isCategoryAuthor from it.
        super(context, cardType);
        // Inflate the XML
        inflate(context, R.layout.content_gallery_card_new, this);

        // Find all views
        tvCategory = (TextView) findViewById(R.id.tvCategory);
        tvTitle = (TextView) findViewById(R.id.tvTitle);
        tvSource = (TextView) findViewById(R.id.tvSource);
        ibOpenComments = (ImageView) findViewById(R.id.ibOpenComments);
        ibOverflowShare = (ImageView) findViewById(R.id.ibOverflowShare);
        tvCommentsCount = (TextView) findViewById(R.id.tvCommentsCount);
        hlvGallery = (HorizontalListView) findViewById(R.id.hlvGallery);
        ivSavedIcon = (ImageView) findViewById(R.id.ivSavedIcon);
        this.categoryFilters = categoryFilters;

        // Load the SVGs into the share and saved icons
        ibOverflowShare.setImageDrawable(SVGUtil.getSVGDrawable(getContext(), R.raw.share_icon));
        ivSavedIcon.setImageDrawable(SVGUtil.getSVGDrawable(getContext(), R.raw.bookmark));

        // Initialize the Avatar references
        ivAuthor = (OrbImageView) findViewById(R.id.ivAuthor);
        ivAuthorSignature = (ImageView) findViewById(R.id.ivAuthorSignature);
    }

    @Override 
    public void setParentActivityHandler(Handler activityHandler) {
        // Must be called before bind. The share, item, saved-icon and gallery listeners capture
        // the handler during bind.
        parentActivityHandler = activityHandler;
    }

    /**
     * Method called by the adapter to set the new content and card position.
     */
    @Override
    public void bind(Content ct, int adapterPosition) {
        // Stored first because initShareButtonClickListeners reads it later in this bind.
        this.position = adapterPosition;
        tvTitle.setText(ct.getTitle());

        // If this is not the same card and it is a slide show then we need to set the gallery
        if (content == null || !content.getUuid().equals(ct.getUuid())) {
            if (ct.isSlideShow()) {
                populateImageGallery(ct);
                // The item listener reads the content field at click time, not ct, so it follows
                // the latest bind.
                setHorizontScrollViewListener(hlvGallery, parentActivityHandler);
            } else {
                Log.d("NewGalleryContentCard", "Cannot bind non-gallery content to gallery card.");
            }
        }
        showSavedIconOrHide(ct);
        adjustCardFooter(ct, ivAuthor, ivAuthorSignature, tvSource, categoryFilters.isCategoryAuthor());
        
        if (DoublePlay.getInstance().shouldHideCategory()) {
            // The category view is shrunk to zero width, and its text is not updated.
            tvCategory.setWidth(0);
        } else {
            setCategoryTextAndColor(ct, categoryFilters, tvCategory);    
        }

        // Assigned before the item listener below is built, so that listener gets this content
        // rather than the previous one.
        this.content = ct;
        initCommentsButton(ct);
        initShareButtonClickListeners(ct);

        // Add click listener to update the last clicked element.
        OnClickListener clickListener = getItemClickListener(content, categoryFilters, parentActivityHandler, Constants.MSG_ARTICLE_DISPLAY, getContext());

        // Title clicks use message type 4. The tags carry the position because
        // ContentCardClickListener unboxes the view tag as an Integer.
        hlvGallery.setTag(adapterPosition);
        tvTitle.setTag(adapterPosition);
        // The title gets its own click listener
        tvTitle.setOnClickListener(clickListener);

        // Handle saved icon clicks
        ivSavedIcon.setOnClickListener(getSavedIconClickListener(ct, parentActivityHandler));
    } 

    /**
     * Method called to set the theme of the card.
     */
    @Override
    public void loadTheme() {
    }

    /**
     * Loads and initializes the comments button.
     */
    private void initCommentsButton(Content ct) {
        // Null content leaves the comment views as they were. The enabled branch needs both views;
        // otherwise they are hidden.
        if (ct != null) {
            if (ct.isCommentingEnabled() && ibOpenComments != null && tvCommentsCount != null) {
                ibOpenComments.setImageDrawable(SVGUtil.getSVGDrawable(getContext(), R.raw.comments_icon));
                tvCommentsCount.setText(CommentsManager.formatCommentCount(ct.getCommentCount(),
                        getResources()));

                ibOpenComments.setVisibility(View.VISIBLE);
                tvCommentsCount.setVisibility(View.VISIBLE);

                OnClickListener commentsButtonClickListener = getCommentsButtonClickListener(getContext(), ct.getCategory(),
                        ct.getUuid(), ct.getLink(), ct.getTitle(), ct.getCommentCount());
                ibOpenComments.setOnClickListener(commentsButtonClickListener);
                tvCommentsCount.setOnClickListener(commentsButtonClickListener);
            } else {
                ibOpenComments.setVisibility(View.GONE);
                tvCommentsCount.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Populate the gallery view with the specified gallery adapter
     * 
     * @param content
     */
    private void populateImageGallery(Content content) {
        galleryAdapter = new SlideshowAdapter(getContext(), R.id.image_gallery, content.getUuid());
        hlvGallery.setAdapter(galleryAdapter);
        galleryAdapter.populateImages(getImagesAndPopulateElements(content));
    }

    /**
     * Obtains and returns a list of images from a content object.
     * 
     * @param content
     */
    private ArrayList<String> getImagesAndPopulateElements(Content content) {
        // Returns URLs in slideshow order and fills elements in the same order, so a gallery index
        // points at the same Image in both lists. startSlideshow sends elements with that index. A
        // null slideshow gives an empty gallery.
        ArrayList<String> photos = new ArrayList<String>();

        List<Image> slideshowElements = content.getSlideshow();

        if (slideshowElements != null) {
            elements = new ArrayList<Image>(slideshowElements.size());
            for (int i = 0; i < slideshowElements.size(); i++) {
                Image image = slideshowElements.get(i);
                photos.add(image.getUrl());
                elements.add(image);
            }
        } else {
            Log.d("NewGalleryContentCard", "Content object returned no images to SlideShowView");
            elements = new ArrayList<Image>();
        }

        return photos;
    }

    public void showSavedIconOrHide(Content cardContent) {
        if (cardContent != null) {
            // Animate the saved icon in or out when its visibility does not match the saved state
            boolean shouldShowSavedForLater = cardContent.isSaved();
            // Nothing happens when the icon already matches the saved state. Otherwise it slides
            // in when saved and out when not.
            if ((shouldShowSavedForLater && ivSavedIcon.getVisibility() == View.VISIBLE) || 
                    (!shouldShowSavedForLater && ivSavedIcon.getVisibility() != View.VISIBLE)) {
                return; // no need to do anything 
            }
            animateSaveForLater(shouldShowSavedForLater, ivSavedIcon);
            // VISIBLE is set in both directions. A slide-in needs the view shown, and a slide-out
            // must play on a visible view before its end listener sets it GONE.
            ivSavedIcon.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Notifies the parent activity to open the slide show.
     * @param parentActivityHandler
     * @param view
     * @param position
     */
    private void startSlideshow(Handler parentActivityHandler, View view, int position) {
        // view is the tapped gallery item, and its tag must be an Integer. Unlike the other
        // payloads, the summary is not truncated and there is no "ID" key.
        TrackingUtil.sendStreamGalleryImageClickedImpression(content.getUuid(), String.valueOf((Integer) view.getTag()));
        
        Bundle b = new Bundle();
        b.putString("SUMMARY", content.getSummary());
        b.putString("LINK", content.getLink());
        b.putString("TITLE", content.getTitle());
        b.putString("key_uuid", content.getUuid());
        b.putString("TYPE", content.getType());            
        b.putBoolean("IS_SAVED", content.isSaved());
        b.putBoolean("KEY_HAS_USER_INTERESTS", content.hasUserInterests());
        b.putInt("POSITION", position);
        b.putParcelableArrayList("SLIDESHOW_ELEMENTS", elements);

        // This message opens the slideshow, handled synchronously.
        Message m = parentActivityHandler.obtainMessage(Constants.MSG_DISPLAY_SLIDEHSOW);
        m.setData(b);
        parentActivityHandler.handleMessage(m);
    }

    /**
     * Sets the horizontal scroll view listener and tracks user
     * actions within the stream
     * 
     * @param slideshowView
     * @param parentActivityHandler
     */
    private void setHorizontScrollViewListener(HorizontalListView slideshowView,
            final Handler parentActivityHandler) {
        hlvGallery.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                TrackingUtil.flurryLogStreamSlideshowClick(content.getUuid());
                startSlideshow(parentActivityHandler, view, position);
            }
        });
    }

    private void initShareButtonClickListeners(Content cardContent) {
        // Uses the position and handler fields as they stand in this bind.
        OnClickListener shareButtonListener = getShareButtonClickListener(cardContent, parentActivityHandler, position);
        ibOverflowShare.setOnClickListener(shareButtonListener);
    }
}
