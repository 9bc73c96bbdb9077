/*
 * Fills a bracket list row with the bracket's name. Once the bracket shows any ranking data, the
 * row also shows its rank, points and percentile, plus an up or down arrow with the size of the
 * rank change. Without that data the rank group is hidden and a fixed text takes its place. Every
 * row is clickable and passes the click to the subclass's onClickHandler.
 */
package com.yahoo.citizen.android.ui.bracket;

import android.view.View;

import com.yahoo.citizen.android.ui.R;
import com.zaldedex.android.activities.base.SportacularActivity;
import com.yahoo.citizen.android.ui.UIViewComponent2;
import com.yahoo.citizen.common.StrUtl;
import com.yahoo.citizen.vdata.data.v2.ncaabtourney.NcaabBracketGroupMVO;

import java.text.DecimalFormat;

/**
 * Row in a larger list of brackets
 */
public abstract class UIBracketListItemComp extends UIViewComponent2 {
	protected NcaabBracketGroupMVO bracket;
	
	/**
	 * Shared by all rows and built from the default locale's pattern, so grouping separators
	 * follow the device locale; for example, 12345 may show as "12,345".
	 */
	private static final DecimalFormat FORMATTER_COMMAS;
	static{
		DecimalFormat tmp = new DecimalFormat();
		tmp.setDecimalSeparatorAlwaysShown(true);
		// The later call wins, so whole numbers are formatted with no trailing decimal separator.
		tmp.setDecimalSeparatorAlwaysShown(false);
		FORMATTER_COMMAS = tmp; 
	}
	
	public UIBracketListItemComp(SportacularActivity activity, NcaabBracketGroupMVO bracket){
		super(activity, R.layout.bracket_list_item_comp);
		this.bracket = bracket;
	}
	
	@Override
	protected void onCreate() {
		super.onCreate();
		
		View clickView = vtk().getRootView();
		vtk().setVisible(R.id.drilldown);
		clickView.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				onClickHandler();
			}
		});
		vtk().setText(R.id.bgroupBracketName, bracket.getBracketName());
		// A nonzero rank, nonzero points or a non-empty percentile counts as started. A bracket
		// with rank 0, points 0 and an empty percentile shows "No Rank Available" even if its rank
		// string is set.
		boolean gamesStarted =
				bracket.getRankInt() != 0
				|| bracket.getPointsInt() != 0
				|| bracket.getPercentile().length() > 0;

		if(StrUtl.isNotEmpty(bracket.getRank()) && gamesStarted){
			vtk().setGone(R.id.bgroupBracketSubText);
			setBracketInfo();
			// The sign of the rank change picks the arrow. A change of 3 shows the up icon with
			// "3" in parentheses. A change of -3 shows the down icon, also with "3", because
			// setBracketInfo writes the absolute value. A change of 0 hides the arrow, the
			// parentheses and the number.
			if ( bracket.getRankChangeInt() > 0 )
				setBracketRankIncrease();
			else if ( bracket.getRankChangeInt() < 0 )
				setBracketRankDecrease();
			else
				setBracketNoChange();
		} else {
			setBracketNoInfoAvail();
		}		
	}

	private void setBracketInfo() {
		vtk().setVisible(R.id.bgroupBracketRankGroup);
		
		vtk().setText(R.id.bgroupBracketRank, FORMATTER_COMMAS.format(bracket.getRankInt()));
		vtk().setText(R.id.bgroupBracketRankChange, FORMATTER_COMMAS.format(Math.abs(bracket.getRankChangeInt())));
		vtk().setText(R.id.bgroupBracketPoints, FORMATTER_COMMAS.format(bracket.getPointsInt()));
		vtk().setText(R.id.bgroupBracketOverall, bracket.getPercentile());
	}
	
	private void setBracketRankIncrease() {
		vtk().setVisible(R.id.bgroupBracketRankChangeImg);
		vtk().setVisible(R.id.bgroupBracketOpenParen);
		vtk().setVisible(R.id.bgroupBracketCloseParen);
		vtk().setVisible(R.id.bgroupBracketRankChange);
		vtk().setDrawable(R.id.bgroupBracketRankChangeImg, R.drawable.bracket_icon_rankchangeup);
	}

	private void setBracketRankDecrease() {
		vtk().setVisible(R.id.bgroupBracketRankChangeImg);
		vtk().setVisible(R.id.bgroupBracketOpenParen);
		vtk().setVisible(R.id.bgroupBracketCloseParen);
		vtk().setVisible(R.id.bgroupBracketRankChange);
		vtk().setDrawable(R.id.bgroupBracketRankChangeImg, R.drawable.bracket_icon_rankchangedown);
	}

	private void setBracketNoChange() {
		vtk().setGone(R.id.bgroupBracketRankChangeImg);
		vtk().setGone(R.id.bgroupBracketOpenParen);
		vtk().setGone(R.id.bgroupBracketCloseParen);
		vtk().setGone(R.id.bgroupBracketRankChange);
	}
	
	private void setBracketNoInfoAvail() {
		vtk().setVisible(R.id.bgroupBracketSubText);
		vtk().setGone(R.id.bgroupBracketRankGroup);
		vtk().setText(R.id.bgroupBracketSubText, "No Rank Available");
		vtk().setTextColor(R.id.bgroupBracketSubText, getResources().getColor(R.color.white));
	}
	
	public abstract void onClickHandler();
}
