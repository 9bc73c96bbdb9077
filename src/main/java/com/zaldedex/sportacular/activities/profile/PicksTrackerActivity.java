/*
 * Shows a fan's game picks for one sport as a sectioned list, with one section per daily total and
 * that day's pick results beneath it. PicksTrackerIntent carries the sport and identity, and
 * parseIntent reads them from within buildTitleBar. onStartup relies on those fields already being
 * set. It copies the state for that sport, then in a Worker loads the scores context, the totals
 * and each day's results into a map keyed by day. The finished delegate then initialises the date
 * selector and builds one adapter section per total.
 */
package com.zaldedex.sportacular.activities.profile;

import android.content.Intent;
import android.os.Message;
import android.view.ViewGroup;
import android.widget.ListView;

import com.zaldedex.android.activities.base.SportacularActivity;
import com.zaldedex.android.core.Sport;
import com.zaldedex.android.core.data.entity.FanIdentity;
import com.zaldedex.android.core.data.entity.picks.GamePickDailyTotal;
import com.zaldedex.android.core.data.entity.picks.GamePickResult;
import com.zaldedex.android.core.handler.Worker;
import com.zaldedex.android.core.lang.YCSIntent;
import com.zaldedex.sportacular.R;
import com.zaldedex.sportacular.SAState;
import com.zaldedex.sportacular.component.common.ScoresDateSelector;
import com.zaldedex.sportacular.component.picks.GamePickResultAdapter;
import com.zaldedex.sportacular.component.picks.PicksSeparatedListAdapter;
import com.zaldedex.sportacular.data.PicksWebDao;
import com.zaldedex.sportacular.data.WebDao;
import com.zaldedex.sportacular.sportcfg.ScoresContext;
import com.zaldedex.sportacular.sportcfg.SportUtl;
import com.zaldedex.sportacular.titlebar.SimpleTextTitleBar;
import com.zaldedex.sportacular.titlebar.TitleBar;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PicksTrackerActivity extends SportacularActivity implements ScoresDateSelector.OnStateChangeListener{

    /**
     * The public constructor builds an intent that launches this activity, and the private one
     * wraps a received intent so that its extras can be read.
     */
    public static class PicksTrackerIntent extends YCSIntent {
        
        private static final String INTENT_EXTRA_SPORT="currentSport";
        private static final String INTENT_EXTRA_IDENTITY="identity";
        
        public PicksTrackerIntent(Sport sport, FanIdentity identity) {
            super(PicksTrackerActivity.class);
            putEnum(INTENT_EXTRA_SPORT, sport);
            putJSONSerializable(INTENT_EXTRA_IDENTITY, identity);
        }

        private PicksTrackerIntent(Intent intent) {
            super(intent);
        }

        public Sport getSport(){
            // Returns null when no sport extra is present.
            return getEnum(INTENT_EXTRA_SPORT, Sport.class, null);
        }
        
        public FanIdentity getIdentity(){
            // Falls back to a new empty FanIdentity when the extra is missing.
            return getJSONSerializable(INTENT_EXTRA_IDENTITY, new FanIdentity());
        }
    }


    private Sport currentSport;    
    private ListView listView;
    private List<GamePickDailyTotal> dailyTotals;
    private Map<String, List<GamePickResult>> resultsByDay;

    private PicksWebDao picksWebDao;
    private PicksSeparatedListAdapter adapter;
    private FanIdentity identity;
    private SAState hackedState;

    
    @Override
    public short getRootMenuId(){
        return 14;
    }

    protected void parseIntent() {
        PicksTrackerIntent intent = new PicksTrackerIntent(getIntent());
        currentSport = intent.getSport();
        identity = intent.getIdentity();
    }

    @Override
    protected TitleBar buildTitleBar() {
        parseIntent();

        // For example, the sport's short name followed by " Scoreboard".
        return new SimpleTextTitleBar(this).updateText(SportUtl.shortName(currentSport) + " Scoreboard");
    }

    @Override
    public ViewGroup buildContentView() {
        ViewGroup bodyView = (ViewGroup) getLayoutInflater().inflate(R.layout.picks_scorecard, null);
        listView = (ListView)bodyView.findViewById(R.id.listview);
        // dateHeader is declared further down and is only initialised after the worker succeeds.
        dateHeader = (ScoresDateSelector) bodyView.findViewById(R.id.scores_navbar);
        return bodyView;
    }
    
    private ScoresContext scoresContext;
    private ScoresDateSelector dateHeader;
    
    @Override
    public void onStartup(Message msg) {
        super.onStartup(msg);
        // Separate copy of the state, set to the sport whose picks are shown
        hackedState = state().copy();
        hackedState.setSport(currentSport);

        picksWebDao = new PicksWebDao();
        Worker.execInProgress(this, new Worker.WorkerDelegate() {
            @Override
            public void run() throws Exception {
                // The context is fetched for the copied state's sport, which is currentSport.
                scoresContext = WebDao.getScoresContext(hackedState.getSport(), hackedState);
                dailyTotals = picksWebDao.getGamePickTotalsByWeek(currentSport, identity);
                // Reverses the order returned by the DAO, and sections are added in this order;
                // totals for days A, B, C become sections C, B, A.
                Collections.reverse(dailyTotals);
                resultsByDay = new HashMap<String, List<GamePickResult>>();
                // Makes one request per total, storing the results under total.getDay(). If two
                // totals share a day, the later fetch overwrites the map entry and both sections
                // show it.
                for (GamePickDailyTotal total : dailyTotals) {
                    List<GamePickResult> results = picksWebDao.getGamePicksForWeek(currentSport, identity, total.getDay());
                    resultsByDay.put(total.getDay(), results);
                }
            }
        }, new Worker.FinishedDelegate() {
            @Override
            public void finished(boolean success) {
                if (success) {
                    // The selector is given the copied state, not the activity's own state, and
                    // this activity as its listener.
                    dateHeader.init(hackedState, scoresContext, PicksTrackerActivity.this, app().dao(), false, null);
                    
                    adapter = new PicksSeparatedListAdapter(PicksTrackerActivity.this);
                    // Walks dailyTotals again so the section order matches the reversed list,
                    // since the HashMap has no order.
                    for (final GamePickDailyTotal total : dailyTotals) {
                        List<GamePickResult> results = resultsByDay.get(total.getDay());
                        GamePickResultAdapter resultAdapter = new GamePickResultAdapter(PicksTrackerActivity.this);
                        resultAdapter.addAll(results);
                        adapter.addSection(total, resultAdapter);
                    }
                    listView.setAdapter(adapter);
                    return;
                }
            }
        }, "Retrieving your picks...");
    }
    
    @Override
    public void onStateChange() {
    } 
}
