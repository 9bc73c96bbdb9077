/*
 * Shows a player's news page inside a single frame and carries the player's identifiers in its
 * launch intent. buildContentView inflates the frame layout and keeps its container. onStartInit
 * then fills that container with a newly built news view, rendered from the intent's two player
 * ids and the player name. initActionBar sets the title from the intent's name, and the news
 * view's callback later sets it to the loaded name. PlayerPageActivityIntent wraps the extras, and
 * its Builder creates new intents, checking that a sport and a player id are present.
 */
package com.yahoo.mobile.ysports.activity;

import android.content.Intent;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.zaldedex.android.activities.banner.SportacularActivityChromeCast;
import com.zaldedex.sportacular.R;
import com.zaldedex.sportacular.SportacularIntent;
import com.zaldedex.sportacular.actionbar.SportacularActionBar;
import com.zaldedex.sportacular.actionbar.mode.TitleModeBasic;
import com.zaldedex.sportacular.activities.news.DoublePlayPlayerNews320w;
import com.yahoo.citizen.android.core.errors.CoreExceptionHandler;
import com.yahoo.citizen.common.SLog;
import com.yahoo.citizen.common.Sport;
import com.yahoo.citizen.common.StrUtl;
import com.yahoo.kiwi.base.Preconditions;

public class PlayerPageActivity extends SportacularActivityChromeCast {
    private FrameLayout container;
    private PlayerPageActivityIntent playerCardIntent;

    /**
     * Wraps the launching Intent once and caches the wrapper, so every later call reads the same
     * object.
     */
    private PlayerPageActivityIntent getPlayerCardActivityIntent() {
        if (playerCardIntent == null) {
            playerCardIntent = new PlayerPageActivityIntent(getIntent());
        }
        return playerCardIntent;
    }

    @Override
    protected ViewGroup buildContentView() {
        ViewGroup contentView = (ViewGroup) getLayoutInflater().inflate(R.layout.default_frame_layout, null);
        // Kept in a field for onStartInit, which relies on buildContentView having run first.
        container = (FrameLayout) contentView.findViewById(R.id.frame);
        return contentView;
    }

    @Override
    public void onStartInit() {
        super.onStartInit();

        try {
            // A new view is built on every start. Calling removeAllViews before addView keeps
            // repeated starts from stacking several news views in the frame.
            final DoublePlayPlayerNews320w view = new DoublePlayPlayerNews320w(getContext(), null);
            container.removeAllViews();
            container.addView(view);

            final PlayerPageActivityIntent intent = getPlayerCardActivityIntent();
            // Once loading finishes, the listener replaces the action bar title with whatever name
            // the view passes back.
            view.render(intent.getPlayerId(), intent.getYahooPlayerId(), intent.getPlayerName(), new DoublePlayPlayerNews320w.OnPlayerNameLoadedListener() {
                @Override
                public void onPlayerNameLoaded(String playerName) {
                    getYActionBar().setActionMode(new TitleModeBasic(getContext()).setTitle(playerName));
                }
            });
        } catch (Exception e) {
            SLog.e(e);
            CoreExceptionHandler.handleError(this, e);
        }
    }

    @Override
    protected void initActionBar(SportacularActionBar actionBar) {
        PlayerPageActivityIntent nillIntent = getPlayerCardActivityIntent();
        String firstName = nillIntent.getPlayerName();

        // An empty or missing name leaves the title untouched; the listener set in onStartInit can
        // still set it later.
        if (StrUtl.isNotEmpty(firstName)) {
            actionBar.setActionMode(new TitleModeBasic(this).setTitle(firstName));
        }
    }

    public static class PlayerPageActivityIntent extends SportacularIntent {

        public PlayerPageActivityIntent(Intent intent) {
            super(intent);
        }

        /**
         * Java requires the super() call first, so the sport reaches the parent before either
         * check runs. If either check fails, it throws and no intent is built.
         */
        private PlayerPageActivityIntent(final Sport sport, final String playerId, final String yahooPlayerId, final String playerName) throws Exception {
            super(PlayerPageActivity.class, sport);

            Preconditions.checkArgument(StrUtl.isNotEmpty(playerId), "can't have player card without playerId");
            Preconditions.checkNotNull(sport, "can't have player card without a sport");

            setYahooPlayerId(yahooPlayerId);
            setPlayerId(playerId);
            setPlayerName(playerName);            
        }

        private void setPlayerId(String playerId) {
            putString("playerId", playerId);
        }

        public String getPlayerId() {
            // A missing extra reads back as an empty string rather than null; the other two
            // getters behave the same way.
            return getString("playerId", "");
        }

        private void setYahooPlayerId(String yahooPlayerId) {
            putString("yahooPlayerId", yahooPlayerId);
        }

        public String getYahooPlayerId() {
            return getString("yahooPlayerId", "");
        }

        private void setPlayerName(String firstName) {
            putString("playerName", firstName);
        }

        public String getPlayerName() {
            return getString("playerName", "");
        }

        /**
         * The sport and player id are required constructor arguments. The second id and the name
         * are optional and stay null if never set.
         */
        public static class Builder {
            private Sport sport;
            private String playerId;
            private String yahooPlayerId; 
            private String playerName;

            public Builder(Sport sport, String playerId) {
                this.sport = sport;
                this.playerId = playerId;
            }

            public Builder yahooPlayerId(String playerId) {
                this.yahooPlayerId = playerId;
                return this;
            }

            public Builder playerName(String playerName) {
                this.playerName = playerName;
                return this;
            }

            /**
             * Throws through the intent constructor's checks when the player id is empty or the
             * sport is null.
             */
            public PlayerPageActivityIntent build() throws Exception {
                return new PlayerPageActivityIntent(sport, playerId, yahooPlayerId, playerName);
            }
        }
    }
}
