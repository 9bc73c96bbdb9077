/*
 * Builds the request for a sports stream and stores its response. getUri prefers the URI of the
 * FeedSection registered for the category filters and falls back to the sports feed resource. The
 * parameters are the filters' own URL parameters plus a fixed count. handleResponse writes polls,
 * authors, the stream and comment data, then posts a refreshed or added event.
 */
package com.yahoo.doubleplay.deferredactions;

import android.content.Context;

import com.yahoo.doubleplay.io.event.NewsAddedEvent;
import com.yahoo.doubleplay.io.event.NewsStreamRefreshedEvent;
import com.yahoo.doubleplay.io.factory.ContentProviderFactory;
import com.yahoo.doubleplay.io.request.DeferredRequest;
import com.yahoo.doubleplay.model.BaseModel;
import com.yahoo.doubleplay.model.CategoryFilters;
import com.yahoo.doubleplay.model.FeedSection;
import com.yahoo.doubleplay.model.FeedSections;
import com.yahoo.doubleplay.model.content.NewsFeed;
import com.yahoo.doubleplay.provider.ContentProviderHelper;
import com.yahoo.mobile.common.util.StringUtils;

import de.greenrobot.event.EventBus;

import java.util.Map;

import org.json.JSONObject;

public class RefreshSportsStreamRequestGenerator extends DeferredRequestGenerator {

    private static final String TAG = "RefreshSportsStreamRequestGenerator";
    private static final String REQUEST_PARAM_COUNT = "count";

    /**
     * Sent as the count parameter; kept as a string because the parameter map holds string values.
     */
    private static final String NUM_TO_INFLATE = "20";

    private Context context;


    private ContentProviderHelper contentProvider;
    private CategoryFilters categoryFilters;
    private boolean forceRefresh;
    private boolean scrollToTop;

    public RefreshSportsStreamRequestGenerator(Context ctx, CategoryFilters categoryFilters, boolean force, boolean isScrollToTop) {
        context = ctx;
        contentProvider = ContentProviderFactory.getContentProvider(ctx);
        this.categoryFilters = categoryFilters;
        forceRefresh = force;
        scrollToTop = isScrollToTop;
    }

    @Override
    public String getUri() {
        // The section is looked up on every call, and a blank section URI falls back just like a
        // missing section.
        FeedSection feedSection = FeedSections.getInstance(context).get(categoryFilters.toString());
        String requestUrl;
        if (feedSection != null) {
            String uri = feedSection.getUri();
            if (StringUtils.isNotBlank(uri)) {
                requestUrl =  StringUtils.removeLeadingSlash(uri);
            } else {
                requestUrl = DeferredRequest.Resource.SPORTSFEED_URI.getResource();
            }
        } else {
            requestUrl = DeferredRequest.Resource.SPORTSFEED_URI.getResource();
        }
        return requestUrl;
    }

    @Override
    public Map<String, String> getRequestParams() {
        Map<String, String> params = categoryFilters.toUrlParams();
        // Adds count to the map returned by toUrlParams, replacing any count it already held.
        params.put(REQUEST_PARAM_COUNT, NUM_TO_INFLATE);
        return params;
    }

    @Override
    public BaseModel handleResponse(JSONObject jsonObject) {
        String dbCategory = categoryFilters.toDbValue();
        NewsFeed newsFeed = populateNewsFeedFromJson(jsonObject);

        // Read before putStream writes, so an empty stored stream means a complete refresh;
        // forceRefresh skips the size lookup.
        boolean isCompleteRefresh = forceRefresh || isCompleteRefresh(dbCategory);

        // Polls and authors first: the stream's cursor is read again once putStream writes.
        contentProvider.insertPollData(newsFeed.pollData);
        contentProvider.insertAuthorData(newsFeed.authorData);
        // No append flag is passed here, unlike the magazine and general stream generators.
        contentProvider.putStream(dbCategory, newsFeed.contents, newsFeed.contentIds, false);
        contentProvider.insertCommentMetaData(newsFeed.commentMetas);
        if (isCompleteRefresh) {
            // The sticky post keeps this refreshed event for subscribers that register afterwards.
            EventBus.getDefault().postSticky(new NewsStreamRefreshedEvent(categoryFilters, scrollToTop));
        } else {
            EventBus.getDefault().post(new NewsAddedEvent(categoryFilters, scrollToTop));
        }
        return null;
    }

    private boolean isCompleteRefresh(String originalCategory) {
        int streamSize = contentProvider.getStreamSize(originalCategory);
        return streamSize == 0;
    }
}
