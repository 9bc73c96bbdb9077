/*
 * Hosts a past/current tab and an upcoming tab, each holding a schedule list view built by the
 * subclass. On attach it creates the tabs and loads the past tab; after that, each tab change or
 * pull-to-refresh refetches the currently selected tab. Fetching runs on a background worker
 * through the subclass's retrieveSchedule, and the results, or an unavailable message, go to that
 * tab's view. Tab index 0 always maps to PAST and pastView, and index 1 maps to FUTURE and
 * futureView.
 */
package com.yahoo.mobile.ysports.view.schedule;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import com.zaldedex.android.activities.base.SportacularActivity;
import com.zaldedex.sportacular.R;
import com.zaldedex.sportacular.component.tabs.TabsComponentOld;
import com.zaldedex.sportacular.data.webdao.NascarWebDao;
import com.yahoo.android.fuel.Lazy;
import com.yahoo.citizen.android.core.handler.Worker;
import com.yahoo.citizen.common.SLog;
import com.yahoo.citizen.common.Sport;
import com.yahoo.kiwi.collect.Lists;
import com.yahoo.mobile.ysports.view.BaseLinearLayout;
import com.yahoo.mobile.ysports.view.IViewController;

import java.util.List;

/**
 * View to hold the past/upcoming tabs and lists for a schedule
 */
public abstract class ScheduleContainerView<EventType, TabViewType extends ScheduleView<EventType>> extends BaseLinearLayout implements TabsComponentOld.OnTabChangeListener {
	
	/**
	 * Supplies the context for the tabs and the worker, and the sport used for every fetch.
	 */
	private final Lazy<SportacularActivity> sActivity = Lazy.attain(this, SportacularActivity.class);

	/**
	 * The inflated container that the tab strip and tab contents are added to.
	 */
	private final LinearLayout mainBody;
	/**
	 * tabs, pastView and futureView are created in onAttachedToWindow, so tab-related calls rely
	 * on the view having been attached.
	 */
	private TabsComponentOld tabs;
	private TabViewType pastView;
	private TabViewType futureView;
	
	public ScheduleContainerView(Context context, AttributeSet attrs) {
		super(context, attrs);
		// Passing true attaches the inflated layout as a child of this view, so findViewById below
		// can locate the container.
		LayoutInflater.from(context).inflate(R.layout.default_linearlayout_vertical_ff, this, true);
		mainBody = (LinearLayout)findViewById(R.id.container);
		mainBody.setBackgroundColor(getResources().getColor(R.color.ys_black_4));
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		try {
			// TABS
			tabs = new TabsComponentOld(sActivity.get());
			 // The past view is added first so that it becomes index 0, which getPastOrFuture and
			 // getProperView depend on.
			 pastView = buildTabViewType();
			tabs.addTab(getResources().getString(R.string.past_current), pastView);
			futureView = buildTabViewType();
			tabs.addTab(getResources().getString(R.string.upcoming), futureView);
			tabs.render();
			tabs.setOnTabChangeListener(this);
			mainBody.addView(tabs.getView());
	        // Only the past tab loads on attach; the upcoming tab loads the first time it is
	        // selected.
	        downloadSchedule(NascarWebDao.FuturePast.PAST, pastView);
	        
		} catch (Exception e) {
			// An exception here skips any remaining setup steps and is only logged.
			SLog.e(e);
		}
	}
	
	/**
	 * Each call fills its own list on the worker thread, and finished reads that list afterwards,
	 * so concurrent fetches for different tabs do not share results.
	 */
	protected void downloadSchedule(final NascarWebDao.FuturePast futurePast, final TabViewType controller) {
		final List<EventType> events = Lists.newArrayList();
		Worker.exec(sActivity.get(), new Worker.WorkerDelegate() {
			@Override
			public void run() throws Exception {
                try {
                    // Errors are logged here and rethrown, so a failed fetch is reported
                    // to the finished callback as not successful.
                    events.addAll(retrieveSchedule(futurePast));
                } catch (Exception e) {
                    SLog.w("Trouble retrieving schedule data - empty or error");
                    throw e;
                }
			}}, new Worker.FinishedDelegate(){
				@Override
				public void finished(boolean success) {
					if (success) {
						// An empty list still counts as success; the view's render then shows the
						// unavailable message.
						controller.updateSchedule(events);
					} else {
						// A failed fetch ends the refresh and says the schedule is unavailable.
						try {
							// render ends the refresh spinner before the status text is forced to
							// unavailable, replacing any tab-specific text a subclass render set.
							controller.render();
							controller.getStatusText().setText(R.string.schedule_unavailable);
						} catch (Exception e) {
							SLog.e(e);
						}
					}
				}});
	}

	/**
	 * This is the callback for the tab changed event
	 */
	@Override
    public void onTabChanged(IViewController item) {
		// The item argument is ignored and the index is read from the tabs, which lets
		// ScheduleView call this with null to refresh.
		int selectedTab = tabs.getSelectedIndex();
		boolean future = getPastOrFuture(selectedTab);
		TabViewType controller = getProperView(selectedTab);
		// For example, index 1 gives FUTURE and futureView; index 0 or any other index gives PAST
		// and pastView.
		downloadSchedule(future ? NascarWebDao.FuturePast.FUTURE : NascarWebDao.FuturePast.PAST, controller);
	}

	private boolean getPastOrFuture(int position) {
		return position == 1;
	}
	
	/**
	 * Returns the ProperView for the selected tab position (0=past, 1=future)
	 * @param position
	 * @return
	 */
	private TabViewType getProperView(int position) {
		return getPastOrFuture(position) ? futureView : pastView;
	}
	
	/**
	 * Returns the currently selected tab (0=past, 1=future)
	 */
	public int getSelectedTab() {
		// Valid only after onAttachedToWindow has created the tabs.
		return tabs.getSelectedIndex();
	}
	
	protected Sport getSport() {
		return sActivity.get().getSport();
	}

	protected abstract TabViewType buildTabViewType();
	protected abstract List<EventType> retrieveSchedule(NascarWebDao.FuturePast futurePast) throws Exception;
}
