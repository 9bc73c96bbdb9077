/*
 * Builds the live status panel for a baseball game: the inning label, ball, strike and out counts,
 * the current batter and pitcher with their records and headshots, the last play, the runners on
 * the field image and a list of recent plays. The constructor inflates the layout once, blanks its
 * text fields and hands the gamePlays container to a nested plays component. Each render call
 * writes a GameDetails snapshot into those views, so it can be called on every update and
 * overwrites what the previous call wrote. The counts section and the players section each catch
 * and log their own exceptions, so a failure in either does not stop the later steps of render.
 */
package com.zaldedex.sportacular.component.mlb;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.inject.Inject;
import com.zaldedex.android.activities.base.SportacularActivity;
import com.zaldedex.sportacular.R;
import com.zaldedex.sportacular.SportConfigFactory;
import com.zaldedex.sportacular.component.ModuleComponent;
import com.zaldedex.sportacular.component.PlayColorSelector;
import com.zaldedex.sportacular.component.PlayerCardComponent;
import com.yahoo.android.comp.ViewTK;
import com.yahoo.citizen.android.core.util.ImgHelper;
import com.yahoo.citizen.android.ui.widget.BaseballFieldImageView;
import com.yahoo.citizen.common.Sport;
import com.yahoo.citizen.common.StrUtl;
import com.yahoo.citizen.vdata.data.GameDetails;

public class MLBGameStatusController extends ModuleComponent{
    /**
     * The constructor uses neither injected field; both are used only in setGamePlayers, for the
     * headshot load and the player-card click listeners.
     */
    @Inject private SportConfigFactory sportConfigFactory;
    @Inject private ImgHelper imgHelper;
    private final ViewGroup layout;
    /**
     * Maps the last-play text to a text colour; one instance is reused for every render.
     */
    private final PlayColorSelector colorSelector;
    private final BaseballFieldImageView baseballField;
    /**
     * Renders into the gamePlays container found in the constructor, as the last step of each
     * render.
     */
    private final MLBLatestPlaysComponent playsComponent;

    public MLBGameStatusController(final SportacularActivity activity) {
        super(activity, "");
        // Inflated without a parent, so the panel reaches the screen only through getInnerLayout.
        layout = (ViewGroup)activity.getLayoutInflater().inflate(R.layout.mlb_game_details_status, null);
        ViewGroup gamePlaysView = (ViewGroup) layout.findViewById(R.id.gamePlays);
        // Blanks these seven text views so the panel shows no stale layout text before the first
        // render fills them.
        ViewTK.setText("", layout, R.id.playerPitchingText, R.id.playerAtBatText, R.id.inningText, R.id.lastPlayText, R.id.ballsCount, R.id.strikesCount, R.id.outsCount);
        colorSelector = new PlayColorSelector();
        baseballField = (BaseballFieldImageView) layout.findViewById(R.id.baseballField);
        playsComponent = new MLBLatestPlaysComponent(activity, gamePlaysView);
    }

    /**
     * Step order matters only on failure: the counts and players steps swallow their own
     * exceptions, while an exception from setLatestPlay, setRunners or the plays component leaves
     * render and skips every step after it.
     */
    public void render(final GameDetails gameDetails) {
        setInningBallsStrikesOuts(gameDetails);
        setGamePlayers(gameDetails);
        setLatestPlay(gameDetails);
        baseballField.setRunners(gameDetails.getRunners());
        playsComponent.render(gameDetails);
    }

    // -----------------------------------------------------------------------
    // LATEST PLAY TEXT VIEW
    // -----------------------------------------------------------------------
    private void setLatestPlay(final GameDetails gameDetails) {
        TextView lastPlayView = (TextView) layout.findViewById(R.id.lastPlayText);
        // Prefixes the play with a U+25CF black circle and colours it from the same play text;
        // because the text is built by concatenation, a null last play shows as the word null.
        lastPlayView.setText("\u25CF " + gameDetails.getLastPlay());
        lastPlayView.setTextColor(colorSelector.getPlayColor(gameDetails.getLastPlay()));
    }

    // -----------------------------------------------------------------------
    // INNING, BALLS, STRIKES, OUTS TEXT VIEW
    // -----------------------------------------------------------------------
    private void setInningBallsStrikesOuts(final GameDetails gameDetails) {
        // An exception in any lookup is logged and the views after it keep their previous text;
        // for example, a failure while setting balls leaves strikes and outs unchanged.
        try {
            TextView inningView = (TextView) layout.findViewById(R.id.inningText);
            inningView.setText(gameDetails.getPeriod());

            TextView ballsView = (TextView) layout.findViewById(R.id.ballsCount);
            ballsView.setText(gameDetails.getBalls());

            TextView strikesView = (TextView) layout.findViewById(R.id.strikesCount);
            strikesView.setText(gameDetails.getStrikes());

            TextView outsView = (TextView) layout.findViewById(R.id.outsCount);
            outsView.setText(gameDetails.getOuts());
        }
        catch (Exception e) {
            log().error(e);
        }
    }

    // -----------------------------------------------------------------------
    // PITCHER, BATTER, TEXT VIEW AND PHOTO 
    // -----------------------------------------------------------------------

    private void setGamePlayers(final GameDetails gameDetails) {
        try {
            String battingTeam;
            String pitchingTeam;
            
            // In the top half the away team bats and the home team pitches, and the bottom half
            // flips them; with away AWY and home HOM in the top half, the labels read AWY -
            // Batting and Pitching - HOM.
            if (gameDetails.isTopInning()) {
                battingTeam = gameDetails.getAwayTeamAbbrev();
                pitchingTeam = gameDetails.getHomeTeamAbbrev();
            } else {
                battingTeam = gameDetails.getHomeTeamAbbrev();
                pitchingTeam = gameDetails.getAwayTeamAbbrev();
            }

            TextView label;
            TextView playerTextView;
            TextView recordTextView;

            //Setting up text views for player at bat
            label = (TextView)layout.findViewById(R.id.playerAtBatLabelText);
            playerTextView = (TextView) layout.findViewById(R.id.playerAtBatText);
            recordTextView = (TextView) layout.findViewById(R.id.playerAtBatRecordText);

            if (gameDetails.getCurrentBatter() != null) {
                // String.valueOf turns a null abbreviation into the word null instead of throwing.
                label.setText(String.valueOf(battingTeam) + " - Batting");
                playerTextView.setText(gameDetails.getCurrentBatter());
                // Record is hits then at-bats, so 2 hits in 4 at-bats gives 2-4.
                String battingRecord = String.format("%s-%s", gameDetails.getCurrentBatterHits(), gameDetails.getCurrentBatterAtBats());
                String homers = gameDetails.getCurrentBatterHomeruns();
                // Home runs are appended only when the value is non-empty and parses above zero:
                // with 1 the record becomes 2-4, 1 HR, and with 0 or empty it stays 2-4. A
                // non-numeric value throws NumberFormatException, which the outer catch logs, so
                // the pitcher section is not updated on that render.
                if(!StrUtl.isEmpty(homers) && Integer.valueOf(homers) > 0) {
                    battingRecord = new StringBuilder(String.valueOf(battingRecord))
                        .append(String.format(", %s HR", homers)).toString();
                }
                recordTextView.setText(battingRecord);
                // Made visible again because the no-batter branch hides it.
                recordTextView.setVisibility(View.VISIBLE);
                
                //Setting up image for player at bat
                ImageView batterPhoto = (ImageView) layout.findViewById(R.id.playerAtBatPhoto);
                // Without an ID the listener is cleared, so tapping the photo cannot open the card
                // of an earlier batter.
                if (gameDetails.getCurrentBatterCSNID() != null) {
                    imgHelper.loadHeadshotImageAsync(gameDetails.getCurrentBatterCSNID(), layout, R.id.playerAtBatPhoto);
                    batterPhoto.setOnClickListener(new PlayerCardComponent.PlayerCardOnClickListener((SportacularActivity)getActivity(), sportConfigFactory, Sport.MLB, gameDetails, gameDetails.getCurrentBatterCSNID()));
                }
                else{
                    batterPhoto.setOnClickListener(null); 
                }
            } else {
                label.setText(String.valueOf(battingTeam) + " - Batting");
                ImageView batterPhoto = (ImageView) layout.findViewById(R.id.playerAtBatPhoto);
                // Clears both image and listener so nothing from an earlier batter remains on the
                // photo.
                batterPhoto.setImageDrawable(null);
                batterPhoto.setOnClickListener(null);
                playerTextView.setText("not available");
                recordTextView.setVisibility(View.INVISIBLE);
            }

            //Setting up text views for pitcher
            label = (TextView)layout.findViewById(R.id.playerPitchingLabelText);
            playerTextView = (TextView) layout.findViewById(R.id.playerPitchingText);
            recordTextView = (TextView)layout.findViewById(R.id.playerPitchingRecordText);

            if (gameDetails.getCurrentPitcher() != null){
                label.setText("Pitching - " + pitchingTeam);
                playerTextView.setText(gameDetails.getCurrentPitcher());
                // Shows innings pitched and pitch count, for example 5.2 IP, 87 Pitches.
                String pitchingRecord = String.format("%s IP, %s Pitches", gameDetails.getCurrentPitcherInningsPitched(), gameDetails.getCurrentPitcherPitchCount());
                recordTextView.setText(pitchingRecord);
                recordTextView.setVisibility(View.VISIBLE);
                
                //Setting up image for pitcher
                ImageView pitcherPhoto = ((ImageView) layout.findViewById(R.id.playerPitchingPhoto));
                if (gameDetails.getCurrentPitcherCSNID() != null) {
                    imgHelper.loadHeadshotImageAsync(gameDetails.getCurrentPitcherCSNID(), layout, R.id.playerPitchingPhoto);
                    pitcherPhoto.setOnClickListener(new PlayerCardComponent.PlayerCardOnClickListener((SportacularActivity)getActivity(), sportConfigFactory, Sport.MLB, gameDetails, gameDetails.getCurrentPitcherCSNID()));
                }          
                else{
                    pitcherPhoto.setOnClickListener(null);
                }
            } else {
                playerTextView.setText("not available");
                recordTextView.setVisibility(View.INVISIBLE);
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
