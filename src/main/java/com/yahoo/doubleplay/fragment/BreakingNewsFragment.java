/*
 * Shows one breaking news story: a headline header, a list of its developing-story updates, and a
 * footer shown after a successful load. onCreateView reads the host activity's intent for a story
 * id and a flag. When the flag is set, it fires a Volley request built by HrRequestBuilder.
 * onActivityCreated adds the header, footer and adapter to the list. The response sets the
 * headline and replaces the adapter's rows, and breakingNewsIsRefreshing reports whether a request
 * is still pending.
 */
package com.yahoo.doubleplay.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.yahoo.doubleplay.R;
import com.yahoo.doubleplay.adapter.BreakingNewsAdapter;
import com.yahoo.doubleplay.io.request.HrRequestBuilder;
import com.yahoo.doubleplay.model.content.BreakingNews;
import com.yahoo.doubleplay.model.content.BreakingNewsUpdate;
import com.yahoo.doubleplay.view.util.DisplayUtils;
import com.yahoo.mobile.client.share.crashmanager.YCrashManager;
import com.yahoo.mobile.common.http.VolleyQueueManager;
import com.yahoo.mobile.common.util.JsonUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BreakingNewsFragment extends Fragment {
    private static final String TAG = "BreakingNewsFragment";
    /**
     * Path given to HrRequestBuilder for each request.
     */
    private static final String URI = "v2/breakingnews/mbm";
    /**
     * Sent as the appid query parameter on every request.
     */
    private static final String URL_PARAM_APP_ID_VALUE = "YOUR_APP_ID";
    private static final String URL_PARAM_UUID = "uuid";
    private static final String URL_PARAM_APP_ID_KEY = "appid";

    private TextView tvBreakingNewsHeadline;
    private TextView tvBreakingNewsFooter;
    private String breakingNewsId;
   
    /**
     * Initial list handed to the adapter; a response replaces this reference with the parsed list
     * and copies its items into the adapter.
     */
    private List<BreakingNewsUpdate> breakingNewsUpdates = new ArrayList<BreakingNewsUpdate>();
    private ListView lvUpdates;
    private BreakingNewsAdapter adapter ;
    private boolean isRefreshing= false;
    
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        
        // A missing intent skips the request. The flag defaults to false, so only an intent
        // carrying GET_BREAKING_NEWS true starts a load, with key_uuid as the story id.
        Intent i = getActivity().getIntent();
        if (null!= i){
            boolean makeApiCall = i.getBooleanExtra("GET_BREAKING_NEWS", false);
            breakingNewsId = i.getStringExtra("key_uuid");
            if (makeApiCall){
                Log.e(TAG, "makeCallToGetBreakingNews");
    
                makeCallToGetBreakingNews();
            }
        }
    
        View view = inflater.inflate(R.layout.fragment_breaking_news, container, false);
      
        // Inflated against the container for layout params but not attached; onActivityCreated
        // adds them to the list.
        tvBreakingNewsHeadline = (TextView) inflater.inflate(R.layout.breaking_news_headline, container, false);
        tvBreakingNewsFooter = (TextView)  inflater.inflate(R.layout.breaking_news_footer, container, false);
        // The footer stays hidden until a response with at least one result arrives.
        tvBreakingNewsFooter.setVisibility(View.GONE);
        DisplayUtils.adjustTopPadding(view, getResources());

        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Looked up in the activity, so the list must already be in the activity's view hierarchy.
        lvUpdates = (ListView) getActivity().findViewById(R.id.lvUpdates);
        
        // Header and footer are added before setAdapter, which older platform versions require.
        lvUpdates.addHeaderView(tvBreakingNewsHeadline, null, false); 
        lvUpdates.addFooterView(tvBreakingNewsFooter);
        lvUpdates.setHeaderDividersEnabled(false);
        lvUpdates.setFooterDividersEnabled(true);
        
        adapter = new BreakingNewsAdapter(getActivity(), breakingNewsUpdates);
        
        lvUpdates.setAdapter(adapter);
        
    }
    
    public void makeCallToGetBreakingNews(){
        // Set before queuing; the success listener and the error listener each clear it.
        isRefreshing =true;
        Map<String, String> params = new HashMap<String, String>();
        params.put(URL_PARAM_UUID, breakingNewsId);
        params.put(URL_PARAM_APP_ID_KEY, URL_PARAM_APP_ID_VALUE);
        Response.Listener<JSONObject> onSuccess = new Response.Listener<JSONObject>() {

            @Override
            public void onResponse(JSONObject response) {
                // Parse the Breaking News object from the response JSON
                try {
                    // Expects items.result to be an array and uses only its first element. A
                    // response like {items:{result:[A,B]}} shows only story A. A missing or empty
                    // result changes nothing on screen.
                    JSONObject items = JsonUtils.getJSONObject(response, "items");
                    if (items != null) {
                        JSONArray results = JsonUtils.getJSONArray(items, "result");
                        if (results != null && results.length() > 0) {
                            JSONObject breakingNewsJson = results.getJSONObject(0);
                            BreakingNews breakingNews = new BreakingNews();
                            breakingNews.fillFromJson(breakingNewsJson);
                            tvBreakingNewsHeadline.setText(breakingNews.getTitle());
                            
                            breakingNewsUpdates = BreakingNewsUpdate.fillFromJson(breakingNews.getRawDevelopingStories());
                            
                            // A null or empty update list leaves the adapter's old rows in place,
                            // though the footer still becomes visible.
                            if (null != breakingNewsUpdates && breakingNewsUpdates.size() > 0) {
                                adapter.clear();
                                for (int i = 0; i < breakingNewsUpdates.size(); i++) {
                                    adapter.add(breakingNewsUpdates.get(i));
                                }
                                adapter.notifyDataSetChanged();
                            }                            
                            tvBreakingNewsFooter.setVisibility(View.VISIBLE);
                        }
                    }
                } catch (JSONException e) {
                    // Parse failures are reported as handled exceptions; isRefreshing is still
                    // cleared below.
                    YCrashManager.logHandledException(e);
                    Log.d(TAG, "Error: exception thrown parsing breaking news json response: " + e.getLocalizedMessage());
                }
                isRefreshing = false;
            }
        };
        Response.ErrorListener onError = new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                YCrashManager.logHandledException(error);
                isRefreshing = false;
            }
        };
        HrRequestBuilder builder = new HrRequestBuilder();
        JsonObjectRequest request = builder.path(URI).params(params).listener(onSuccess).errorListener(onError).build();          
        VolleyQueueManager.addToQueue(request);
    }
    
    /**
     * True from the request being queued until its response or its failure has been handled.
     */
    public boolean breakingNewsIsRefreshing(){
    return isRefreshing;
    }
}
