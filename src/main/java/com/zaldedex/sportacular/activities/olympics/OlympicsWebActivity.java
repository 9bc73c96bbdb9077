/*
 * Shows two web-backed tabs, Medals and Schedule, below a tab menu inside the mainBody layout.
 * onStart looks up mainBody, and onResume then draws the menu once and shows the selected tab.
 * Clicking a tab stores its index and reloads. Each tab's WebComp is created on its first
 * selection, appended to mainBody, and then rendered and shown on every selection after the other
 * tab is hidden. Errors are logged, and most paths also report them through
 * lch().sendErrorResults.
 */
package com.zaldedex.sportacular.activities.olympics;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.google.inject.Inject;
import com.zaldedex.android.activities.base.SportacularActivity;
import com.zaldedex.sportacular.R;
import com.zaldedex.sportacular.SportacularIntent;
import com.zaldedex.sportacular.component.WebComp;
import com.zaldedex.sportacular.component.tabs.DefaultTabbedMenu;
import com.yahoo.citizen.android.core.util.URLHelper;
import com.yahoo.citizen.common.Sport;

public class OlympicsWebActivity extends SportacularActivity {
	/**
	 * These indices are checked against the index the menu passes to onClick, and they follow the
	 * label order given to menu.render: Medals first, Schedule second.
	 */
	public static final int TAB_MEDALS = 0;
	public static final int TAB_SCHEDULE = 1;
	
	public static final String LABEL_MEDALS = "Medals";
	public static final String LABEL_SCHEDULE = "Schedule";
	
	private LinearLayout mainBody;
	
	private WebComp medalsComp;
	private WebComp scheduleComp;
	
	/**
	 * Kept on the instance, so after a pause and resume the last chosen tab is selected again.
	 */
	private int tabIndex = TAB_MEDALS;
	private DefaultTabbedMenu menu;
	
	@Inject private URLHelper urlHelper;
	
	@Override
	public ViewGroup buildContentView() {
		return (ViewGroup)getLayoutInflater().inflate(R.layout.default_linearlayout_activity, null);
	}
	
	@Override
	public short getRootMenuId() {
		return 9;
	}
	
	@Override
	public void onStart() {
		super.onStart();
		try {
			// mainBody must be set here, because Android runs onStart before onResume, and
			// onResume adds the menu and web views to it.
			mainBody = (LinearLayout)getContentLayout().findViewById(R.id.mainBody);
		} catch (Exception e) {
			log().error(e);
			lch().sendErrorResults(e);
		}
	}
	
	@Override
	public void onResume() {
		super.onResume();
		try {
			drawTabs();
			loadSelectedTab();
		} catch (Exception e) {
			log().error(e);
			lch().sendErrorResults(e);
		}
	}
	
	
	private void drawTabs() {
		try {
			// The null check stops repeated onResume calls from adding a second menu to mainBody.
			if(menu == null) {
				menu = new DefaultTabbedMenu(this) {
					@Override
					public void onClick(int index, View view) {
						super.onClick(index, view);
						// The field must be updated before loadSelectedTab, because that method
						// reads tabIndex to choose what to show.
						OlympicsWebActivity.this.tabIndex = index;
						loadSelectedTab();
					}
				};
				menu.setSelected(tabIndex);
				menu.render(LABEL_MEDALS, LABEL_SCHEDULE);
				mainBody.addView(menu.getView());
			}
		} catch (Exception e) {
			log().error(e);
			lch().sendErrorResults(e);
		}
	}

	private void loadSelectedTab() {
		try {
			// Both views are hidden first so only the chosen one is visible; an index other than 0
			// or 1 leaves both hidden.
			hideAllViews();
			switch(tabIndex) {
				case TAB_MEDALS:
					loadMedalsTab();
					break;
				case TAB_SCHEDULE:
					loadScheduleTab();
					break;
			}
		} catch (Exception e) {
			// Only logged here, because the per-tab loaders already report their own errors.
			log().error(e);
		}
	}

	private void hideAllViews() {
		try {
			// Either component may still be null, since each is built only when its tab is first
			// selected.
			if(medalsComp != null) {
				medalsComp.hide();
			}
			if(scheduleComp != null) {
				scheduleComp.hide();
			}
		} catch (Exception e) {
			log().error(e);
		}
	}

	private void loadMedalsTab() {
		try {
			// Built once and appended after the menu, so the web views stack in mainBody in the
			// order their tabs were first opened; render still runs on every selection.
			if(medalsComp == null) {
				medalsComp = new WebComp(this) {
					@Override
					public String loadUrl() throws Exception {
						// The URL is read from the injected urlHelper each time the component asks
						// for it.
						return urlHelper.getOlympicsMedalsURL();
					}
				};
				mainBody.addView(medalsComp.getView());
			}
			medalsComp.render();
			medalsComp.show();
		} catch (Exception e) {
			log().error(e);
			lch().sendErrorResults(e);
		}
	}
	
	private void loadScheduleTab() {
		try {
			if(scheduleComp == null) {
				scheduleComp = new WebComp(this) {
					@Override
					public String loadUrl() throws Exception {
						return urlHelper.getOlympicsScheduleURL();
					}
				};
				mainBody.addView(scheduleComp.getView());
			}
			scheduleComp.render();
			scheduleComp.show();
		} catch (Exception e) {
			log().error(e);
			lch().sendErrorResults(e);
		}
	}
	
	/**
	 * The public constructor targets this activity with the Olympics sport; the protected one
	 * wraps a received Intent so it can be read.
	 */
	public static class OlympicsWebActivityIntent extends SportacularIntent {
		protected OlympicsWebActivityIntent(Intent intent) {
			super(intent);
		}
		
		public OlympicsWebActivityIntent() {
			super(OlympicsWebActivity.class, Sport.OLYMPICS);
		}
	}
}
