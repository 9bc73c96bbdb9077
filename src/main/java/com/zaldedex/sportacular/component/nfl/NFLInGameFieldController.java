/*
 * Shows a live football field panel, with the field drawing, down and distance, last play and the
 * team with the ball, while a game is in progress, and hides it otherwise. init inflates the
 * layout and hides the module. render then shows or hides it for each GameDetails and, when in
 * game, fills the field view and calls three setters in turn. Each step catches and logs its own
 * exceptions. A failure in one setter leaves the others running, and nothing propagates to the
 * caller.
 */
package com.zaldedex.sportacular.component.nfl;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zaldedex.android.activities.base.SportacularActivity;
import com.zaldedex.sportacular.R;
import com.zaldedex.sportacular.component.ModuleComponent;
import com.yahoo.android.comp.ViewTK;
import com.yahoo.citizen.android.ui.widget.FootballFieldImageView;
import com.yahoo.citizen.common.StrUtl;
import com.yahoo.citizen.vdata.data.GameDetails;

public class NFLInGameFieldController extends ModuleComponent {
    private RelativeLayout             layout;
    private FootballFieldImageView   fieldView;

    public NFLInGameFieldController(SportacularActivity activity) {
        super(activity, "");
        init();
    }

    private void init() {
        try {
            layout = inflateRelativeLayout(R.layout.nfl_ingame_field);
            fieldView = (FootballFieldImageView) layout.findViewById(R.id.footballField);
            // Hidden from the start so nothing shows until render sees an in-game state.
            hide();
        } catch (Exception e) {
            log().error(e);
        }
    }
    
    public void render(GameDetails deets) {
        try {
        	// Only show the field while the game is in progress
        	if (deets.isInGame()) {
                show();
                fieldView.setGameDetails(deets);
                // Forces the field view to redraw with the details it was just handed.
                fieldView.invalidate();
                setDown(deets);
                setLastPlay(deets);
                setPossession(deets);
            } else {
            	hide();
            }
        } catch (Exception e) {
            log().error(e);
        }
    }
    
    private void setPossession(GameDetails deets) {
        try {
            // Both indicators are cleared first, so at most one shows, and neither shows when no
            // team is marked in possession.
            ViewTK.setGone(layout, R.id.awayTeamHasBall);
            ViewTK.setGone(layout, R.id.homeTeamHasBall);
            
            if (deets.isAwayTeamInPossession()) {
                ViewTK.setVisible(layout, R.id.awayTeamHasBall);
            } else if (deets.isHomeTeamInPossession()) {
                ViewTK.setVisible(layout, R.id.homeTeamHasBall);
            }
        } catch (Exception e) {
            log().error(e);
        }
    }
    
    private void setDown(GameDetails deets) {
        try {
            ViewTK.setGone(layout, R.id.downText);
            
            StringBuilder buf = new StringBuilder();
            // A down of zero or less leaves the buffer empty, so the label is still made visible,
            // but with empty text.
            if (deets.getDownAsNumber() > 0) {
                buf.append(StrUtl.buildNumericSuffixString(deets.getDown()));
                // Goal-to-go applies when the ball sits on the side other than the possessing
                // team's and the yards to go equal the spot yard. For example, possession H with
                // the ball on A 8 and 8 to go appends Goal, then " - on the ", the away
                // abbreviation and 8.
                buf.append(" and ");
                
                // Detect a "goal" 
                if (deets.getPossession().contentEquals(deets.getBallSpotField()) == false && deets.getYardsToGo().contentEquals(deets.getBallSpotYard())) {
                    buf.append("Goal");
                } else {
                    buf.append(deets.getYardsToGo());
                }
                buf.append(" - on the ");
                // Spot codes A and H name the away and home side and N is midfield. Any other code
                // ends the text at " - on the ".
                if (deets.getBallSpotField().contentEquals("A")) {
                    buf.append(deets.getAwayTeamAbbrev());
                    buf.append(' ');
                    buf.append(deets.getBallSpotYard());
                } else if (deets.getBallSpotField().contentEquals("H")) {
                    buf.append(deets.getHomeTeamAbbrev());
                    buf.append(' ');
                    buf.append(deets.getBallSpotYard());
                } else if (deets.getBallSpotField().contentEquals("N")) {
                    buf.append("50yd Line");
                }
            }
            ViewTK.setText(layout, R.id.downText, buf.toString());
            ViewTK.setVisible(layout, R.id.downText);
            
        } catch (Exception e) {
            log().error(e);
        }
    }

    public void setLastPlay(GameDetails deets) {
        try {
            TextView lastPlayLabel = (TextView) layout.findViewById(R.id.lastPlayLabel);
            TextView lastPlayText = (TextView) layout.findViewById(R.id.lastPlayText);
            // A null detail hides both the label and the text rather than showing an empty
            // last-play line.
            if (deets.getLastPlayDetail() != null) {
                lastPlayText.setText(deets.getLastPlayDetail());
                lastPlayLabel.setVisibility(View.VISIBLE);
                lastPlayText.setVisibility(View.VISIBLE);
            } else {
                lastPlayLabel.setVisibility(View.GONE);
                lastPlayText.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            log().error(e);
        }
    }

    @Override
    public View getInnerLayout() {
        return layout;
    }
}
