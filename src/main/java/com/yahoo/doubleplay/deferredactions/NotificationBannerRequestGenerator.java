/*
 * Fetches the current breaking-news banner for the user's locale and tells the app through local
 * broadcasts whether one exists. handleResponse reads items.result: if it has an entry, the first
 * one is parsed into BreakingNews, stored through the content provider, and an update broadcast
 * carries its id; if the array is empty, an absent broadcast is sent. A parse error is reported to
 * YCrashManager as a handled exception, and no broadcast is sent then. Network failures use the
 * base class's default callback.
 */
package com.yahoo.doubleplay.deferredactions;

import android.content.Context;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;

import com.yahoo.doubleplay.exception.DoublePlayException;
import com.yahoo.doubleplay.io.factory.ContentProviderFactory;
import com.yahoo.doubleplay.io.request.DeferredRequest;
import com.yahoo.doubleplay.manager.LocaleManager;
import com.yahoo.doubleplay.model.BaseModel;
import com.yahoo.doubleplay.model.content.BreakingNews;
import com.yahoo.doubleplay.provider.ContentProviderHelper;
import com.yahoo.mobile.client.share.crashmanager.YCrashManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class NotificationBannerRequestGenerator extends DeferredRequestGenerator {

    /**
     * Context used both for the content provider and for LocalBroadcastManager.
     */
    private Context mContext;
    private ContentProviderHelper mContentProvider;

    public NotificationBannerRequestGenerator(Context ctx) {
        mContext = ctx;
        mContentProvider = ContentProviderFactory.getContentProvider(mContext);
    }

    @Override
    public String getUri() {
        return DeferredRequest.Resource.FETCH_NOTIFICATION_BANNER_URI.getResource();
    }

    @Override
    public Map<String, String> getRequestParams() {
        String locale = LocaleManager.getInstance().getLocaleForApi();
        // Region is derived from the API locale, and both are sent with every request.
        String region = LocaleManager.getRegion(locale);

        Map<String, String> params = new HashMap<String, String>();
        params.put("region", region);
        params.put("lang", locale);

        return params;
    }


    @Override
    public BaseModel handleResponse(JSONObject response) {
        if (response != null) {
            try {
                JSONObject itemsObj = response.getJSONObject("items");
                if (itemsObj != null) {
                    JSONArray resultArray = itemsObj.getJSONArray("result");
                    // An empty result array means there is no current banner and listeners are
                    // told so; a missing items or result key throws instead and ends in the crash
                    // report below without any broadcast.
                    if (resultArray != null && resultArray.length() > 0) {
                        //Breaking News Item Present
                        JSONObject jsonObject = resultArray.getJSONObject(0);
                        BreakingNews breakingNews = new BreakingNews();
                        breakingNews.fillFromJson(jsonObject);
                        List<BreakingNews> list = new ArrayList<BreakingNews>(1);
                        list.add(breakingNews);
                        // The item is stored before the update broadcast is sent.
                        mContentProvider.insertBreakingNews(list);
                        broadcastBreakingNewsUpdate(mContext, breakingNews.getId());


                    } else {
                        broadcastBreakingNewsAbsent(mContext);
                    }


                }
            } catch (Exception e) {
                // Locale.ROOT keeps the message independent of the device locale.
                String errMsg = String.format(Locale.ROOT, "Error occurred while parsing breaking news response in: %s", NotificationBannerRequestGenerator.class.getSimpleName());
                YCrashManager.logHandledException(new DoublePlayException(errMsg));
            }
        }
        return null;
    }

    protected void broadcastBreakingNewsAbsent(Context context) {
        Intent intent = new Intent("com.yahoo.doubleplay.action.ACTION_NEWS_NOTIFICATION_ABSENT");
        // Local broadcasts stay inside the app process; the method is protected, so subclasses can
        // change how absence is announced.
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
    }


    protected void broadcastBreakingNewsUpdate(Context context, String breakingNewsId) {
        Intent intent = new Intent("com.yahoo.doubleplay.action.ACTION_NEWS_NOTIFICATION_UPDATE");
        // The single id is sent as a String under key_content_ids, so receivers must read it with
        // getStringExtra.
        intent.putExtra("key_content_ids", breakingNewsId);
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
    }
}
