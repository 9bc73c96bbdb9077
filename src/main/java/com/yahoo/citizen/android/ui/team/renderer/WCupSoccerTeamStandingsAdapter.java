/*
 * Renders World Cup soccer standings rows and, for each group, a collapsible panel that fetches
 * and lists that group's matches. renderDivision writes the header labels and renderTeam writes
 * each team's numbers into the same seven columns. renderGroupPanel attaches a
 * ViewMatchesExpandListener to the panel. Expanding the panel starts a MatchProgressTask, which
 * loads the group's games in the background and fills the panel with clickable rows. Tapping a row
 * opens the game and stores its group id in adapter state, so later renders of that group's panel
 * reopen it. The SectionIndexer methods map fixed five-position sections to group letters A to H.
 */
package com.yahoo.citizen.android.ui.team.renderer;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.os.Handler;
import android.view.HapticFeedbackConstants;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.zaldedex.android.activities.base.SportacularActivity;
import com.zaldedex.sportacular.R;
import com.zaldedex.sportacular.Sportacular;
import com.zaldedex.sportacular.activities.game.DefaultGameTabActivity;
import com.zaldedex.sportacular.activities.scores.ScoresComponentLongClickDialog;
import com.yahoo.android.comp.ViewTK;
import com.yahoo.android.fuel.Lazy;
import com.yahoo.citizen.android.core.data.webdao.CoreWebDao;
import com.yahoo.citizen.android.core.widget.GameListRowRenderer;
import com.yahoo.citizen.android.ui.common.SimpleProgressTask;
import com.yahoo.citizen.android.ui.widget.GameViewPicker;
import com.yahoo.citizen.common.SLog;
import com.yahoo.citizen.common.Sport;
import com.yahoo.citizen.config.SportFactory;
import com.yahoo.citizen.vdata.data.LeagueTeamStandingMVO;
import com.yahoo.citizen.vdata.data.StandingsYVO;
import com.yahoo.citizen.vdata.data.v2.game.GameSoccerMVO;
import com.yahoo.mobile.ysports.view.BaseExpandableLayout;

import java.lang.ref.WeakReference;
import java.util.List;

/**
 * Specialization of the team standings list adapter for WCUp only Soccer handles the "group" matches along with some other
 * custom logic
 */
public class WCupSoccerTeamStandingsAdapter extends TeamStandingsAdapter implements SectionIndexer {
    /**
     * Delay in ms that renderGroupPanel passes to Handler.postDelayed before reopening a
     * remembered panel.
     */
    private static final int EXPAND_CLICK_DELAY = 100; // ms
    /**
     * Each group takes five list positions. Both position mappings below divide or multiply by
     * this.
     */
    private static final int NUM_VIEWS_PER_SECTION = 5;
    /**
     * Widths in dp for the seven stat columns, indexed by the column number passed to setField.
     * Both headers and rows fill index 6 with null.
     */
    private static final int[] WIDTHS_DP = new int[] { 22, 22, 22, 22, 30, 27, 17 };
    /**
     * Labels for the fast-scroll index, one per group. The array index is the section number.
     */
    private static final String[] SECTIONS = new String[] { "A", "B", "C", "D", "E", "F", "G", "H" };
    /**
     * Lazily obtained collaborators. The app, activity and sport factory are used when a match is
     * tapped or long-pressed, the web DAO by the background fetch, and the picker to choose a row
     * renderer.
     */
    private final Lazy<Sportacular> mApp = Lazy.attain(this, Sportacular.class);
    private final Lazy<SportacularActivity> mActivity = Lazy.attain(this, SportacularActivity.class);
    private final Lazy<SportFactory> mSportFactory = Lazy.attain(this, SportFactory.class);
    private final Lazy<CoreWebDao> mWebDao = Lazy.attain(this, CoreWebDao.class);
    private final Lazy<GameViewPicker> gameViewPicker = Lazy.attain(this, GameViewPicker.class);
    /**
     * Group whose match was last tapped. MatchClickListener.onClick sets it, and renderGroupPanel
     * clears it after reopening that panel on two renders.
     */
    private String mLastExpandedGroupId = null;
    /**
     * Counts renders of the remembered group's panel since it was set. It is reset together with
     * mLastExpandedGroupId.
     */
    private int mNumTimesLastGroupExpanded = 0;

    public WCupSoccerTeamStandingsAdapter(Context context, Sport sport) {
        super(context, sport);
    }

    @Override
    protected void renderDivision(String divName, View view) {
        // The base rendering runs first, then the seven header columns are overwritten in the same
        // order that renderTeam writes values, so labels line up with numbers. A failure is only
        // logged and leaves whatever the base rendered.
        super.renderDivision(divName, view);

        try {
            Resources r = view.getResources();
            // The headers are as follows: gp w d l pd pts
            this.setField(view, 0, WIDTHS_DP, r.getString(R.string.games_played_abbrev));
            this.setField(view, 1, WIDTHS_DP, r.getString(R.string.wins_abbrev));
            this.setField(view, 2, WIDTHS_DP, r.getString(R.string.draw_abbrev));
            this.setField(view, 3, WIDTHS_DP, r.getString(R.string.loss_abbrev));
            this.setField(view, 4, WIDTHS_DP, r.getString(R.string.pt_diff_abbrev));
            this.setField(view, 5, WIDTHS_DP, r.getString(R.string.points_abbrev));
            this.setField(view, 6, WIDTHS_DP, null);
        } catch (Exception ex) {
            SLog.e(ex);
        }
    }

    @Override
    protected void renderTeam(LeagueTeamStandingMVO yvo, String rank, View view) {
        super.renderTeam(yvo, rank, view);

        // Column i uses WIDTHS_DP[i] and matches header i: games played, wins, ties shown as
        // draws, losses, points differential, points.
        try {
            this.showAndSetRank(view, rank);
            // A row whose standings are null ends in the catch below, where the exception is only
            // logged.
            StandingsYVO standings = yvo.getStandings();

            this.setField(view, 0, WIDTHS_DP, standings.getGamesPlayed());
            this.setField(view, 1, WIDTHS_DP, standings.getWins());
            this.setField(view, 2, WIDTHS_DP, standings.getTies());
            this.setField(view, 3, WIDTHS_DP, standings.getLosses());
            this.setField(view, 4, WIDTHS_DP, standings.getPointsDifferential());
            this.setField(view, 5, WIDTHS_DP, standings.getPoints());
            this.setField(view, 6, WIDTHS_DP, null);
        } catch (Exception ex) {
            SLog.e(ex);
        }
    }

    /**
     * Gets the "group match panel" See xml for details
     * 
     * @param groupId
     * @param view
     */
    @Override
    protected void renderGroupPanel(String groupId, View view) {
        try {
            // Every render resets the panel. A new listener bound to this groupId replaces any
            // earlier one and the panel is collapsed, so only the remembered group is reopened
            // below.
            final BaseExpandableLayout groupPanel = (BaseExpandableLayout) ViewTK.findViewById(view, R.id.soccer_group_match_panel);
            groupPanel.setOnExpandListener(new ViewMatchesExpandListener(groupId));
            groupPanel.forceCollapse();

            // Re-expand the group whose match was last clicked, after a short delay
            // so that the expand animation can actually be performed.
            if (groupId.equals(mLastExpandedGroupId)) {

                // the group is re-expanded on at most two renders before it is forgotten
                mNumTimesLastGroupExpanded++;
                // Trace after a tap: the first render sets the count to 1 and keeps the id. The
                // second sets it to 2, clears both fields, and still reopens the panel on this
                // render.
                if (mNumTimesLastGroupExpanded > 1) {
                    mLastExpandedGroupId = null;
                    mNumTimesLastGroupExpanded = 0;
                }

                // new Handler() posts to the looper of the calling thread. groupPanel is final so
                // the delayed Runnable can reach it.
                new Handler().postDelayed(new Runnable() {

                    @Override
                    public void run() {
                        // This needs its own try because the outer try has already returned by the
                        // time the Runnable runs.
                        try {
                            groupPanel.forceExpand();
                        } catch (Exception e) {
                            SLog.e(e);
                        }
                    }
                }, EXPAND_CLICK_DELAY);
            }
        } catch (Exception ex) {
            SLog.e(ex);
        }
    }

    @Override
    public Object[] getSections() {
        // Returns the shared array itself, holding eight labels.
        return SECTIONS;
    }

    @Override
    public int getPositionForSection(int position) {
        // Section s starts at position s * 5. For example, section 3 ("D") starts at 15.
        return position * NUM_VIEWS_PER_SECTION;
    }

    @Override
    public int getSectionForPosition(int position) {
        // Uses integer division: positions 0 to 4 are section 0, and positions 5 to 9 are section
        // 1.
        return position / NUM_VIEWS_PER_SECTION;
    }

    /**
     * Switches the handle text and loads the group's matches when the panel expands
     */
    private class ViewMatchesExpandListener implements BaseExpandableLayout.OnExpandListener {
        /**
         * Group whose matches this listener loads. It is fixed when renderGroupPanel creates the
         * listener.
         */
        private final String mGroupId;

        public ViewMatchesExpandListener(String groupId) {
            mGroupId = groupId;
        }

        @Override
        public void onExpand(View v, View content) {
            // v is the panel handle and must be a TextView. content goes to the task, which looks
            // up the match container inside it. Each expand starts a new fetch.
            try {
                ((TextView) v).setText(R.string.hide);
                new MatchProgressTask(getContext(), content, mGroupId).execute();
            } catch (Exception ex) {
                SLog.e(ex);
            }
        }

        @Override
        public void onCollapse(View v, View content) {
            // Only the handle text changes. Fetched rows stay in the container until the next
            // expand clears them.
            try {
                ((TextView) v).setText(R.string.view_matches);
            } catch (Exception ex) {
                SLog.e(ex);
            }
        }

    }

    /**
     * Click listener for matches gives one behavior for single click another for long hold
     */
    private class MatchClickListener implements View.OnClickListener, View.OnLongClickListener {
        /**
         * The game to open on tap or show in the dialog on long press, plus the group to remember
         * so its panel reopens.
         */
        private final GameSoccerMVO mGame;
        private final String mGroupId;

        public MatchClickListener(GameSoccerMVO game, String groupId) {
            mGame = game;
            mGroupId = groupId;
        }

        @Override
        public void onClick(View v) {
            try {
                final DefaultGameTabActivity.DefaultGameTabIntent baseIntent = new DefaultGameTabActivity.DefaultGameTabIntent(mGame, mSportFactory.get());
                final Activity baseActivity = mActivity.get().getActivity();
                mApp.get().startActivity(baseActivity, baseIntent);
                // The group is recorded after the game screen starts, so later renders of this
                // group's panel reopen it. If startActivity throws, the group is not remembered.
                mLastExpandedGroupId = mGroupId;
            } catch (Exception ex) {
                SLog.e(ex);
            }
        }

        @Override
        public boolean onLongClick(View v) {
            try {
                v.performHapticFeedback(HapticFeedbackConstants.LONG_PRESS);
                new ScoresComponentLongClickDialog().showDialog(mApp.get(), mActivity.get(), mGame, mSportFactory.get());
            } catch (Exception ex) {
                SLog.e(ex);
            }
            // Returning true marks the long press as consumed, so Android does not also fire
            // onClick for it.
            return true;
        }

    }

    /**
     * Class for loading the group's games and then inflating the views with the returned games Note: view attached to this task can
     * become null
     */
    private class MatchProgressTask extends SimpleProgressTask {
        /**
         * Held weakly so a pending task does not keep the panel content alive. get() can return
         * null, and the code that follows relies on its catch blocks in that case.
         */
        private final WeakReference<View> mView;
        private final String mGroupId;
        /**
         * Written by doInBackground and read by onPostExecute. It stays null until the fetch
         * returns.
         */
        private List<GameSoccerMVO> mSoccerMatches;

        public MatchProgressTask(Context context, View view, String groupId) {
            super(context);
            mView = new WeakReference<View>(view);
            mGroupId = groupId;
        }

        @Override
        protected void onPreExecute() {
            try {
                // Shows the loading overlay and empties the container, so rows from an earlier
                // expand do not sit next to the new ones.
                showLoading();
                LinearLayout l = (LinearLayout) ViewTK.findViewById(mView.get(), R.id.soccer_group_match_container);
                l.removeAllViews();
            } catch (Exception ex) {
                SLog.e(ex);
            }
        }

        @Override
        protected void doInBackground() throws Exception {
            // Always queries Sport.Y_FB_WCUP, whatever sport the adapter was built with.
            mSoccerMatches = mWebDao.get().getSoccerGamesPerGroup(Sport.Y_FB_WCUP, mGroupId);
        }

        @Override
        protected void onPostExecute(Exception runException) {
            try {
                // Three outcomes: an exception shows the failure text, a null or empty list shows
                // the no-results text, and anything else builds rows.
                if (runException != null) {
                    showFailure();
                } else if (mSoccerMatches == null || mSoccerMatches.isEmpty()) {
                    showNoResults();
                } else {
                    LinearLayout l = (LinearLayout) ViewTK.findViewById(mView.get(), R.id.soccer_group_match_container);
                    GameListRowRenderer renderer = null;
                    for (GameSoccerMVO match : mSoccerMatches) {
                        // The renderer is picked once from the first match and reused for every
                        // later match in the list.
                        if (renderer == null) {
                            renderer = gameViewPicker.get().getRenderer(match);
                        }
                        View newMatch = renderer.renderGameView(match, null, null);
                        // One listener object serves both click and long click and carries the
                        // match and this task's group id.
                        MatchClickListener mcl = new MatchClickListener(match, mGroupId);
                        newMatch.setClickable(true);
                        newMatch.setOnClickListener(mcl);
                        newMatch.setOnLongClickListener(mcl);
                        l.addView(newMatch);
                    }

                    showResults();
                }
            } catch (Exception ex) {
                SLog.e(ex);
            }
        }

        /**
         * All four show methods toggle the same three views (loading overlay, status text, match
         * container) and each leaves exactly one of them visible.
         */
        private void showLoading() {
            final View v = mView.get();
            ViewTK.setVisible(v, R.id.soccer_group_match_loading_overlay);
            ViewTK.setGone(v, R.id.soccer_group_match_status_text);
            ViewTK.setGone(v, R.id.soccer_group_match_container);
        }

        private void showNoResults() {

            final View v = mView.get();
            ViewTK.setGone(v, R.id.soccer_group_match_loading_overlay);
            TextView tv = ViewTK.findTextViewById(v, R.id.soccer_group_match_status_text);
            tv.setVisibility(View.VISIBLE);
            tv.setText(R.string.no_stats_yet);
            ViewTK.setGone(v, R.id.soccer_group_match_container);
        }

        private void showResults() {
            final View v = mView.get();
            ViewTK.setGone(v, R.id.soccer_group_match_loading_overlay);
            ViewTK.setGone(v, R.id.soccer_group_match_status_text);
            ViewTK.setVisible(v, R.id.soccer_group_match_container);
        }

        /**
         * Same layout as showNoResults, but with the generic no-data text.
         */
        private void showFailure() {
            final View v = mView.get();
            ViewTK.setGone(v, R.id.soccer_group_match_loading_overlay);
            TextView tv = ViewTK.findTextViewById(v, R.id.soccer_group_match_status_text);
            tv.setVisibility(View.VISIBLE);
            tv.setText(R.string.def_no_data);
            ViewTK.setGone(v, R.id.soccer_group_match_container);
        }
    }
}
