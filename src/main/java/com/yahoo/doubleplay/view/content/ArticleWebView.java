/*
 * Shows one article inside a pager page, either as HTML in a WebView or, when the item has no HTML
 * body, as a summary panel with a "more" button that opens the article link. Calling bind hides
 * the summary panel and, if the item has a uuid, picks one of these two paths and starts a
 * background task that loads the item's user interests. Taps on links inside the WebView never
 * navigate in place: they open an email chooser, the in-app mini browser, or an external
 * ACTION_VIEW activity. The content-loaded listener fires when the WebView reaches full progress
 * or when the summary is shown. On detach the WebView is stopped, removed and destroyed.
 * setCSSPath should be called before bind so the stylesheet link has a real href.
 */
package com.yahoo.doubleplay.view.content;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.yahoo.android.fonts.RobotoTextView;
import com.yahoo.doubleplay.DoublePlay;
import com.yahoo.doubleplay.R;
import com.yahoo.doubleplay.interfaces.content.OnArticleContentLoadedListener;
import com.yahoo.doubleplay.io.factory.ContentProviderFactory;
import com.yahoo.doubleplay.model.CategoryFilters;
import com.yahoo.doubleplay.model.content.Content;
import com.yahoo.doubleplay.provider.ContentProviderHelper;
import com.yahoo.doubleplay.view.util.DisplayUtils;
import com.yahoo.mobile.client.share.android.ads.core.util.StringUtil;
import com.yahoo.mobile.client.share.ymobileminibrowser.YMobileMiniBrowserActivity;
import com.yahoo.mobile.common.tracking.TrackingUtil;
import com.yahoo.mobile.common.util.HtmlUtils;
import com.yahoo.mobile.common.util.StringUtils;
import com.yahoo.mobile.common.util.ViewUtils;

import java.util.Locale;

public class ArticleWebView extends DoubleplayArticleView {

    /**
     * Set to null in onDetachedFromWindow after destroy, so the load methods check it for null
     * first.
     */
    private WebView wvContent;
    private LinearLayout llExternalArticleSummary;
    private RobotoTextView tvSummary;
    private RobotoTextView tvMoreExternalArticle;
    private RelativeLayout rlContent;
    private ProgressBar pbLoader;
    private String mCssPath;
    /**
     * Only initViews creates these clients. They are attached to the WebView only on the HTML path
     * and set to null on detach, so after a detach they stay null.
     */
    private WebViewClient webViewClient;
    private WebChromeClient webChromeClient;
    private OnArticleContentLoadedListener onArticleContentLoadedListener;

    public ArticleWebView(Context context) {
        this(context, (AttributeSet) null);
    }

    public ArticleWebView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ArticleWebView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // All four constructors reach initViews after the superclass constructor, so the views and
        // clients exist before bind can run.
        initViews(context);
    }

    public ArticleWebView(Context context, CategoryFilters pagerCategoryFilter) {
        super(context, pagerCategoryFilter);
        initViews(context);
    }

    @Override
    public void bind(Content contentItem, int position) {
        super.bind(contentItem, position);
        // Reset on every bind so a summary from a previously bound item does not stay visible when
        // the new item has HTML content.
        llExternalArticleSummary.setVisibility(GONE);
        startLoadContent();
    }

    //Sets the CSS path used when rendering the article content.
    public void setCSSPath(String cssPath) {
        mCssPath = cssPath;
    }

    //Method used to pass the callback on article load complete.
    public void setOnArticleContentLoadedListener(OnArticleContentLoadedListener listener){
        onArticleContentLoadedListener = listener;
    }

    /*
     * Make sure all references to webviews are nulled on detach of parent layout. This method manually
     * goes and removes all the references, stopping and destroying the webview as well.
     */
    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();

        webViewClient = null;
        webChromeClient = null;
        onArticleContentLoadedListener = null;

        if (wvContent != null) {
            // Loading stops and the view is removed from its parent before destroy, because a
            // WebView should be out of the view hierarchy when it is destroyed.
            wvContent.stopLoading();
            wvContent.setOnTouchListener(null);
            wvContent.removeAllViews();
            if (rlContent != null) {
                rlContent.removeView(wvContent);
            }
            wvContent.destroy();
            wvContent = null;
        }
    }

    protected boolean isIntentAvailable(String action) {
        Context context = getContext();
        final PackageManager packageManager = context.getPackageManager();
        Intent intent = new Intent(action);
        // True when at least one activity matching the action with the default category is found;
        // false when the PackageManager is null.
        return packageManager != null && !packageManager.queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY).isEmpty();
    }


     /* PRIVATE METHODS */

    private void initViews(Context context) {
        // Inflates article_body into this view. Each lookup below assumes the layout has that id.
        inflate(context, R.layout.article_body, this);
        rlContent = (RelativeLayout) findViewById(R.id.rlContent);
        llExternalArticleSummary = (LinearLayout) findViewById(R.id.llExternalArticleSummary);
        tvSummary = (RobotoTextView) findViewById(R.id.tvSummary);
        tvMoreExternalArticle = (RobotoTextView) findViewById(R.id.tvMoreExternalArticle);
        wvContent = (WebView) findViewById(R.id.wvContent);
        pbLoader = (ProgressBar) findViewById(R.id.pbLoader);

        // Consume move events so the webview itself does not handle them.
        wvContent.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch(event.getAction())
                {
                    case MotionEvent.ACTION_MOVE:
                        // Only move events are consumed. Down and up pass through, so taps on
                        // links still reach the WebView while it never scrolls on its own.
                        return true;
                }
                return false;
            }
        });
        createWebViewClient();
        createWebChromeClient();
    }

    /**
     * Stores the client in the field that loadContentInWebView attaches to the WebView.
     */
    private WebViewClient createWebViewClient() {
        webViewClient = new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView webView, String url) {
                // The prefix test is case-insensitive. The address is the text after the
                // seven-character prefix, trimmed, and an empty address leads to the invalid-email
                // toast.
                if (url.toLowerCase(Locale.ENGLISH).trim().startsWith("mailto:")) {
                    sendEmailTo(getContext(), url.substring(("mailto:").length()).trim());
                } else if (url.startsWith("file") || url.startsWith("//")) {
                    //Ignore file urls and urls of the form //
                } else {
                    // Every URL that reaches this branch is reported with the bound item's uuid
                    // and position before any activity is started.
                    TrackingUtil.sendClickArticleUrlImpression(uuid, position, url);

                    Intent browserIntent;
                    // The in-app mini browser is used when it is enabled, and also as a fallback
                    // when no activity can handle ACTION_VIEW for this URL.
                    Intent viewIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                    if (DoublePlay.getInstance().isMiniBrowserEnabled() ||
                            viewIntent.resolveActivity(getContext().getPackageManager()) == null) {
                        browserIntent = YMobileMiniBrowserActivity.getIntent(getContext(), url);
                    } else {
                        browserIntent = viewIntent;
                    }

                    getContext().startActivity(browserIntent);
                }

                // Every URL returns true, so the WebView never navigates away from the article.
                // That includes the ignored file and "//" URLs, which do nothing at all.
                return true;
            }
        };
        return webViewClient;
    }

    private WebChromeClient createWebChromeClient() {
        webChromeClient = new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);

                // Loading is finished once progress reaches 100
                if (newProgress > 99) {
                    view.setVisibility(VISIBLE);
                    hideProgressBar();
                    triggerContentLoadedCallback();
                }
            }
        };
        return webChromeClient;
    }

    private void initContentOrSummary() {
        String contentString  = content.getContent();
        // A null, empty or whitespace-only body, for example "   ", selects the summary path.
        if (StringUtils.isNotBlank(contentString)) {
            loadContentInWebView(contentString);
        } else {
            loadExternalArticleContent();
        }
        // User interests are fetched off the main thread and set on the content bound when the
        // task was started.
        final Content boundContent = content;
        new AsyncTask<Void, Void, Void>() {
            @Override
            protected Void doInBackground(Void... voids) {
                ContentProviderHelper contentProvider = getContentProvider();
                // The provider may be null. Without a provider or a uuid the task ends without
                // touching the item.
                if (contentProvider != null && boundContent.getUuid() != null) {
                    boundContent.setUserInterests(
                            contentProvider.getUserInterests(boundContent.getUuid()));
                }
                return null;
            }
        }.execute(null, null, null);
    }

    /**
     * The parameter shadows the content field, so inside this method content is the HTML string.
     */
    private void loadContentInWebView(String content) {
        if (wvContent != null) {
            wvContent.setWebViewClient(webViewClient);
            wvContent.setWebChromeClient(webChromeClient);
            wvContent.setHorizontalScrollBarEnabled(false);
            wvContent.setFocusable(false);
            wvContent.setVerticalScrollBarEnabled(false);
            // JavaScript is needed for content-view.js, which is loaded from the assets.
            wvContent.getSettings().setJavaScriptEnabled(true);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                // These setters exist only from API 16, so older devices keep the platform
                // defaults.
                wvContent.getSettings().setAllowFileAccessFromFileURLs(false);
                wvContent.getSettings().setAllowUniversalAccessFromFileURLs(false);
            }

            String categoryCss = String.format("<link rel='stylesheet' type='text/css'" +
                    " href='%s' />", mCssPath);

            content = HtmlUtils.removeFirstImg(content);
            // The script tag comes last, so it runs after the article markup before it has been
            // parsed.
            String articleText = categoryCss + content + "<script type='text/javascript' " +
                    "src='js/content-view.js'></script>";

            // With this base URL, both the relative script path and a relative CSS path resolve
            // inside the app's assets folder.
            wvContent.loadDataWithBaseURL("file:///android_asset/", articleText, "text/html", "UTF-8", null);
        }
    }

    private void loadExternalArticleContent() {
        // Nothing loads over the web on this path, so the spinner is hidden at once and the
        // WebView is hidden as well.
        hideProgressBar();
        if (wvContent != null) {
            wvContent.setVisibility(GONE);
        }

        if (content != null) {
            String articleSummary  = content.getSummary();
            // With a blank summary the panel stays GONE from bind and the loaded callback never
            // fires.
            if(StringUtils.isNotBlank(articleSummary)) {
                llExternalArticleSummary.setVisibility(VISIBLE);
                ViewUtils.setTextView(tvSummary, articleSummary);
                // The link is captured when the summary is shown. A null link turns the button
                // into a no-op.
                final String contentLink = content.getLink();
                tvMoreExternalArticle.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (contentLink == null) {
                            return;
                        }
                        TrackingUtil.sendClickArticleUrlImpression(uuid, position, contentLink);

                        Intent browserIntent;

                        // As on the WebView link path, the mini browser is the fallback when no
                        // activity handles ACTION_VIEW for the link.
                        Intent viewIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(contentLink));
                        if (DoublePlay.getInstance().isMiniBrowserEnabled() ||
                                viewIntent.resolveActivity(getContext().getPackageManager()) == null) {
                            browserIntent = YMobileMiniBrowserActivity.getIntent(getContext(), contentLink);
                        } else {
                            browserIntent = viewIntent;
                        }

                        getContext().startActivity(browserIntent);
                    }
                });

                // if the category color is set
                // initialize the 'MORE' textview with the category color
                if (categoryColor != 0) {
                    // mutate gives this view its own copy of the drawable, so changing the stroke
                    // does not recolor other users of the same resource.
                    GradientDrawable shape = (GradientDrawable)getResources().getDrawable(
                            R.drawable.bg_more_external_article_text).mutate();
                    shape.setStroke(DisplayUtils.toPixels(getContext(),
                            (int) getResources().getDimension(R.dimen.external_article_more_text_radius)),
                            categoryColor);

                    // setBackground exists only from API 16, so older devices use
                    // setBackgroundDrawable.
                    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
                        tvMoreExternalArticle.setBackgroundDrawable(shape);
                    } else {
                        tvMoreExternalArticle.setBackground(shape);
                    }
                    tvMoreExternalArticle.setTextColor(categoryColor);
                }
                // On this path the callback fires at once, while on the WebView path it waits for
                // progress to reach 100.
                triggerContentLoadedCallback();
            }
        }
    }

    private void hideProgressBar() {
        pbLoader.setVisibility(GONE);
    }

    private void sendEmailTo(Context context, String mailTo) {
        // An empty address shows a toast and starts no intent.
        if (StringUtil.isEmpty(mailTo)) {
            Toast.makeText(context, context.getString(R.string.invalid_email), Toast.LENGTH_SHORT).show();
            return;
        }
        Intent emailIntent = new Intent(Intent.ACTION_SENDTO);
        emailIntent.setType("text/plain");
        // A SENDTO intent with mailto: data matches only mail apps. The recipient goes in
        // EXTRA_EMAIL as a one-element array.
        emailIntent.setData(Uri.parse("mailto:"));
        emailIntent.putExtra(Intent.EXTRA_EMAIL, new String[]{mailTo});
        // Checking resolveActivity first means a device with no mail app shows a toast instead of
        // starting an activity nobody can handle.
        if (emailIntent.resolveActivity(context.getPackageManager()) != null) {
            context.startActivity(Intent.createChooser(emailIntent, context.getString(R.string.default_email)));
        } else {
            Toast.makeText(context, context.getString(R.string.email_client_absent), Toast.LENGTH_SHORT).show();
        }
    }

    private void startLoadContent() {
        // An item without a uuid loads nothing. The spinner stays visible and no callback fires.
        if (content.getUuid() != null) {
            initContentOrSummary();
        }
    }

    private ContentProviderHelper getContentProvider() {
        // The result can be null, and the background task in initContentOrSummary checks for that.
        return ContentProviderFactory.getContentProvider(getContext());
    }

    // Callback to inform the article detail that article content was loaded.
    private void triggerContentLoadedCallback(){
        // The listener is null if it was never set or after onDetachedFromWindow has run.
        if(onArticleContentLoadedListener!=null){
            onArticleContentLoadedListener.onArticleContentLoaded();
        }
    }
}
