/*
 * Base for a leaderboard module: it inflates a layout holding a status text and a pull-to-refresh
 * list, and asks subclasses for the header and footer layouts, the list adapter and the item click
 * listener. The list is filled whenever updateEventDetails receives new details. A swipe only
 * fires a refresh request through ScreenEventManager; fresh data arrives later through
 * updateEventDetails, which also ends the refresh cycle. render shows the list when there are
 * details and the subclass reports detail info, and a no-results status otherwise.
 */
package com.zaldedex.sportacular.component;

import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.zaldedex.android.activities.base.SportacularActivity;
import com.zaldedex.sportacular.R;
import com.yahoo.android.fuel.Lazy;
import com.yahoo.citizen.android.core.adapter.OldSimpleListAdapter;
import com.yahoo.citizen.common.SLog;
import com.yahoo.mobile.ysports.manager.ScreenEventManager;
import com.yahoo.mobile.ysports.view.RefreshingListView;

import java.util.List;

public abstract class LeaderboardModuleComponent<DetailsType, ResultsType> extends ModuleComponent {

	protected final SportacularActivity mActivity;
	private LinearLayout mLayout;
	private DetailsType mDetails;
	private ListView mResults;
	private TextView mStatusText;
	private RefreshingListView mRefreshingView;
	private ViewGroup mHeader;
	private View mFooter;
	private OldSimpleListAdapter<ResultsType> mAdapter;

	public LeaderboardModuleComponent(SportacularActivity sActivity) {
		super(sActivity);
		mActivity = sActivity;
		// init runs inside the base constructor, so subclass overrides of the abstract methods it
		// calls run before the subclass's own fields are initialized.
		init();
	}

	protected void init() {
		// Any exception is only logged, so the constructor returns with every field after the
		// failing step left null.
		try {
			mLayout = inflateLinearLayout(R.layout.leaderboard);
			// Header and footer are inflated with no parent and are not attached here; they are
			// reached through getHeader and getFooter.
			mHeader = (ViewGroup) getLayoutInflater().inflate(getHeaderResource(), null);
			mFooter = getLayoutInflater().inflate(getFooterResource(), null);
			mStatusText = (TextView) mLayout.findViewById(R.id.status_text);
			mStatusText.setText(R.string.loading_details);
			mAdapter = buildAdapter();

			mRefreshingView = (RefreshingListView) mLayout.findViewById(R.id.result_list);
			mRefreshingView.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
                @Override
                public void onRefresh() {
                    try {
                        Lazy.attain(mActivity, ScreenEventManager.class).get().fireRefreshRequested(true);
                    } catch (Exception ex) {
                        SLog.e(ex);
                    }
                }
			});
			
			mResults = mRefreshingView.getRefreshableView();
			mResults.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
			mResults.setChoiceMode(ListView.CHOICE_MODE_NONE);
			mResults.setClickable(false);
			mResults.setDivider(getResources().getDrawable(R.drawable.divider_grey_padded_2x));
			mResults.setDividerHeight(1);
			mResults.setFocusable(false);
			mResults.setOnItemClickListener(buildOnItemClickListener());
		} catch (Exception ex) {
            SLog.e(ex);
		}
	}

    protected abstract AdapterView.OnItemClickListener buildOnItemClickListener();
    
	public void updateEventDetails(DetailsType details) throws Exception {
		// mDetails is assigned before the adapter is fed and render runs, so render sees the new
		// details.
		mRefreshingView.onRefreshCycleComplete();
		mDetails = details;
		mAdapter.updateItems(getResultsFromEvent());
		render();
	}

	protected abstract List<ResultsType> getResultsFromEvent();
	protected abstract OldSimpleListAdapter<ResultsType> buildAdapter();
	protected abstract boolean hasDetailInfo();
	protected abstract int getHeaderResource();
	protected abstract int getFooterResource();

	@Override
	public View render() throws Exception {
		super.render();

		// Details without detail info and no details at all both lead to the no-results status.
		if (mDetails != null && hasDetailInfo()) {
			renderData();
		}
		else if (mDetails == null) {
			renderNoResults();
		}
		else {
			renderNoResults();
		}
		return getView();
	}

	public void renderData() {
		mStatusText.setVisibility(View.GONE);
		mResults.setVisibility(View.VISIBLE);
		show();
	}

	public void renderNoResults() {
		renderStatus(R.string.no_results_yet);
	}

	public void renderError() {
		renderStatus(R.string.leaderboard_unavailable);
	}

	public void renderStatus(int description) {
		show();
		mStatusText.setText(description);
		mStatusText.setVisibility(View.VISIBLE);
		// The list stays visible under the status text, unlike renderData, which hides the text.
		mResults.setVisibility(View.VISIBLE);
	}

	@Override
	public View getInnerLayout() {
		return mLayout;
	}

	/**
	 * @return the Details
	 */
	public DetailsType getDetails() {
		return mDetails;
	}

	/**
	 * @return the header
	 */
	public ViewGroup getHeader() {
		return mHeader;
	}

	/**
	 * @return the footer
	 */
	public View getFooter() {
		return mFooter;
	}
	
	public TextView getLoadingText() {
		return mStatusText;
	}
	
	public ListView getResults() {
		return mResults;
	}
	
	public BaseAdapter getAdapter() {
		return mAdapter;
	}
}
