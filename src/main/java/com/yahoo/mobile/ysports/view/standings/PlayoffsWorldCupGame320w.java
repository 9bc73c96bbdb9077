/*
 * Shows one World Cup knockout match as two team rows plus two right-hand status lines, and opens
 * the game screen when tapped. The constructor inflates the row layout, caches every child view
 * and looks up the soccer formatter. setGameData then maps home and away onto the top and bottom
 * rows according to the bracket slot, fills in names and logos, and switches between the
 * not-started, in-game and final displays, handing score and shootout layout to showScores. The
 * game bound last is kept in mGame so onClick can open the game tab for it. The slot id is only
 * stored here, so the containing bracket can match this view to its data.
 */
package com.yahoo.mobile.ysports.view.standings;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zaldedex.sportacular.R;
import com.zaldedex.sportacular.Sportacular;
import com.zaldedex.sportacular.activities.game.DefaultGameTabActivity;
import com.yahoo.android.fuel.Lazy;
import com.yahoo.citizen.android.core.util.ImgHelper;
import com.yahoo.citizen.android.core.util.format.FormatterSoccer;
import com.yahoo.citizen.common.SLog;
import com.yahoo.citizen.common.Sport;
import com.yahoo.citizen.common.StrUtl;
import com.yahoo.citizen.config.SportFactory;
import com.yahoo.citizen.vdata.data.v2.game.GameMVO;
import com.yahoo.citizen.vdata.data.v2.game.GameSoccerMVO;
import com.yahoo.citizen.vdata.data.v2.game.PlayoffBracketSlotMvo;
import com.yahoo.mobile.ysports.view.BaseLinearLayout;

public class PlayoffsWorldCupGame320w extends BaseLinearLayout implements View.OnClickListener {
    /**
     * Assigned right after the cast in setGameData, so if the cast fails it keeps the previously
     * bound game.
     */
    private GameMVO mGame;
    /**
     * Key the containing bracket uses to look up this view's data; this class only stores and
     * returns it.
     */
    private String mSlotId;
	private final Lazy<ImgHelper> mImgHelper = Lazy.attain(this, ImgHelper.class);
	private final Lazy<SportFactory> mSportFactory = Lazy.attain(this, SportFactory.class);
	private final Lazy<SportFactory> mSportConfigFactory = Lazy.attain(this, SportFactory.class);
	private final Lazy<Activity> mActivity = Lazy.attain(this, Activity.class);
	private final Lazy<Sportacular> mApp = Lazy.attain(this, Sportacular.class);
	
	private final ImageView mTeamImage1;
	private final ImageView mTeamImage2;
	private final TextView mTeamName1;
	private final TextView mTeamName2;
	private final TextView mTeam1Score;
	private final TextView mTeam2Score;
	private final TextView mTeam1Shootout;
	private final TextView mTeam2Shootout;
	private final ImageView mTeam1WinArrow;
	private final ImageView mTeam2WinArrow;
	private final TextView mTopRight;
	private final TextView mBottomRight;
	
	/**
	 * Null in the layout editor preview; otherwise the World Cup soccer formatter, used for start
	 * dates, times and period names.
	 */
	private final FormatterSoccer mFmt;

	public PlayoffsWorldCupGame320w(Context context, AttributeSet attrs) {
		super(context, attrs);
		
		// Inflate the view
		LayoutInflater.from(getContext()).inflate(R.layout.merge_playoffs_world_cup_game_320w, this, true);
        // Each id must exist in the inflated layout, because clearFields at the end of the
        // constructor calls methods on every one of these views.
        mTeamImage1 = (ImageView) findViewById(R.id.playoff_game_team_image_1);
		mTeamImage2 = (ImageView) findViewById(R.id.playoff_game_team_image_2);
		mTeamName1 = (TextView) findViewById(R.id.playoff_game_team_name_1);
        mTeamName2 = (TextView) findViewById(R.id.playoff_game_team_name_2);
		mTeam1Score = (TextView) findViewById(R.id.playoff_game_team_1_score);
        mTeam2Score = (TextView) findViewById(R.id.playoff_game_team_2_score);
		mTeam1Shootout = (TextView) findViewById(R.id.playoff_game_team_1_shootout);
		mTeam2Shootout = (TextView) findViewById(R.id.playoff_game_team_2_shootout);
		mTeam1WinArrow = (ImageView) findViewById(R.id.playoff_game_team_1_win_arrow);
		mTeam2WinArrow = (ImageView) findViewById(R.id.playoff_game_team_2_win_arrow);
		mTopRight = (TextView) findViewById(R.id.playoff_game_top_right);
		mBottomRight = (TextView) findViewById(R.id.playoff_game_bottom_right);
		
		// Do not touch the sports factory or formatter when in edit mode
		mFmt = isInEditMode() ? null : (FormatterSoccer) mSportFactory.get().getCompFactory(Sport.Y_FB_WCUP).getFormatter(getContext());
		
		// Clear all the fields for good measure
		clearFields();
	}
	
	/**
	 * Clear all fields so they aren't showing old data when we re-bind the view.
	 */
	private void clearFields() {
		// Images and arrows are made INVISIBLE rather than GONE, so the rows keep their size while
		// empty.
		mTeamImage1.setVisibility(INVISIBLE);
		mTeamImage2.setVisibility(INVISIBLE);
		mTeamName1.setText("");
		mTeamName2.setText("");
		mTeam1Score.setText("");
		mTeam2Score.setText("");
		mTeam1Shootout.setText("");
		mTeam2Shootout.setText("");
		mTeam1WinArrow.setVisibility(INVISIBLE);
		mTeam2WinArrow.setVisibility(INVISIBLE);
		mTopRight.setText("");
		mBottomRight.setText("");
	}
	
	/**
	 * Any exception while binding, including a null slot or a game that is not a GameSoccerMVO, is
	 * logged and ends in clearFields, which blanks the texts and hides the images and arrows
	 * instead of leaving partial data.
	 */
	public void setGameData(PlayoffBracketSlotMvo playoffGameMvo) {
		try {
			final GameSoccerMVO game = (GameSoccerMVO) playoffGameMvo.getGame();
			mGame = game;
			
			// Map home/away views depending on which team is shown on top
			final TextView homeTeamName = playoffGameMvo.isHomeTeamOnTop() ? mTeamName1 : mTeamName2;
			final TextView awayTeamName = playoffGameMvo.isHomeTeamOnTop() ? mTeamName2 : mTeamName1;
			final ImageView homeTeamImage = playoffGameMvo.isHomeTeamOnTop() ? mTeamImage1 : mTeamImage2;
			final ImageView awayTeamImage = playoffGameMvo.isHomeTeamOnTop() ? mTeamImage2 : mTeamImage1;
			final TextView homeTeamScore = playoffGameMvo.isHomeTeamOnTop() ? mTeam1Score : mTeam2Score;
			final TextView awayTeamScore = playoffGameMvo.isHomeTeamOnTop() ? mTeam2Score : mTeam1Score;
			final TextView homeTeamShootout = playoffGameMvo.isHomeTeamOnTop() ? mTeam1Shootout : mTeam2Shootout;
			final TextView awayTeamShootout = playoffGameMvo.isHomeTeamOnTop() ? mTeam2Shootout : mTeam1Shootout;
			final ImageView homeTeamWinArrow = playoffGameMvo.isHomeTeamOnTop() ? mTeam1WinArrow: mTeam2WinArrow;
			final ImageView awayTeamWinArrow = playoffGameMvo.isHomeTeamOnTop() ? mTeam2WinArrow : mTeam1WinArrow;
			
			// teams
			homeTeamName.setText(game.getHomeTeam());
			awayTeamName.setText(game.getAwayTeam());
			
			// Without a team id there is no logo to fetch, so the image is hidden; with one, the
			// image helper loads it asynchronously into the view.
			if(StrUtl.isEmpty(game.getHomeTeamCsnId()))
			{
				homeTeamImage.setVisibility(INVISIBLE);
			} else
			{
				mImgHelper.get().loadTeamImageAsync(game.getHomeTeamCsnId(), homeTeamImage, true, R.dimen.spacing_teamImage_3x);
			}
			
			if(StrUtl.isEmpty(game.getAwayTeamCsnId()))
			{
				awayTeamImage.setVisibility(INVISIBLE);
			} else
			{
				mImgHelper.get().loadTeamImageAsync(game.getAwayTeamCsnId(), awayTeamImage, true, R.dimen.spacing_teamImage_3x);
			}

			// clear winner indicators
			awayTeamWinArrow.setVisibility(INVISIBLE);
			homeTeamWinArrow.setVisibility(INVISIBLE);
			
			// clear border
			setBackgroundDrawable(null);
			
			// Not started: the right lines show the date and kick-off time, scores and shootouts
			// collapse with GONE, and the right fields wrap their content.
			if (game.isNotStarted()) {
				mTopRight.setText(mFmt.getWeekdayMonthDay(game.getStartTime()));
				mBottomRight.setText(mFmt.getGameStartTimeOnly(game));
				
				// scores
				homeTeamScore.setVisibility(GONE);
				awayTeamScore.setVisibility(GONE);
				homeTeamShootout.setVisibility(GONE);
				awayTeamShootout.setVisibility(GONE);
				
				setRightFieldWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
			} else if (game.isInGame()) {
				showScores(game, homeTeamScore, awayTeamScore, 
						homeTeamShootout, awayTeamShootout, 
						homeTeamWinArrow, awayTeamWinArrow);
				
				setRightFieldWidth(getResources().getDimensionPixelSize(R.dimen.playoffRightTextWidth));
				// Set after showScores, so this state string is what the top-right line ends up
				// showing.
				mTopRight.setText(game.getGameStatePeriodTimeDisplayString());
				mBottomRight.setText("");
				
				// Apply border
				setBackgroundDrawable(getResources().getDrawable(R.drawable.active_game_border));
			} else if (game.isFinal()) {
				// scores
				showScores(game, homeTeamScore, awayTeamScore, 
						homeTeamShootout, awayTeamShootout, 
						homeTeamWinArrow, awayTeamWinArrow);
				
				setRightFieldWidth(getResources().getDimensionPixelSize(R.dimen.playoffRightTextWidth));
				
				mTopRight.setText(game.getGameStatePeriodTimeDisplayString());
				mBottomRight.setText("");
				
				// The win arrow goes to whichever side's team id equals the winning id; if neither
				// matches, both arrows stay hidden.
				if(StrUtl.equals(game.getWinningTeamCsnid(), game.getHomeTeamCsnId()))
				{
					homeTeamWinArrow.setVisibility(VISIBLE);
				}
				else if(StrUtl.equals(game.getWinningTeamCsnid(), game.getAwayTeamCsnId()))
				{
					awayTeamWinArrow.setVisibility(VISIBLE);
				}
				
            } else {
				mTopRight.setText("");
				mBottomRight.setText("");
				SLog.w("wha? what status is the game in? %s", game.getGameStatus());
			}
			
			// Add on click listener
			setOnClickListener(this);
		} catch (Exception e) {
			SLog.e(e, "could not show game info for playoff game");
			clearFields();
		}
	}
	
	/**
	 * Set the right field widths so they can fit more info.
	 * @param rightFieldWidthPx required width in pixels.
	 */
	private void setRightFieldWidth(int rightFieldWidthPx) {
		// Changes the existing params in place and sets them back so the view is laid out again;
		// both right lines always get the same width.
		ViewGroup.LayoutParams trlp = mTopRight.getLayoutParams();
		trlp.width = rightFieldWidthPx;
		mTopRight.setLayoutParams(trlp);
		
		ViewGroup.LayoutParams brlp = mBottomRight.getLayoutParams();
		brlp.width = rightFieldWidthPx;
		mBottomRight.setLayoutParams(brlp);
	}
	
	/**
	 * Shows both scores, then lays out the shootout column. With penalty kicks the shootout texts
	 * take the dimension width W and the arrows get no right margin. Without them the shootout
	 * texts shrink to width 0 and each arrow gets a right margin of W, so W of space is kept in
	 * both cases.
	 */
	private void showScores(GameSoccerMVO game, 
			TextView homeTeamScore, TextView awayTeamScore,
			TextView homeTeamShootout, TextView awayTeamShootout,
			ImageView homeTeamWinArrow, ImageView awayTeamWinArrow) {
		// scores
		homeTeamScore.setVisibility(VISIBLE);
		homeTeamScore.setText(String.valueOf(game.getHomeScore()));
		awayTeamScore.setVisibility(VISIBLE);
		awayTeamScore.setText(String.valueOf(game.getAwayScore()));
		
		final int shootoutWidth = getResources().getDimensionPixelSize(R.dimen.playoffShootoutScoreWidth);
		if (game.hadPenaltyKicks()) {
			mTopRight.setText(mFmt.getPeriodName(game));
			homeTeamShootout.setVisibility(VISIBLE);
			// Puts the goal count in parentheses, e.g. 4 shootout goals show as (4) beside the
			// regular score.
			homeTeamShootout.setText(String.format("(%s)", game.getHomeShootoutGoals()));
			awayTeamShootout.setVisibility(VISIBLE);
			awayTeamShootout.setText(String.format("(%s)", game.getAwayShootoutGoals()));
			
			setRelativeLayoutItemWidth(homeTeamShootout, shootoutWidth);
			setRelativeLayoutItemWidth(awayTeamShootout, shootoutWidth);

			// Make room for the shootout if it's there.
			setRelativeLayoutViewRightMargin(homeTeamWinArrow, 0);
			setRelativeLayoutViewRightMargin(awayTeamWinArrow, 0);
		} else {
			homeTeamShootout.setVisibility(INVISIBLE);
			awayTeamShootout.setVisibility(INVISIBLE);
			
			setRelativeLayoutItemWidth(homeTeamShootout, 0);
			setRelativeLayoutItemWidth(awayTeamShootout, 0);
			
			// If there's no shootout, keep its space as right margin on the arrows.
			setRelativeLayoutViewRightMargin(homeTeamWinArrow, shootoutWidth);
			setRelativeLayoutViewRightMargin(awayTeamWinArrow, shootoutWidth);
		}
	}
	
	/**
	 * Helper method.
	 * 
	 * @param relativeLayoutView view within a relative layout to set the right margin for.
	 * @param rightMargin margin value to set on the right.
	 */
	private void setRelativeLayoutViewRightMargin(View relativeLayoutView, int rightMargin) {
		// The cast requires the view to sit in a RelativeLayout; the params are changed in place
		// and reassigned so the new margin is applied.
		RelativeLayout.LayoutParams lpHome = (RelativeLayout.LayoutParams) relativeLayoutView.getLayoutParams();
		lpHome.rightMargin = rightMargin;
		relativeLayoutView.setLayoutParams(lpHome);
	}
	
	/**
	 * Same in-place pattern as the margin helper, but for width; a width of 0 collapses the item
	 * while it stays INVISIBLE.
	 */
	private void setRelativeLayoutItemWidth(View relativeLayoutItem, int width) {
		RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) relativeLayoutItem.getLayoutParams();
		lp.width = width;
		relativeLayoutItem.setLayoutParams(lp);
	}
	
	public void setSlotId(String slotId) {
        mSlotId = slotId;
    }
	
	public String getSlotId() {
	    return mSlotId;
	}

    @Override
    public void onClick(View v) {
		try {
			// Placeholder games are not opened. Any exception, such as a tap before any game is
			// bound, is logged and swallowed, so a tap cannot crash the screen.
			if (!mGame.isPlaceholder()) {
				// Builds the game-tab intent from the bound game and starts it through the
				// application object, from the hosting activity.
				DefaultGameTabActivity.DefaultGameTabIntent intent = new DefaultGameTabActivity.DefaultGameTabIntent(mGame, mSportConfigFactory.get());
				mApp.get().startActivity(mActivity.get(), intent);
			}
		} catch (Exception e) {
			SLog.e(e);
		}
	}
}
