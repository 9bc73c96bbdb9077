/*
 * A navigation bar for the scores screen that shows a strip of dates and, for NCAA sports with
 * conferences enabled, a conference picker button. init must run after construction, since it
 * inflates the layout, stores the collaborators and picks the date renderer; before it,
 * updateDateFromState has no renderer to call. The renderer writes date choices into the shared
 * state and calls the change listener. Picking a conference saves the state to preferences,
 * refreshes the dates and notifies the same listener.
 */
package com.zaldedex.sportacular.component.common;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import com.zaldedex.android.core.BaseLogger;
import com.zaldedex.android.core.IBaseLogger;
import com.zaldedex.android.core.Sport;
import com.zaldedex.android.core.handler.Worker;
import com.zaldedex.sportacular.R;
import com.zaldedex.sportacular.SAState;
import com.zaldedex.sportacular.data.Conference;
import com.zaldedex.sportacular.data.persistent.ConferenceManager;
import com.zaldedex.sportacular.data.persistent.SportacularDao;
import com.zaldedex.sportacular.sportcfg.ScoresContext;
import com.zaldedex.sportacular.sportcfg.SportUtl;

public class ScoresDateSelector extends LinearLayout {

	private final IBaseLogger log = BaseLogger.getInstance(getClass());

	public interface OnStateChangeListener {
		void onStateChange();
	}

	public interface SportContextDateRenderer {
		void updateDateFromState();
	}

	private SportacularDao dao;
	private SAState state;
	private ScoresContext scoresContext;
	private OnStateChangeListener changeListener;
	private SportContextDateRenderer dateRenderer;
	private ConferenceManager conferenceManager;
	private Conference conference;

	private ViewGroup dateList;
	private Button conferenceSelector;

	public ScoresDateSelector(Context ctx) {
		super(ctx);
	}

	public ScoresDateSelector(Context ctx, AttributeSet attrSet) {
		super(ctx, attrSet);
	}

	/**
	 * Throws IllegalArgumentException for a null listener, because the renderers and the
	 * conference picker call it without checks. Each layout is inflated into this view itself
	 * (attach is true), so the findViewById calls on this view find the button and the date list.
	 */
	public void init(final SAState state, final ScoresContext scoresContext, final OnStateChangeListener changeListener,
			final SportacularDao dao, final boolean useConferences, final ConferenceManager conferenceManager) {
		if (changeListener == null) {
			throw new IllegalArgumentException("OnDateChangeListener cannot be null!");
		}
		this.dao = dao;
		this.state = state;
		this.scoresContext = scoresContext;
		this.changeListener = changeListener;
		this.conferenceManager = conferenceManager;

		if (useConferences && SportUtl.config(state.getSport()).isNCAA()) {
			LayoutInflater.from(getContext()).inflate(R.layout.scores_navbar_ncaa, this, true);
			conferenceSelector = (Button) findViewById(R.id.conference_selector);
			// The last used conference is loaded through Worker with a finish callback. The button
			// text changes only if the load succeeded and found a conference; otherwise the
			// layout's own text stays.
			Worker.exec(new Worker.WorkerDelegate() {
				@Override
				public void run() throws Exception {
					conference = conferenceManager.getLastUsedConference(state.getSport());
				}
			}, new Worker.FinishedDelegate() {

				@Override
				public void finished(boolean success) {
					if (success && conference != null) {
						conferenceSelector.setText(conference.getName());
					}
				}
			});
	
			conferenceSelector.setOnClickListener(new OnClickListener() {
	
				@Override
				public void onClick(View v) {
					AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(getContext());
					dialogBuilder.setTitle(R.string.conferenceDialogTitle);
					dialogBuilder.setItems(conferenceManager.getConferenceNames(state.getSport()), new DialogInterface.OnClickListener() {
	
						@Override
						public void onClick(DialogInterface dialog, int itemIndex) {
							// The tapped index is mapped back through getConferences, so this
							// relies on getConferenceNames listing the names in the same order as
							// that list.
							Conference conf = conferenceManager.getConferences(state.getSport()).get(itemIndex);
							conferenceSelector.setText(conf.getName());
							conferenceManager.setLastUsedConference(state.getSport(), conf);
							// The state is saved before the dates are refreshed and the listener
							// is told, so the new conference choice is already stored when the
							// listener reacts.
							ScoresDateSelector.this.dao.saveStateToPreferences(state);
							dateRenderer.updateDateFromState();
							changeListener.onStateChange();
						}
					});
	
					dialogBuilder.show();
				}
			});
		} else {
			LayoutInflater.from(getContext()).inflate(R.layout.scores_navbar, this, true);
		}

		dateList = (ViewGroup) findViewById(R.id.date_list);

		// Football sports get a week strip. Other sports get a day strip when useConferences is
		// set, even if they are not NCAA and so have no conference button, and a month strip
		// otherwise.
		if (state.getSport() == Sport.NFL || state.getSport() == Sport.NCAAFB) {
			dateRenderer = new SportContextWeekRenderer(getContext(), dateList, state, scoresContext, changeListener);
		} else if (useConferences) {
			dateRenderer = new SportContextDayRenderer(getContext(), dateList, state, scoresContext, changeListener);
		} else {
			dateRenderer = new SportContextMonthRenderer(getContext(), dateList, state, scoresContext, changeListener);
		}
		// For the day renderer this repeats the refresh its constructor already did, and the month
		// renderer ignores it.
		dateRenderer.updateDateFromState();
	}

	/**
	 * The date could have changed from outside of this view so refresh from the state.
	 */
	public void updateDateFromState() {
		dateRenderer.updateDateFromState();
	}
}
