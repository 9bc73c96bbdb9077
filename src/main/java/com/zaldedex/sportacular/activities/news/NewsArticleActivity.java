/*
 * Shows one news article, which the launching intent identifies in one of three ways: a JSON copy
 * of a news item, an article id or URN, or an article URL. onCreateSuccess reduces these to
 * articleIdOrUrn and articleMrestUrl. onStartInit binds the views. onResumeInit fetches the
 * article through a Worker, and on success render fills the views and the share action bar mode
 * gets the article. The views and actionBarMode must already exist when the fetch finishes,
 * because the finished callback uses both.
 */
package com.zaldedex.sportacular.activities.news;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.zaldedex.android.activities.banner.SportacularActivityChromeCast;
import com.zaldedex.sportacular.R;
import com.zaldedex.sportacular.SportacularIntent;
import com.zaldedex.sportacular.actionbar.SportacularActionBar;
import com.zaldedex.sportacular.actionbar.mode.TitleModeShareArticle;
import com.zaldedex.sportacular.data.alert.NewsAlertHelper;
import com.zaldedex.sportacular.data.webdao.NewsDao;
import com.yahoo.android.fuel.Lazy;
import com.yahoo.citizen.android.core.handler.Worker;
import com.yahoo.citizen.android.core.web.YMobileMiniBrowserService;
import com.yahoo.citizen.common.DateUtil;
import com.yahoo.citizen.common.SLog;
import com.yahoo.citizen.common.Sport;
import com.yahoo.citizen.common.StrUtl;
import com.yahoo.citizen.vdata.data.news.NewsArticle;
import com.yahoo.citizen.vdata.data.news.NewsArticleMVO;
import com.yahoo.citizen.vdata.data.v2.game.YahooGameNewsYVO;
import com.yahoo.mobile.ysports.analytics.ScreenInfo;
import com.yahoo.mobile.ysports.analytics.ScreenSpace;

/**
 * Displays an article
 */
public class NewsArticleActivity extends SportacularActivityChromeCast {
    /**
     * Service handles tied to this activity; each is reached through get() at the point of use.
     */
    private final Lazy<NewsDao> newsDao = Lazy.attain(this, NewsDao.class);
    private final Lazy<NewsAlertHelper> newsAlertHelper = Lazy.attain(this, NewsAlertHelper.class);
    private final Lazy<DateUtil> dateUtil = Lazy.attain(this, DateUtil.class);
    private final Lazy<YMobileMiniBrowserService> miniBrowserService = Lazy.attain(this, YMobileMiniBrowserService.class);

    /**
     * Intent
     */
    static public class NewsArticleIntent extends SportacularIntent {
        private static final String NEWS_ITEM_KEY = "newsitem";
        private static final String ARTICLE_ID_KEY = "articleId";
        private static final String ARTICLE_MREST_URL_KEY = "articleMrestUrl";

        /**
         * Wraps an already built Intent so its extras can be read back through the getters below.
         */
        protected NewsArticleIntent(Intent intent) {
            super(intent);
        }

        public NewsArticleIntent(Sport sport, NewsArticleMVO newsItem) {
            super(NewsArticleActivity.class, sport);
            // The item travels as a JSON string extra and is rebuilt by getNewsItem with the same
            // Gson.
            String json = getGson().toJson(newsItem);
            putString(NEWS_ITEM_KEY, json);
        }

        public NewsArticleIntent(Sport sport, YahooGameNewsYVO.YahooGameArticleYVO article) {
            super(NewsArticleActivity.class, sport);
            // Only the article's URL is kept, so the article is fetched again by URL when the
            // screen loads.
            putString(ARTICLE_MREST_URL_KEY, article.getArticleMrestUrl());
        }
        
        public NewsArticleIntent(Sport sport, String articleIdOrUrn) {
            super(NewsArticleActivity.class, sport);
            putString(ARTICLE_ID_KEY, articleIdOrUrn);
        }

        public NewsArticleMVO getNewsItem() {
            String json = getString(NEWS_ITEM_KEY, null);
            // When the intent was built with the id or URL constructor, json is null and Gson
            // returns null. This sends onCreateSuccess to its fallback branch.
            return getGson().fromJson(json, NewsArticleMVO.class);
        }
        
        public String getArticleId() {
            return getString(ARTICLE_ID_KEY, null);
        }
        
        public String getArticleMrestUrl() {
            return getString(ARTICLE_MREST_URL_KEY, null);
        }
    }

    private TitleModeShareArticle actionBarMode;

    // TODO: why isnt this final?
    private String articleIdOrUrn;

    // TODO: why isnt this final?
    private String articleMrestUrl;

    private NewsArticle newsArticle;
    private WebView storyView;
    private TextView title;
    private TextView urlView;
    private TextView byLine;
    private ScrollView scrollView;

    @Override
    protected ScreenInfo getScreenInfo() {
        return new ScreenInfo.Builder(ScreenSpace.NEWS_ARTICLE, getSport()).build();
    }


    @Override
    public ViewGroup buildContentView() {
        return (LinearLayout) getLayoutInflater().inflate(R.layout.news_article, null);
    }

    @Override
    protected void initActionBar(SportacularActionBar actionbar) {
        actionBarMode = new TitleModeShareArticle(this);
        String sportTitle = newsAlertHelper.get().getSportNameDefaultToTrending(getSport());
        actionBarMode.setTitle(getString(R.string.news_sport_news, sportTitle));
        actionbar.setActionMode(actionBarMode);
    }

    @Override
    public void onCreateSuccess(Bundle icicle) {
        // A full news item takes precedence; the raw id and URL extras are read only when no item
        // was stored.
        NewsArticleMVO newsItem = ((NewsArticleIntent) getSIntent()).getNewsItem();
        if (newsItem != null) {
            articleIdOrUrn = newsItem.getArticleId();
            // The item's URL is used only if its article id is null, because getNews tries the id
            // first.
            articleMrestUrl = newsItem.getUrl();

        } else {
            articleIdOrUrn = ((NewsArticleIntent) getSIntent()).getArticleId();
            articleMrestUrl = ((NewsArticleIntent) getSIntent()).getArticleMrestUrl();
        }

    }

    @Override
    public void onStartInit() {
        super.onStartInit();

        try {
            scrollView = (ScrollView) findViewById(R.id.news_scroll_parent);
            title = (TextView) findViewById(R.id.news_title);
            byLine = (TextView) findViewById(R.id.newsByLine);
            storyView = (WebView) findViewById(R.id.story);
            urlView = (TextView) findViewById(R.id.url);
            // The footer is always hidden on this screen.
            findViewById(R.id.news_footer).setVisibility(View.GONE);
        } catch (Exception e) {
            SLog.e(e);
            lch().sendErrorResults(e);
        }
    }

    @Override
    public void onResumeInit() {
        super.onResumeInit();

        try {
            // Runs on every resume, so the article is fetched again each time the screen returns.
            getNews();
        } catch (Exception e) {
            SLog.e(e);
            lch().sendErrorResults(e);
        }
    }

    private void getNews() {

        // run picks the lookup: the id or URN wins over the URL. If neither is set, newsArticle
        // becomes null, render draws nothing and setArticle receives null.
        Worker.execInProgress(this, new Worker.WorkerDelegate() {

            @Override
            public void run() throws Exception {
                if (articleIdOrUrn != null) {
                    newsArticle = newsDao.get().getNewsArticleByIdOrUrn(articleIdOrUrn);
                } else if (articleMrestUrl != null) {
                    newsArticle = newsDao.get().getNewsArticleByUrl(articleMrestUrl);
                } else {
                    newsArticle = null;
                }
            }
        }, new Worker.FinishedDelegate() {
            @Override
            public void finished(boolean success) {
                // On failure nothing here runs, and the views keep whatever they showed before.
                if (success) {
                    try {
                        render();
                        actionBarMode.setArticle(newsArticle);
                    } catch (Exception e) {
                        SLog.e(e);
                        lch().sendErrorResults(e);
                    }
                }
            }
        });
    }

    /**
     * Does nothing when no article was found; it needs the views bound in onStartInit.
     */
    protected void render() throws Exception {
        if (newsArticle != null) {
            // move to top
            scrollView.smoothScrollTo(0, 0);

            title.setText(newsArticle.getTitle());
            byLine.setText(newsArticle.getByLineAndDate(dateUtil.get()));
            storyView.getSettings().setJavaScriptEnabled(true);
            String articleBody = newsArticle.getText();
            // An empty body is replaced by the load-failure string. The URL link is then hidden,
            // because shouldShowLinkToArticleUrl checks the article's own text and not this
            // replacement.
            if (StrUtl.isEmpty(articleBody)) {
                articleBody = getString(R.string.article_load_fail);
            }
            if (shouldShowLinkToArticleUrl(newsArticle)) {
                urlView.setVisibility(View.VISIBLE);
            } else {
                urlView.setVisibility(View.GONE);
            }
            // The body is loaded as an HTML string with no base URL and no history URL.
            storyView.loadDataWithBaseURL(null, articleBody, "text/html", "UTF-8", null);
            // The listener reads newsArticle when clicked, so after a reload it opens the newest
            // article's URL.
            urlView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    miniBrowserService.get().startMiniBrowserActivity(newsArticle.getUrl(), getContext());
                }
            });
        }
    }

    private boolean shouldShowLinkToArticleUrl(NewsArticle article) {
        // Both must be present: an article with a URL but an empty body gets no link, and so does
        // one with a body but no URL.
        return !StrUtl.isEmpty(article.getText()) && !StrUtl.isEmpty(article.getUrl());
    }
}
