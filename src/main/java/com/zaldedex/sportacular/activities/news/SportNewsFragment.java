/*
 * Shows the news list for the sport in the host activity's state and reloads it each time the
 * fragment starts. onCreate gets the DAO and onCreateView wires the adapter and click listener.
 * onStart calls loadNews, which fetches through retrieveNews inside a Worker and collects each
 * item's URN. The finished delegate then shows either the list or the status text. A tap opens
 * NewsArticleActivity with the tapped position and the URN list from the last load, and subclasses
 * change the source by overriding retrieveNews.
 */
package com.zaldedex.sportacular.activities.news;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Gallery;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.zaldedex.android.activities.base.SportacularActivity;
import com.zaldedex.android.core.data.entity.news.NewsItem;
import com.zaldedex.android.core.handler.Worker;
import com.zaldedex.sportacular.R;
import com.zaldedex.sportacular.Sportacular;
import com.zaldedex.sportacular.adapter.NewsAdapter;
import com.zaldedex.sportacular.data.NewsDao;
import com.zaldedex.sportacular.fragment.SportacularFragment;

import java.util.ArrayList;
import java.util.List;

public class SportNewsFragment extends SportacularFragment implements AdapterView.OnItemClickListener {

    /**
     * Set in onCreate and protected so that subclass overrides of retrieveNews can query it.
     */
    protected NewsDao newsDao;
    private ViewGroup mainBody;
    private NewsAdapter adapter;
    /**
     * Written by the worker in loadNews and read by its finished delegate.
     */
    private List<NewsItem> news;
    /**
     * Holds URNs in the same order as news, and onItemClick passes the clicked position together
     * with this list.
     */
    private ArrayList<String> urns;
    private Gallery videos;
    private TextView status;
    private ListView listView;

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        newsDao = Sportacular.getInstance().newsDao();
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        // attachToRoot is false because the fragment returns this view and the container adds it.
        mainBody = (ViewGroup) inflater.inflate(R.layout.news_list_fragment, container, false);
        videos = (Gallery) mainBody.findViewById(R.id.news_videos);
        status = (TextView) mainBody.findViewById(R.id.status_text);
        listView = (ListView) mainBody.findViewById(R.id.list);
        adapter = new NewsAdapter(getActivity());
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);
        return mainBody;
    }

    @Override
    public void onStart() {
        super.onStart();
        // Loading from onStart rather than onCreate fetches the news again whenever the fragment
        // starts.
        loadNews();
    }

    private void loadVideos() {
        SportacularActivity activity = getSActivity();
        Worker.exec(activity, new Worker.WorkerDelegate() {
            @Override
            public void run() throws Exception {
                newsDao.getVideos(getSActivity().state().getSport());
            }

        });

    }

    private void loadNews() {
        SportacularActivity activity = getSActivity();
        // The symbol is hidden in the finished delegate on both the success and the failure
        // branch.
        getTitleBar().showLoadingSymbol();
        Worker.exec(activity, new Worker.WorkerDelegate() {
            @Override
            public void run() throws Exception {
                news = retrieveNews();
                // Each load builds a new list, replacing the URNs from any earlier load.
                urns = new ArrayList<String>();
                for (NewsItem item : news) {
                    urns.add(item.getUrn());
                }
            }

        }, new Worker.FinishedDelegate() {

            @Override
            public void finished(boolean success) {
                getTitleBar().hideLoadingSymbol();
                if (success) {
                    adapter.updateEvents(news);
                    status.setVisibility(View.GONE);
                    listView.setVisibility(View.VISIBLE);
                } else {
                    status.setVisibility(View.VISIBLE);
                    listView.setVisibility(View.GONE);
                }
            }
        });
    }

    /**
     * Hook for the data source: the default asks for the sport in the activity's state, and
     * TeamNewsFragment overrides it.
     */
    protected List<NewsItem> retrieveNews() throws Exception {
        return newsDao.getNews(getSActivity().state().getSport());
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Any exception from building or starting the intent is logged and shown as a short toast,
        // not passed to the caller.
        try {
            Intent intent = NewsArticleActivity.newIntent(position, urns);
            startActivity(intent);
        } catch (Exception e) {
            log().error(e);

            Toast.makeText(getActivity(), "Unable to load article.", Toast.LENGTH_SHORT).show();
        }
    }
}
