/*
 * Shows the picks list for a single bracket. The caller passes the whole NcaabBracketGroupMVO,
 * which the intent stores as a JSON string using its Gson instance. On onPostCreate, the bracket
 * is decoded back. Its name becomes the title bar text, and only its id goes to the
 * BracketPicksListComp attached to the container.
 */
package com.zaldedex.sportacular.activities.game.ncaabb;

import android.content.Intent;
import android.view.ViewGroup;

import com.zaldedex.sportacular.R;
import com.zaldedex.sportacular.SportacularIntent;
import com.zaldedex.sportacular.titlebar.SelectSportTitleBar;
import com.yahoo.citizen.android.ui.bracket.BracketPicksListComp;
import com.yahoo.citizen.common.Sport;
import com.yahoo.citizen.vdata.data.v2.ncaabtourney.NcaabBracketGroupMVO;

public class BracketPicksListActivity extends BracketActivity {
    private ViewGroup layout;

    @Override
    public short getRootMenuId() {
        return 20;
    }

    @Override
    public ViewGroup buildContentView() {
        layout = (ViewGroup) getLayoutInflater().inflate(R.layout.bracket_default_linearlayout_vertical_ff, null);
        return layout;
    }

    @Override
    protected void onPostCreate() {
        super.onPostCreate();
        BracketPicksListActivityIntent intent = new BracketPicksListActivityIntent(getIntent());
        // Gson returns null for a null JSON string, so this depends on the intent having been
        // built with the bracket constructor.
        NcaabBracketGroupMVO bracket = intent.getBracket();
        SelectSportTitleBar titleBar = (SelectSportTitleBar) getTitleBar();
        titleBar.showTitlebarText(bracket.getBracketName());
        // Only the bracket id reaches the component; the other decoded fields serve just the
        // title.
        BracketPicksListComp leaderboardComp = new BracketPicksListComp(this, bracket.getBracketId());
        rootComponent.attachAndActivate(R.id.container, leaderboardComp);
    }

    public static class BracketPicksListActivityIntent extends SportacularIntent {
        private static final String BRACKET = "bracket_json";

        protected BracketPicksListActivityIntent(Intent intent) {
            super(intent);
        }

        public BracketPicksListActivityIntent(NcaabBracketGroupMVO bracket) {
            super(BracketPicksListActivity.class, Sport.NCAABB);
            // Only fields that Gson serializes survive the round trip through the intent.
            putString(BRACKET, getGson().toJson(bracket));
        }

        public NcaabBracketGroupMVO getBracket() {
            // Reads with a null default, so a missing extra decodes to null rather than an empty
            // bracket.
            return getGson().fromJson(getString(BRACKET, null), NcaabBracketGroupMVO.class);
        }
    }

}
