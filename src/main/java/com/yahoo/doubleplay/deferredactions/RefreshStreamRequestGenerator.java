/*
 * Builds the request for a general news stream whose URI is fixed at construction. The constructor
 * looks up the FeedSection for the category filters once and keeps it, so getUri and the category
 * parameter both reflect that single lookup. handleResponse replaces or extends the stored stream,
 * writes comment data, and posts a refreshed or added event.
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

public class RefreshStreamRequestGenerator extends DeferredRequestGenerator {

    private static final String KEY_PARAM_CATEGORY = "category";

    private ContentProviderHelper contentProvider;
    private CategoryFilters categoryFilters;
    private boolean forceRefresh;
    private boolean appendNewStories;
    private boolean scrollToTop;
    /**
     * Computed once, so later changes to FeedSections are not seen by this instance.
     */
    private String mUri;
    private DeferredRequest.Resource requestType;

    private String categoryKey;

    private FeedSection categorySection;

    public RefreshStreamRequestGenerator(Context ctx, CategoryFilters categoryFilters,
            boolean force, boolean isAppendNewStories, boolean isScrollToTop, DeferredRequest.Resource type) {

        contentProvider = ContentProviderFactory.getContentProvider(ctx);
        this.categoryFilters = categoryFilters;
        forceRefresh = force;
        appendNewStories = isAppendNewStories;
        scrollToTop = isScrollToTop;
        requestType = type;

        String categoryValue = null;
        categorySection = FeedSections.getInstance(ctx).get(categoryFilters.toString());
        if (categorySection != null) {
            categoryValue = categorySection.getUri();
        }
        // The section URI wins when non-blank; otherwise the resource from type is used, and type
        // is only dereferenced in that case.
        mUri = StringUtils.isNotBlank(categoryValue) ? StringUtils.removeLeadingSlash(categoryValue) : type.getResource();
    }

    @Override
    public String getUri() {
        return mUri;
    }

    @Override
    public Map<String, String> getRequestParams() {
        Map<String, String> params = categoryFilters.toUrlParams();
        // all_content is always sent with value "1", on top of the filters' URL parameters.
        params.put("all_content", "1");
        if (categorySection != null) {
            // Put after toUrlParams, so the section's API key replaces any category those
            // parameters held.
            params.put(KEY_PARAM_CATEGORY, categorySection.getApiKey());
        }
        return params;
    }

    @Override
    public BaseModel handleResponse(JSONObject jsonObject) {
        String dbCategory = categoryFilters.toDbValue();
        NewsFeed newsFeed = populateNewsFeedFromJson(jsonObject);

        // Evaluated before putStream writes, so it sees the stream as it was; forceRefresh skips
        // the size lookup.
        boolean isCompleteRefresh = forceRefresh || isCompleteRefresh(dbCategory);

        contentProvider.putStream(dbCategory, newsFeed.contents, newsFeed.contentIds, false, appendNewStories);
        contentProvider.insertCommentMetaData(newsFeed.commentMetas);
        if (isCompleteRefresh) {
            // postSticky keeps the refreshed event for later subscribers; an add is delivered only
            // to current ones.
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
