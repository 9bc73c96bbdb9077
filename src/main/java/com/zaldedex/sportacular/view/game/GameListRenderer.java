/*
 * Contract for building a list row from a game and reporting the row's view type used to match
 * recycled views.
 */
package com.zaldedex.sportacular.view.game;

import android.view.View;
import android.view.ViewGroup;

import com.zaldedex.android.core.data.entity.Game;

public interface GameListRenderer {
    public View renderGameView(Game game, View reusableRowView, ViewGroup parent);

    public int getItemViewType(Game game);

}
