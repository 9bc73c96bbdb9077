/*
 * Declares how game list rows are rendered: two renderGameView overloads build or reuse a row View
 * for a game, one of them adding a team and two display flags, plus favorite highlighting and a
 * per-game view type.
 */
package com.yahoo.citizen.android.core.widget;

import android.view.View;
import android.view.ViewGroup;

import com.yahoo.citizen.vdata.data.TeamMVO;
import com.yahoo.citizen.vdata.data.v2.game.GameMVO;

public interface GameListRowRenderer {
    public abstract View renderGameView(GameMVO game, View convertView, ViewGroup parent);
    
    public abstract void highlightAsFavorite(boolean yes);

    /**
     * Specify a number of view types.  
     */
    public abstract int getItemViewType(GameMVO game);

    public abstract View renderGameView(final GameMVO game, final TeamMVO team1, final View convertView, final ViewGroup parent, final boolean showNav, final boolean showTerm);

}
