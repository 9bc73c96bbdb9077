/*
 * Loads a game's play details in the background and shows them in a swipe-to-refresh list, or
 * shows an empty-text view when no plays come back. A refresh starts on resume, on the swipe
 * gesture, and from an auto-refresher activated in onCreate at the suggested interval. Each
 * refresh fetches plays through the web data layer and rebuilds the container on the UI thread.
 * Subclasses fill the list in renderWithPlays, and the action bar's loading counter is raised
 * before each fetch and lowered after it.
 */
package com.zaldedex.sportacular.component;

import android.support.v4.widget.SwipeRefreshLayout;
import android.view.ViewGroup;
import android.widget.ListView;

import com.zaldedex.android.activities.base.SportacularActivity;
import com.zaldedex.sportacular.R;
import com.zaldedex.sportacular.Sportacular;
import com.zaldedex.sportacular.data.webdao.WebDao;
import com.yahoo.android.comp.CompAutoRefresher;
import com.yahoo.android.fuel.Lazy;
import com.yahoo.citizen.android.core.CSApplicationBase;
import com.yahoo.citizen.android.core.errors.CoreExceptionHandler;
import com.yahoo.citizen.android.core.util.AsyncPayload;
import com.yahoo.citizen.android.core.util.AsyncTaskSafe;
import com.yahoo.citizen.android.ui.UIViewComponent2;
import com.yahoo.citizen.common.SLog;
import com.yahoo.citizen.common.Sport;
import com.yahoo.citizen.vdata.data.GamePlayDetail;
import com.yahoo.citizen.vdata.data.v2.game.GameYVO;
import com.yahoo.mobile.ysports.util.ConnUtil;
import com.yahoo.mobile.ysports.view.RefreshingListView;

import java.net.SocketException;
import java.net.UnknownHostException;
import java.util.List;
import java.util.Map;

/**
 * The base Plays Component with a refreshing listview and a view group to hold it.
 */
public abstract class BasePlaysComp extends UIViewComponent2 {
    
    /**
     * Resolved lazily on the first get(); supplies the play details fetched in the background.
     */
    private final Lazy<WebDao> webDao = Lazy.attain(this, WebDao.class);
    private final Lazy<Sportacular> app = Lazy.attain(this, Sportacular.class);

    private final Sport sport;
    private final GameYVO game;
    /**
     * Created once per component and re-added to the plays container after each load that returns
     * plays; its swipe gesture triggers onRefresh.
     */
    private final RefreshingListView refreshingListView;

    /**
     * Called on the UI thread with a non-empty play list, after the list view has been attached to
     * the plays container.
     */
    public abstract void renderWithPlays(ListView listView, List<GamePlayDetail> plays);

    public BasePlaysComp(SportacularActivity context, Sport sport, GameYVO game) {
        super(context, R.layout.plays_linearlayout_fw);
        this.sport = sport;
        this.game = game;
        refreshingListView = new RefreshingListView(context);
        refreshingListView.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Exceptions from a swipe-triggered refresh are logged and not passed back into
                // the view's callback.
                try {
                    BasePlaysComp.this.onRefresh();
                } catch (Exception e) {
                    SLog.e(e);
                }
            }
        });
    }

    @Override
    public void onCreate() {
        super.onCreate();
        activate(new CompAutoRefresher(this, ConnUtil.getRefreshIntervalSuggested()));
    }

    @Override
    public void onResume() {
        super.onResume();
        onRefresh();
    }

    @Override
    public void onRefresh() {
        super.onRefresh();
        
        // Only reload while the list is scrolled near the top
        if (refreshingListView.getRefreshableView().getFirstVisiblePosition() <= 5) {
            new AsyncTaskSafe<List<GamePlayDetail>>() {

                @Override
                protected void onPreExecute() {
                    getActivity().getYActionBar().incLoading();
                }

                @Override
                protected List<GamePlayDetail> doInBackground(Map<String, Object> keyvals) throws Exception {
                    return webDao.get().getGamePlayDetails(sport, game.getGameId(), false);
                }

                @Override
                protected void onPostExecute(Map<String, Object> keyvals, AsyncPayload<List<GamePlayDetail>> payload) {
                    try {
                        // Ends the swipe cycle before any error is rethrown, so the indicator
                        // stops even when the fetch failed.
                        refreshingListView.onRefreshCycleComplete();
                        // Rethrows the background failure so the catch blocks below handle it on
                        // the UI thread.
                        payload.rethrowIfHasException();
    
                        // Clear the container
                        final ViewGroup playsVG = vtk().findViewGroupById(R.id.plays);
                        // Removing the old list first lets addView attach the same list view
                        // again, because a view that still has a parent cannot be added again.
                        playsVG.removeAllViews();
                        vtk().setGone(R.id.plays);
                        vtk().setGone(R.id.emptyText);
    
                        // Render
                        List<GamePlayDetail> plays = payload.getData();
                        if (plays != null && plays.size() > 0) {
                            vtk().setVisible(R.id.plays);
                            playsVG.addView(refreshingListView);
                            renderWithPlays(refreshingListView.getRefreshableView(), plays);
                        } else {
                            vtk().setVisible(R.id.emptyText);
                        }
                    } catch (UnknownHostException uhe) {
                        // Unknown-host and socket errors lead to a dialog whose retry restarts the
                        // activity. Other errors go to the general error handler.
                        SLog.e(uhe);
                        showNoDataReloadDialog();
                    } catch (SocketException se) {
                        SLog.e(se);
                        showNoDataReloadDialog();
                    } catch (Exception e) {
                        SLog.e(e);
                        CoreExceptionHandler.handleError(getActivity(), e);
                    } finally {
                        // Runs on every path, which balances the incLoading call in onPreExecute.
                        getActivity().getYActionBar().decLoading();
                    }
                }
            }.execute();
        }
    }

    private void showNoDataReloadDialog() {
        CSApplicationBase.showNoDataDialogBackOr(getActivity(), getResources().getString(R.string.retry), new Runnable() {
            @Override
            public void run() {
                app.get().restartActivity(getActivity());
            }
        });
    }

    public Sport getSport() {
        return sport;
    }

    public GameYVO getGame() {
        return game;
    }
}
