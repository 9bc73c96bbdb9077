package com.yahoo.mobile.ysports.view.gamedetails.football;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zaldedex.sportacular.R;
import com.yahoo.citizen.common.SLog;
import com.yahoo.citizen.common.StrUtl;
import com.yahoo.citizen.vdata.data.AwayHome;
import com.yahoo.citizen.vdata.data.v2.game.FootballTextPlayType;
import com.yahoo.citizen.vdata.data.v2.game.GameDetailsFootballYVO;
import com.yahoo.citizen.vdata.data.v2.game.GameStatus;
import com.yahoo.citizen.vdata.data.v2.game.PlayDetailFootballYVO;
import com.yahoo.mobile.ysports.analytics.SportTracker;
import com.yahoo.mobile.ysports.view.BaseRelativeLayout;
import com.yahoo.mobile.ysports.view.VerticalTextView;

/**
 * Draws a horizontal field with the ball, the line of scrimmage and the first-down line, each
 * positioned in pixels from the left edge of the boundary view, where the away team's end of the
 * field is. At halftime, after a delay, or after a notable play, a text message is shown instead
 * of these markers.
 */
public class FootballField320w extends BaseRelativeLayout {      
    private static final String HALFTIME_PERIOD_NAME = "Halftime";
    private static final String TOUCHDOWN = "TOUCHDOWN";
    private final View field;            // backgound field
    private final View boundary;         // relative to field, field minus endzones
    private final ImageView ball;        // football image view
    private final View scrimmage;   	 // line of scrimmage
    private final View firstDown;        // first down line    
    private final TextView eventText;    // text shown over the field for notable plays
    private final VerticalTextView team1;
    private final VerticalTextView team2;
    private GameDetailsFootballYVO gameDetails;
    /**
     * Set whenever the data or the size changes. It is cleared only after the ball and both lines
     * are drawn, so a render that was skipped or showed text runs again on the next show or
     * layout.
     */
    private boolean outdated = false;
    private final Handler handler = new Handler();
    
    /**
     * Kept in a field so the same instance is posted each time; it runs after the current layout
     * pass, when the boundary width is known.
     */
    private final Runnable postRender = new Runnable() {
        @Override
        public void run() {
            doRender();
        }
    };
    
    public FootballField320w(final Context context, final AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.merge_gamedetails_footballfield_320w, this, true);      
        field = findViewById(R.id.gamedetails_footballfield_320w_field);
        boundary = findViewById(R.id.gamedetails_footballfield_320w_boundary);
        ball = (ImageView) findViewById(R.id.gamedetails_footballfield_320w_ball);
        scrimmage = findViewById(R.id.gamedetails_footballfield_320w_scrimmage);
        firstDown = findViewById(R.id.gamedetails_footballfield_320w_firstdown);
        team1 = (VerticalTextView)findViewById(R.id.gamedetails_footballfield_320w_team1_endzone);
        team2 = (VerticalTextView)findViewById(R.id.gamedetails_footballfield_320w_team2_endzone);
        eventText = (TextView)findViewById(R.id.gamedetails_footballfield_event_text);
        ball.setVisibility(View.INVISIBLE);
        scrimmage.setVisibility(View.INVISIBLE);
        firstDown.setVisibility(View.INVISIBLE);
    }
   
    /**
     * Renders now only if the view is shown; otherwise onShown or a later layout change renders
     * the data, because outdated stays true.
     */
    public void setDataContext(GameDetailsFootballYVO _gameDetails) {
        gameDetails = _gameDetails;
        outdated = true;
        if(isShown()) {
            doRender();
        }
    }

    @Override
    protected void onShown(final boolean firstTime) {
        doRender();
    }
    
    private void doRender() {
        if(outdated) {
            onRender();  
        }
    }
    
    /**
     * This is how we discover the size, called when layout completely measured.
     * Post render operation to happen soon.
     */
    @Override
    protected void onLayout(final boolean changed, final int l, final int t, final int r, final int b) {
        super.onLayout(changed, l, t, r, b);
        
        // Posted instead of rendered inline, so the margin changes made by onRender apply in a
        // later layout pass rather than during this one.
        if(changed ) {
            outdated = true; // need to redraw since dimensions are different now
            handler.post(postRender);
        }
    }
    
    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();   
        // Align the ball's left edge with the boundary
        RelativeLayout.LayoutParams lpBall = (RelativeLayout.LayoutParams) ball.getLayoutParams();           
        // This makes the ball's leftMargin in drawBall an offset from the boundary's left edge,
        // the same origin toPixelYardLine uses.
        lpBall.addRule(RelativeLayout.ALIGN_LEFT, boundary.getId());
    }
    
    /**
     * Render the field based on properties of our game
     */
    private void onRender() {
        try {
            boolean halftime = isHalftime();
            // A zero boundary width means the field is not measured yet, so every marker would
            // land at 0. Skipping leaves outdated true, so the render is retried after layout.
            if(!isShown() || gameDetails == null || boundary.getWidth() == 0 || halftime) {
                if (halftime) {
                    eventText.setText(getResources().getString(R.string.field_text_halftime));
                    eventText.setVisibility(View.VISIBLE);
                }
                else {
                    eventText.setVisibility(View.INVISIBLE);
                }
                ball.setVisibility(View.INVISIBLE);
                scrimmage.setVisibility(View.INVISIBLE);
                firstDown.setVisibility(View.INVISIBLE);
            }
            else {
                // Event text takes precedence over the markers. outdated stays true, so a later
                // render can still draw the markers once the play has no text.
                String eventTextStr = getEventText(gameDetails.getMostRecentPlay());
                if (StrUtl.isNotEmpty(eventTextStr)) {
                    eventText.setText(eventTextStr);
                    eventText.setVisibility(View.VISIBLE);
                    ball.setVisibility(View.INVISIBLE);
                    scrimmage.setVisibility(View.INVISIBLE);
                    firstDown.setVisibility(View.INVISIBLE);
                }
                else {
                    eventText.setVisibility(View.INVISIBLE);
                    int yardLine = gameDetails.getBallSpotYard();
                    String ballSpotField = gameDetails.getBallSpotField();
                    AwayHome possession = gameDetails.getPossession();

                    int pxFieldWidth = boundary.getWidth();
                    // The boundary spans 100 yards. At 320 px that is 3.2 px per yard, so a ball
                    // on the home 20 is 80 yards from the away side, or 256 px.
                    float pxPerYard = pxFieldWidth / 100f;
                    int pxYardLine = toPixelYardLine(yardLine, ballSpotField, pxPerYard);
                    // Truncated toward zero. For example, 10 yards to go at 3.2 px per yard is 32
                    // px.
                    int pxYardsToGo = (int) (gameDetails.getYardsToGo() * pxPerYard);
                    drawBall(pxYardLine, ballSpotField, yardLine, possession);
                    drawScrimmage(pxYardLine);
                    drawFirstDown(pxYardLine, possession, pxYardsToGo);
                    // This is the only place outdated is cleared, so every other branch renders
                    // again on the next call.
                    outdated = false;
                }
            }
        } catch (Exception e) {
            // Kept in its own try so a failure while building breadcrumbs cannot hide the original
            // exception, which is still logged below.
            try{
                if (gameDetails != null) {
                    SportTracker.leaveBreadCrumb(
                        "Quarter: " + gameDetails.getQuarter() +
                             ", Possession: " + gameDetails.getPossession() +
                             ", Down: " + gameDetails.getDown() +
                             ", YardsToGo: " + gameDetails.getYardsToGo() +
                             ", BallSpotField: " + gameDetails.getBallSpotField() +
                             ", BallSpotYards: " + gameDetails.getBallSpotYard()
                    );
                    SportTracker.leaveBreadCrumb(
                        "GameId: " + gameDetails.getGameId() +
                             ", GameType: " + gameDetails.getGameType() +
                             ", GameStatus: " + gameDetails.getGameStatus() +
                             ", Period: " + gameDetails.getPeriod() +
                             ", PeriodNum: " + gameDetails.getPeriodNum() +
                             ", PeriodActive: " + gameDetails.getPeriodActive() +
                             ", TimeRemaining: " + gameDetails.getTimeRemaining()
                    );
                }
            }catch(Exception e2){ SLog.e(e2, "could not log breadcrumb for SPA-517" );}
            SLog.e(e);
        }
    }
    
    /**
     * @param mostRecentPlay
     * @return the event text that should be displayed if any, otherwise an empty string
     */
    private String getEventText(PlayDetailFootballYVO mostRecentPlay) {
        // Returns "" rather than null, including after an error, so the caller's isNotEmpty check
        // falls through to drawing the markers.
        String text = "";
        if (mostRecentPlay == null) {
            return text;
        }
        try {
            FootballTextPlayType playType = mostRecentPlay.getPlayType();
            boolean isScoringPlay = mostRecentPlay.isScoringPlay();
            // Order matters here. A delayed game wins over any play, and a touchdown flag wins
            // over the play type.
            if (gameDetails.getGameStatus() == GameStatus.DELAYED) {
                text = getResources().getString(R.string.delayed);
            }
            else if (StrUtl.equals(mostRecentPlay.getPlayTypeFlag(), "TD") && isScoringPlay) {
                text = getResources().getString(R.string.field_text_touchdown);
            }
            else if (playType != null) {
                // Play types not listed give "", so the markers are drawn. MadeFieldGoal, Safety,
                // Fumble and Interception show their text regardless of isScoringPlay.
                switch(playType) {
                    case ExtraPointMadeOrMissed:
                    case ExtraPointBlocked:
                        text = isScoringPlay ? getResources().getString(R.string.field_text_xp_made) : getResources().getString(R.string.field_text_xp_missed);
                        break;
                    case MadeFieldGoal:
                        text = getResources().getString(R.string.field_text_fg_made);
                        break;
                    case FieldGoalMadeOrMissed:
                        text = isScoringPlay ? getResources().getString(R.string.field_text_fg_made) : getResources().getString(R.string.field_text_fg_missed);
                        break;
                    case Safety:
                        text = getResources().getString(R.string.field_text_safety);
                        break;
                    case Fumble:
                        text = getResources().getString(R.string.field_text_fumble);
                        break;
                    case Interception:
                        text = getResources().getString(R.string.field_text_interception);
                        break;
                    case TwoPointConversionFailedInterception:
                    case TwoPointConversionFailedPass:
                    case TwoPointConversionFailedSack:
                    case TwoPointConversionFailedOrMadeRush:
                    case TwoPointConversionMadePass:
                        text = isScoringPlay ? getResources().getString(R.string.field_text_2pt_success) : getResources().getString(R.string.field_text_2pt_fail);
                        break;
                    default:
                        break;
                }
            }
        } catch (Exception e) {
            SLog.e(e);
            text = "";
        }
        return text;
    }
    
    /**
     * @param yardLine the yardage
     * @param ballSpotField the ball is next to home or away
     * @return the yard line translated to pixel distance from away end zone
     */
    private int toPixelYardLine(final int yardLine, final String ballSpotField, final float pxPerYard) {
        // Figure out what side the field is on; without a side the ball is placed at midfield
        int yardsFromAwayEndzone;
        // An "A" spot counts from the away end. An "H" spot is mirrored, so H 30 becomes 70 yards
        // from the away end.
        if (StrUtl.equals(ballSpotField, "A")) {
            yardsFromAwayEndzone = yardLine;
        }
        else if (StrUtl.equals(ballSpotField, "H")) {
            yardsFromAwayEndzone = 100 - yardLine;
        }
        else if (yardLine == 50) {
            yardsFromAwayEndzone = 50;
        }
        else {
            SLog.e(new IllegalStateException("no away or home and yard line is not 50"));
            yardsFromAwayEndzone = 50;
        }
     
        // Convert the yard line to pixels
        return (int) (yardsFromAwayEndzone * pxPerYard);
    }

    
    /** 
     * Draws the ball on the field with margin from edge of field.
     * If away team has the ball, set ball to left of yardline provided.
     * If home has the ball, set ball to right of yardline provided.
     * (Without a known side and off the 50 we'll center the ball)
     * @param pxYardLine the pixel line yardage
     * @param ballSpotField which side of the field are we on: null, "A", "H"
     * @param yardLine the yardage
     * @param posession who has the ball
     */
    private void drawBall(final int pxYardLine, final String ballSpotField, final int yardLine, final AwayHome posession) {
        try {
            // With a 20 px ball and the yard line at 256 px: away possession gives a margin of 236
            // (ball left of the line), home gives 256 (right of it), and no possession gives 246
            // (centered).
            int pxBallOffset = 0; 
            // with a known side ("A", "H") or on the 50, place the ball by possession; otherwise center it on the yardline
            if(("A".equals(ballSpotField) || "H".equals(ballSpotField)) || yardLine == 50) {
                if(posession == AwayHome.AWAY) {
                    pxBallOffset = -ball.getWidth();
                }
                else if(posession == AwayHome.HOME) {
                    pxBallOffset = 0;
                }
                else {
                    // Play has ended with no possession, center the ball
                    pxBallOffset = -(ball.getWidth() / 2);
                }
            }
            else {
                // With no side and off the 50, the ball is centered whatever the possession;
                // toPixelYardLine has already placed the line at midfield.
                pxBallOffset = -(ball.getWidth()/2);
            }
            RelativeLayout.LayoutParams lpBall = (RelativeLayout.LayoutParams) ball.getLayoutParams();
            lpBall.leftMargin = pxYardLine + pxBallOffset;            
            ball.setLayoutParams(lpBall);      
            ball.setVisibility(View.VISIBLE);
        } catch (Exception e) {
            SLog.e(e);
            ball.setVisibility(View.INVISIBLE);
        }
    } 
    
    /** 
     * drawScrimmage, draw line of scrimmage on verticle yard line, auto center line above yard line.
     * @param pxYardLine
     */
    private void drawScrimmage(final int pxYardLine) {
        try {
            // Half width offset to center line above position
            int pxLineOffset = scrimmage.getWidth() / 2;            
            RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) scrimmage.getLayoutParams();
            lp.leftMargin = pxYardLine - pxLineOffset;
            scrimmage.setLayoutParams(lp);           
            scrimmage.setVisibility(View.VISIBLE);
        } catch (Exception e) {
            SLog.e(e);
            scrimmage.setVisibility(View.INVISIBLE);
        }
    }
    
    /** 
     * drawFirstDown, draw line at new first down destination
     * @param pxYardLine pixel position of the line of scrimmage
     * @param posession who has the ball, which team we drawing for
     * @param pxYardsToGo pixel distance to the first down
     */
    private void drawFirstDown(final int pxYardLine, final AwayHome posession, final int pxYardsToGo) {
        try {
            // No yards to go
            if(pxYardsToGo == 0) {
                firstDown.setVisibility(View.INVISIBLE);
            }
            else {           
                // Half width offset to center line above position
                int pxLineOffset = -(firstDown.getWidth() / 2);
                
                // If we're the away team, then first down is positive, if home it's negative
                if(posession == AwayHome.AWAY) {
                    pxLineOffset = pxLineOffset + pxYardsToGo;
                }
                else if(posession == AwayHome.HOME) {
                    pxLineOffset = pxLineOffset - pxYardsToGo;
                }
                else {                
                    // With no possession the direction is unknown, so the line is hidden.
                    firstDown.setVisibility(View.INVISIBLE);
                    return;
                }
                    
                RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) firstDown.getLayoutParams();
                lp.leftMargin = pxYardLine + pxLineOffset;
                firstDown.setLayoutParams(lp);           
                firstDown.setVisibility(View.VISIBLE);
                firstDown.setVisibility(View.VISIBLE);
            }
        } catch (Exception e) {
            SLog.e(e);
            firstDown.setVisibility(View.INVISIBLE);
        }
    }    
    
    public VerticalTextView getTeam1() {
        return team1;
    }
    
    public VerticalTextView getTeam2() {
        return team2;
    }
    
    private boolean isHalftime() {
        // Null details are never halftime. The period is compared with "Halftime" ignoring case.
        return (gameDetails == null ? false : StrUtl.equalsIgnoreCase(gameDetails.getPeriod(),HALFTIME_PERIOD_NAME));
    }
}
