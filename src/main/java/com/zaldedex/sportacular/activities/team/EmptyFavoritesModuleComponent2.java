/*
 * Same empty-favorites button behaviour as the module version, built on a view component that
 * inflates the layout from its constructor argument.
 */
package com.zaldedex.sportacular.activities.team;

import android.view.View;
import android.widget.Button;

import com.zaldedex.android.activities.base.SportacularActivity;
import com.zaldedex.sportacular.R;
import com.zaldedex.sportacular.Sportacular;
import com.yahoo.android.fuel.Lazy;
import com.yahoo.citizen.android.ui.UIViewComponent2;

public class EmptyFavoritesModuleComponent2 extends UIViewComponent2 {
    
    private final Lazy<Sportacular> app = Lazy.attain(this, Sportacular.class);
    /**
     * This runs after the superclass constructor has received R.layout.empty_favorites, so the
     * lookup can see the button before the constructor body adds its listener.
     */
    private final Button addFavorites = (Button) findViewById(R.id.addFavorites);
    
    public EmptyFavoritesModuleComponent2(final SportacularActivity sActivity) {
        super(sActivity, R.layout.empty_favorites);
        addFavorites.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The sport is read from the activity when the button is clicked, and 19 is passed
                // as given.
                app.get().startActivity(getActivity(), new TeamSettingsActivity.TeamSettingsActivityIntent(sActivity.getSport()), 19);
            }
        });
    }
}
