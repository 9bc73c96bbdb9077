/*
 * Shows a stream of one author's content in a list whose header is built from the AuthorData
 * passed through newInstance's arguments. onCreate reads that data and starts a background task
 * that loads the author's social aliases, which the header displays once both exist. onResume
 * posts a stream refresh to the main thread. Tapping an item opens the content detail screen for a
 * result, routed through the parent fragment when this one is nested. The inherited stream
 * handling is given this screen's layout, list view and refresh behaviour.
 */
package com.yahoo.doubleplay.fragment;

import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ListView;

import com.yahoo.doubleplay.R;
import com.yahoo.doubleplay.activity.ContentFragmentActivity;
import com.yahoo.doubleplay.config.ActivityResultConstants;
import com.yahoo.doubleplay.exception.DoublePlayException;
import com.yahoo.doubleplay.io.factory.ContentProviderFactory;
import com.yahoo.doubleplay.model.CategoryFilters;
import com.yahoo.doubleplay.model.content.AuthorData;
import com.yahoo.doubleplay.model.content.AuthorSocialAlias;
import com.yahoo.doubleplay.provider.ContentProviderHelper;
import com.yahoo.doubleplay.view.content.AuthorHeaderView;
import com.yahoo.mobile.client.share.crashmanager.YCrashManager;
import com.yahoo.mobile.common.DoublePlayThreadPool;

import java.util.List;

public class AuthorContentFragment extends DoublePlayFragment {

    /**
     * Bundle key for the parcelled AuthorData that newInstance writes and initData reads.
     */
    private static final String KEY_AUTHOR_DATA = "key_author_data";

    private AuthorData authorData;
    private ContentProviderHelper contentProvider;
    private AuthorHeaderView authorHeaderView;
    /**
     * Filled on a background thread by GetAuthorSocialAliases; stays null if the provider, data or
     * author id is missing.
     */
    private List<AuthorSocialAlias> authorSocialAliases;
    private Handler handler;
    
    @Override
    public void onResume() {
        super.onResume();
        // Created on first resume and reused after that.
        if (handler == null) {
            handler = new Handler(Looper.getMainLooper());
        }
        // The refresh runs in a later main-thread message, not inside onResume itself.
        handler.post(new Runnable() {

            @Override
            public void run() {
               refreshNewsFeedStream(false, false);
            }
        });
    }
    
    @Override
    public void addHeaderView() {
        initHeaderView();
        FrameLayout.LayoutParams headerLayoutParams =
                new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                        FrameLayout.LayoutParams.MATCH_PARENT);
        headerLayoutParams.gravity = Gravity.BOTTOM;
        // The header cannot be selected and carries no data object.
        lv.addHeaderView(authorHeaderView, null, false); 
    }

    private void initHeaderView() {
        // Needs an attached activity; binds the author data read in onCreate.
        authorHeaderView = new AuthorHeaderView(getActivity());
        authorHeaderView.bind(authorData);
    }

    @Override
    public void launchContentFragmentActivity(int position, String uuid, String category, String streamCategory) {
        // Without category filters nothing is launched, and a handled exception is logged instead.
        CategoryFilters filters = streamManager.getCategoryFilters();
        if (filters != null) {
            Fragment parentFragment = getParentFragment();
            // When this fragment is nested, the parent fragment receives the result for the content
            // detail request.
            Fragment currentFragment = parentFragment != null ? parentFragment : this;
            ContentFragmentActivity.launchActivityForResult(currentFragment, ActivityResultConstants.CONTENT_DETAIL_REQUEST,
                    0, position, uuid, category, filters);
            // Applies the transition animation right after the launch request.
            getActivity().overridePendingTransition(R.anim.scale_small_to_full, R.anim.slide_left_out);
        } else {
            YCrashManager.logHandledException(new DoublePlayException(
                    "Current category is null while launch ContentFragmentActivity from author stream"));
        }
    }

    @Override
    protected void startGetStream(boolean showPtrAnimation) {
        super.startGetStream(showPtrAnimation);
    }

    public static AuthorContentFragment newInstance(AuthorData authorData, String authorId, Handler handler) {
        // The stream id prefixes the author id, so author id 42 gives author-42.
        Bundle args = createArgs("author-" + authorId);
        args.putParcelable(KEY_AUTHOR_DATA, authorData);
        AuthorContentFragment f = new AuthorContentFragment();
        f.setArguments(args);
        f.setParentActivityHandler(handler);
        return f;
    }

    /**
     * Left empty, so no pull-to-refresh setup is done for this list.
     */
    @Override
    protected void initPullToRefreshListView() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_author_feed, container, false);
    }

    @Override
    protected void initListView() {
        // Requires onCreateView to have inflated fragment_author_feed, which holds
        // lvAuthorFeedContent.
        lv = (ListView) getView().findViewById(R.id.lvAuthorFeedContent);
    }

    @Override
    protected void plvsetRefreshing() {
        // A refresh goes to the stream manager as a manual request.
        streamManager.initiateManualStreamRequest();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        // Must come before the fetch, because the background task reads authorData.
        initData(args);
        fetchAuthorSocialAliases();
    }

    private void initData(Bundle args) {
        authorData = args.getParcelable(KEY_AUTHOR_DATA);
    }

    /**
     * doInBackground writes authorSocialAliases off the main thread. onPostExecute hands them to
     * the header on the main thread, and skips this if the header hasn't been built yet.
     */
    private class GetAuthorSocialAliases extends AsyncTask<Void, Void, Void> {

        @Override
        protected Void doInBackground(Void... params) {
            ContentProviderHelper contentProvider = getContentProvider();
            if (contentProvider != null && authorData != null && authorData.getAuthorId() != null) {
                authorSocialAliases = contentProvider.getAuthorSocialAliases(authorData.getAuthorId());
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            if (authorHeaderView != null) {
                authorHeaderView.checkAuthorAliasesAndDisplay(authorSocialAliases);
            }
        }

    }

    private void fetchAuthorSocialAliases() {
        GetAuthorSocialAliases task = new GetAuthorSocialAliases();
        DoublePlayThreadPool.executeAsyncTask(task);
    }

    private ContentProviderHelper getContentProvider() {
        // Created from the activity on first use and cached; returns null while detached, which
        // makes the alias task skip its load.
        if (contentProvider == null && getActivity() != null) {
            contentProvider = ContentProviderFactory.getContentProvider(getActivity());
        }
        return contentProvider;
    }
}
