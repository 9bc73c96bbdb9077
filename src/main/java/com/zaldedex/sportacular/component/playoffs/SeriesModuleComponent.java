/*
 * Shows a playoff game's series description as a centred bold line inside a module titled
 * "Series", and hides the module when the description is empty. The check runs at construction and
 * again on every render, so a description that appears later shows on the next render.
 */
package com.zaldedex.sportacular.component.playoffs;

import android.graphics.Typeface;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.google.inject.Inject;
import com.zaldedex.android.activities.base.SportacularActivity;
import com.zaldedex.sportacular.component.ModuleComponent;
import com.zaldedex.sportacular.data.webdao.WebDao;
import com.yahoo.citizen.common.StrUtl;
import com.yahoo.citizen.vdata.data.Game;

public class SeriesModuleComponent extends ModuleComponent {
	  
    @Inject
	private WebDao webDao;

    private final Game game;
    
    private final TextView textView;

	public SeriesModuleComponent(SportacularActivity sActivity, Game _game) {
		super(sActivity, "Series");
        this.game = _game;
        
        this.textView = new TextView(getActivity());
        this.textView.setGravity(Gravity.CENTER_HORIZONTAL);
        this.textView.setTypeface(null, Typeface.BOLD);
        
        // Run in the constructor so the module starts hidden instead of showing an empty titled
        // box.
        showOrHideSeries();
    }

	@Override
	protected View getInnerLayout() {
		return textView;
	}
	
	@Override
	public View render() {
	    // Re-checks the game each time so the text and visibility follow the current description.
	    showOrHideSeries();
	    
		return textView;
	}	

	private void showOrHideSeries() {
        final String seriesDescription = game.getSeriesDescription();
    	if (StrUtl.isEmpty(seriesDescription)) {
    		hide();
    	} else {
    		textView.setText(seriesDescription);
    		show();
    	}
    }
}
