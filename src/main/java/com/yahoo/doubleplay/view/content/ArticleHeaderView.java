/*
 * Renders an article's header. It shows the HTML-unescaped title, a category label unless
 * DoublePlay hides categories, the source, a relative publish time, a share icon and a comments
 * button, with the divider and icons tinted by the inherited categoryColor. Constructors inflate
 * the layout and cache views in initRes, and bind fills them after super.bind. Every layout pass
 * re-measures the source and hides the time and separator when the source is too wide. Share
 * clicks go to a separately set listener, and setAccessibilityFocusOnContent sends a focus event
 * for the title after a delay.
 */
package com.yahoo.doubleplay.view.content;

import android.content.Context;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.View;
import android.view.accessibility.AccessibilityEvent;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.yahoo.doubleplay.DoublePlay;
import com.yahoo.doubleplay.R;
import com.yahoo.doubleplay.interfaces.content.OnShareClickListener;
import com.yahoo.doubleplay.manager.CommentsManager;
import com.yahoo.doubleplay.model.CategoryFilters;
import com.yahoo.doubleplay.model.content.Content;
import com.yahoo.mobile.common.util.DateTimeUtils;
import com.yahoo.mobile.common.util.StringUtils;
import com.yahoo.mobile.common.util.ViewUtils;

public class ArticleHeaderView extends DoubleplayArticleView {
    private static final int layoutResource = R.layout.article_header;

    private View titleDivider;

    private TextView tvTitle;

    private TextView tvCategory;

    private TextView tvSource;

    private TextView tvRelativeTime;

    private TextView tvPeriod;

    private TextView tvCommentsTitle;

    private RelativeLayout rlCommentsButtonContainer;

    private ImageView ivCommentsTop;

    private ImageView ivShareIcon;

    private OnShareClickListener onShareClickListener;

    public ArticleHeaderView(final Context context) {
        this(context, null, 0);
    }

    public ArticleHeaderView(final Context context, final AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ArticleHeaderView(final Context context, final AttributeSet attrs, final int defStyle) {
        super(context, attrs, defStyle);

        initRes(context);
    }

    public ArticleHeaderView(final Context context, final CategoryFilters pagerCategoryFilter) {
        super(context, pagerCategoryFilter);

        initRes(context);
    }

    private void initRes(final Context context) {
        inflate(context, layoutResource, this);
        tvTitle = (TextView) findViewById(R.id.tvTitle);
        // Adds the content_view_title_line_spacing dimension as extra pixels between title lines,
        // leaving the multiplier at 1.0.
        tvTitle.setLineSpacing(getResources().getDimension(R.dimen.content_view_title_line_spacing), 1.0F);
        tvCategory = (TextView) findViewById(R.id.tvCategory);
        tvSource = (TextView) findViewById(R.id.tvSource);
        tvRelativeTime = (TextView) findViewById(R.id.tvRelativeTime);
        tvPeriod = (TextView) findViewById(R.id.tvPeriod);
        ivShareIcon = (ImageView) findViewById(R.id.ivShareIcon);
        titleDivider = findViewById(R.id.titleDivider);
        rlCommentsButtonContainer = (RelativeLayout) findViewById(R.id.rlCommentsButtonContainer);
        tvCommentsTitle = (TextView) findViewById(R.id.tvCommentsTitle);
        ivCommentsTop = (ImageView) findViewById(R.id.ivCommentsTop);
    }

    @Override
    public void bind(final Content content, final int position) {
        super.bind(content, position);

        // Unescapes HTML entities, so "&amp;" in a title displays as "&".
        tvTitle.setText(StringUtils.unescapeHtml4(content.getTitle()));

        if (DoublePlay.getInstance().shouldHideCategory()) {
            tvCategory.setVisibility(View.GONE);
            // With the category gone, the source is pinned to the parent's left edge and its left
            // margin is zeroed so it takes the category's place. The params object is changed in
            // place and its other margins are kept.
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) tvSource.getLayoutParams() ;
            params.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
            params.setMargins(0, params.topMargin, params.rightMargin, params.bottomMargin);
        } else {
            ViewUtils.setTextView(tvCategory, categoryString);
            tvCategory.setTextColor(categoryColor);
        }

        // Unlike the footer, the header explicitly hides the comments button when commenting is
        // off.
        if (content.isCommentingEnabled()) {
            rlCommentsButtonContainer.setVisibility(VISIBLE);
            tvCommentsTitle.setTextColor(categoryColor);
        } else {
            rlCommentsButtonContainer.setVisibility(GONE);
        }

        titleDivider.setBackgroundColor(categoryColor);
        setTextDrawableColor();
        setShareIconColor();

        ViewUtils.setTextView(tvSource, content.getSource());
        String relativeTime = null;

        // A time is shown only for a positive timestamp that is not in the future; otherwise null
        // is passed as the text.
        if (content.getPublished() > 0 && !DateTimeUtils.isInTheFuture(content.getPublished())) {

            relativeTime = DateTimeUtils.elapsedTimeFromNow(content.getPublished(), getContext());
        }
        ViewUtils.setTextView(tvRelativeTime, relativeTime);

        // Each bind installs a fresh listener that captures this content and position. The share
        // listener is read at click time, so it may be set before or after binding.
        ivShareIcon.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(final View v) {
                if (onShareClickListener != null) {
                    onShareClickListener.onShareClick(content, position);
                }
            }
        });

        // Passes the SUMMARY location and true, where the footer passes CONTENT and false.
        buildCommentView(rlCommentsButtonContainer, CommentViewLocation.SUMMARY, tvCommentsTitle, buildCommentCount(CommentsManager.formatCommentCount(getCommentCount(), getResources()), true));
    }

    public void setAccessibilityFocusOnContent() {

        // new Handler() attaches to the calling thread's Looper, so this must be called on a
        // thread that has one, normally the UI thread; the event fires after 1000 ms.
        final Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                tvTitle.sendAccessibilityEvent(AccessibilityEvent.TYPE_VIEW_FOCUSED);
            }
        }, 1000L);
    }

    @Override
    protected void onLayout(final boolean changed, final int left, final int top, final int right, final int bottom) {
        // Rechecked after every layout because the limit depends on the divider's measured width,
        // which exists only once the view is laid out.
        super.onLayout(changed, left, top, right, bottom);
        checkSourceLength();
    }

    private void setTextDrawableColor() {
        final Drawable commentsDrawable = getResources().getDrawable(R.drawable.icn_comments);
        commentsDrawable.mutate().setColorFilter(categoryColor, PorterDuff.Mode.SRC_IN);
        ivCommentsTop.setImageDrawable(commentsDrawable);
    }

    private void setShareIconColor() {
        final Drawable shareDrawable = getResources().getDrawable(R.drawable.icn_share);
        shareDrawable.mutate().setColorFilter(categoryColor, PorterDuff.Mode.SRC_IN);
        ivShareIcon.setImageDrawable(shareDrawable);
    }

    public void setOnShareClickListener(final OnShareClickListener onShareClickListener) {
        this.onShareClickListener = onShareClickListener;
    }

    /**
     * Remove timestamp and icon if source is too long
     */
    private void checkSourceLength() {
        // measure(0, 0) passes UNSPECIFIED specs, so the measured width is the source's full
        // natural text width rather than its clipped on-screen width.
        tvSource.measure(0, 0);
        // Example: with a 1000 px divider the limit is 0.3 × 1000 = 300, so a 320 px source hides
        // the time and period, while a 250 px source leaves them as they are.
        if (tvSource.getMeasuredWidth() > 0.3 * titleDivider.getMeasuredWidth()) {
            tvRelativeTime.setVisibility(GONE);
            tvPeriod.setVisibility(GONE);
        }
    }
}
