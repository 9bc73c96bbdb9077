/*
 * Root module for a game-details screen that shows a layout supplied by its creator, leaving
 * subclasses to fill that layout in displayDetails.
 */
package com.zaldedex.sportacular.component;

import android.view.View;
import android.view.ViewGroup;

import com.zaldedex.android.activities.base.SportacularActivity;
import com.yahoo.citizen.android.core.ComponentOld;
import com.yahoo.citizen.vdata.data.GameDetails;

public abstract class GameDetailsRootModule extends ComponentOld {

    protected final ViewGroup layout;

    public GameDetailsRootModule(SportacularActivity sActivity, ViewGroup layout){
        super(sActivity);
        this.layout = layout;
    }
    
    @Override
    public final View getView() {
        // Final, so every subclass exposes exactly the layout given to the constructor.
        return layout;
    }

    public abstract void displayDetails(GameDetails gameDetails);

}
