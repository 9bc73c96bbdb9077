package com.yahoo.citizen.android.core.adapter;

import android.view.View;
import android.view.ViewGroup;

import com.yahoo.android.fuel.Lazy;
import com.yahoo.citizen.android.core.widget.GameListRowRenderer;
import com.yahoo.citizen.android.ui.widget.GameViewPicker;
import com.yahoo.citizen.vdata.data.TeamMVO;
import com.yahoo.citizen.vdata.data.v2.game.GameMVO;
import com.yahoo.kiwi.collect.Lists;
import com.yahoo.kiwi.collect.Sets;

import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * An adapter to display games in a list. Rendered rows are cached per game.
 */
public class GamesListAdapter extends android.widget.BaseAdapter {

    /**
     * Supplies the renderer and view types per game; getItemViewType and getViewTypeCount must
     * agree with it.
     */
    private final Lazy<GameViewPicker> viewPicker = Lazy.attain(this, GameViewPicker.class);
    private List<GameMVO> games;
    private boolean showDate;
    private boolean showCollegeImage;
    private TeamMVO team;
    private String debugKey = null;
    /**
     * One rendered row per game, keyed by the game object. Later changes to team, showDate or
     * highlights reach only games not yet rendered, until clear empties the cache.
     */
    private final Map<GameMVO, View> gameRowCache = new HashMap<GameMVO, View>();
    /**
     * Stays null until a game is highlighted; null means no row is highlighted.
     */
    private Set<String> highlightedGameIds;

    /**
     * Initializes to an empty state.
     */
    public GamesListAdapter() {
        games = Lists.newArrayList();
    }

    /**
     * Initialize with a list of games. A null list is treated as empty.
     */
    public GamesListAdapter(List<GameMVO> games) {
        this.games = games;
        if (this.games == null) {
            this.games = Lists.newArrayList();
        }
    }

    /**
     * Removes all rows from the list, along with the cached row views.
     */
    public void clear() {
        // After updateGames or the list constructor, the list being emptied is the caller's own
        // list.
        gameRowCache.clear();
        games.clear();
    }

    /**
     * Adds a single game to the list.
     */
    public void add(GameMVO mvo) {
        games.add(mvo);
        if (debugKey == null) {
            // Set only once, from the first game added; later adds leave it unchanged.
            debugKey = games.size() > 0 ? games.get(0).getStartTime().toString() : "empty";
        }
    }

    /**
     * Returns the number of games contained.
     */
    public int size() {
        return games.size();
    }

    /**
     * Sets whether rendered rows show dates.
     */
    public void setShowDate(boolean showDate) {
        this.showDate = showDate;
    }

    public void setShowCollegeImage(boolean showCollegeImage) {
        this.showCollegeImage = showCollegeImage;
    }

    /**
     * Sets the team passed to the row renderers.
     */
    public void setTeam(TeamMVO team) {
        this.team = team;
    }

    /**
     * Sort a list of games based on the provided comparator.
     */
    public void sort(Comparator<GameMVO> comp) {
        Collections.sort(games, comp);
    }

    /**
     * Used to update a list of games. Clears, and notifies of the change.
     */
    public void updateGames(List<GameMVO> games) {
        if (games == this.games) {
            gameRowCache.clear();
        } else {
            clear();
        }
        // The list is held as given, not copied. Unlike the constructor, null is not accepted
        // here.
        this.games = games;
        debugKey = this.games.size() > 0 ? this.games.get(0).getStartTime().toString() : "empty";
        notifyDataSetChanged();
    }

    /**
     * Return the number of game rows, in this adapter.
     */
    public int getCount() {
        return games.size();
    }

    /**
     * Return the game item representing this position.
     */
    public Object getItem(int position) {
        return position >= games.size() ? null : (Object) games.get(position);
    }

    /**
     * Return the ID of this position, which is the position itself, or -1 if out of range.
     */
    @Override
    public long getItemId(int position) {
        return position >= games.size() ? -1 : position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // convertView is ignored; each game gets back its cached row, so recycled views are never
        // rebound.
        GameMVO game = games.get(position);
        View out = gameRowCache.get(game);
        if (out == null) {
            GameListRowRenderer gameViewRenderer = viewPicker.get().getRenderer(game);
            // Set in both branches so the renderer's flag always reflects this game.
            if (highlightedGameIds != null && highlightedGameIds.contains(game.getGameId())) {
                gameViewRenderer.highlightAsFavorite(true);
            } else {
                gameViewRenderer.highlightAsFavorite(false);
            }
            out = gameViewRenderer.renderGameView(game, team, null, parent, showDate, showCollegeImage);
            gameRowCache.put(game, out);
        }
        return out;
    }

    @Override
    public int getItemViewType(int position) {
        return viewPicker.get().getItemViewType(games.get(position));
    }

    @Override
    public int getViewTypeCount() {
        return viewPicker.get().getViewTypeCount();
    }

    private Set<String> getHighlightedGameIds() {
        if (null == highlightedGameIds) {
            highlightedGameIds = Sets.newHashSet();
        }
        return highlightedGameIds;
    }

    /**
     * Allows you to highlight a game that you want to be different.
     * Mainly because it is a favorite.
     */
    public void addGameToHighlightList(GameMVO game) {
        getHighlightedGameIds().add(game.getGameId());
    }

    /**
     * Allows you to add multiple games to the list to be highlighted.
     */
    public void addAllGamesToHighlightList(Collection<GameMVO> games) {
        for (GameMVO game : games) {
            getHighlightedGameIds().add(game.getGameId());
        }
    }

}
