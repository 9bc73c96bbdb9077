/*
 * Two-tab screen that switches between a draft web view and a team selector inside the activity's
 * mainBody layout. onStart looks up mainBody. Each onResume adds the tab menu if it is not there
 * yet, then loads whichever tab tabIndex names. A tab click stores the new index and loads that
 * tab again. Each tab's component is created and added to mainBody on first use and kept after
 * that, so switching hides both components and shows only the selected one. Most failures are
 * logged and also passed to lch().sendErrorResults.
 */
package com.zaldedex.sportacular.activities.game.nfl;

import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.zaldedex.android.activities.base.SportacularActivity;
import com.zaldedex.sportacular.R;
import com.zaldedex.sportacular.component.TeamSelectorComp;
import com.zaldedex.sportacular.component.nfl.DraftWebComp;
import com.zaldedex.sportacular.component.tabs.DefaultTabbedMenu;

public class FootballDraftActivity extends SportacularActivity {
    /**
     * Tab indices match the label order in drawTabs: "Draft" renders at index 0 and "Teams" at
     * index 1.
     */
    public static final int TAB_DRAFT = 0;
    public static final int TAB_TEAMS = 1;

    private DefaultTabbedMenu menu;
    private LinearLayout mainBody;
    private DraftWebComp draftComp;
    private TeamSelectorComp teamSelector;

    /**
     * Kept in a field, so the last chosen tab is reloaded on each onResume.
     */
    private int tabIndex = TAB_DRAFT;
    /**
     * Passed to TeamSelectorComp.render when the selector is first created.
     */
    private long selectedTeam = -1;

    @Override
    public ViewGroup buildContentView() {
        return (ViewGroup) getLayoutInflater().inflate(R.layout.default_linearlayout_activity, null);
    }

    @Override
    public short getRootMenuId() {
        return 12;
    }

    @Override
    public void onStart() {
        super.onStart();
        try {
            // Must run before onResume, which the Android lifecycle guarantees, because drawTabs
            // and both tab loaders add views to mainBody.
            mainBody = (LinearLayout) getContentLayout().findViewById(R.id.mainBody);
        } catch (Exception e) {
            log().error(e);
            lch().sendErrorResults(e);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        try {
            // Tabs are drawn first so the menu is added to mainBody ahead of any tab component and
            // sits above it in the layout.
            drawTabs();
            loadSelectedTab();
        } catch (Exception e) {
            log().error(e);
            lch().sendErrorResults(e);
        }
    }

    private void drawTabs() {
        try {
            // Without this guard, every onResume would add another tab menu to mainBody.
            if (menu == null) {
                menu = new DefaultTabbedMenu(this) {
                    @Override
                    public void onClick(int index, View view) {
                        super.onClick(index, view);
                        // The index is stored before loading because loadSelectedTab reads
                        // tabIndex rather than taking a parameter.
                        tabIndex = index;
                        loadSelectedTab();
                    }
                };
                // Starts the highlight on the stored tab, so a resumed screen shows the correct
                // tab as selected.
                menu.setSelected(tabIndex);
                menu.render("Draft", "Teams");
                mainBody.addView(menu.getView());
            }
        } catch (Exception e) {
            log().error(e);
            lch().sendErrorResults(e);
        }
    }

    /**
     * Hides all views, then loads and shows the selected tab.
     */
    private void loadSelectedTab() {
        try {
            hideAllViews();
            // Any other index leaves both components hidden.
            switch(tabIndex) {
                case TAB_DRAFT: {
                    loadDraftTab();
                    break;
                }
                case TAB_TEAMS: {
                    loadTeamsTab();
                    break;
                }
            }
        } catch (Exception e) {
            // This catch and the one in hideAllViews only log; the other handlers also send error
            // results.
            log().error(e);
        }
    }

    /**
     * Hides all of our controller views
     */
    private void hideAllViews() {
        try {
            if (draftComp != null) {
                draftComp.hide();
            }
            if (teamSelector != null) {
                teamSelector.hide();
            }
        } catch (Exception e) {
            log().error(e);
        }
    }

    private void loadDraftTab() {
        try {
            // Created and added once; every later visit reuses it but still calls render again.
            if (draftComp == null) {
                draftComp = new DraftWebComp(this);
                mainBody.addView(draftComp.getView());
            }
            draftComp.render();
            draftComp.show();
        } catch (Exception e) {
            log().error(e);
            lch().sendErrorResults(e);
        }
    }

    private void loadTeamsTab() {
        try {
            // render(selectedTeam) runs only at creation; every later visit calls reset before
            // show instead.
            if (teamSelector == null) {
                teamSelector = new TeamSelectorComp(this);
                mainBody.addView(teamSelector.getView());
                teamSelector.render(selectedTeam);
            }
            teamSelector.reset();
            teamSelector.show();
        } catch (Exception e) {
            log().error(e);
            lch().sendErrorResults(e);
        }
    }
}
