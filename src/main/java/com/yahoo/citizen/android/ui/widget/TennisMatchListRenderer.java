/*
 * Builds one list row for a tennis match. It reuses or inflates the row view, fills time, status,
 * player names and winner arrows, then rebuilds a two-row score table with one cell per set for
 * each player. The score table is emptied and refilled on every call, so a recycled row never
 * keeps sets from an earlier match. The context creates the table rows and restyles losing scores,
 * and fmt formats the start time.
 */
package com.yahoo.citizen.android.ui.widget;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import com.zaldedex.sportacular.R;
import com.yahoo.citizen.android.core.util.format.Formatter;
import com.yahoo.citizen.common.BaseObject;
import com.yahoo.citizen.vdata.data.TennisMatchMVO;
import com.yahoo.citizen.vdata.data.TennisSetMVO;

import java.util.List;

public class TennisMatchListRenderer extends BaseObject {
    private final LayoutInflater layoutInflater;
    private final Formatter fmt;
    private final Context context;
    
    public TennisMatchListRenderer(Context context, LayoutInflater layoutInflater) {
        this.layoutInflater = layoutInflater;
        this.context = context;
        // The formatter is created once per renderer, from the same context.
        this.fmt = new Formatter(context);        
    }

    public View renderMatchView(TennisMatchMVO t, View convertView,
            ViewGroup parent) {
        View v = convertView;
        // A recycled row is reused as it is; a new one is inflated only when convertView is null.
        if (v == null) {
            v = layoutInflater.inflate(R.layout.tennis_match_list_view_row,
                    null);
        }
        setMatchInfo(t, v);
        setScores(t, v);
        return v;        
    }

    private void setScores(TennisMatchMVO t, View v) {
        TableLayout table = (TableLayout)v.findViewById(R.id.matchScoresTable);
        List <TennisSetMVO> sets = t.getSets();
        // Scheduled and delayed matches hide the table, though its rows are still rebuilt below.
        if (!t.isScheduled() && !t.isDelayed() ) {
            table.setVisibility(View.VISIBLE);
        } else {
            table.setVisibility(View.GONE);
        }
        TableRow player1 = new TableRow(context);
        TableRow player2 = new TableRow(context);
        
        // Each set adds one cell to each player row, in set order, so an empty set list leaves two
        // empty rows.
        for(int i=0; i < sets.size(); i++) {
            TennisSetMVO set = sets.get(i);
            Integer winner = set.getWinner();
            // winner is boxed and may be null, and the null check comes first so unboxing cannot
            // throw. For example, a 7-6 set with a 7-5 tie-break and winner 1 gives player 1 the
            // cells "7" and "7" in the layout's own style, and player 2 the cells "6" and "5" in
            // font_14a and font_10a.
            showSetScoreForPlayer(player1, set.getPlayer1Score(), set.getPlayer1TiebreakerScore(), winner != null && (winner == 1));
            showSetScoreForPlayer(player2, set.getPlayer2Score(), set.getPlayer2TiebreakerScore(), winner != null &&  winner == 2);
        }
        // Old rows are removed before the new pair is added; without this, each rebind of a
        // recycled row would append two more rows.
        table.removeAllViews();        
        table.addView(player1);
        table.addView(player2);
    }

    private void showSetScoreForPlayer(TableRow row, int score, Integer tieBreakerScore, boolean winner) {
            View setLayour = layoutInflater.inflate(R.layout.tennis_score_item, null);
            TextView scoreView = (TextView) setLayour.findViewById(R.id.score);
            scoreView.setText(String.valueOf(score));
            // Only the loser's text is restyled while the winner keeps the inflated layout's
            // style, so a set with no winner styles both players as losers.
            if (!winner) {
                scoreView.setTextAppearance(context, R.style.font_14a);
            }
            // The tie-break view is filled and shown only when a tie-break score exists; otherwise
            // it keeps the layout's default visibility.
            if (tieBreakerScore != null) {
                TextView tieBreakerScoreView = (TextView) setLayour.findViewById(R.id.tieBreakerScore);
                tieBreakerScoreView.setText(String.valueOf(tieBreakerScore));
                tieBreakerScoreView.setVisibility(View.VISIBLE);
                if (!winner) {
                    tieBreakerScoreView.setTextAppearance(context, R.style.font_10a);
                }
            }
            row.addView(setLayour);        
    }

    private void setMatchInfo(TennisMatchMVO t, View v) {
        TextView matchTime = (TextView) v.findViewById(R.id.matchTimeDate);
        try {
            // A null start time hides the time. If formatting throws, the not-available text is
            // shown and the visibility stays as it was.
            if (t.getStartTimeLocal() != null) {
                matchTime.setVisibility(View.VISIBLE);
                matchTime.setText(fmt.getTimeOnly(t.getStartTimeLocal()));
            } else {
                matchTime.setVisibility(View.INVISIBLE);
            }
        } catch (Exception e) {
            // Error parsing time
            matchTime.setText(v.getResources().getString(
                    R.string.not_avail_abbrev));
        }
        
        TextView matchStatus = (TextView) v.findViewById(R.id.matchStatus);
        matchStatus.setText(v.getContext().getResources().getString(t.getStatus().getDisplayRes()));
        
        
        ImageView player1Arrow = (ImageView) v.findViewById(R.id.player1WinArrow);
        TextView player1Name = (TextView) v.findViewById(R.id.player1Name);
        player1Name.setText(t.getPlayer1Name());
        ImageView player2Arrow = (ImageView) v.findViewById(R.id.player2WinArrow);
        TextView player2Name = (TextView) v.findViewById(R.id.player2Name);
        player2Name.setText(t.getPlayer2Name());
        
        // Winner arrows appear only for final matches, and any final match where player 1 is not
        // the winner shows player 2's arrow.
        if(t.isFinal() ) {
            if (t.isPlayer1Winner()  ){
                player1Arrow.setVisibility(View.VISIBLE);
                player2Arrow.setVisibility(View.INVISIBLE);
            } else {
                player1Arrow.setVisibility(View.INVISIBLE);
                player2Arrow.setVisibility(View.VISIBLE);            
            }
        } else {
            player1Arrow.setVisibility(View.INVISIBLE);
            player2Arrow.setVisibility(View.INVISIBLE);  
        }
    }

}
