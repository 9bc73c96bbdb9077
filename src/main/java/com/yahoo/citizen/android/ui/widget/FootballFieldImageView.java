/*
 * An image view that draws a football icon at the ball's spot, taken from the game details, over
 * the field image. The icon box is 14 by 10 pixels around a point 3 pixels above the view's
 * center. It is shifted left for field "A" and right for "H" by the yard line's distance from
 * midfield. Nothing is drawn without details, a field, or a yard above zero.
 */
package com.yahoo.citizen.android.ui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import com.yahoo.citizen.android.core.BaseImageView;
import com.yahoo.citizen.android.ui.R;
import com.yahoo.citizen.vdata.data.GameDetails;

public class FootballFieldImageView extends BaseImageView {

	private GameDetails gameDetails = null;

	// Offset between the center of the football icon and the center of the game square
	private static final int footballImageOffset = 0;
	private static final int footballSizeX = 7;
	private static final int footballSizeY = 5;

	private static final int midField = 50;
	/**
	 * Pixels per yard from midfield.
	 */
	private static final float ballSpotFactor = 3.18f;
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

	/**
	 * Only stores the details; they are used on the next onDraw, which this setter does not
	 * request.
	 */
	public void setGameDetails(GameDetails gameDetails) {
		this.gameDetails = gameDetails;
	}

	@Override
	public void onDraw(Canvas canvas) {
		
		int cx = (getMeasuredWidth() / 2);
		int cy = (getMeasuredHeight() / 2) - 3;
		
		int fl = cx - footballSizeX;
		int fr = cx + footballSizeX;
		int ft = cy - footballSizeY + footballImageOffset;
		int fb = cy + footballSizeY + footballImageOffset;
		
		super.onDraw(canvas);
		
		if (gameDetails != null && gameDetails.getBallSpotField() != null && gameDetails.getBallSpotYardAsNumber() > 0) {
			int ballSpotImageOffset = calcBallSpotImageOffset(gameDetails.getBallSpotYardAsNumber());
			// Any field other than "A" or "H" leaves the icon centred.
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

	
	
	/**
	 * Yard 50 gives 0 and yard 20 gives (50 - 20) * 3.18 = 95.4, which rounds to 95; yards past 50
	 * give negative offsets, moving the icon the other way.
	 */
	private int calcBallSpotImageOffset(int ballSpot) {
		// This returns the number of logical pixels from the midfield to the yard line
		
		int n = (midField - ballSpot);
		return Math.round((n * ballSpotFactor));
	}

	
}
