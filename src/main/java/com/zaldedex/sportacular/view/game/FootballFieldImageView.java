/*
 * Draws a football icon over a field image at the ball spot from the game details. The icon is a
 * fixed 14 by 10 pixel box centred in the view, then moved horizontally by a pixel offset
 * proportional to the spot's distance from midfield, leftward for an A spot and rightward for H.
 * Nothing is drawn until details with a field side and a yard above zero are set.
 */
package com.zaldedex.sportacular.view.game;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import com.zaldedex.android.core.BaseImageView;
import com.zaldedex.sportacular.R;
import com.zaldedex.sportacular.data.GameDetails;

public class FootballFieldImageView extends BaseImageView {
    /**
     * Pixels of horizontal shift per yard of distance from midfield.
     */
    private final static float ballSpotFactor = 3.18f;
    private final static int midField = 50;
    private final static int footballImageOffset = 0;
    private final static int footballSizeX = 7;
    private final static int footballSizeY = 5;

    private GameDetails gameDetails = null;
    Drawable football = null;

    public FootballFieldImageView(Context context) {
        super(context);
        init();
    }

    public FootballFieldImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public FootballFieldImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {
        football = getResources().getDrawable(R.drawable.footballicon);
    }

    public void setGameDetails(GameDetails gameDetails) {
        this.gameDetails = gameDetails;
    }

    @Override
    public void onDraw(Canvas canvas) {
        int cx = getMeasuredWidth() / 2;
        int cy = (getMeasuredHeight() / 2) - 3; // -3 centers the football on
                                                // the 50 of the field image
        int fl = cx - footballSizeX;
        int fr = cx + footballSizeX;
        int ft = cy - footballSizeY + footballImageOffset;
        int fb = cy + footballSizeY + footballImageOffset;
        super.onDraw(canvas);
        // No field side, or a spot yard of zero or less, draws no football.
        if ((gameDetails != null) && (gameDetails.getBallSpotField() != null) && (gameDetails.getBallSpotYardAsNumber() > 0)) {
            int ballSpotImageOffset = calcBallSpotImageOffset(gameDetails.getBallSpotYardAsNumber());

            // A side other than A or H still draws the football, left at the centre.
            if (gameDetails.getBallSpotField().equals("A")) {
                fl -= ballSpotImageOffset;
                fr -= ballSpotImageOffset;
            } else if (gameDetails.getBallSpotField().equals("H")) {
                fl += ballSpotImageOffset;
                fr += ballSpotImageOffset;
            } 
            football.setBounds(fl, ft, fr, fb);
            football.draw(canvas);
        }
    }

    private int calcBallSpotImageOffset(int ballSpot) {

        // Offset is yards from midfield times the factor, rounded; e.g. spot 20 gives 30 yards and
        // round(95.4) = 95 pixels, spot 50 gives 0, and a spot above 50 gives a negative offset
        // that moves the icon the other way.
        int distanceFromMidField = midField - ballSpot;
        int placement = Math.round(distanceFromMidField * ballSpotFactor);

        return placement;
    }
}
