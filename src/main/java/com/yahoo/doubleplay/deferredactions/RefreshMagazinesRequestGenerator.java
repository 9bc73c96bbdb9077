/*
 * Builds one request for a magazine or author story stream and stores its response. getUri and
 * getRequestParams both branch on whether the category filters name an author: author streams use
 * a fixed resource and an author_id taken from the filter text, while others look up the
 * FeedSection registered for the filter. handleResponse writes comment, poll and author data, then
 * either appends a page for fetch more or replaces the stream, and reports the outcome on the
 * default EventBus.
 */
package com.yahoo.doubleplay.deferredactions;

import android.content.Context;

import com.yahoo.doubleplay.io.event.NewsAddedEvent;
import com.yahoo.doubleplay.io.event.NewsInflatedEvent;
import com.yahoo.doubleplay.io.event.NewsStreamRefreshedEvent;
import com.yahoo.doubleplay.io.factory.ContentProviderFactory;
import com.yahoo.doubleplay.io.request.DeferredRequest;
import com.yahoo.doubleplay.manager.LocaleManager;
import com.yahoo.doubleplay.model.BaseModel;
import com.yahoo.doubleplay.model.CategoryFilters;
import com.yahoo.doubleplay.model.FeedSection;
import com.yahoo.doubleplay.model.FeedSections;
import com.yahoo.doubleplay.model.content.NewsFeed;
import com.yahoo.doubleplay.provider.ContentProviderHelper;
import com.yahoo.mobile.common.util.StringUtils;

import de.greenrobot.event.EventBus;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class RefreshMagazinesRequestGenerator extends DeferredRequestGenerator {

    private Context context;

    private static final String REQUEST_PARAM_AUTHOR_ID = "author_id";
    private static final String REQUEST_PARAM_START_UUID = "start_uuid";

    private static final String REQUEST_PARAM_REGION = "region";
    private static final String REQUEST_PARAM_LANG = "lang";
    private static final String REQUEST_PARAM_CATEGORY = "category";

    private ContentProviderHelper contentProvider;
    private CategoryFilters categoryFilters;
    private boolean forceRefresh;
    private boolean appendNewStories;
    private boolean scrollToTop;
    private boolean isFetchMore;
    private boolean isSync;
    private boolean isAuthorStream;

    /**
     * Paging cursor sent as start_uuid; it is ignored for author streams and left out when blank.
     */
    private String startUuid;

    public RefreshMagazinesRequestGenerator(Context ctx,
            CategoryFilters categoryFilters, String startUuid,
            boolean force,
            boolean isAppendNewStories,
            boolean isScrollToTop,
            boolean isFetchMore, boolean isSync) {

        contentProvider = ContentProviderFactory.getContentProvider(ctx);
        context = ctx;
        this.categoryFilters = categoryFilters;
        this.startUuid = startUuid;
        forceRefresh = force;
        appendNewStories = isAppendNewStories;
        scrollToTop = isScrollToTop;
        this.isFetchMore = isFetchMore;
        this.isSync = isSync;
        // Fixed at construction, so getUri and getRequestParams always take the same branch for
        // this instance.
        isAuthorStream = categoryFilters.isCategoryAuthor();
    }

    @Override
    public String getUri() {
        String requestUrl;
        if (isAuthorStream) {
            requestUrl = DeferredRequest.Resource.AUTHOR_STREAM_URI.getResource();
        } else {
            // A section with a non-blank URI overrides the default magazine resource, with its
            // leading slash stripped, so "/mags" becomes "mags"; a missing section or blank URI
            // both fall back.
            FeedSection feedSection = FeedSections.getInstance(context).get(categoryFilters.toString());
            if (feedSection != null) {
                String uri = feedSection.getUri();
                if (StringUtils.isNotBlank(uri)) {
                    requestUrl = StringUtils.removeLeadingSlash(uri);
                } else {
                    requestUrl = DeferredRequest.Resource.MAGAZINE_URI.getResource();
                }
            } else {
                requestUrl = DeferredRequest.Resource.MAGAZINE_URI.getResource();
            }
        }
        return requestUrl;
    }

    @Override
    public Map<String, String> getRequestParams() {
        String currentLocale = LocaleManager.getInstance().getLocaleForApi();
        String region = LocaleManager.getRegion(currentLocale);
        Map<String, String> params = new HashMap<String, String>();
        if (isAuthorStream) {
            String categoryValue = categoryFilters.toString();
            if (categoryValue != null) {
                // Only the piece after the first dash is used: "a-42" gives author_id "42",
                // "a-42-7" also gives "42", and a value with no dash sends no author_id.
                String[] authorParse = categoryValue.split("-");
                if (authorParse != null && authorParse.length > 1) {
                    String authorId = authorParse[1].trim();
                    params.put(REQUEST_PARAM_AUTHOR_ID, authorId);
                }
            }
        } else {
            // The category comes from the section's API key; with no registered section the
            // request carries no category.
            FeedSection feedSection = FeedSections.getInstance(context).get(categoryFilters.toString());
            if (feedSection != null) {
                String apiCategory = feedSection.getApiKey();
                params.put(REQUEST_PARAM_CATEGORY, apiCategory);
            }
            if (StringUtils.isNotBlank(startUuid)) {
                params.put(REQUEST_PARAM_START_UUID, startUuid);
            }
        }

        // Region and language are added on both branches, including author streams.
        params.put(REQUEST_PARAM_REGION, region);
        params.put(REQUEST_PARAM_LANG, currentLocale);
        return params;
    }

    @Override
    public BaseModel handleResponse(JSONObject jsonObject) {
        String dbCategory = categoryFilters.toDbValue();
        NewsFeed newsFeed = populateNewsFeedFromJson(jsonObject);

        // The stream size is read before any write below, so an empty stored stream marks this as
        // a complete refresh; forceRefresh skips that lookup.
        boolean isCompleteRefresh = forceRefresh || isCompleteRefresh(dbCategory);

        contentProvider.insertCommentMetaData(newsFeed.commentMetas);
        contentProvider.insertPollData(newsFeed.pollData);
        contentProvider.insertAuthorData(newsFeed.authorData);

        // Fetch more appends to the stored stream and reports how many items were added; the
        // complete-refresh flag is not consulted on this path.
        if (isFetchMore) {
            int count = contentProvider.appendToStream(dbCategory, newsFeed.contents);
            EventBus.getDefault().post(new NewsInflatedEvent(count, categoryFilters));
        } else {
            // Replaces or extends the stored stream according to appendNewStories; postSticky
            // keeps the refreshed event for subscribers that register later, while an add is
            // delivered only to current subscribers.
            contentProvider.putStream(dbCategory, newsFeed.contents, newsFeed.contentIds, false, appendNewStories);
            if (isCompleteRefresh) {
                EventBus.getDefault().postSticky(new NewsStreamRefreshedEvent(categoryFilters, scrollToTop));
            } else {
                EventBus.getDefault().post(new NewsAddedEvent(categoryFilters, scrollToTop));
            }
        }
        // Always null; results are only delivered through the stored data and the posted events.
        return null;
    }

    private boolean isCompleteRefresh(String originalCategory) {
        int streamSize = contentProvider.getStreamSize(originalCategory);
        return streamSize == 0;
    }
}
