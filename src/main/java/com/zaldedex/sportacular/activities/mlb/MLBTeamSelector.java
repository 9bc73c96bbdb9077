/*
 * Shows MLB teams in two tabs, one per league, and launches a caller-chosen activity for the
 * tapped team. onStartup builds both list views first, then the tabs whose content factory hands
 * back those views, and only then starts a background fetch of all leagues. When the fetch
 * finishes, each team becomes an intent to the next activity carrying its id and name. That intent
 * goes to the NL list if the team's league abbreviation is NL and to the AL list otherwise. The
 * next activity class travels in the launching intent through the nested MLBTeamSelectorIntent.
 */
package com.zaldedex.sportacular.activities.mlb;

import android.app.Activity;
import android.content.Intent;
import android.os.Message;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TabHost;

import com.zaldedex.android.activities.base.SportacularTabActivity;
import com.zaldedex.android.core.Sport;
import com.zaldedex.android.core.data.entity.Team;
import com.zaldedex.android.core.handler.Worker;
import com.zaldedex.android.core.lang.Pair;
import com.zaldedex.android.core.lang.YCSIntent;
import com.zaldedex.sportacular.Sportacular;
import com.zaldedex.sportacular.adapter.IntentListAdapter;
import com.zaldedex.sportacular.controller.view.listitem.IntentListItemView;
import com.zaldedex.sportacular.data.Division;
import com.zaldedex.sportacular.data.League;
import com.zaldedex.sportacular.data.WebDao;
import com.zaldedex.sportacular.titlebar.SimpleTextTitleBar;
import com.zaldedex.sportacular.titlebar.TitleBar;

import java.util.List;

/**
 * 
 * View that lets user select a team to see roster stats
 */
public class MLBTeamSelector extends SportacularTabActivity implements TabHost.TabContentFactory,
		AdapterView.OnItemClickListener {

	private static final String	NL_TAB	= "NL";
	private static final String	AL_TAB	= "AL";

	/**
	 * Written on the worker thread and read in the finished callback; it stays null if the fetch
	 * fails.
	 */
	private List<League>		leagues;

	/**
	 * Created in buildTabViews before buildTabs, because createTabContent returns these instances
	 * and they must exist when the tabs ask for content.
	 */
	private ListView			nlView, alView;
	private IntentListAdapter	nlAdapter, alAdapter;

	@Override
	public void onStartup(Message dataToRetain) {
		super.onStartup(dataToRetain);
		try {
			// Views come before tabs so the content factory never returns a null list.
			buildTabViews();
			buildTabs();

			Worker.execInProgress(this, new Worker.WorkerDelegate() {
				public void run() throws Exception {
					leagues = WebDao.sendGetAllTeamsRequestInline(Sport.MLB);
				}
			}, new Worker.FinishedDelegate() {
				public void finished(boolean success) {
					// A failed or empty fetch leaves both lists as they were and shows no error.
					if (!success || leagues == null) {
						return;
					}
					MLBTeamSelectorIntent thisIntent = new MLBTeamSelectorIntent(getIntent());
					if (thisIntent.getNextActivity() != null) {
						// Clearing first means the lists hold only the teams from this fetch.
						nlAdapter.removeAll();
						alAdapter.removeAll();

						for (League league : leagues) {
							IntentListAdapter adapter;
							// Any league whose abbreviation is not NL, including an unexpected
							// one, lands in the AL list.
							if (NL_TAB.equals(league.getAbbrev())) {
								adapter = nlAdapter;
							} else {
								adapter = alAdapter;
							}
							for (Division division : league.getDivisions()) {
								for (Team team : division.getTeams()) {
									YCSIntent intent = YCSIntent.newIntent(thisIntent.getNextActivity());
									// These keys are the ones MLBTeamRosters.parseIntent reads, so
									// renaming them here breaks the roster screen.
									intent.putLong("teamId", team.getTeamId());
									intent.putString("teamName", team.getName());

									// The row keeps the ready-made Intent alongside the shown
									// name; onItemClick reads it back.
									adapter.addItem(intent.getIntent(), team.getName());
								}
							}
						}

						// Invalidating and then toggling visibility makes each list lay out and
						// redraw with its new rows.
						nlView.invalidate();
						nlView.setVisibility(View.GONE);
						nlView.setVisibility(View.VISIBLE);

						alView.invalidate();
						alView.setVisibility(View.GONE);
						alView.setVisibility(View.VISIBLE);
					} else {
						// Without a next activity no rows are built, so both lists stay empty.
						log().error("MLBTeamSelector was not given a nextIntent");
					}
				}
			});

		} catch (Exception e) {
			log().error(e);
			lch().sendErrorResults();
		}
	}

	@Override
	public TitleBar buildTitleBar() {
		return new SimpleTextTitleBar(this).updateText("MLB Stats: Pick a Team");
	}

	private void buildTabs() {
		TabHost tabHost = getTabHost();

		// American League
		addTab(AL_TAB, this);

		// National League
		addTab(NL_TAB, this);

		// Index 0 is the AL tab because it was added first.
		tabHost.setCurrentTab(0);
		setTabHeight(50);
	}

	private void buildTabViews() {
		try {
			alView = new ListView(this);
			alAdapter = new IntentListAdapter(app());
			alView.setAdapter(alAdapter);
			alView.setOnItemClickListener(this);

			nlView = new ListView(this);
			nlAdapter = new IntentListAdapter(app());
			nlView.setAdapter(nlAdapter);
			nlView.setOnItemClickListener(this);

		} catch (Exception e) {
			log().error(e);
		}
	}

	public void onItemClick(AdapterView<?> av, View view, int position, long id) {
		// Recovers the Intent stored with the tapped row and launches it as the next activity.
		Pair<Intent, String> pair = IntentListItemView.toPair(av, view, position, id);
		Sportacular app = Sportacular.getInstance();
		app.startActivity(this, YCSIntent.newIntent(pair.first), state());
	}

	public View createTabContent(String tag) {
		// Any tag other than NL, including AL, gets the AL list.
		if (NL_TAB.compareTo(tag) == 0) {
			return nlView;
		} else {
			return alView;
		}
	}

	@Override
	public short getRootMenuId() {
		return 7;
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		super.onCreateOptionsMenu(menu);
		return getMenuHelper().createMainMenu(menu);
	}

	@Override
	public boolean onPrepareOptionsMenu(Menu menu) {
		super.onPrepareOptionsMenu(menu);
		getMenuHelper().prepareOptionsMenu(menu, getRootMenuId());
		getMenuHelper().disableMenuButton(menu, 3);

		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// When the helper returns false the item counts as handled here; only a true result passes
		// the item on to the base class.
		if (!getMenuHelper().mainMenuItemSelected(this, item)) {
			return true;
		}
		return super.onOptionsItemSelected(item);
	}

	/**
	 * Intent that targets MLBTeamSelector and carries, under the nextActivity key, the class to
	 * launch for the chosen team.
	 */
	public static class MLBTeamSelectorIntent extends YCSIntent {

		/**
		 * Used only to wrap the intent this activity was started with so getNextActivity can read
		 * it.
		 */
		private MLBTeamSelectorIntent(Intent intent) {
			super(intent);
		}

		public MLBTeamSelectorIntent(Class<? extends Activity> nextActivity) {
			super(MLBTeamSelector.class);
			this.putClass("nextActivity", nextActivity);
		}

		/**
		 * @return The activity class to switch to when this activity is no
		 *         longer needed.
		 */
		public Class<? extends Activity> getNextActivity() {
			// Null when the launching intent lacks the key, which onStartup logs as an error.
			return this.getClass("nextActivity", null);
		}

	}
}
