/*
 * A stream card view for slideshow items that shows a title, source, category label with an
 * optional magazine icon, a horizontal strip of gallery images, share buttons and a comment count.
 * The constructor inflates the layout and caches its child views, and the parent handler should be
 * set before bind because the gallery and item click listeners capture it at bind time. bind
 * refreshes the text views on every call but rebuilds the image strip only when a different uuid
 * is bound, mirroring the slideshow's Image list into elements. Tapping an image or the read-more
 * text packs the content details and that list into a Bundle and delivers it to the parent handler
 * synchronously.
 */
package com.yahoo.doubleplay.view.stream;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.yahoo.android.fonts.TextFontUtils;
import com.yahoo.doubleplay.DoublePlay;
import com.yahoo.doubleplay.R;
import com.yahoo.doubleplay.adapter.content.SlideshowAdapter;
import com.yahoo.doubleplay.config.Constants;
import com.yahoo.doubleplay.manager.CategoryManager;
import com.yahoo.doubleplay.manager.CommentsManager;
import com.yahoo.doubleplay.model.CategoryFilters;
import com.yahoo.doubleplay.model.FeedSection;
import com.yahoo.doubleplay.model.content.Content;
import com.yahoo.doubleplay.model.content.Image;
import com.yahoo.doubleplay.theme.DoublePlayPaletteMapper;
import com.yahoo.mobile.common.tracking.TrackingUtil;
import com.yahoo.mobile.common.util.ImageFetcher;
import com.yahoo.mobile.common.util.ViewUtils;
import com.yahoo.mobile.common.views.HorizontalListView;

import java.util.ArrayList;
import java.util.List;

public class GalleryContentCard extends ContentCard implements View.OnClickListener, DoubleplayCardView {
    /* convenience members for showing gallery data */
    private TextView tvReadMore;
    private TextView tvCategory;
    private TextView tvTitle;
    private TextView tvSource;
    private RelativeLayout rlContentWrapper;
    private ImageButton ibMailShare;
    private ImageButton ibFacebookShare;
    private ImageButton ibTwitterShare;
    private ImageButton ibTumblrShare;
    private ImageButton ibOverflowShare;
    private ImageButton ibOpenComments;
    private TextView tvCommentsCount;
    private ImageView ivMagazineIcon;
    /**
     * Gets a new adapter from populateImageGallery each time content with a different uuid is
     * bound.
     */
    private HorizontalListView hlvGallery;
    private SlideshowAdapter galleryAdapter;
    
    private Handler parentActivityHandler;
    /**
     * Same order as the URLs given to the adapter, so an item position in the strip indexes this
     * list. It is replaced on every rebuild and is empty when the content has no slideshow.
     */
    private ArrayList<Image> elements;
    /**
     * The last bound content: bind compares its uuid against the new item, and the read-more,
     * share and gallery listeners read it when clicked.
     */
    private Content content;
    /**
     * Card position from the last bind, passed to the share listener.
     */
    private int position;
    private CategoryFilters categoryFilters;

    public GalleryContentCard(Context context, String cardType, CategoryFilters categoryFilters) {
        super(context, cardType);
        
        // Inflates with this view as the parent, so the findViewById calls below search the
        // inflated children.
        inflate(context, R.layout.content_gallery_card, this);
        
        tvReadMore = (TextView) findViewById(R.id.tvReadMore);
        tvCategory = (TextView) findViewById(R.id.tvCategory);
        tvTitle = (TextView) findViewById(R.id.tvTitle);
        tvSource = (TextView) findViewById(R.id.tvSource);
        rlContentWrapper  = (RelativeLayout) findViewById(R.id.rlContenWrapper);
        ibMailShare = (ImageButton) findViewById(R.id.ibMailShare);
        ibFacebookShare = (ImageButton) findViewById(R.id.ibFacebookShare);
        ibTwitterShare = (ImageButton) findViewById(R.id.ibTwitterShare);
        ibTumblrShare = (ImageButton) findViewById(R.id.ibTumblrShare);
        ibOverflowShare = (ImageButton) findViewById(R.id.ibOverflowShare);
        ibOpenComments = (ImageButton) findViewById(R.id.ibOpenComments);
        tvCommentsCount = (TextView) findViewById(R.id.tvCommentsCount);
        ivMagazineIcon = (ImageView) findViewById(R.id.ivMagazineIcon);
        hlvGallery = (HorizontalListView) findViewById(R.id.hlvGallery);
        // Used in bind to resolve the category section and to build the item click listener.
        this.categoryFilters = categoryFilters;
    }
    
    @Override
    public void setParentActivityHandler(Handler handler) {
       parentActivityHandler = handler;
    }

    @Override
    public void onClick(final View v) {
    }

    /**
     * Binds the content to this view
     * @param content the content to be bound
     * @param position the position of this content in the holder
     */
    @Override
    public void bind(final Content content, final int position) {
        // Stored first because initShareButtonClickListeners reads the field later in this method.
        this.position = position;
       
        // common prep
        ViewUtils.setTextView(tvTitle, content.getTitle());
        TextFontUtils.setFont(tvTitle.getContext(), tvTitle, TextFontUtils.Font.ROBOTO_LIGHT);
        
        
        // only rebuild the gallery when different content is bound
        if (this.content == null || !this.content.getUuid().equals(content.getUuid())) {
        	if (content.isSlideShow()) {
        	    populateImageGallery(content);
        	    // The handler passed here is the one set at this moment; a handler set later does
        	    // not reach this listener.
        	    setHorizontScrollViewListener(hlvGallery, parentActivityHandler);
        	} else {
        		Log.d("GalleryContentCard", "Cannot bind non-gallery content to gallery card.");
        	}
        }     
        // source 
        final Resources res = getResources();
        // A null source becomes "", so both the text and the formatted content description get a
        // string; for example, null gives the published-by format applied to "".
        final String source = content.getSource() != null ? content.getSource() : "";
        final String publishedBy = res.getString(R.string.dpsdk_formatter_published_by);
        ViewUtils.setTextView(tvSource, source);
        tvSource.setContentDescription(String.format(publishedBy,source));
        tvSource.setVisibility(View.VISIBLE);
		TextFontUtils.setFont(tvSource.getContext(), tvSource, TextFontUtils.Font.ROBOTO_LIGHT);

        ivMagazineIcon.setVisibility(View.GONE);
		// When categories are hidden, the label gets zero width and no right margin, so it takes
		// no space in the row.
		if (DoublePlay.getInstance().shouldHideCategory()) {
			tvCategory.setWidth(0);
			removeCategoryRightMargin();
		} else {
			// category
			FeedSection currentSection = CategoryManager.getInstance().getCategorySectionForCardDisplay(content.getCategory(), categoryFilters);
			final String categoryString = currentSection.getName();
	
			final int categoryColor = currentSection.getCategoryColorResId();
			if (currentSection.isMagazine()) {
				// show magazine icons 
				if (currentSection.getMagazineIconResId() <= 0) {
					ivMagazineIcon.setImageBitmap(null);
					ImageFetcher.getInstance().displayImageWithUri(currentSection.getStreamIconUrl(), ivMagazineIcon);
				} else {
					ivMagazineIcon.setImageDrawable(res.getDrawable(currentSection.getMagazineIconResId()));
				}
				ivMagazineIcon.setVisibility(View.VISIBLE);
			}
			ViewUtils.setTextView(tvCategory, categoryString);
			tvCategory.setTextColor(categoryColor);
			tvCategory.setContentDescription(categoryString);
			tvCategory.setVisibility(View.VISIBLE);
			TextFontUtils.setFont(tvCategory.getContext(), tvCategory, TextFontUtils.Font.ROBOTO_MEDIUM);
		}
		
        // Read more
        ViewUtils.setTextView(tvReadMore, res.getString(R.string.dpsdk_view_slideshow));
        // The read-more text reuses the same published-by description as the source line.
        tvReadMore.setContentDescription(String.format(publishedBy,source));
        tvReadMore.setVisibility(View.VISIBLE);
        // startSlideshow reads this tag as an Integer for tracking; for example, card position 3
        // is sent as "3".
        tvReadMore.setTag(Integer.valueOf(position));
        TextFontUtils.setFont(tvReadMore.getContext(), tvReadMore, TextFontUtils.Font.ROBOTO_MEDIUM);
        
        // Assigned after the gallery check above and before the share and click listeners, which
        // read this field.
        this.content = content;
        // share button click listener
        initShareButtonClickListeners();

        initCommentsButton(content);
        
        rlContentWrapper.setTag(Integer.valueOf(position));
        // set click listeners
        final OnClickListener clickListener = getItemClickListener(this.content, 
                categoryFilters, parentActivityHandler, Constants.MSG_ARTICLE_DISPLAY, getContext());
        
        tvReadMore.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View view) {
			    // Always opens the slideshow at index 0; the tag set above only feeds the tracking
			    // call.
			    startSlideshow(parentActivityHandler, view, 0);				
			}
		});   
       rlContentWrapper.setOnClickListener(clickListener);
       if(DoublePlay.getInstance().shouldHideMailShareIcon()) {
           ibMailShare.setVisibility(View.GONE);
       }
    }
	
	/**
	 * Enabled commenting (with both views present) shows the icon and formatted count and wires
	 * one listener to both views; otherwise both views are hidden. Null content leaves them as
	 * they were.
	 */
	private void initCommentsButton(final Content content) {
        if (content != null) {
            if (content.isCommentingEnabled() && ibOpenComments != null && tvCommentsCount != null) {
                ibOpenComments.setImageResource(R.drawable.icn_stream_comments);
                ViewUtils.setTextView(tvCommentsCount, CommentsManager.formatCommentCount(content.getCommentCount(), getResources()));
                ibOpenComments.setVisibility(View.VISIBLE);
                tvCommentsCount.setVisibility(View.VISIBLE);
                final OnClickListener commentsButtonClickListener = getCommentsButtonClickListener(
                        getContext(), content.getCategory(), content.getUuid(), content.getLink(), content.getTitle(), content.getCommentCount());

                ibOpenComments.setOnClickListener(commentsButtonClickListener);
                tvCommentsCount.setOnClickListener(commentsButtonClickListener);
            } else {
                ibOpenComments.setVisibility(View.GONE);
                tvCommentsCount.setVisibility(View.GONE);
            }
        }
    }

    /**
     * One listener built from the current content and position serves all five buttons, so this
     * must run after bind has set those fields.
     */
    private void initShareButtonClickListeners() {
        final OnClickListener shareButtonListener = getShareButtonClickListener(content, parentActivityHandler, position);
        ibMailShare.setOnClickListener(shareButtonListener);
        ibFacebookShare.setOnClickListener(shareButtonListener);
        ibTwitterShare.setOnClickListener(shareButtonListener);
        ibTumblrShare.setOnClickListener(shareButtonListener);
        ibOverflowShare.setOnClickListener(shareButtonListener);
    }
    
    /**
     * Changes only the right margin and keeps the left, top and bottom margins.
     */
    private void removeCategoryRightMargin() {
		RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) tvCategory.getLayoutParams();
        params.setMargins(params.leftMargin, params.topMargin, 0, params.bottomMargin);
        
	}


	/**
     * Dynamically loads the theme of this view
     */
    @Override
    public void loadTheme() {
        // All colours and icons come from the palette singleton, so calling this again after a
        // theme change restyles the card.
        final DoublePlayPaletteMapper doublePlayPaletteMapper = DoublePlayPaletteMapper.getInstance();
        int textColor = doublePlayPaletteMapper.getTextColor();
        tvTitle.setTextColor(textColor);
        tvSource.setTextColor(textColor);
        tvReadMore.setTextColor(textColor);
        ibFacebookShare.setImageResource(doublePlayPaletteMapper.getShareFacebookIcon());
        ibTumblrShare.setImageResource(doublePlayPaletteMapper.getShareTumblrIcon());
        ibTwitterShare.setImageResource(doublePlayPaletteMapper.getShareTwitterIcon());
        ibOverflowShare.setImageResource(doublePlayPaletteMapper.getShareMoreIcon());
        ibMailShare.setImageResource(doublePlayPaletteMapper.getShareMailIcon());
        rlContentWrapper.setBackgroundColor(doublePlayPaletteMapper.getViewBackgroundColor());        
        // Overrides the text colour set on tvReadMore a few lines above, so read-more ends up with
        // the read-more colour.
        tvReadMore.setTextColor(doublePlayPaletteMapper.getReadMoreColor());
        // SRC_IN tints the comments icon with the palette colour while keeping the icon's shape.
        ibOpenComments.setColorFilter(getResources().getColor(doublePlayPaletteMapper.getCommentsIconColor()), PorterDuff.Mode.SRC_IN);
        tvCommentsCount.setTextColor(textColor);
    }
    
    private void populateImageGallery(Content content) {
        galleryAdapter = new SlideshowAdapter(getContext(), R.id.image_gallery,content.getUuid());
        hlvGallery.setAdapter(galleryAdapter);
        // getImagesAndPopulateElements also refills elements as a side effect, keeping it in step
        // with the adapter's URL list.
        galleryAdapter.populateImages(getImagesAndPopulateElements(content));
    }
    
    /**
     * Walks the slideshow once and fills the URL list and elements in parallel. For example, three
     * images give three URLs and three elements at matching indices, and a null slideshow gives
     * two empty lists.
     */
    private ArrayList<String> getImagesAndPopulateElements(Content content) {
        ArrayList<String> photos = new ArrayList<String>();        
        List<Image> slideshowElements = content.getSlideshow();
        
        if (slideshowElements != null) {
            final int elementsSize = slideshowElements.size();
            elements = new ArrayList<Image>(elementsSize);
            for (int i = 0; i < elementsSize; i++) {
                final Image element = slideshowElements.get(i);
                photos.add(element.getUrl());
                elements.add(element);
            }
        } else {
            Log.d("GalleryContentCard", "Content object returned no images to SlideShowView");
            elements = new ArrayList<Image>();
        }
        return photos;
    }
    
    /**
     * The position parameter shadows the field and is the image index to open, not the card
     * position.
     */
    private void startSlideshow(final Handler parentActivityHandler, final View view, final int position) {
    	TrackingUtil.sendStreamGalleryImageClickedImpression(content.getUuid(), String.valueOf((Integer) view.getTag()));
        // hand the slideshow details to the parent handler
        final Bundle messageArgs = new Bundle();
        messageArgs.putString("SUMMARY", content.getSummary());
        messageArgs.putString("LINK", content.getLink());
        messageArgs.putString("TITLE", content.getTitle());
        messageArgs.putString("key_uuid", content.getUuid());
        messageArgs.putString("TYPE", content.getType());
        messageArgs.putBoolean("IS_SAVED", content.isSaved());
        messageArgs.putBoolean("KEY_HAS_USER_INTERESTS", content.hasUserInterests());
        messageArgs.putInt("POSITION", position);
        // Passes the whole Image list so the receiver can show every slide without refetching the
        // content.
        messageArgs.putParcelableArrayList("SLIDESHOW_ELEMENTS", elements);
        
        final Message displayMessage = parentActivityHandler
                .obtainMessage(Constants.MSG_DISPLAY_SLIDEHSOW);
     
        displayMessage.setData(messageArgs);
        // Calls handleMessage directly instead of sending the message, so handling runs at once on
        // the calling thread and nothing is queued.
        parentActivityHandler.handleMessage(displayMessage);
    }
    
    /**
     * Opens the slideshow at the tapped gallery image.
     */    
    private void setHorizontScrollViewListener(HorizontalListView slideshowView, final Handler parentActivityHandler) {   
        // The tapped item position becomes the start index; for example, tapping the third image
        // opens the slideshow at index 2 after logging the click.
        hlvGallery.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(
                    AdapterView<?> parent, View view, int position, long id) {
                TrackingUtil.flurryLogStreamSlideshowClick(content.getUuid());
                startSlideshow(parentActivityHandler, view, position);
            }
        });        
    }
}
