/*
 * Loads a team's schedule in the background each time the fragment starts and sorts the games into
 * live, today, finished, delayed and scheduled lists. These are shown as titled sections of one
 * list. A loading text stands in for the list until the load ends, and on failure it shows a
 * no-games message instead. The scroll position is tracked through onScroll and reused after a
 * reload, and tapping a game opens its game tab screen.
 */
package com.zaldedex.sportacular.component.team;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.zaldedex.android.core.AppStateException;
import com.zaldedex.android.core.data.entity.Game;
import com.zaldedex.android.core.handler.Worker;
import com.zaldedex.android.core.lang.YCSGameIntent;
import com.zaldedex.android.core.util.DateUtil;
import com.zaldedex.android.core.util.LayoutUtl;
import com.zaldedex.sportacular.R;
import com.zaldedex.sportacular.SAState;
import com.zaldedex.sportacular.Sportacular;
import com.zaldedex.sportacular.adapter.GamesListAdapter;
import com.zaldedex.sportacular.adapter.StringSeparatedListAdapter;
import com.zaldedex.sportacular.data.team.TeamWebDao;
import com.zaldedex.sportacular.sportcfg.SportConfig;
import com.zaldedex.sportacular.sportcfg.SportUtl;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * Lists the team's schedule in sections (Final, Live, Today, Scheduled, Delayed) and jumps to a computed
 * start position.
 */
public class TeamScheduleFragment extends TeamBasedFragment implements AdapterView.OnItemClickListener, AbsListView.OnScrollListener {

	/*
	 * { SECTION: Member Variables
	 */
	private LinearLayout layout;
	private ListView listView;
	private List<Game> games;
	private StringSeparatedListAdapter adapter;
	/**
	 * -1 means no position has been chosen yet, so the next load computes a default. Otherwise the
	 * last scrolled position is reused.
	 */
	private int firstVisibleItem;
	private List<Game> liveGames;
	private List<Game> todaysGames;
	private List<Game> finishedGames;
	private List<Game> delayedGames;
	private List<Game> scheduledGames;

	public TeamScheduleFragment() { super(); }

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
	    games = null;
	    layout = (LinearLayout) inflater.inflate(R.layout.default_linearlayout_vertical_ff, null);
	    listView = new ListView(getActivity());
	    listView.setOnItemClickListener(this);
	    listView.setOnScrollListener(this);
	    // After the listener, which setOnScrollListener calls at once with position 0.
	    firstVisibleItem = -1;
	    layout.addView(listView);
	    // The loading text shows and the list stays hidden until the load in onStart finishes.
	    LayoutUtl.setVisible(layout, R.id.loading_text);
	    listView.setVisibility(View.GONE);

	    return layout;
	}

	@Override
	public void onStart() 
	{
	    super.onStart();
	    Worker.execInProgress(getSActivity()
		    ,new Worker.WorkerDelegate()
	    {
		@Override
		public void run() throws Exception
		{
		    // Fresh lists on every load, so a restart does not add games twice.
		    liveGames = new ArrayList<Game>();
		    todaysGames = new ArrayList<Game>();
		    finishedGames = new ArrayList<Game>();
		    delayedGames = new ArrayList<Game>();
		    scheduledGames = new ArrayList<Game>();

		    SportConfig gc = SportUtl.config(team.getSport());
		    if (gc.isSportWeekBased())
			games = TeamWebDao.getInstance().getTeamScheduleByWeek(team);
		    else
		    {
			// Calendar.MONTH is zero-based, hence month + 1 below. For March it yields 2, and
			// month 3 is requested.
			int month = DateUtil.getLocalCal().get(Calendar.MONTH);
			int year = DateUtil.getLocalCal().get(Calendar.YEAR);
			games = TeamWebDao.getInstance().getTeamScheduleByMonth(team,
				month + 1, year);
		    }
		    for (Game g : games)
		    {
			// Live status wins over date, and today's date wins over final, delayed or scheduled
			// status. A game that ended today lands in Today, not Final.
			if (g.getStatus().isInGame())
			    liveGames.add(g);
			else if (DateUtil.isToday(g.getStartTimeLocalDate()))
			    todaysGames.add(g);
			else
			{
			    if (g.getStatus().isPostGame())
				finishedGames.add(g);
			    else if (g.getStatus().isNoGame())
				delayedGames.add(g);
			    else
				scheduledGames.add(g);
			}
		    }
		}
	    },
	    new Worker.FinishedDelegate()
	    {
		@Override
		public void finished(boolean success)
		{
		    if (success)
		    {
			Sportacular.getInstance();
			adapter = new StringSeparatedListAdapter(getActivity());
			GamesListAdapter subAdapter;
			// Empty groups get no section at all.
			if (finishedGames.size() > 0)
			{
			    subAdapter = new GamesListAdapter(finishedGames);
			    adapter.addSection("Final", subAdapter);
			}
			if (liveGames.size() > 0)
			{
			    subAdapter = new GamesListAdapter(liveGames);
			    adapter.addSection("Live", subAdapter);
			}
			if (todaysGames.size() > 0)
			{
			    subAdapter = new GamesListAdapter(todaysGames);
			    adapter.addSection("Today", subAdapter);
			}
			if (scheduledGames.size() > 0)
			{
			    subAdapter = new GamesListAdapter(scheduledGames);
			    adapter.addSection("Scheduled", subAdapter);
			}
			if (delayedGames.size() > 0)
			{
			    subAdapter = new GamesListAdapter(delayedGames);
			    adapter.addSection("Delayed", subAdapter);
			}
			// The default start is the number of games ahead of the Scheduled section. With 4
			// final, 1 live and 2 today games it is 7. The sum counts games only, not section
			// header rows.
			if (firstVisibleItem < 0)
			    firstVisibleItem = finishedGames.size() + liveGames.size() + todaysGames.size();
			listView.setAdapter(adapter);
			LayoutUtl.setGone(layout, R.id.loading_text);
			listView.setVisibility(View.VISIBLE);
			listView.setSelection(firstVisibleItem);
		    }
		    else
		    {
			// A failed load reuses the loading text view to show the no-games message.
			LayoutUtl.setVisible(layout, R.id.loading_text);
			LayoutUtl.setText("No Games Scheduled", layout, R.id.loading_text);
			listView.setVisibility(View.GONE);
		    }
		}
	    });
	}

	/*
	 * { EVENTS
	 */
	@Override
	public void onItemClick(AdapterView<?> adapterView, View view, int position, long id)
	{
		try {
			// Old messages are cleared before the game screen starts or an error is reported.
			getSActivity().lch().clearAllMessages();
			// The position comes straight from the sectioned adapter. A null item raises
			// AppStateException. That exception and any other failure, such as a row that is not a
			// Game, are logged and reported through sendErrorResults.
			Game g = (Game)adapter.getItem(position);
			if(g==null)
				throw new AppStateException("Game is null");
			getSActivity().getTracker().logGenericEvent("TeamScheduleComp#gameClick","game",
					g == null ? "" : String.valueOf(g.getCsnGameId()));
			YCSGameIntent intent = SportUtl.config(SportUtl.sport(g)).getGameTabIntent(g);
			SAState state = new SAState();
			state.copyFrom(getSActivity().state());
			Sportacular.getInstance().startActivity(getActivity(), intent, state);
		} catch (Exception e) {
			log().error(e);
			getSActivity().lch().sendErrorResults();
		}
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		// Stored on every scroll, so a later onStart without a new view reopens the list at the
		// same place.
		this.firstVisibleItem = firstVisibleItem;
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) { }

}
