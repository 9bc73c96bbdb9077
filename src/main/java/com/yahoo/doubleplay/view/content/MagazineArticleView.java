package com.yahoo.doubleplay.view.content;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.widget.FrameLayout;

import com.yahoo.doubleplay.R;
import com.yahoo.doubleplay.adapter.content.RecyclerMergeAdapter;
import com.yahoo.doubleplay.interfaces.content.OnArticleContentLoadedListener;
import com.yahoo.doubleplay.interfaces.content.OnMediaIconClickListener;
import com.yahoo.doubleplay.interfaces.content.OnShareClickListener;
import com.yahoo.doubleplay.manager.DefaultDoublePlayArticleProvider;
import com.yahoo.doubleplay.manager.DoublePlayArticleProvider;
import com.yahoo.doubleplay.model.content.Content;
import com.yahoo.doubleplay.utils.ListUtils;
import com.yahoo.mobile.common.tracking.TrackingUtil;
import com.yahoo.mobile.common.util.StringUtils;

import java.util.List;
import java.util.Locale;

/**
 * Shows a whole article as one RecyclerView. Body views, then provider adapters, then footer views
 * are merged in that order.
 */
public class MagazineArticleView extends FrameLayout implements OnArticleContentLoadedListener {

    /**
     * Instance of DoublePlayArticleProvider to provide custom adapters and
     * views to add to the article being displayed by this view.
     */
    private DoublePlayArticleProvider mDoublePlayArticleProvider;

    /**
     * The RecyclerMergeAdapter that will hold each part of the article: the body views,
     * the custom adapters and the footer views given by the DoublePlayArticleProvider.
     * @see DoubleplayArticleView
     * @see DoublePlayArticleProvider
     */
    private RecyclerMergeAdapter<RecyclerView.Adapter> mMergeAdapter;

    /**
     * The RecyclerView that will display the entire Article. Each part will be gathered from
     * the mMergeAdapter
     */
    private RecyclerView mArticleRecyclerView;

    /**
     * Hold an instance of {@link OnShareClickListener} to bind to {@link ArticleHeaderView}.
     */
    private OnShareClickListener mOnShareClickListener;

    private OnMediaIconClickListener mOnMediaIconClickListener;

    private ArticleHeaderView mArticleHeaderView;

    private ArticleImageView mArticleImageView;

    private boolean mIsArticleContentLoaded = false;

    public MagazineArticleView(Context context) {
        this(context, new DefaultDoublePlayArticleProvider());
    }

    public MagazineArticleView(Context context,
                               DoublePlayArticleProvider doublePlayArticleProvider) {
        super(context);
        // Rejected up front because every body, footer and adapter lookup goes through the
        // provider.
        if (doublePlayArticleProvider == null) {
            String errMsg = String.format(Locale.ROOT, "Invalid: %s passed into constructor of: %s",
                    DoublePlayArticleProvider.class.getSimpleName(), MagazineArticleView.class.getSimpleName());
            throw new IllegalArgumentException(errMsg);
        }
        mMergeAdapter = new RecyclerMergeAdapter<>(context);
        mDoublePlayArticleProvider = doublePlayArticleProvider;
        initViews(context);
    }

    /**
     * The order of the three loops sets the on-screen order of the article parts.
     */
    public void bind(Content content, int position) {
        for (DoubleplayArticleView articleBodyView : getBodyViews()) {
            // The listener and CSS path are set before bind() so they are in place when the
            // content is bound. The listener lets the web view reveal the footers once its content
            // loads.
            if (articleBodyView instanceof ArticleWebView) {
                ArticleWebView articleWebView = (ArticleWebView) articleBodyView;
                articleWebView.setOnArticleContentLoadedListener(this);
                articleWebView.setCSSPath(mDoublePlayArticleProvider.getCssFilePath());
            }
            if (articleBodyView instanceof ArticleHeaderView) {
                // The header and image references are captured only here, so share and media
                // listeners set after bind() do not reach them until the next bind().
                mArticleHeaderView = (ArticleHeaderView) articleBodyView;
            }
            if (articleBodyView instanceof ArticleImageView) {
                mArticleImageView = (ArticleImageView) articleBodyView;
            }

            articleBodyView.bind(content, position);
            mMergeAdapter.addView(articleBodyView);
        }

        for (RecyclerView.Adapter additionalArticleAdapter : getCustomAdapters()) {
            mMergeAdapter.addAdapter(additionalArticleAdapter);
        }

        for (DoubleplayArticleView articleFooterView : getFooterViews()) {
            articleFooterView.bind(content, position);
            // Footers stay hidden until the web content reports it has loaded. If it already has,
            // they are shown at once.
            if (!mIsArticleContentLoaded) {
                articleFooterView.setVisibility(GONE);
            }
            mMergeAdapter.addView(articleFooterView);
        }

        // The adapter is set only after every part has been added.
        mArticleRecyclerView.setAdapter(mMergeAdapter);
        bindOnShareClickListener();
        bindOnMediaClickListener();
        setArticleOnScrollListener(content);
    }

    /**
     * Sets an optional share click listener, bound to the {@link ArticleHeaderView}.
     *
     * @param onShareClickListener The share click listener to be triggered
     */
    public void setOnShareClickListener(OnShareClickListener onShareClickListener) {
        this.mOnShareClickListener = onShareClickListener;
    }

    /**
     * Sets an optional click listener for the media icon of the {@link ArticleImageView}.
     */
    public void setOnMediaIconClickListner(OnMediaIconClickListener onMediaIconClickListner) {
        this.mOnMediaIconClickListener = onMediaIconClickListner;
    }

    /**
     * This method gives the ability to set the accessibility focus when in TalkBack mode
     */
    public void setAccessibilityFocusOnContent() {
        if (mArticleHeaderView != null) {
            mArticleHeaderView.setAccessibilityFocusOnContent();
        }
    }

    @Override
    public void onArticleContentLoaded() {
        // The flag keeps footers visible for any later bind().
        mIsArticleContentLoaded = true;
        for (DoubleplayArticleView articleFooterView : getFooterViews()) {
            articleFooterView.setVisibility(VISIBLE);
        }
    }

    /**
     * Wrapper function for mDoublePlayArticleProvider.getArticleFooterViews() so that we can return
     * an empty list instead of NPE
     */
    private List<DoubleplayArticleView> getFooterViews() {
        return ListUtils.inputOrEmpty(mDoublePlayArticleProvider.getArticleFooterViews(getContext()));
    }

    /**
     * Wrapper function for mDoublePlayArticleProvider.getArticleBodyViews() so that we can return
     * an empty list instead of NPE
     */
    private List<DoubleplayArticleView> getBodyViews() {
        return ListUtils.inputOrEmpty(mDoublePlayArticleProvider.getArticleBodyViews(getContext()));
    }

    /**
     * Wrapper function for mDoublePlayArticleProvider.getArticleCustomAdapters() so that we can return
     * an empty list instead of NPE
     */
    private List<RecyclerView.Adapter> getCustomAdapters() {
        return ListUtils.inputOrEmpty(mDoublePlayArticleProvider.getArticleCustomAdapters());
    }

    /**
     * Called from bind(); logs the first scroll of the article with the given content,
     * then removes the scroll listener.
     */
    private void setArticleOnScrollListener(final Content content) {
        if (mArticleRecyclerView != null) {
            // One-shot: the first scroll logs the event, then the listener removes itself. Removal
            // happens even when content is null.
            mArticleRecyclerView.setOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                    if (content != null) {
                        boolean isExternalArticle = false;
                        // A blank body marks the article as external, so the tracking call
                        // receives false for inline content.
                        if (StringUtils.isBlank(content.getContent())) {
                            isExternalArticle = true;
                        }
                        int commentCount = content.getCommentCount();
                        String uuid = content.getUuid();
                        TrackingUtil.flurryLogArticleContentScroll(uuid, commentCount, !isExternalArticle);
                    }
                    mArticleRecyclerView.setOnScrollListener(null);
                }
            });
        }
    }

    private void initViews(Context context) {
        inflate(context, R.layout.magazine_article_view, this);
        mArticleRecyclerView = (RecyclerView) findViewById(R.id.articleRecyclerView);
        // Lays the merged article parts out as a single vertical list.
        mArticleRecyclerView.setLayoutManager(new LinearLayoutManager(context));
    }

    private void bindOnShareClickListener() {
        if (mArticleHeaderView != null && mOnShareClickListener != null) {
            mArticleHeaderView.setOnShareClickListener(mOnShareClickListener);
        }
    }

    private void bindOnMediaClickListener() {
        if (mArticleImageView != null && mOnMediaIconClickListener != null) {
            mArticleImageView.setOnMediaIconClickListener(mOnMediaIconClickListener);
        }
    }
}
