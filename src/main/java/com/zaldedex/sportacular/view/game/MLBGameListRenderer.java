/*
 * Renders baseball rows, switching to a layout with a base diamond while a game is in progress and
 * showing outs instead of time remaining. The layout choice and the view type both come from
 * isShowingDiamond, which keeps recycled rows matched to the layout they were inflated with.
 */
package com.zaldedex.sportacular.view.game;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.zaldedex.android.core.data.entity.Game;
import com.zaldedex.sportacular.R;

public class MLBGameListRenderer extends DefaultGameListRowRenderer {
    public MLBGameListRenderer(LayoutInflater layoutInflater) {
        super(layoutInflater);
    }

    @Override
    protected int getLayoutId(Game game) {
        return isShowingDiamond(game) ? R.layout.mlb_game_list_view_row : super.getLayoutId(game);
    }

    @Override
    protected void setOther(Game game, View v) {
        super.setOther(game, v);
        if (isShowingDiamond(game)) {
            // Relies on the MLB layout, which getLayoutId and the matching view type give to every
            // in-game row.
            final BaseballFieldImageView baseballField = (BaseballFieldImageView) v.findViewById(R.id.baseballField);
            baseballField.setGame(game);
            baseballField.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void setInGameInfo(Game game, TextView period, TextView date) {
        // Between half-innings only the period shows and the outs line is GONE; otherwise outs
        // show with a singular word for one, e.g. "1 Out" and "2 Outs".
        if ((game.getPeriod().startsWith("End")) || (game.getPeriod().startsWith("Mid"))) {
            period.setText(game.getPeriod());
            date.setVisibility(View.GONE);
        } else {
            period.setText(game.getPeriod());
            date.setVisibility(View.VISIBLE);
            date.setText(String.format("%s %s", game.getOuts(), (game.getOutsAsNumber() == 1) ? "Out" : "Outs"));
        }
    }

    protected boolean isShowingDiamond(Game game) {
        return game.getStatus().isInGame();
    }

    @Override
    public int getItemViewType(Game game) {
        return isShowingDiamond(game) ? GameViewPicker.MLB_IN_GAME_VIEW_TYPE : GameViewPicker.DEFAULT_VIEW_TYPE;
    }
}
