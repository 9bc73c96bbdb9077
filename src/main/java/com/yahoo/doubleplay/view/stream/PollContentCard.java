/*
 * Renders a two-choice poll as a feed card. bind fills the card from a Content item and shows one
 * of two states. The voting state has shimmering choice labels and vote click handlers. The result
 * state has bars sized by percentage that slide up, percentage labels and a fading gradient. A
 * vote tap goes through clickVote. It sends a logged-out user to the login prompt; otherwise it
 * marks the card voted, records the poll status by uuid, switches to the result state and posts
 * the choice. bind looks up rlPoll inside adjustLayoutBasedOnImageSize, so that call must run
 * before anything in bind that reads rlPoll.
 */
package com.yahoo.doubleplay.view.stream;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.romainpiel.shimmer.Shimmer;
import com.romainpiel.shimmer.ShimmerTextView;
import com.yahoo.android.fonts.TextFontUtils;
import com.yahoo.doubleplay.DoublePlay;
import com.yahoo.doubleplay.R;
import com.yahoo.doubleplay.config.Constants;
import com.yahoo.doubleplay.io.request.DeferredRequest;
import com.yahoo.doubleplay.manager.CategoryManager;
import com.yahoo.doubleplay.manager.CommentsManager;
import com.yahoo.doubleplay.manager.ContentUpdateManager;
import com.yahoo.doubleplay.model.CategoryFilters;
import com.yahoo.doubleplay.model.FeedSection;
import com.yahoo.doubleplay.model.content.Content;
import com.yahoo.doubleplay.model.content.PollChoice;
import com.yahoo.doubleplay.model.content.PollData;
import com.yahoo.mobile.common.util.ImageFetcher;
import com.yahoo.mobile.common.util.SVGUtil;
import com.yahoo.mobile.common.util.StringUtils;
import com.yahoo.mobile.common.views.CustomTopCenterImageView;
import com.yahoo.mobile.common.views.OrbImageView;
import com.yahoo.mobile.common.views.PollCardRelativeLayout;

import java.util.HashMap;
import java.util.Map;

import org.jdeferred.Promise;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Card used to display poll
 */
public class PollContentCard extends ContentCard implements DoubleplayCardView {

    /**
     * Container holding both choice images. It is not looked up in the constructor; it stays null
     * until adjustLayoutBasedOnImageSize runs during bind.
     */
    private PollCardRelativeLayout rlPoll;

    private CustomTopCenterImageView ivLeftVote;
    private CustomTopCenterImageView ivRightVote;

    /**
     * Result bars, one per choice. Their height and left margin are set in
     * addAnimationOnPollResult from the vote percentages and rlPoll's measured size.
     */
    private View ivLeftBar;
    private View ivRightBar;

    private OrbImageView ivAuthor;
    private TextView tvTitle;
    private ImageView ivAuthorSignature;
    private ShimmerTextView tvLeftVote;
    private ShimmerTextView tvRightVote;
    private TextView tvMiddleVote;
    private TextView tvLeftData;
    private TextView tvRightData;
    private TextView tvSource;
    private TextView tvCategory;
    private ImageView ibOpenComments;
    private TextView tvCommentsCount;
    private View vGradient;
    private ImageView ivSavedIcon;
    private ImageView ibOverflowShare;

    private View vLeftLine;
    private View vRightLine;

    private CategoryFilters categoryFilters;

    /**
     * Percentages of the two choices as read from PollData in bind. They are used for bar heights
     * and for the "NN%" labels.
     */
    private int leftVote;
    private int rightVote;

    private View.OnClickListener showArticleClickListener;

    private static boolean IS_AUTHOR_AVAILABLE = false;

    /**
     * True when the content reports the poll as already shown, or after a vote in this card. It
     * gates clickVote so a second tap does nothing.
     */
    private boolean isVoted = false;

    private String pollId;
    /**
     * Choice IDs from PollData that the left and right vote listeners pass to clickVote and on to
     * the posted "choices" array.
     */
    private int leftChoiceId;
    private int rightChoiceId;

    private int position;
    private String uuid;
    private Handler parentActivityHandler;

    public PollContentCard(Context context, String contentViewType, CategoryFilters categoryFilters) {
        super(context, contentViewType);

        // Load the card layout
        inflate(context, R.layout.content_poll_card, this);

        this.categoryFilters = categoryFilters;
        // Init the view components
        ivLeftVote = (CustomTopCenterImageView) findViewById(R.id.ivLeftVote);
        ivRightVote = (CustomTopCenterImageView) findViewById(R.id.ivRightVote);

        ivLeftBar = findViewById(R.id.ivLeftBar);
        ivRightBar = findViewById(R.id.ivRightBar);

        ivAuthor = (OrbImageView) findViewById(R.id.ivAuthor);
        tvTitle = (TextView) findViewById(R.id.tvTitle);
        ivAuthorSignature = (ImageView) findViewById(R.id.ivAuthorSignature);
        tvLeftVote = (ShimmerTextView) findViewById(R.id.tvLeftVote);
        tvRightVote = (ShimmerTextView) findViewById(R.id.tvRightVote);
        tvMiddleVote = (TextView) findViewById(R.id.tvMiddleVote);
        tvLeftData = (TextView) findViewById(R.id.tvLeftData);
        tvRightData = (TextView) findViewById(R.id.tvRightData);
        tvSource = (TextView) findViewById(R.id.tvSource);
        tvCategory = (TextView) findViewById(R.id.tvCategory);
        ibOpenComments = (ImageView) findViewById(R.id.ibOpenComments);
        tvCommentsCount = (TextView) findViewById(R.id.tvCommentsCount);
        vGradient = findViewById(R.id.vGradient);
        ivSavedIcon = (ImageView) findViewById(R.id.ivSavedIcon);
        ibOverflowShare = (ImageView) findViewById(R.id.ibOverflowShare);

        vLeftLine = findViewById(R.id.vLeftLine);
        vRightLine = findViewById(R.id.vRightLine);

        ibOverflowShare.setImageDrawable(SVGUtil.getSVGDrawable(getContext(), R.raw.share_icon));
        ivSavedIcon.setImageDrawable(SVGUtil.getSVGDrawable(getContext(), R.raw.bookmark));

        TextFontUtils.setFont(getContext(), tvLeftVote, TextFontUtils.Font.ROBOTO_BOLD);
        TextFontUtils.setFont(getContext(), tvRightVote, TextFontUtils.Font.ROBOTO_BOLD);
    }

    /**
     * A tap before login only opens the login prompt, and the vote is not kept. The cast requires
     * the card's context to be an Activity. After login, the result is shown before the network
     * post is made, so the UI does not wait on the server.
     */
    private void clickVote(int choiceId) {
        if(!isVoted()) {

            if(!isUserLoggedIn()) {
                DoublePlay.getInstance().launchLoginPrompt((Activity) getContext());
            } else {
                doVote();
                ContentUpdateManager.updatePollStatus(uuid);
                showPollResult();
                postVote(choiceId);
            }

        }
    }

    @Override
    public void setParentActivityHandler(Handler parentActivityHandler) {
        this.parentActivityHandler = parentActivityHandler;
    }

    @Override
    public void bind(Content content, int position) {
        // A null content leaves the card exactly as it was; no field or view is touched.
        if (content != null) {
            this.position = position;
            uuid = content.getUuid();
            isVoted = content.getIsPollShown();

            FeedSection currentSection = CategoryManager.getInstance().getCategorySectionForCardDisplay(content.getCategory(), categoryFilters);
            String categoryString = currentSection.getName();
            int categoryColor = currentSection.getCategoryColorResId();

            setTextView(tvCategory, categoryString);
            tvCategory.setTextColor(categoryColor);
            showSavedIconOrHide(content);
            initCommentsButton(content);
            initShareButtonClickListeners(content);
            getShareButtonClickListener(content, parentActivityHandler, this.position);

            // Must precede setPostionForViews and setShowArticleClickListener(rlPoll) below,
            // because it is where rlPoll is assigned.
            adjustLayoutBasedOnImageSize(content.getAdditionalImageHeight(), content.getAdditionalImageWidth());
            adjustCardFooter(content, ivAuthor, ivAuthorSignature, tvSource, categoryFilters.isCategoryAuthor());
            displayImages(content.getAdditionalImageOneUrl(), content.getAdditionalImageTwoUrl());
            addShimmerAnimation();
            // Built before the setShowArticleClickListener calls, which silently skip a view while
            // this listener is null.
            showArticleClickListener = getItemClickListener(content, categoryFilters, parentActivityHandler, Constants.MSG_ARTICLE_DISPLAY, getContext());
            setPostionForViews();
            setShowArticleClickListener(tvTitle);
            setShowArticleClickListener(rlPoll);
            setShowArticleClickListener(vGradient);
            ivLeftBar.setBackgroundColor(categoryColor);
            ivRightBar.setBackgroundColor(categoryColor);
            ivSavedIcon.setOnClickListener(getSavedIconClickListener(content, parentActivityHandler));

            PollData pollData = content.getPollData();
            if(pollData != null) {
                pollId = pollData.getPollid();
                // A blank poll title falls back to the content's own title.
                if(StringUtils.isNotBlank(pollData.getTitle())) {
                    setTextView(tvTitle, pollData.getTitle());
                } else {
                    setTextView(tvTitle, content.getTitle());
                }
                PollChoice pollchoice = pollData.getPollchoice1();
                if(pollchoice != null) {
                    tvLeftVote.setText(pollchoice.getChoiceString());
                    leftVote = pollchoice.getPercentage();
                    leftChoiceId = pollchoice.getChoiceId();
                }
                pollchoice = pollData.getPollchoice2();
                if(pollchoice != null) {
                    tvRightVote.setText(pollchoice.getChoiceString());
                    rightVote = pollchoice.getPercentage();
                    rightChoiceId = pollchoice.getChoiceId();
                }

            }
            // showPollResult runs after a 10 ms delay rather than inline. Its bar sizes come from
            // rlPoll's getHeight and getWidth, which report 0 for a view that has not been laid
            // out.
            if(isVoted) {
                Handler handler = new Handler();
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        showPollResult();
                    }
                }, 10);

            } else {
                // Voting state: choice labels and divider lines shown, while results, bars and
                // gradient are hidden. Vote listeners are attached only in this branch.
                tvRightVote.setVisibility(VISIBLE);
                tvLeftVote.setVisibility(VISIBLE);
                tvMiddleVote.setVisibility(VISIBLE);
                ivLeftBar.setVisibility(GONE);
                ivRightBar.setVisibility(GONE);
                tvLeftData.setVisibility(GONE);
                tvRightData.setVisibility(GONE);
                vGradient.setVisibility(GONE);
                vLeftLine.setVisibility(VISIBLE);
                vRightLine.setVisibility(VISIBLE);
                initVoteListeners();
            }
        }
    }

    /**
     * Tags with the bound position exactly those views that carry showArticleClickListener,
     * whether attached in bind or later in makePollResultVisible.
     */
    private void setPostionForViews() {
        tvTitle.setTag(position);
        rlPoll.setTag(position);
        vGradient.setTag(position);
        ivLeftBar.setTag(position);
        ivRightBar.setTag(position);
        tvLeftData.setTag(position);
        tvRightData.setTag(position);
    }

    private void showPollResult(){
        makePollResultVisible();
        addAnimationOnPollResult();
    }

    /**
     * Swaps the voting views for the result views. It also replaces the vote listeners that
     * initVoteListeners put on the bars with the article listener, so a bar tap opens the article
     * once results show.
     */
    public void makePollResultVisible() {
        tvRightVote.setVisibility(GONE);
        tvLeftVote.setVisibility(GONE);
        tvMiddleVote.setVisibility(GONE);
        ivLeftBar.setVisibility(VISIBLE);
        ivRightBar.setVisibility(VISIBLE);
        tvLeftData.setVisibility(VISIBLE);
        tvRightData.setVisibility(VISIBLE);
        vGradient.setVisibility(VISIBLE);

        vLeftLine.setVisibility(GONE);
        vRightLine.setVisibility(GONE);        
        setShowArticleClickListener(ivLeftBar);
        setShowArticleClickListener(ivRightBar);
        setShowArticleClickListener(tvLeftData);
        setShowArticleClickListener(tvRightData);
    }

    private void setShowArticleClickListener(View v) {
        if(v != null && showArticleClickListener != null) {
            v.setOnClickListener(showArticleClickListener);
        }
    }

    /**
     * Bar height is rlPoll height times the adjusted percentage. For example, a height of 500 and
     * leftVote 60 give 500 × 0.48 = 240 px. getMargin splits the width left over by both bars into
     * quarters. With rlWidth 1000 and bar width 100, the margin is (1000 − 200) / 4 = 200, so the
     * left bar starts at 200 and the right at 200 × 3 + 100 = 700. That leaves 200 on each outer
     * side and 400 between the bars.
     */
    private void addAnimationOnPollResult()   {
        RelativeLayout.LayoutParams paramsL = (RelativeLayout.LayoutParams)ivLeftBar.getLayoutParams();
        paramsL.height = (int)(rlPoll.getHeight() * getAdjustedVotePercentage(leftVote));
        paramsL.setMargins(getMargin(paramsL.width), 0, 0, 0);
        ivLeftBar.setLayoutParams(paramsL);

        RelativeLayout.LayoutParams paramsR = (RelativeLayout.LayoutParams)ivRightBar.getLayoutParams();
        paramsR.height = (int)(rlPoll.getHeight() * getAdjustedVotePercentage(rightVote));
        // The right bar's offset uses the left bar's width both for the margin and for the bar it
        // must clear.
        paramsR.setMargins(getMargin(paramsL.width) * 3 + paramsL.width, 0, 0, 0);
        ivRightBar.setLayoutParams(paramsR);

        setTextView(tvLeftData, leftVote + "%");
        setTextView(tvRightData, rightVote + "%");

        AlphaAnimation animVGradient = new AlphaAnimation(0.0f, 1.0f);
        animVGradient.setDuration(1000);

        // Starts each bar below its final place by its own adjusted percentage of the parent
        // height and slides it up to 0 over one second. Taller bars therefore travel farther.
        TranslateAnimation animLeft = new TranslateAnimation(Animation.ABSOLUTE, 0f, Animation.ABSOLUTE, 0f, Animation.RELATIVE_TO_PARENT, (float) getAdjustedVotePercentage(leftVote), Animation.RELATIVE_TO_PARENT, 0f);
        animLeft.setDuration(1000);
        TranslateAnimation animRight = new TranslateAnimation(Animation.ABSOLUTE, 0f, Animation.ABSOLUTE, 0f, Animation.RELATIVE_TO_PARENT, (float)getAdjustedVotePercentage(rightVote), Animation.RELATIVE_TO_PARENT, 0f);
        animRight.setDuration(1000);

        ivLeftBar.startAnimation(animLeft);
        ivRightBar.startAnimation(animRight);
        // The percentage labels reuse the bars' animation objects, so each label moves in step
        // with its bar.
        tvLeftData.startAnimation(animLeft);
        tvRightData.startAnimation(animRight);
        vGradient.startAnimation(animVGradient);
    }

    @Override
    public void loadTheme() {

    }

    /**
     * Each side's image, label and bar all vote for that side's choice ID.
     */
    private void initVoteListeners() {
        OnClickListener leftClickListener = new OnClickListener() {
            @Override
            public void onClick(View view) {
                clickVote(leftChoiceId);
            }
        };
        OnClickListener rightClickListener = new OnClickListener() {
            @Override
            public void onClick(View view) {
                clickVote(rightChoiceId);
            }
        };

        tvLeftVote.setOnClickListener(leftClickListener);
        ivLeftVote.setOnClickListener(leftClickListener);
        ivLeftBar.setOnClickListener(leftClickListener);

        tvRightVote.setOnClickListener(rightClickListener);
        ivRightVote.setOnClickListener(rightClickListener);
        ivRightBar.setOnClickListener(rightClickListener);
    }

    /**
     * rlPoll is told twice the image width because the two choice images sit side by side, while
     * each image view gets the single width and the shared height.
     */
    private void adjustLayoutBasedOnImageSize(int height, int width) {
        rlPoll = (PollCardRelativeLayout) findViewById(R.id.rlPoll);
        rlPoll.setImageWidth(width * 2);
        rlPoll.setImageHeight(height);

        ivLeftVote.setImageWidth(width);
        ivLeftVote.setImageHeight(height);

        ivRightVote.setImageWidth(width);
        ivRightVote.setImageHeight(height);
    }

    private void displayImages(String firstImageUrl, String secondImageUrl) {
        ImageFetcher.getInstance().displayImageWithUri(firstImageUrl, ivLeftVote);
        ImageFetcher.getInstance().displayImageWithUri(secondImageUrl, ivRightVote);
    }

    /**
     * A new Shimmer starts on each bind. The right label's 500 ms start delay keeps the two labels
     * from shimmering in sync.
     */
    private void addShimmerAnimation() {
        Shimmer shimmerL = new Shimmer();
        shimmerL.start(tvLeftVote);
        Shimmer shimmerR = new Shimmer();
        shimmerR.setStartDelay(500);
        shimmerR.start(tvRightVote);
    }

    private void doVote() {
        isVoted = true;
    }

    private boolean isVoted() {
        return isVoted;
    }

    /**
     * Integer division, so any remainder pixels are dropped. A zero result comes back when rlPoll
     * has not been measured.
     */
    private int getMargin(int width) {
        int rlWidth = rlPoll.getWidth();
        return (rlWidth - width * 2) / 4;
    }

    /**
     * Converts a 0–100 percentage into a fraction of the container height. For example, 100 gives
     * 0.8 and 50 gives 0.4.
     */
    private double getAdjustedVotePercentage(double votePercentage) {
        // Max adjusted value is 80% of the full height
        double adjustedVote = 0.8 * votePercentage * 0.01;
        return adjustedVote;
    }

    /**
     * Returns early when the icon's visibility already matches the saved state. Otherwise it
     * passes the new state to animateSaveForLater and then sets the icon visible.
     */
    public void showSavedIconOrHide(Content content) {
        if (content != null) {
            boolean saved = content.isSaved();
            if ((saved && ivSavedIcon.getVisibility() == View.VISIBLE)
                    || (!saved && ivSavedIcon.getVisibility() != View.VISIBLE))
                return;
            animateSaveForLater(saved, ivSavedIcon);
            ivSavedIcon.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Comments need both commenting enabled on the content and both comment views present. The
     * icon and the count then share one listener built from the content's category, uuid, link,
     * title and count.
     */
    private void initCommentsButton(Content content) {
        if (content != null) {
            if (content.isCommentingEnabled() && ibOpenComments != null && tvCommentsCount != null) {
                ibOpenComments.setImageDrawable(SVGUtil.getSVGDrawable(getContext(), R.raw.comments_icon));
                setTextView(tvCommentsCount, CommentsManager.formatCommentCount(content.getCommentCount(), getResources()));
                ibOpenComments.setVisibility(View.VISIBLE);
                tvCommentsCount.setVisibility(View.VISIBLE);
                View.OnClickListener commentsButtonClickListener = getCommentsButtonClickListener(getContext(), content.getCategory(), content.getUuid(), content.getLink(), content.getTitle(), content.getCommentCount());
                ibOpenComments.setOnClickListener(commentsButtonClickListener);
                tvCommentsCount.setOnClickListener(commentsButtonClickListener);
            } else {
                ibOpenComments.setVisibility(View.GONE);
                tvCommentsCount.setVisibility(View.GONE);
            }
        }
    }

    private void initShareButtonClickListeners(Content content) {
        OnClickListener shareButtonListener = getShareButtonClickListener(content, parentActivityHandler, this.position);
        ibOverflowShare.setOnClickListener(shareButtonListener);
    }

    private boolean isUserLoggedIn() {
        return DoublePlay.getInstance().getAccountManagerAdapter().isUserLoggedIn();
    }

    /**
     * The promise gets null done and fail callbacks, so the card shows the result whatever the
     * server replies.
     */
    private void postVote(int choiceId) {
        DeferredRequest request = new DeferredRequest(DeferredRequest.Resource.POLL_POST_DATA);
        Map<String, Object> params = getPollPostParams(choiceId);
        request.setPostParams(params);
        Promise<JSONObject, VolleyError, Void> promise = request.execute();
        promise.done(null)
                .fail(null);
    }

    /**
     * For example, a choiceId of 7 gives {"poll_id": pollId, "choices": [7]}, always with exactly
     * one choice in the array.
     */
    private Map<String, Object> getPollPostParams(int choiceId) {
        Map<String, Object> params = new HashMap<>();
        params.put("poll_id", pollId);

        JSONArray choiceArray = new JSONArray();
        choiceArray.put(choiceId);

        params.put("choices", choiceArray);

        return params;
    }
}
