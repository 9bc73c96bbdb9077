/*
 * Builds a module that shows the empty-favorites layout with a button. A click on the button opens
 * the team settings screen for the hosting activity's sport. The layout is inflated in field
 * initializers and handed to the module base through getInnerLayout.
 */
package com.zaldedex.sportacular.activities.team;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zaldedex.android.activities.base.SportacularActivity;
import com.zaldedex.sportacular.R;
import com.zaldedex.sportacular.Sportacular;
import com.zaldedex.sportacular.component.ModuleComponent;
import com.yahoo.android.fuel.Lazy;

public class EmptyFavoritesModuleComponent extends ModuleComponent {
    private final Lazy<Sportacular> app = Lazy.attain(this, Sportacular.class);
    /**
     * Field initializers run after the superclass constructor, so inflateLinearLayout can use the
     * base state, and the views below exist before the constructor body adds the listener.
     */
    private final LinearLayout innerLayout = inflateLinearLayout(R.layout.empty_favorites);
    private final TextView emptyText = (TextView) innerLayout.findViewById(R.id.emptyText);
    private final Button addFavorites = (Button) innerLayout.findViewById(R.id.addFavorites);
    
    public EmptyFavoritesModuleComponent(final SportacularActivity sActivity) {
        super(sActivity);
        addFavorites.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The app object is only resolved here, at click time. The sport is read from the
                // activity when clicked, and 19 is passed unchanged to the app's startActivity.
                app.get().startActivity(getActivity(), new TeamSettingsActivity.TeamSettingsActivityIntent(sActivity.getSport()), 19);
            }
        });
    }
    
    @Override
    protected View getInnerLayout() {
        return innerLayout;
    }
    
    /**
     * Returns the same view as getInnerLayout, for callers outside the class hierarchy.
     */
    public View getInnerLayoutPublic() {
        return innerLayout;
    }
}
