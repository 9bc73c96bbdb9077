package com.yahoo.mobile.ysports.view.search;

import android.app.Activity;
import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.zaldedex.sportacular.R;
import com.yahoo.citizen.android.core.adapter.SimpleListAdapter;
import com.yahoo.citizen.android.core.util.AsyncPayload;
import com.yahoo.citizen.android.core.util.AsyncTaskSafe;
import com.yahoo.citizen.common.SLog;
import com.yahoo.citizen.common.StrUtl;
import com.yahoo.citizen.common.net.NoValidCachedDataException;
import com.yahoo.citizen.vdata.data.SearchResultMVO;
import com.yahoo.mobile.ysports.view.BaseRelativeLayout;

import java.util.Collection;
import java.util.Map;

/**
 * Search box with an autocomplete results list. Subclasses supply the adapter, the lookup (cached
 * and network) and the handling of a picked result.
 */
public abstract class SearchBase320w extends BaseRelativeLayout implements View.OnClickListener {
    
    private final ImageView mClear;
    private final EditText mSearchField;
    private final ListView mResults;
    private final TextView mListTitle;
    private final View mListHeaderDivider;
    private final SimpleListAdapter<SearchResultMVO> mAdapter;
    private final View mProgress;

    public SearchBase320w(Context context, AttributeSet attrs) {
        super(context, attrs);

        // The merge layout is inflated straight into this view, so the findViewById calls below
        // only work after this line.
        LayoutInflater.from(getContext()).inflate(R.layout.merge_search_320w, this, true);
        setGravity(Gravity.CENTER_HORIZONTAL);

        mSearchField = (EditText) findViewById(R.id.search_box_search_term);
        mSearchField.addTextChangedListener(new SearchTextWatcher());
        // getSearchHint here and getAdapter below run from the constructor, so subclass overrides
        // run before the subclass's own fields are initialized.
        mSearchField.setHint(getSearchHint());

        // setup the autocomplete list
        mAdapter = getAdapter();
        mResults = (ListView) findViewById(R.id.search_results);
        mResults.setAdapter(mAdapter);
        mResults.setOnScrollListener(new HideKeyboardOnScrollListener());
        mResults.setOnItemClickListener(new ResultOnClickListener());

        mListTitle = (TextView) findViewById(R.id.search_list_title);
        // The title starts empty; showResultsMessage and clearResultsMessage then set its text and
        // its visibility together.
        mListTitle.setText(null);
        mListHeaderDivider = findViewById(R.id.search_list_header_divider);

        mClear = (ImageView) findViewById(R.id.search_box_clear);
        mClear.setOnClickListener(this);

        mProgress = findViewById(R.id.search_box_progress);
    }

    protected void notifyDataSetInvalidated() {
        mAdapter.notifyDataSetInvalidated();
    }

    /**
     * Must be called on the UI Thread.
     */
    protected void setListViewData(Collection<SearchResultMVO> results) {
        mAdapter.updateItems(results);
        mAdapter.notifyDataSetChanged();
    }

    protected String getSearchHint() {
        return getResources().getString(R.string.enter_search_term);
    }

    protected abstract SimpleListAdapter<SearchResultMVO> getAdapter();
    /**
     * With cacheOnly true, a cache miss is expected to throw NoValidCachedDataException, which
     * sends the term to the network. With cacheOnly false, this is called from the background
     * task. A null result counts as no results.
     */
    protected abstract Collection<SearchResultMVO> getSearchResults(String searchTerm, boolean cacheOnly) throws Exception;
    protected abstract void onItemClick(View v, SearchResultMVO result);

    @Override
    public void onClick(View view) {
        int viewId = view.getId();
        switch (viewId) {

        // clear the edit text
        case R.id.search_box_clear:
            clearSearchTerm();
            break;

        default:
            break;
        }
    }

    /**
     * Setting empty text fires the watcher, which hides the clear button, empties the list and
     * calls onSearchTextSetToEmpty.
     */
    public void clearSearchTerm() {
        mSearchField.setText("");
        mSearchField.requestFocus();
    }

    /**
     * Hook run on the UI thread just before the adapter gets new results, from either the cache or
     * the network.
     */
    protected void searchResultWasUpdated() {};

    public boolean isSearchTermEmpty() {
        return StrUtl.isEmpty(mSearchField.getText());
    }

    /**
     * Hook run after every edit that leaves the field empty, including clearSearchTerm.
     */
    protected void onSearchTextSetToEmpty() {
        // do nothing
    }

    protected void showResultsMessage(int messageResId) {
        try {
            mListTitle.setText(messageResId);
            mListTitle.setVisibility(VISIBLE);
            mListHeaderDivider.setVisibility(VISIBLE);
        }
        catch(Exception e) {
            SLog.e(e);
        }
    }

    protected void clearResultsMessage() {
        try {
            mListTitle.setText(null);
            mListTitle.setVisibility(GONE);
            mListHeaderDivider.setVisibility(GONE);
        }
        catch(Exception e) {
            SLog.e(e);
        }
    }
    
    /**
     * Requires the view's context to be an Activity. With nothing focused there is no window
     * token, so nothing is hidden.
     */
    private void hideKeyboard() {
        Activity activity = (Activity) getContext();
        View focus = activity.getCurrentFocus();
        if (focus != null) {
            InputMethodManager inputManager = (InputMethodManager) activity.getSystemService(Activity.INPUT_METHOD_SERVICE);
            inputManager.hideSoftInputFromWindow(focus.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    /**
     * Kills the keyboard when results are scrolling
     */
    private class HideKeyboardOnScrollListener implements AbsListView.OnScrollListener {

        @Override
        public void onScrollStateChanged(AbsListView view, int scrollState) {
            // Runs on every scroll state change, including the return to idle, so the keyboard
            // stays down while the list is in use.
            hideKeyboard();
        }
        @Override
        public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        }
    }
    
    private class ResultOnClickListener implements AdapterView.OnItemClickListener {

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            try {
                // Errors from the adapter lookup or the subclass handler are logged so a tap
                // cannot crash the list.
                SearchResultMVO selResult = mAdapter.getItem(position);
                hideKeyboard();
                SearchBase320w.this.onItemClick(view, selResult);
            }
            catch(Exception e) {
                SLog.e(e);
            }
        }
    }

    /**
     * When text in the search box is changed it fires a request to get the new search results.
     * If cached results are available they are used, otherwise a delayed request is issued and
     * the list is populated when it completes.
     */
    private class SearchTextWatcher implements TextWatcher {

        // the time we wait before executing network requests
        private static final int NETWORK_REQUEST_DELAY_MS = 300;
        /**
         * Key under which the term is passed into the task and read back in both doInBackground
         * and onPostExecute.
         */
        private static final String SEARCH_TERM = "searchTerm";
        /**
         * Only the newest task is tracked. Cancelling it before starting another leaves at most
         * one task whose results are wanted.
         */
        private AsyncTaskSafe<Collection<SearchResultMVO>> mPrevTask;

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            // don't care
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // don't care
        }

        @Override
        public void afterTextChanged(Editable s) {
            try {
                
                // always remove the rotating spinner and cancel the old task, it does not matter what happens
                // in the upcoming code
                hideSpinner();
                // cancel(true) interrupts the task's sleep, so a superseded task returns null
                // without querying the network.
                if(mPrevTask != null) {
                    mPrevTask.cancel(true);
                }

                String searchTerm = s.toString();
                if(searchTerm.length() > 0) {

                    // make the little x visible
                    mClear.setVisibility(View.VISIBLE);

                    // if we have a result from the current searchbox string then just populate results, no network request instantiated
                    if(tryToLoadCachedResults(searchTerm) == false) {
                        // The spinner and the network task start only when the cache had nothing
                        // for this term.
                        showSpinner();
                        mPrevTask = new SearchTask();
                        mPrevTask.execute(SEARCH_TERM, searchTerm);
                    }
                }

                // if search term is empty run a cancel/clear search function
                else {
                    // remove the little x image
                    mClear.setVisibility(View.INVISIBLE);

                    // kill the results message
                    clearResultsMessage();

                    // kill the results list
                    mAdapter.removeAll();
                    mAdapter.notifyDataSetChanged();
                }

                // let user of this control know it was emptied
                if(StrUtl.isEmpty(searchTerm)) {
                    onSearchTextSetToEmpty();
                }
            }
            catch(Exception e) {
                // The Editable can be null here, so the log message guards against it.
                SLog.e(e, "failed searching for %s", s != null ? s.toString() : "<Editable was null>");
            }
        }

        // loads the search results in the background
        private class SearchTask extends AsyncTaskSafe<Collection<SearchResultMVO>> {

            @Override
            protected Collection<SearchResultMVO> doInBackground(final Map<String, Object> keyvals) throws Exception {

                // our response data
                Collection<SearchResultMVO> out = null;

                // 300 ms debounce. When "a", "ab" and "abc" are typed within that window, each
                // keystroke cancels the previous sleeping task, so only "abc" reaches
                // getSearchResults.
                try {
                    // wait before issuing the request, so fast typing does not fire one per keystroke
                    Thread.sleep(NETWORK_REQUEST_DELAY_MS);
                }
                catch (InterruptedException e) {
                    // An interrupt comes from cancel(true); end early with null rather than
                    // searching.
                    return out;
                }

                // don't issue network requests if this task was cancelled by a subsequent request
                if(!isCancelled()) {
                    // Cancellation can also land after the sleep; this check then skips the
                    // request.
                    String searchTerm = (String) keyvals.get(SEARCH_TERM);
                    out = getSearchResults(searchTerm, false);
                }

                // done
                return out;
            }

            @Override
            protected void onPostExecute(Map<String, Object> keyvals, AsyncPayload<Collection<SearchResultMVO>> payload) {

                // make sure we are only refreshing with the latest results
                boolean isLoadingCurrentSearchResults = false;
                if(!isCancelled()) {
                    String requestSearchTermString = (String) keyvals.get(SEARCH_TERM);
                    // A task that finished but was not cancelled may belong to an older term. The
                    // spinner and the list change only if its term still matches the field. The
                    // results message below is set either way.
                    isLoadingCurrentSearchResults = StrUtl.equals(requestSearchTermString, mSearchField.getText().toString());
                    if(isLoadingCurrentSearchResults) {
                        hideSpinner();
                    }

                    try {

                        // set the list from network data
                        if(payload.hasException()) {
                            // Rethrown so the catch below shows the load-failure message.
                            throw payload.getException();
                        }

                        // show the no results message on null
                        if(payload.getData() != null) {
                            
                            // set the data if we are looking at the current results
                            if(isLoadingCurrentSearchResults) { 
                                // The adapter only takes results that match the current field
                                // text.
                                searchResultWasUpdated();
                                mAdapter.updateItems(payload.getData());
                                mAdapter.notifyDataSetChanged();
                            }

                            // show no results found if blank or clear any weirdness
                            if(payload.getData().size() > 0) {
                            	clearResultsMessage();
                            }
                            else {
                                showResultsMessage(R.string.onboard_search_no_results);
                            }
                        }
                        else {
                            showResultsMessage(R.string.onboard_search_no_results);
                        }
                    }

                    // something busted... show the failure message
                    catch (Exception e) {
                        showResultsMessage(R.string.onboard_search_failed_to_load);
                        SLog.e(e);
                    }
                }
            }
        }
        
        /**
         * Try to load the results for the search term from cache.
         * 
         * Return true if data was loaded, else false.
         */
        private boolean tryToLoadCachedResults(String searchTerm) {
            try {
                boolean cacheOnly = true;
                Collection<SearchResultMVO> results = getSearchResults(searchTerm, cacheOnly);
                
                // show no results found if blank or clear any weirdness
                if(results != null && results.size() > 0) {
                	clearResultsMessage();
                }
                else {
                    showResultsMessage(R.string.onboard_search_no_results);
                }

                // set the data
                searchResultWasUpdated();
                mAdapter.updateItems(results);
                mAdapter.notifyDataSetChanged();
                // Any cache return counts as loaded, even null or empty, so no network request
                // follows.
                return true;
                
            }
            catch(NoValidCachedDataException e) {
                // A cache miss is normal and logged at debug level. Both catch branches fall
                // through to false, so any failure leads to a network search.
                SLog.d("no cached data for %s", searchTerm);
            }
            catch (Exception e) {
                SLog.e(e, "failed to get search result for %s", searchTerm);
            }
            return false;
        }

        private void showSpinner() {
            mProgress.setVisibility(VISIBLE);
        }
        
        private void hideSpinner() {
            mProgress.setVisibility(INVISIBLE);
        }
    }
}
