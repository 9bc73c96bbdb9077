/*
 * Fills one list row for a tennis match with a status line, both player names and win arrows, and
 * a three-row score table with one column per set. renderMatchView inflates the row layout only
 * when no view is passed in, so a reused row must have everything it shows set again. setMatchInfo
 * and setScores each overwrite all the state they touch for this reason. The inflater and context
 * given at construction are used to inflate rows and build the table cells.
 */
package com.zaldedex.sportacular.view.game;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import com.zaldedex.android.core.BaseObject;
import com.zaldedex.android.core.Colors;
import com.zaldedex.android.core.data.entity.TennisMatch;
import com.zaldedex.android.core.data.entity.TennisMatchStatus;
import com.zaldedex.android.core.data.entity.TennisSet;
import com.zaldedex.sportacular.R;

import java.util.List;

public class TennisMatchListRenderer extends BaseObject {
	private static final int CELL_PADDING = 5;
	private final LayoutInflater inflater;
	private final Context ctx;
	
	public TennisMatchListRenderer(LayoutInflater inflater, Context ctx) {
		this.inflater = inflater;
		this.ctx = ctx;
	}

	/**
	 * The returned view is v itself when one is given, otherwise a newly inflated row.
	 */
	public View renderMatchView(TennisMatch match, View v, ViewGroup parent){		
		if (v == null) 
		{
			// Inflated with a null root, so the row is not attached to any parent here.
			v = inflater.inflate(R.layout.tennis_match_list_view_row, null);			
		}
        setMatchInfo(match, v);
        setScores(match, v);
		return v;
	}


	private void setScores(TennisMatch match, View v) {
		TableLayout table = (TableLayout) v.findViewById(R.id.matchScoresTable);
        List<TennisSet> sets = match.getSets();             
        // Row 1 holds set numbers, row 2 player 1's scores and row 3 player 2's, with one column
        // per set.
        TableRow row1 = new TableRow(ctx);
        TableRow row2 = new TableRow(ctx);
        TableRow row3 = new TableRow(ctx);
        for (int i=0; i<sets.size(); i++)
        {
                TennisSet set = sets.get(i);
                TextView setCount = new TextView(ctx);
                // Sets are labelled from 1, so index 0 shows "1".
                setCount.setText(String.valueOf(i+1));
                row1.addView(setCount);
                TextView player1 = new TextView(ctx);
                player1.setText(set.getPlayer1Score());
                row2.addView(player1);
                TextView player2 = new TextView(ctx);
                player2.setText(set.getPlayer2Score());
                row3.addView(player2);
                setCount.setPadding(CELL_PADDING, 0, CELL_PADDING, 0);
                player1.setPadding(CELL_PADDING, 0, CELL_PADDING, 0);
                player2.setPadding(CELL_PADDING, 0, CELL_PADDING, 0);
                player1.setTypeface(null, Typeface.BOLD);
                player2.setTypeface(null, Typeface.BOLD);
                // The set winner's score is dark yellow and the loser's white; if player 1 wins
                // set 2, row 2 column 2 is yellow.
                if (set.isPlayer1Winner()) {
                        player1.setTextColor(Colors.DARK_YELLOW);
                        player2.setTextColor(Color.WHITE);
                } else {
                        player1.setTextColor(Color.WHITE);
                        player2.setTextColor(Colors.DARK_YELLOW);
                }

        }                                               
        // Cleared first so a reused row does not keep the previous match's rows; with no sets the
        // table still gets three empty rows.
        table.removeAllViews();
        table.addView(row1);
        table.addView(row2);
        table.addView(row3);
	}


	private void setMatchInfo(TennisMatch match, View v) {
		TextView matchStatusTextView = (TextView) v.findViewById(R.id.matchStatus);
		// Scheduled matches show their local start time; any other status shows its toString text.
		if (match.getStatus() == TennisMatchStatus.SCHEDULED) {
			matchStatusTextView.setText(match.getStartTimeLocal());
		} else {
			matchStatusTextView.setText(match.getStatus().toString());
		}
		
		ImageView player1WinArrow = (ImageView) v.findViewById(R.id.player1WinArrow);
        TextView player1Name = (TextView) v.findViewById(R.id.player1Name);
        player1Name.setText(match.getPlayer1());
        ImageView player2WinArrow = (ImageView) v.findViewById(R.id.player2WinArrow);
        TextView player2Name = (TextView) v.findViewById(R.id.player2Name);
        player2Name.setText(match.getPlayer2());
        
        // In a finished match only the winner's arrow shows and the loser's is INVISIBLE, keeping
        // its space; otherwise both arrows are GONE and both names white.
        if (match.isFinal()) {
        	if (match.isPlayer1Winner()) {
        		player1WinArrow.setVisibility(View.VISIBLE);
        		player1Name.setTextColor(Colors.DARK_YELLOW);
        		player2WinArrow.setVisibility(View.INVISIBLE);
        		player2Name.setTextColor(Color.WHITE);
        	} else {
        		player1WinArrow.setVisibility(View.INVISIBLE);
        		player1Name.setTextColor(Color.WHITE);
        		player2WinArrow.setVisibility(View.VISIBLE);
        		player2Name.setTextColor(Colors.DARK_YELLOW);        		       		
        	}
        } else {
        	player1WinArrow.setVisibility(View.GONE);
        	player2WinArrow.setVisibility(View.GONE);
        	player1Name.setTextColor(Color.WHITE);
        	player2Name.setTextColor(Color.WHITE);
        }
	}

}
