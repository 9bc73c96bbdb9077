package com.yahoo.citizen.android.core.widget;

import com.yahoo.citizen.vdata.data.v2.game.GameMVO;

public interface GameViewPicker {
    
    /*
     * Increase this for every new type of view
     */
    public int getViewTypeCount();
    
    /*
     * Returns some type representing getRenderer()
     */
    public int getItemViewType(GameMVO game);

    /**
     * The renderer returned must match the view type getItemViewType reports for the same game.
     */
    public GameListRowRenderer getRenderer(GameMVO game);
    
}
