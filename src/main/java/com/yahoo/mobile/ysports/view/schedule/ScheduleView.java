/*
 * Base view for one schedule tab: a status line plus a pull-to-refresh list whose rows come from a
 * subclass adapter. Construction inflates the layout and wires the refresh, adapter and click
 * handling. The container then feeds results through updateSchedule, and render switches between
 * the status message and the list depending on whether the adapter is empty. Subclasses provide
 * the adapter, the loading text and the id reported for a clicked event.
 */
package com.yahoo.mobile.ysports.view.schedule;

import android.content.Context;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.zaldedex.sportacular.R;
import com.yahoo.android.fuel.Lazy;
import com.yahoo.citizen.android.core.adapter.SimpleListAdapter;
import com.yahoo.citizen.common.SLog;
import com.yahoo.mobile.ysports.manager.ScreenEventManager;
import com.yahoo.mobile.ysports.view.BaseLinearLayout;
import com.yahoo.mobile.ysports.view.IViewController;
import com.yahoo.mobile.ysports.view.RefreshingListView;

import java.util.List;

/**
 * View to hold a schedule (list of events)
 */
public abstract class ScheduleView<EventType> extends BaseLinearLayout implements IViewController {
	
	/**
	 * Receives the selected event's id when a row is tapped.
	 */
	private final Lazy<ScreenEventManager> screenEvents = Lazy.attain(this, ScreenEventManager.class);

	/**
	 * The owning container, used for pull-to-refresh and by subclasses to read the selected tab.
	 */
	private final ScheduleContainerView<?,?> activity;
	private SimpleListAdapter<EventType> adapter;
	private RefreshingListView refreshingView;
	private TextView statusText;
	private ListView racesListView;
	
	public ScheduleView(Context context, ScheduleContainerView<?,?> activity) {
		super(context, null);
		this.activity = activity;
		LayoutInflater.from(context).inflate(R.layout.block_schedule_component, this, true);
		// init runs inside this constructor, so subclass buildAdapter and getLoadingText run
		// before the subclass's own fields are assigned; they must not read those fields during
		// the call itself.
		init();
	}

	/**
	 * Initialized the refreshing list view
	 */
	private void init() {
		try {
			statusText = (TextView)findViewById(R.id.loading_text);
			// The loading message stays until the first render replaces or hides it.
			statusText.setText(getLoadingText());
			refreshingView = (RefreshingListView)findViewById(R.id.schedule);
			refreshingView.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
				@Override
				public void onRefresh() {
					try {
						// A refresh refetches whichever tab the container currently has selected,
						// not necessarily this view's tab.
						activity.onTabChanged(null);
					} catch (Exception e) {
						SLog.e(e);
					}
				}
			});
			adapter = buildAdapter();
			racesListView = refreshingView.getRefreshableView();

			racesListView.setDivider(getResources().getDrawable(R.drawable.divider_grey_padded_2x));
			racesListView.setDividerHeight(1);
			racesListView.setAdapter(adapter);
			racesListView.setOnItemClickListener(new ItemClickListener());
		} catch (Exception e) {
			SLog.e(e);
		}
	}

	/**
	 * Called from the heirarchical view to update the list with the correct items
	 * @param updates
	 */
	public void updateSchedule(List<EventType> updates) {
		try {
			// Items are replaced, the list is told to redraw, and render then decides visibility
			// from the new item count.
			adapter.updateItems(updates);
			adapter.notifyDataSetChanged();
			render();
		} catch (Exception e) {
			SLog.e(e);
		}
	}
	
	/**
	 * Final renderer for this component
	 * @throws Exception
	 */
	public void render() throws Exception {
		// Ends the pull-to-refresh spinner whether or not any data arrived.
		refreshingView.onRefreshCycleComplete();
		// With no items, the status text says unavailable and the list is hidden; otherwise the
		// status text is hidden and the list is shown.
		if (adapter.isEmpty()) {
			getStatusText().setText(getResources().getString(R.string.schedule_unavailable));
			getStatusText().setVisibility(View.VISIBLE);
			racesListView.setVisibility(View.GONE);
		} else {
			getStatusText().setVisibility(View.GONE);
			racesListView.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Listener for getting the item clicked on in the list
	 *
	 */
	private class ItemClickListener implements AdapterView.OnItemClickListener {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			try {
                // The clicked position is mapped to its item, and the subclass supplies the id to
                // report.
                long raceId = getEventId(adapter.getItem(position));
				screenEvents.get().fireEventSelected(raceId);
			} catch (Exception e) {
				SLog.e(e);
			}
		}
	}

	protected int getProgressDialogText() {
		return R.string.loading_leaderboard;
	}

	public BaseAdapter getAdapter() {
		return adapter;
	}
	public ScheduleContainerView<?, ?> getActivity() {
		return activity;
	}

	public TextView getStatusText() {
		return statusText;
	}

	public void show() {
		setVisibility(View.VISIBLE);
	}

	public void hide() {
		setVisibility(View.GONE);
	}

	/**
	 * The schedule view serves as its own content view.
	 */
	public View getView() {
		return this;
	}

	protected abstract SimpleListAdapter<EventType> buildAdapter();
	protected abstract int getLoadingText();
	protected abstract long getEventId(EventType event);
}
