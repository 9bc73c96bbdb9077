/*
 * Builds the "Game Events" module for a soccer game, listing goals, cards and substitutions as one
 * row each. The component starts hidden; render shows it once the details hold at least one event
 * and rebuilds the rows from scratch, so it can be called again on each refresh. Events typed as
 * SoccerGameEvent are worded and coloured by event type, and every other event is treated as a
 * substitution.
 */
package com.zaldedex.sportacular.component;

import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zaldedex.android.activities.base.SportacularActivity;
import com.zaldedex.sportacular.R;
import com.yahoo.android.comp.ViewTK;
import com.yahoo.citizen.vdata.data.Game;
import com.yahoo.citizen.vdata.data.GameDetails;
import com.yahoo.citizen.vdata.data.soccer.SoccerEvent;
import com.yahoo.citizen.vdata.data.soccer.SoccerGameEvent;
import com.yahoo.citizen.vdata.data.soccer.SoccerGameSubstitution;

import java.util.ArrayList;

public class SoccerEventsController extends ModuleComponent {
    private final LayoutInflater layoutInflater;
    private final ViewGroup layout;

    public SoccerEventsController(SportacularActivity sActivity, Game game) {
        // The module title is passed empty; the heading text is set on the inflated layout
        // instead.
        super(sActivity, "");
        
        layoutInflater = getLayoutInflater();
        layout = (ViewGroup) layoutInflater.inflate(R.layout.default_latest_plays, null);

        TextView textView = (TextView) layout.findViewById(R.id.title);
        textView.setText("Game Events");

        // Stays hidden until render finds events.
        hide();
    }

    public void render(GameDetails gameDetails) {
    	ArrayList<SoccerEvent> events = gameDetails.getAllSoccerEvents();
    	// With no events the method returns without touching visibility or existing rows.
    	if(events.size()>0) {
    		show();
	        ViewGroup listView = (ViewGroup) layout.findViewById(R.id.gamePlays);
	        // Clears rows from a previous render so repeated calls do not duplicate events.
	        listView.removeAllViews();

	        // add a single row for each game event
	        for(SoccerEvent play : events) {
	            View row = layoutInflater.inflate(R.layout.default_game_play_row, null);
	
	        	String details;
		        // White is the fallback; only goals and cards replace it, so substitutions and
		        // unrecognised event types stay white.
		        int detailColor = Color.parseColor("#FFFFFF");

				// isAssignableFrom also accepts subclasses of SoccerGameEvent.
				if(SoccerGameEvent.class.isAssignableFrom(play.getClass())) {
		        	SoccerGameEvent event = (SoccerGameEvent)play;
		        	// event types: 1 = goal, 2 = yellow card, 3 = red card
		        	switch(event.getEventType()) {
		        	// Goals use #FFCC00 and both card types use red.
		        	case 1:
		              details = String.format("%s scores to make it %s", event.getPlayerName(), event.getScore());
		              detailColor = Color.parseColor("#FFCC00");
		        		break;
		        	case 2:
		              details = String.format("%s is Yellow Carded", event.getPlayerName());
		              detailColor = Color.RED;
		        		break;
		        	case 3:
		              details = String.format("%s is Red Carded", event.getPlayerName());
		              detailColor = Color.RED;
		        		break;
		        	default:
		              details = String.format(event.getPlayerName());
		        		break;
		        	}
		        }
		        else {
		        	SoccerGameSubstitution sub = (SoccerGameSubstitution)play;
	              details = String.format("SUB: %s in for %s", sub.getInPlayerName(), sub.getOutPlayerName());
	            }
	            
	            // add the row content
	            ViewTK.setGone(row, R.id.game_play_period);
	            // The period column is hidden; the row shows time remaining, the abbreviation of
	            // the event's side and the detail text.
	            ViewTK.setText(row, R.id.game_play_time, play.getEventTimeAsTimeRemaining(), " - ");
	            ViewTK.setText(row, R.id.game_play_team, gameDetails.getTeamNameAbbrev(play.getAwayHome()), " - ");
	            ViewTK.setText(row, R.id.game_play_detail, details, " - ");
	            ViewTK.setTextColor(row, R.id.game_play_detail,detailColor );
	            
	        	listView.addView(row);
	        }
    	}
    }

    @Override
    public View getInnerLayout() {
        return layout;
    }
}
