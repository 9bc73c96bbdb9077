/*
 * Base component that loads news items off the UI path and shows them in a ListView through a
 * NewsAdapter. onCreate finds the status and list views and builds the adapter; each row's click
 * opens a NewsArticleActivity for that item and the host's sport. onStart calls loadNews, which
 * runs a Worker whose run step fills the shared news list and whose finished step hands it to
 * populateNewsAdapter with the screen width in dip. Subclasses supply where news comes from and
 * how the loading, loaded and message states are shown.
 */
package com.zaldedex.sportacular.activities.news;

import android.annotation.TargetApi;
import android.content.res.Configuration;
import android.os.Build;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.common.collect.Lists;
import com.google.inject.Inject;
import com.zaldedex.android.activities.base.SportacularActivity;
import com.zaldedex.sportacular.R;
import com.zaldedex.sportacular.Sportacular;
import com.zaldedex.sportacular.adapter.NewsAdapter;
import com.zaldedex.sportacular.data.webdao.NewsDao;
import com.yahoo.android.comp.ViewTK;
import com.yahoo.citizen.android.core.handler.Worker;
import com.yahoo.citizen.android.ui.UIActivity;
import com.yahoo.citizen.android.ui.UIViewComponent2;
import com.yahoo.citizen.vdata.data.news.NewsItem;

import java.util.ArrayList;
import java.util.List;

public abstract class NewsComp extends UIViewComponent2 {

    @Inject
    private Sportacular app;
    @Inject
    private SportacularActivity sActivity;

    protected NewsAdapter adapter;
    private ViewGroup mainBody;
    protected TextView statusView;
    /**
     * Written by the worker's run step and read by populateNewsAdapter, including again on
     * configuration changes.
     */
    private List<NewsItem> news;
    private ArrayList<String> urns;
    protected ListView listView;
    @Inject
    protected NewsDao newsDao;
    /**
     * Set to true once a load finishes successfully, which stops later onStart calls from fetching
     * again.
     */
    private boolean adapterHasNews = false;

    // renders a list of news items
    public NewsComp(UIActivity context) {
        this(context, R.layout.news_list_comp);
    }

    public NewsComp(UIActivity context, final int layout) {
        super(context, layout);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        mainBody = vtk().getRootViewGroup();
        statusView = (TextView) mainBody.findViewById(R.id.status_text);
        listView = (ListView) mainBody.findViewById(R.id.list);
        // The anonymous adapter supplies the row click behaviour; a failure to start the article
        // screen is logged and shown as a short toast instead of propagating.
        adapter = new NewsAdapter(getActivity()) {
            @Override
            public View.OnClickListener getOnClickListener(final NewsItem newsItem) {
                return new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        try {
                            app.startActivity(NewsComp.this.getActivity(), new NewsArticleActivity.NewsArticleIntent(sActivity.getSIntent().getSport(), newsItem));
                        } catch (Exception e) {
                            log().error(e);
                            Toast.makeText(NewsComp.this.getActivity(), "Unable to load article.", Toast.LENGTH_SHORT).show();
                        }
                    }
                };
            }

        };

        listView.setAdapter(adapter);
        // A one-pixel divider drawn with the gray drawable separates the rows.
        listView.setDivider(getResources().getDrawable(R.drawable.gray_20pct));
        listView.setDividerHeight(1);
    }

    @Override
    public void onStart() {
        super.onStart();
        loadNews();
    }

    void loadNews() {
        if (!adapterHasNews) {
            // The loading state is shown before the worker starts, so it is visible for the whole
            // fetch.
            showLoading();
            Worker.exec(sActivity, new Worker.WorkerDelegate() {
                @Override
                public void run() throws Exception {
                    news = retrieveNews();
                    // One urn per news item is collected, in the same order as the news list.
                    urns = Lists.newArrayList();
                    for (NewsItem item : news) {
                        urns.add(item.getUrn());
                    }
                }
            }, new Worker.FinishedDelegate() {
                @Override
                public void finished(boolean success) {
                    // The title bar's loading symbol is hidden whether or not the load succeeded.
                    sActivity.getTitleBar().hideLoadingSymbol();
                    if (success) {
                        int width = (int) ViewTK.getScreenWidthInDip(getActivity());
                        int height = (int) ViewTK.getScreenHeightInDip(getActivity());
                        log().debug("vcn height: %s",height);
                        // The flag is set before populating, so a successful but empty result also
                        // counts as loaded and is not fetched again on the next start.
                        adapterHasNews = true;
                        populateNewsAdapter(width);
                    } else {
                        showResultMessage("Failed to load news");
                    }
                }
            });
        }
    }
    
    /**
     * With a non-null, non-empty list, the width is set on the adapter before the items are added,
     * and then the loading state is hidden; a null or empty list shows "No news found" instead.
     */
    public void populateNewsAdapter(int width) {
        if (news != null && news.size()>0) {
            log().debug("vcn news component width: %s",width);
            adapter.setWidth(width);
            adapter.addNews(news);
            hideLoading();
        } else {
            showResultMessage("No news found");
        }
    }


    @Override
    @TargetApi(Build.VERSION_CODES.HONEYCOMB_MR2)
    protected void onConfigurationChanged(Configuration config) {
        // The adapter is cleared and refilled from the cached list using the new configuration's
        // width in dip, without fetching again; if nothing has loaded yet, populateNewsAdapter
        // shows "No news found".
        int width = (int) ViewTK.getScreenWidthInDip(config, getContext());
        adapter.removeAll();
        populateNewsAdapter(width);
        super.onConfigurationChanged(config);
    }

    /**
     * Called from the worker's run step; any exception it throws reaches the worker rather than
     * the UI.
     */
    protected abstract List<NewsItem> retrieveNews() throws Exception;

    protected abstract void showLoading();

    protected abstract void hideLoading();

    protected abstract void showResultMessage(String msg);

    public TextView getStatusView() {
        return statusView;
    }

    public boolean getHasNews() {
        return adapterHasNews;
    }

}
