/*
 * Chooses the row renderer for a game by its sport and exposes the view-type data a list adapter
 * needs. A renderer is created on the first request for each sport and kept in sportToRenderer, so
 * each sport shares one renderer instance for the life of this app-wide singleton. Null games and
 * null sports get NullGameRenderer, which shows a single no-information line, and sports without a
 * special renderer get a plain default renderer. ViewType pairs each row layout with a numeric
 * code, and getViewTypeCount reports how many constants it has.
 */
package com.yahoo.citizen.android.ui.widget;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zaldedex.sportacular.R;
import com.zaldedex.sportacular.Sportacular;
import com.yahoo.android.fuel.AppSingleton;
import com.yahoo.android.fuel.Lazy;
import com.yahoo.citizen.android.core.util.ImgHelper;
import com.yahoo.citizen.android.core.widget.GameListRowRenderer;
import com.yahoo.citizen.common.SLog;
import com.yahoo.citizen.common.Sport;
import com.yahoo.citizen.vdata.data.TeamMVO;
import com.yahoo.citizen.vdata.data.v2.game.GameMVO;
import com.yahoo.kiwi.collect.Maps;

import java.util.Map;

@AppSingleton
public class GameViewPicker implements com.yahoo.citizen.android.core.widget.GameViewPicker {
    /**
     * Both app and imgHelper are used in the constructor, so they must be resolvable when this
     * singleton is built.
     */
    private final Lazy<Sportacular> app = Lazy.attain(this, Sportacular.class);
    private final Lazy<ImgHelper> imgHelper = Lazy.attain(this, ImgHelper.class);

    /**
     * Filled by getRenderer(Sport), keyed by sport, and never cleared here.
     */
    private Map<Sport, GameListRowRenderer> sportToRenderer = Maps.newHashMap();

    /**
     * Each constant names a row layout and a code. FAILURE, DEFAULT and DEFAULT_PREGAME share code
     * 0, while the sport-specific layouts use 1 to 4.
     */
    public enum ViewType {
        FAILURE(0, android.R.layout.simple_list_item_1),
        DEFAULT(0, R.layout.game_list_view_row_default),
        DEFAULT_PREGAME(0, R.layout.game_list_view_row_pregame_default),
        MLB_IN_GAME(1, R.layout.game_list_view_row_baseball),
        NFL_IN_GAME(2, R.layout.game_list_view_row_football),
        SOCCER_PRE_GAME(3, R.layout.game_list_view_row_soccer_pregame),
        SOCCER_IN_POST_GAME(4, R.layout.game_list_view_row_soccer_inpostgame);

        private final int viewResourceId;
        private final int code;

        ViewType(int code, int viewResourceId) {
            this.code = code;
            this.viewResourceId = viewResourceId;
        }

        public int getViewResourceId() {
            return viewResourceId;
        }

        public int getCode() {
            return code;
        }
    }

    private GameListRowRenderer nullGameRenderer;
    private GameListRowRenderer defaultGameRenderer;

    public GameViewPicker() {
        // Both fallback renderers are built once here and reused for every null or unmatched
        // request.
        nullGameRenderer = new NullGameRenderer(app.get().getLayoutInflater());
        defaultGameRenderer = new GameListRowRendererDefault(app.get().getLayoutInflater(), imgHelper.get());
    }

    /**
     * Returns the appropriate renderer based on the passed sport, otherwise returns the default renderer component.
     * A null sport gets the null-game renderer.
     */
    public GameListRowRenderer getRenderer(Sport sport) {
        GameListRowRenderer returnGameRenderer;
        if (sport != null) {
            GameListRowRenderer renderer = sportToRenderer.get(sport);
            // On a cache miss a new renderer is built and stored, so later calls for the same
            // sport return the same instance.
            if (renderer == null) {
                renderer = getRendererBySport(sport);
                if (renderer == null) {
                    renderer = defaultGameRenderer;
                } else {
                    sportToRenderer.put(sport, renderer);
                }
            }
            returnGameRenderer = renderer;
        } else {
            // A null sport is logged with an exception to record a stack trace, but nothing is
            // thrown, and the caller gets the null-game renderer.
            SLog.e(new IllegalStateException("returned NullGameRenderer"), "returned NullGameRenderer for sport %s", sport);
            returnGameRenderer = nullGameRenderer;
        }
        return returnGameRenderer;
    }

    private GameListRowRenderer getRendererBySport(Sport sport) {

        // Checks run in the order soccer, baseball, football. Any other sport gets a new default
        // renderer, which is then cached under that sport.
        if (sport.isSoccer()) {
            return new GameListRowRendererSoccer(app.get().getLayoutInflater(), imgHelper.get());
        }

        else if (sport.isBaseball()) {
            return new GameListRowRendererBaseball(app.get().getLayoutInflater(), imgHelper.get());
        }

        else if (sport.isFootball()) {
            return new GameListRowRendererFootball(app.get().getLayoutInflater(), imgHelper.get());
        } else {
            // No Renderer for given sport, use default
            return new GameListRowRendererDefault(app.get().getLayoutInflater(), imgHelper.get());
        }
    }

    /**
     * Looks up the correct renderer component based on the given {@link GameMVO} g and return that result. If no renderer can be resolved, return a default.
     */
    public GameListRowRenderer getRenderer(GameMVO g) {
        GameListRowRenderer renderer;
        // A null game goes straight to the null-game renderer, whose view type is 0.
        if (g == null) {
            renderer = nullGameRenderer;
        } else {
            renderer = getRenderer(g.getSport());
        }
        return renderer;
    }

    /**
     * Lookup that delegates to correct {@link GameListRowRenderer}.
     */
    public int getItemViewType(GameMVO g) {
        // The code comes from whichever renderer getRenderer picks; for a null game it is 0.
        return getRenderer(g).getItemViewType(g);
    }

    /**
     * Lookup the total number of view types
     */
    public int getViewTypeCount() {
        // Counts the enum constants, seven, rather than distinct codes, which run only from 0 to
        // 4.
        return ViewType.values().length;
    }

    public static void setFailureText(View v) {
        try {
            // Expects a view inflated from the platform simple_list_item_1 layout, whose text view
            // has the id text1. Any failure, such as a different layout, is logged and leaves the
            // view as it is.
            TextView view = (TextView) v.findViewById(android.R.id.text1);
            view.setText(v.getResources().getString(R.string.no_game_info));
        } catch (Exception e) {
            SLog.e(e);
        }
    }

    /**
     * Default renderer if all else fails.
     *
     */
    static class NullGameRenderer implements GameListRowRenderer {
        private final LayoutInflater layoutInflater;

        public NullGameRenderer(LayoutInflater layoutInflater) {
            this.layoutInflater = layoutInflater;
        }

        @Override
        public View renderGameView(GameMVO g, View convertView, ViewGroup parent) {
            return renderGameView(g, null, convertView, parent, false, false);
        }

        @Override
        public View renderGameView(GameMVO g, TeamMVO teamC, View convertView, ViewGroup parent, boolean showDivision, boolean hideRegionalPlayoff) {
            // Inflates a new view on every call, ignoring convertView, and puts the no-game text
            // on it.
            View v = layoutInflater.inflate(android.R.layout.simple_list_item_1, null);
            setFailureText(v);
            return v;
        }

        @Override
        public void highlightAsFavorite(boolean isFavorite) {
            // Nothing
        }

        @Override
        public int getItemViewType(GameMVO g) {
            // Always reports code 0, the same code the FAILURE layout carries.
            return 0;
        }
    }


    /**
     * Placeholder renderer; rendering with it always throws.
     * 
     */
    static class TBDRenderer implements GameListRowRenderer {
        @Override
        public View renderGameView(GameMVO g, View convertView, ViewGroup parent) {
            return renderGameView(g, null, convertView, parent, false, false);
        }

        @Override
        public View renderGameView(GameMVO g, TeamMVO teamC, View convertView, ViewGroup parent, boolean showDivision, boolean hideRegionalPlayoff) {
            throw new RuntimeException(String.format("Must implement a renderer, or go back to using the default one for sport %s!", g.getSport()));
        }

        @Override
        public void highlightAsFavorite(boolean isFavorite) {
            // do nothing
        }

        @Override
        public int getItemViewType(GameMVO g) {
            return 0;
        }
    }
}
