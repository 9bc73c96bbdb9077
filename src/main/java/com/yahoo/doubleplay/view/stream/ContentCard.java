/*
 * Provides the abstract FrameLayout base for stream cards: subclasses implement bind and loadTheme
 * and call the helpers here to fill the footer, the category label and the click listeners. The
 * footer shows either the author's avatar and signature or a plain source line, depending on
 * whether the content has an author id. Each listener copies fields of the bound Content into a
 * Bundle and passes it straight to the parent activity's Handler through handleMessage. That
 * handler runs the message at once on the clicking thread instead of queueing it. The message type
 * comes from the caller or from the id of the clicked view. Two pieces of per-card state are kept:
 * cardType, fixed at construction, and signatureRequest, a token that discards signature images
 * loaded for an earlier binding of a recycled card.
 */
package com.yahoo.doubleplay.view.stream;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.yahoo.doubleplay.R;
import com.yahoo.doubleplay.activity.AuthorContentActivity;
import com.yahoo.doubleplay.activity.CommentsActivity;
import com.yahoo.doubleplay.config.Constants;
import com.yahoo.doubleplay.manager.CategoryManager;
import com.yahoo.doubleplay.model.CategoryFilters;
import com.yahoo.doubleplay.model.FeedSection;
import com.yahoo.doubleplay.model.content.AuthorData;
import com.yahoo.doubleplay.model.content.Content;
import com.yahoo.doubleplay.model.content.Video;
import com.yahoo.doubleplay.model.content.VideoStream;
import com.yahoo.doubleplay.view.animation.SaveForLaterBannerAnimation;
import com.yahoo.mobile.common.tracking.TrackingUtil;
import com.yahoo.mobile.common.util.ImageFetcher;
import com.yahoo.mobile.common.util.StringUtils;
import com.yahoo.mobile.common.views.OrbImageView;

public abstract class ContentCard extends FrameLayout {
    
    private static final String TAG = "ContentCard";
    
    /**
     * The card type is set once here through a private setter and never changes afterwards;
     * adjustCardFooter reads it to decide whether the signature image is tinted.
     */
    public ContentCard(Context context, String cardType) {
        super(context);
        setCardType(cardType);
    }
    
    public abstract void bind(Content content, int adapterPosition);
    
    public abstract void loadTheme();
    
    /**
     * Summary length limit used by every Bundle built here except the gallery slideshow one, which
     * sends the full summary.
     */
    private static final int SUMMARY_MAX_CHARACTERS = 160;
    
    protected static final int SHIMMER_DELAY = 500;

    private String cardType;

    /**
     * Token for the latest signature image load. Each adjustCardFooter call with author data
     * replaces it, so a callback whose captured token no longer matches belongs to an earlier
     * binding and is ignored.
     */
    private Object signatureRequest;

    public String getCardType() {
        return cardType;
    }

    private void setCardType(String cardType) {
        this.cardType = cardType;
    }

    /**
     * Longer text keeps length - 1 characters and gains "...". For example, 200 characters with
     * length 160 become 159 characters plus "...", which is 162 in total. Text at or under the
     * limit, and null, come back unchanged. When text is longer than the limit, length must be at
     * least 1 so the substring end index is not negative.
     */
    public static String truncateText(String text, int length) {
        if (text != null) {
            if (text.length() > length) {
                text = text.substring(0, length - 1);
                text = text + "...";
            }
        }
        
        return text;
    }

    /**
     * Fetches and returns the an OnClickListener for an item in the stream (either the box
     * containing the whole card, or a thumbnail). Opening the listener will trigger off the 
     * display of the article.
     * 
     * @param streamCardContent content to be displayed 
     * @param streamCategoryFilters category filters of the current stream
     * @param parentActivityHandler handler that receives the click message
     * @param messageType The message type to pass to the activity for action classification.
     * @param context context of the card
     * @return (OnClickListener) OnClickListener assigned to the specified component
     */
    protected OnClickListener getItemClickListener(Content streamCardContent,
            CategoryFilters streamCategoryFilters, Handler parentActivityHandler,
            int messageType, Context context) {
        // A new listener is built on each call, so it holds the content and filters passed at bind
        // time rather than reading the card's current state.
        return new ContentCardClickListener(streamCardContent, streamCategoryFilters,
                parentActivityHandler, messageType, context);
    }
    
    /**
     * Show saved for later slide in animation. Use 'savedIconView' parameter to pass in the ImageView
     * that will be associated with the animation. That ImageView will have its visibility state
     * reset to GONE after the sliding out animation has been run.
     *
     * @param slideIn - Set to TRUE if the banner needs to slide into the screen. FALSE otherwise.
     * @param savedIconView - ImageView associated with the animation. Visibility state of this view
     * will reset to GONE after the animation runs.
     */
    public void animateSaveForLater(final boolean slideIn, final View savedIconView) {
        // The banner animation is built for the requested direction before any earlier one is
        // touched.
        Animation slidingBannerAnimation = SaveForLaterBannerAnimation.buildAnimation(slideIn);
        if (savedIconView != null) {
            // Cancelling a running animation first stops an earlier slide-in or slide-out from
            // finishing after the new one starts.
            if (savedIconView.getAnimation() != null) {
                // Clear the last animation if it is set and still playing.
                savedIconView.getAnimation().cancel();
            }
        }
        
       // Hide the (save for later) icon view once it has slid out
        slidingBannerAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {}
            
            @Override
            public void onAnimationRepeat(Animation animation) {}
            
            @Override
            public void onAnimationEnd(Animation animation) {
                // Only the slide-out hides the view. After a slide-in, visibility is left to the
                // caller; the gallery card sets it to VISIBLE itself.
                if (!slideIn) {
                    savedIconView.setVisibility(View.GONE);
                }
            }
        });

        savedIconView.startAnimation(slidingBannerAnimation);
    }

    /**
     * Fetches and returns the an OnClickListener for a share button in the stream. 
     * Opening the listener will trigger off the display of the Share Overflow Dialog box.
     * 
     * @param streamCardContent content to be displayed 
     * @return (OnClickListener) OnClickListener assigned to the specified component
     */
    protected OnClickListener getShareButtonClickListener(Content streamCardContent, 
                Handler parentActivityHandler, int position) {
        return new ShareButtonClickListener(streamCardContent, parentActivityHandler, position);
    }

    /**
     * The click logs the comments event, then opens the comments screen with the card's own
     * context and the values captured when the listener was built.
     */
    protected OnClickListener getCommentsButtonClickListener(Context context, final String category,
                final String uuid, final String link, final String title, final int numComments) {
        return new OnClickListener() {
            @Override
            public void onClick(View v) {
                TrackingUtil.flurryLogStreamArticleCommentsClick(uuid, category);
                CommentsActivity.launchCommentsActivity(getContext(), uuid, link, title, category, numComments);
            }
        };
    }
    
    protected OnClickListener getSavedIconClickListener(final Content cardContent,
                final Handler parentActivityHandler) {
        return new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Uses the same keys as the share and article bundles, so the parent handler can
                // read all three the same way.
                Bundle b = new Bundle();
                b.putString("SUMMARY", truncateText(cardContent.getSummary(), SUMMARY_MAX_CHARACTERS));
                b.putString("LINK", cardContent.getLink());
                b.putString("TITLE", cardContent.getTitle());
                b.putString("ID", cardContent.getUuid());
                b.putString("key_uuid", cardContent.getUuid());
                b.putString("TYPE", cardContent.getType());            
                b.putBoolean("IS_SAVED", cardContent.isSaved());
                b.putBoolean("KEY_HAS_USER_INTERESTS", cardContent.hasUserInterests());
                
                Message m = parentActivityHandler.obtainMessage(Constants.MSG_REMOVE_FROM_SAVES);
                m.setData(b);
                // handleMessage is called directly, not sendMessage, so the removal runs at once
                // on the UI thread before the click returns.
                parentActivityHandler.handleMessage(m);
            }
        };
    }

    protected void setTextView(TextView textView, String text) {
        if (textView != null) {
            // Clearing first means blank or null text leaves the view empty instead of keeping
            // text from a previous binding.
            textView.setText(null);
            if (StringUtils.isNotBlank(text)) {
                textView.setText(text);
            }
        }
    }

    protected void adjustCardFooter(final Content cardContent, final OrbImageView ivAuthor,
                final ImageView ivAuthorSignature, final TextView tvSource, boolean isAuthorStream) {
        String authorId = cardContent.getAuthorId();
        // A non-blank author id selects the author footer (avatar plus signature, source hidden);
        // otherwise the source text is shown and both author views are hidden.
        if (StringUtils.isNotBlank(authorId)) {
            final AuthorData authorData = cardContent.getAuthorData();
            if (authorData != null) {
                // Both images are cleared before the new loads start, so a reused card does not
                // briefly show the previous author.
                ivAuthor.setImageDrawable(null);
                ivAuthorSignature.setImageDrawable(null);

                // The Handler is bound to the calling thread's looper, so the avatar request runs
                // on a later pass of that loop rather than inside this call.
                new Handler().post(new Runnable() {
                    @Override
                    public void run() {
                        ImageFetcher.getInstance().displayOrbAvatarImage(authorData.getProfileImageUrl(),
                                ivAuthor);
                    }
                });

                // A fresh object per call makes the identity check in onLoadingComplete tell this
                // load apart from any earlier one.
                final Object request = new Object();
                signatureRequest = request;
                ImageFetcher.getInstance().loadImage(authorData.getSignatureImageUrl(),
                        new ImageLoadingListener() {

                            @Override
                            public void onLoadingStarted(String imageUri, View view) {
                            }

                            @Override
                            public void onLoadingFailed(String imageUri, View view,
                                    FailReason failReason) {
                            }

                            @Override
                            public void onLoadingComplete(String imageUri, View view, Bitmap bitmap) {
                                // If the card was bound again before this image arrived,
                                // signatureRequest points to a newer token and this bitmap is
                                // dropped.
                                if (signatureRequest != request) {
                                    return;
                                }
                                Drawable d = new BitmapDrawable(getResources(), bitmap);

                                // For the "hero_image" card type, SRC_IN with white keeps the
                                // signature's shape but draws every visible pixel white; other
                                // types keep the original colours.
                                if (TextUtils.equals(cardType, "hero_image")) {
                                    d.setColorFilter(Color.WHITE, PorterDuff.Mode.SRC_IN);
                                } 

                                ivAuthorSignature.setImageDrawable(d);
                            }

                            @Override
                            public void onLoadingCancelled(String imageUri, View view) {
                            }
                        });

                ivAuthor.setVisibility(View.VISIBLE);
                ivAuthorSignature.setVisibility(View.VISIBLE);
                tvSource.setVisibility(View.GONE);

                if (!isAuthorStream) {
                    // Do not register listener if already in the author stream
                    setAuthorClickListener(ivAuthor, ivAuthorSignature, authorId, authorData);
                }
            }
        } else {
            // A null source becomes an empty string, which setTextView leaves as a cleared view.
            setTextView(tvSource, cardContent.getSource() != null ? cardContent.getSource() : "");
            tvSource.setVisibility(View.VISIBLE);
            ivAuthor.setVisibility(View.GONE);
            ivAuthorSignature.setVisibility(View.GONE);
        }
    }

    protected void setAuthorClickListener(View ivAuthor, View ivAuthorSignature, final String authorId, 
            final AuthorData authorData) {
        OnClickListener authorClickListener = new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The card's context must be an Activity here because of the cast. Both author
                // views share this one listener, so tapping either opens the same author screen.
                Intent i = new Intent((Activity) getContext(), AuthorContentActivity.class);
                Bundle b = new Bundle();
                b.putParcelable("key_author_data", authorData);
                b.putString("extra_key_author_id", authorId);
                i.putExtras(b);
                getContext().startActivity(i);
            }
        };
        ivAuthor.setOnClickListener(authorClickListener);
        ivAuthorSignature.setOnClickListener(authorClickListener);
    }

    /**
     * Retrieve the category from the card and sets the text and color of the category.
     * 
     * @param cardContent to be displayed
     * @param currentCategoryView category filters of the current stream
     * @param tvCategory textview that displays the category of the card
     */
    protected void setCategoryTextAndColor(Content cardContent,
            CategoryFilters currentCategoryView, TextView tvCategory) {
        String cardCategory = cardContent.getCategory();
        // CategoryManager chooses which section to show for this card's category within the
        // current stream's filters; its name and colour resource fill the label.
        FeedSection categorySection = CategoryManager.getInstance()
                .getCategorySectionForCardDisplay(cardCategory, currentCategoryView);

        setTextView(tvCategory, categorySection.getName());

        int resId = categorySection.getCategoryColorResId();
        tvCategory.setTextColor(resId);

    }

    /**
     * Static, so it holds no card reference; everything it needs is passed to the constructor and
     * fixed there.
     */
    public static class ShareButtonClickListener implements View.OnClickListener {
        // Useful when triggering parent activity (Stream)
        private Content cardContent = null;
        private Handler messageHandler = null;
        private int position;

        public ShareButtonClickListener(Content cardContent, Handler parentActivityHandler, int position) {
            this.cardContent = cardContent;
            messageHandler = parentActivityHandler;
            this.position = position;
        }

        @Override
        public void onClick(View v) {
            // Send a message back to the parent activity to trigger the selected share action
            Bundle b = new Bundle();
            b.putString("SUMMARY", truncateText(cardContent.getSummary(), SUMMARY_MAX_CHARACTERS));
            b.putString("LINK", cardContent.getLink());
            b.putString("TITLE", cardContent.getTitle());
            b.putString("ID", cardContent.getUuid());
            b.putString("key_uuid", cardContent.getUuid());
            b.putString("TYPE", cardContent.getType());            
            b.putBoolean("IS_SAVED", cardContent.isSaved());
            b.putBoolean("KEY_HAS_USER_INTERESTS", cardContent.hasUserInterests());
            
            // Each branch picks the message type from the clicked view's id. The Facebook,
            // Twitter, Tumblr and overflow branches also log an impression and a share event
            // first; the mail branch logs nothing.
            Message m = null;
            if (v.getId() == R.id.ibFacebookShare) {
                TrackingUtil.sendStreamShareFacebookClickedImpression(cardContent.getUuid(), String.valueOf(position));
                TrackingUtil.flurryLogStreamShareClick(cardContent.getUuid(), TrackingUtil.ShareButton.FACEBOOK);
                m = messageHandler.obtainMessage(Constants.MSG_SHARE_FACEBOOK);
            } else if (v.getId() == R.id.ibTwitterShare) {
                TrackingUtil.sendStreamShareTwitterClickedImpression(cardContent.getUuid(), String.valueOf(position));
                TrackingUtil.flurryLogStreamShareClick(cardContent.getUuid(), TrackingUtil.ShareButton.TWITTER);
                m = messageHandler.obtainMessage(Constants.MSG_SHARE_TWITTER);
            } else if (v.getId() == R.id.ibTumblrShare) {
                TrackingUtil.sendStreamShareTumblrClickedImpression(cardContent.getUuid(), String.valueOf(position));
                TrackingUtil.flurryLogStreamShareClick(cardContent.getUuid(), TrackingUtil.ShareButton.TUMBLR);
                m = messageHandler.obtainMessage(Constants.MSG_SHARE_TUMBLR);
            } else if (v.getId() == R.id.ibOverflowShare) {
                // The overflow impression records only whether the content has a card image URL,
                // not the uuid or position.
                TrackingUtil.sendStreamShareOverflowClickedImpression(cardContent.getCardImageUrl() == null ? false : true);
                TrackingUtil.flurryLogStreamShareClick(cardContent.getUuid(), TrackingUtil.ShareButton.MORE);
                m = messageHandler.obtainMessage(Constants.MSG_SHARE_OVERFLOW);
            } else if (v.getId() == R.id.ibMailShare) {
                m = messageHandler.obtainMessage(Constants.MSG_SHARE_MAIL);
            } else {
                // Any other view id still produces a message, MSG_SHARE_ERROR, so m is never null
                // when setData runs below.
                Log.d(TAG, "Unexpected state. Click listener called on unregistered view");
                m = messageHandler.obtainMessage(Constants.MSG_SHARE_ERROR);
            }
            m.setData(b);
            // Delivered synchronously, as in the other listeners here.
            messageHandler.handleMessage(m);
        }
    }
    
    /**
     * 
     * Helper class for implementing onClickListener. Opening the listener from the Content Card will
     * launch a new article for the user to read.
     *
     */
    public static class ContentCardClickListener implements OnClickListener {
        private Content cardContent = null;
        private Handler messageHandler = null;
        private CategoryFilters streamCategoryFilters;
        private Context context;
        private int messageType;

        public ContentCardClickListener(Content cardContent, CategoryFilters streamCategoryFilters, Handler parentActivityHandler,
                int messageType, Context context) {
            this.cardContent = cardContent;
            this.messageHandler = parentActivityHandler;
            this.streamCategoryFilters = streamCategoryFilters;
            this.messageType = messageType;
            this.context = context;
        }
        
        @Override
        public void onClick(View v) {
            // With no content or no handler the click does nothing, with no tracking and no
            // message.
            if (cardContent != null && messageHandler != null) {
                // Tracking
                if (R.id.tvReadMore == v.getId()) {
                    // The clicked view's tag must hold the card's adapter position as an Integer;
                    // the gallery card sets it on the title and gallery views during bind.
                    TrackingUtil.sendStreamReadMoreClickedImpression(cardContent.getUuid(), String.valueOf((Integer) v.getTag()));
                    TrackingUtil.flurryLogStreamArticleClick(cardContent.getUuid(), TrackingUtil.ClickType.ARTICLE,
                            TrackingUtil.ButtonType.READ_MORE);
                } else if (R.id.ivThumbContent == v.getId()) {
                    TrackingUtil.sendStreamImageClickedImpression(cardContent.getUuid(), String.valueOf((Integer) v.getTag()));
                    TrackingUtil.flurryLogStreamArticleClick(cardContent.getUuid(), TrackingUtil.ClickType.IMAGE,
                            TrackingUtil.ButtonType.NONE);
                } else if (R.id.flThumbContainer == v.getId()) {
                    TrackingUtil.sendStreamVideoImageClickedImpression(cardContent.getUuid(), String.valueOf((Integer) v.getTag()));
                    TrackingUtil.flurryLogStreamArticleClick(cardContent.getUuid(), TrackingUtil.ClickType.VIDEO,
                            TrackingUtil.ButtonType.NONE);
                } else {
                    TrackingUtil.sendStreamClickedImpression(cardContent.getUuid(), String.valueOf((Integer) v.getTag()));
                    TrackingUtil.flurryLogStreamArticleClick(cardContent.getUuid(), TrackingUtil.ClickType.ARTICLE,
                            TrackingUtil.ButtonType.NONE);
                }
                
                Bundle b = new Bundle();
                b.putString("SUMMARY", truncateText(cardContent.getSummary(), SUMMARY_MAX_CHARACTERS));
                b.putString("LINK", cardContent.getLink());
                b.putString("TITLE", cardContent.getTitle());
                b.putString("ID", cardContent.getUuid());
                b.putString("key_uuid", cardContent.getUuid());
                b.putString("TYPE", cardContent.getType());
                b.putString("THUMBNAIL_URL", cardContent.getThumbnailUrl());
                b.putString("CARD_IMAGE_URL", cardContent.getCardImageUrl());
                b.putBoolean("IS_SAVED", cardContent.isSaved());
                b.putBoolean("KEY_HAS_USER_INTERESTS", cardContent.hasUserInterests());
                // Unboxing the tag for POSITION fails if the tag is missing, so every view given
                // this listener needs its position tag set.
                b.putInt("POSITION", (Integer) v.getTag());
                // streamCategoryFilters must be non-null, since its string form is sent as the
                // stream category.
                b.putString("STREAM_CATEGORY", streamCategoryFilters.toString());
                b.putString("CATEGORY", CategoryManager.getInstance().getCurrentSectionId());
                
                // The video parcelable is added only when the content has both a stream and a
                // video; otherwise the key is absent from the Bundle.
                VideoStream stream = cardContent.getStream();
                if (stream != null) {
                    Video video = stream.getVideo();
                    if (video != null) {
                        b.putParcelable("VIDEO_STREAM_PARCELABLE", video);
                    }
                }
                
                // The message type is the one given at construction, such as MSG_ARTICLE_DISPLAY
                // from the gallery card, so each card decides which screen the click opens.
                Message m = messageHandler.obtainMessage(messageType);
                m.setData(b);
                messageHandler.handleMessage(m);
            }
        }
    }
}
