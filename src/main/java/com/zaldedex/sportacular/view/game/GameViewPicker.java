/*
 * Maps a game to the row renderer for its sport and supplies the view type data a list adapter
 * needs for recycling. Renderers are built once in the constructor and shared by all rows: MLB
 * gets its own, NFL and NCAA football share one football renderer, and any other sport falls back
 * to the default renderer. A null game gets a renderer that shows an error message.
 * getItemViewType delegates to the chosen renderer, so view type values are defined by the
 * renderers.
 */
package com.zaldedex.sportacular.view.game;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zaldedex.android.core.Sport;
import com.zaldedex.android.core.data.entity.Game;
import com.zaldedex.sportacular.Sportacular;
import com.zaldedex.sportacular.sportcfg.SportUtl;

import java.util.HashMap;
import java.util.Map;

/**
 * Picks the renderer used to build the list row view for a game, based on the
 * game's sport.
 */
public class GameViewPicker {
    public static final int DEFAULT_VIEW_TYPE = 0;
    public static final int MLB_IN_GAME_VIEW_TYPE = 1;

    // key of the renderer used for sports without a specific renderer
    private static final long DEFAULT_SPORT_ID = -1337;

    /**
     * Must cover every value the renderers return from getItemViewType, here DEFAULT_VIEW_TYPE and
     * MLB_IN_GAME_VIEW_TYPE, as adapters expect types below this count.
     */
    private final int viewTypeCounts;
    private final GameListRenderer nullGameRenderer;
    private final Map<Long, GameListRenderer> sportIdToRenderer = new HashMap<Long, GameListRenderer>();

    private final GameListRenderer tbdRenderer = new TBDRenderer();

    public GameViewPicker( Sportacular app ) {
        nullGameRenderer = new NullGameRenderer(app.getLayoutInflater());
        sportIdToRenderer.put(DEFAULT_SPORT_ID, new DefaultGameListRowRenderer(app.getLayoutInflater()));

        MLBGameListRenderer mlbRenderer = new MLBGameListRenderer(app.getLayoutInflater());
        sportIdToRenderer.put(SportUtl.sportId(Sport.MLB), mlbRenderer);

        FootballGameListRenderer footballRenderer = new FootballGameListRenderer(app.getLayoutInflater());
        sportIdToRenderer.put(SportUtl.sportId(Sport.NFL), footballRenderer);
        sportIdToRenderer.put(SportUtl.sportId(Sport.NCAAFB), footballRenderer);

        // number of distinct item view types
        viewTypeCounts = 2;
    }

    public GameListRenderer getRenderer(Game game) {
        GameListRenderer renderer;
        if (game == null) {
            renderer = nullGameRenderer;
        } else {
            // A sport with no entry gets the fallback renderer stored under DEFAULT_SPORT_ID.
            renderer = sportIdToRenderer.get(game.getSportId());
            if (renderer == null)
                renderer = sportIdToRenderer.get(DEFAULT_SPORT_ID);
        }
        return renderer;
    }

    public int getItemViewType(Game game) {
        return getRenderer(game).getItemViewType(game);
    }

    public int getViewTypeCount() {
        return viewTypeCounts;
    }

    static class NullGameRenderer implements GameListRenderer {

        private final LayoutInflater layoutInflater;

        public NullGameRenderer(LayoutInflater layoutInflater) {
            this.layoutInflater = layoutInflater;
        }

        public View renderGameView(Game game, View reusableRowView, ViewGroup parent) {
            // Inflates a fresh built-in one-line row on every call and ignores any recycled view
            // passed in.
            final View v = layoutInflater.inflate(android.R.layout.simple_list_item_1, null);
            final TextView t = (TextView) v.findViewById(android.R.id.text1);
            t.setText("Sorry, unable to retrieve game information!");
            return v;
        }

        public int getItemViewType(Game game) {
            return GameViewPicker.DEFAULT_VIEW_TYPE;
        }
    }

    static class TBDRenderer implements GameListRenderer {

        public View renderGameView(Game game, View reusableRowView, ViewGroup parent) {
            // Renderer that throws when asked to render, naming the game's sport, while reporting
            // the default view type.
            throw new RuntimeException(String.format("Must implement a renderer, or go back to using the default one for sport %s!", SportUtl.sport(game)));
        }

        public int getItemViewType(Game game) {
            return GameViewPicker.DEFAULT_VIEW_TYPE;
        }

    }

}
