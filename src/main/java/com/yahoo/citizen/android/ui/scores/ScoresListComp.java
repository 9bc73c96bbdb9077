/*
 * Base for one page of a scores list: it loads games for a day offset on a background task and
 * shows them in a ListView. Subclasses supply performUpdate, which runs in doInBackground, and
 * render, which runs in onPostExecute. onResume starts a refresh, and onCreate activates a
 * CompAutoRefresher with a 30-second base interval. Each refresh stamps the list's tag with the
 * identifier of the requested context, and a finished load is drawn only if that stamp is still on
 * the list. Scroll position is tracked in onScroll and restored after each render.
 */
package com.yahoo.citizen.android.ui.scores;

import android.os.AsyncTask;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;

import com.yahoo.android.fuel.Lazy;
import com.yahoo.android.comp.CompAutoRefresher;
import com.yahoo.citizen.android.core.CSApplicationBase;
import com.yahoo.citizen.android.core.CoreActivity;
import com.yahoo.citizen.android.core.comp.NotifiesRefreshComplete;
import com.yahoo.citizen.android.core.data.webdao.CoreWebDao;
import com.yahoo.citizen.android.ui.R;
import com.zaldedex.android.activities.base.SportacularActivity;
import com.yahoo.citizen.android.ui.UIViewComponent2;
import com.yahoo.citizen.common.StrUtl;
import com.yahoo.citizen.vdata.data.ScoresContext;

public abstract class ScoresListComp extends UIViewComponent2 implements AdapterView.OnItemClickListener,
        AdapterView.OnItemLongClickListener, NotifiesRefreshComplete, AbsListView.OnScrollListener {

    /** the application */
    private final Lazy<CSApplicationBase> app = Lazy.attain(this, CSApplicationBase.class);

    /** scores data access */
    private final Lazy<CoreWebDao> dao = Lazy.attain(this, CoreWebDao.class);

    /** matchups list */
    private ListView                    matchupsList;

    /** are paused */
    private boolean                     paused                       = true;

    /** get the initial scores context */
    private ScoresContext               todaysScoresContext;

    /**
     * Added to the base context through offset() each time a context is built, in onRefresh and in
     * getScoresContext.
     */
    private int                         offset;

    /** base time interval */
    private static final long BASE_UPDATE_TIME_INTERVAL = 30000;

    /** the first visible item */
    private int                         firstVisibleItem             = 0;

    public ScoresListComp(SportacularActivity activity, ScoresContext todaysScoresContext, int offset) {
        super(activity, R.layout.scores_list_comp);
        this.todaysScoresContext = todaysScoresContext;
        this.offset = offset;
    }

    /**
     * Delegates with an offset of 0.
     */
    public ScoresListComp(SportacularActivity activity, ScoresContext todaysScoresContext) {
        this(activity, todaysScoresContext, 0);
    }

    @Override
    protected void onCreate() {
        super.onCreate();

        /*
         * Auto refresher
         */
        activate(new CompAutoRefresher(this, BASE_UPDATE_TIME_INTERVAL));

        /*
         * Init the ui
         */
        matchupsList = (ListView) vtk().findViewById(R.id.all_matchups);
        matchupsList.setOnItemClickListener(this);
        matchupsList.setOnItemLongClickListener(this);
        matchupsList.setOnScrollListener(this);
        // The list stays hidden behind the loading overlay until showResultMessage or
        // showScoresList runs from a render.
        vtk().setGone(R.id.all_matchups);
        vtk().setVisible(R.id.loadingOverlay);
    }

    @Override
    protected void onResume() {
        super.onResume();
        paused =false;
        // Each resume starts a refresh at once instead of waiting for the auto refresher.
        onRefresh();
    }

    @Override
    protected void onPause() {
        paused = true;
        super.onPause();
    }

    @Override
    protected void onRefresh() {
        super.onRefresh();

        /*
         * Stamp the page, update, then render
         */
        final ScoresContext scoresContext = todaysScoresContext.copy().offset(offset);
        // Used as the stamp that onPostExecute compares against the list's tag.
        final String identifier = scoresContext.getScoresContextIdentifier();
        // Balanced by decLoading in the finally block of onPostExecute, so the action bar's
        // loading count returns to its old value even when render throws.
        getActivity().getYActionBar().incLoading();
        CoreActivity.taskExecute(new AsyncTask<Void, Void, Void>() {
                @Override
                protected Void doInBackground(Void... params) {
                    try {
                        // When two refreshes overlap, the later stamp replaces the earlier one, so
                        // the earlier result fails the tag check in onPostExecute and is not
                        // drawn.
                        matchupsList.setTag(identifier);
                        // A failed load is only logged, and onPostExecute still runs, so render
                        // draws whatever state the subclass already holds.
                        performUpdate(scoresContext);
                    }
                    catch (Exception ex) {
                        log().error(ex);
                    }
                    return null;
                }

                @Override
                protected void onPostExecute(Void result) {
                    try {
                        if (shouldDraw()) {
                            log().debug("draw=true, state=%s, rendering %s",
                                    getState(), getComponentName());
                            // Example: if a refresh for one identifier is still loading when a
                            // refresh for another stamps the list, the first one's onPostExecute
                            // sees a different tag and only logs a debug line.
                            if (StrUtl.equals(identifier, (String) matchupsList.getTag())) {
                                render(scoresContext);
                                // Returns the list to the first row recorded by onScroll before
                                // the new adapter data was set.
                                matchupsList.setSelection(firstVisibleItem);
                            }
                            else {
                                log().debug("tag mismatch for matchupsList, not rendering %s", getComponentName());
                            }
                        } else {
                            log().debug("draw=false, state=%s, rendering %s",
                                    getState(), getComponentName());
                        }
                    }
                    catch (Exception e) {
                        log().error(e);
                    } finally {
                        // Runs whether or not drawing happened or threw, so refresh listeners are
                        // notified on every completion.
                        notifyRefreshComplete();
                        getActivity().getYActionBar().decLoading();
                    }
                }

            }, new Void[0]);
    }

    /**
     * Loads the data for the given scores context.
     */
    protected abstract void performUpdate(ScoresContext scoresContext) throws Exception;

    /**
     * Render.
     */
    protected abstract void render(ScoresContext scoresContext) throws Exception;

    /**
     * Builds the same offset context that onRefresh loads.
     */
    public ScoresContext getScoresContext() {
        return todaysScoresContext.copy().offset(offset);
    }

    protected ListView getMatchupsList() {
        return matchupsList;
    }

    /**
     * Hides the overlay and the list and shows the given string resource in the status text.
     */
    protected void showResultMessage(int id) {
        vtk().setGone(R.id.loadingOverlay);
        matchupsList.setVisibility(View.GONE);
        vtk().setText(R.id.status_text, id);
        vtk().setVisible(R.id.status_text);
    }

    /**
     * Hides the overlay and status text and shows the list; render calls it once the adapter is
     * set.
     */
    protected void showScoresList() {
        vtk().setGone(R.id.loadingOverlay);
        vtk().setGone(R.id.status_text);
        matchupsList.setVisibility(View.VISIBLE);
    }

    public void onScrollStateChanged(AbsListView view, int scrollState) {}

    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // Saved so that onPostExecute can restore the scroll position after the next render.
        this.firstVisibleItem = firstVisibleItem;
    }
    
    @Override
    protected void onDestroy() {
    	// The adapter is detached from the list before the component is destroyed.
    	matchupsList.setAdapter(null);
    	super.onDestroy();
    }
}
