/*
 * Turns each MLBPlayerStats record into one list row. The row shows the player's name and jersey
 * line above a grid of text cells with four rows and five columns. getView reuses or inflates the
 * row, then hands it to the season binder or the per-game binder depending on the record type.
 * Each binder first calls setPlayerInfo. It then writes header labels into grid rows 0 and 2 and
 * the matching values into rows 1 and 3, with the pitching or batting type choosing which labels
 * and values appear. One static formatter, shared across every adapter instance, produces the ERA
 * and batting-average text. Any exception while binding is logged inside the binder, so a bad
 * record leaves its row partly filled instead of breaking the list.
 */
package com.zaldedex.sportacular.adapter.baseball;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zaldedex.sportacular.R;
import com.zaldedex.sportacular.component.mlb.MLBStatFormatter;
import com.zaldedex.sportacular.data.MLBPlayerStats;
import com.zaldedex.sportacular.data.MLBPlayerStats.MLBPlayerStatsType;
import com.yahoo.citizen.android.core.adapter.SimpleListAdapter;
import com.yahoo.citizen.vdata.data.StatsRecordType;

/**
 * Items reach this adapter through the inherited getItem; this class only decides how one item is
 * drawn into a row view.
 */
public class MLBStatsListAdapter extends SimpleListAdapter<MLBPlayerStats> {
	/**
	 * Supplied by the caller and used only when there is no recycled row to reuse.
	 */
	private final LayoutInflater layoutInflater;
	/**
	 * Static, so it is created once when the class loads and shared by every adapter and every
	 * row.
	 */
	private static final MLBStatFormatter formatter = new MLBStatFormatter();
	
	public MLBStatsListAdapter(Context context, LayoutInflater layoutInflater) {
		super(context);
		this.layoutInflater = layoutInflater;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A recycled row still holds the text of the item it showed before. Each binder therefore
		// has to overwrite every cell it wants changed; any cell left untouched keeps its old
		// value.
		View row = convertView;
		if (row == null) {
			row = layoutInflater.inflate(R.layout.mlb_team_rosters_list_item, null);
		}
		MLBPlayerStats stats = getItem(position);
		
		// Calling equals on the constant means a null record value does not throw. A null record
		// simply takes the per-game path below.
		if (StatsRecordType.season.equals(stats.record)) {
			bindSeasonData(row, stats);
		} else {
			bindGameData(row, stats);
		}
		
		return row;
	}
	
	/**
	 * Fills the name and info lines that sit above the grid. For example, jerseyNumber 24 and
	 * position "CF" give "#24 - CF". A null name part is printed by String.format as the word
	 * "null".
	 */
	private void setPlayerInfo(View row, MLBPlayerStats stats) {
		TextView playerName = (TextView)row.findViewById(R.id.playerName);
		playerName.setText(String.format("%s %s", stats.firstName, stats.lastName));
		TextView playerInfo = (TextView)row.findViewById(R.id.playerInfo);
		playerInfo.setText(String.format("#%d - %s", stats.jerseyNumber, stats.position));
	}
	
	/**
	 * Writes a single-game box-score line. A stats.type that matches neither the pitching nor the
	 * batting branch writes only the player info, so the grid cells keep whatever the recycled row
	 * held.
	 */
	private void bindGameData(View row, MLBPlayerStats stats) {
		try {
			TextView textView;
			setPlayerInfo(row, stats);
			
			// Pitching layout: row 0 holds the labels IP, H, R, ER, K and row 1 their values; row
			// 2 holds BB, HR, PC, BF, W/L/S and row 3 their values.
			if (MLBPlayerStatsType.PitchingStats.equals(stats.type)) {
				textView = (TextView)row.findViewById(R.id.text_0_0);
				textView.setText("IP");
				textView = (TextView)row.findViewById(R.id.text_0_1);
				textView.setText("H");
				textView = (TextView)row.findViewById(R.id.text_0_2);
				textView.setText("R");
				textView = (TextView)row.findViewById(R.id.text_0_3);
				textView.setText("ER");
				textView = (TextView)row.findViewById(R.id.text_0_4);
				textView.setText("K");
				
				textView = (TextView)row.findViewById(R.id.text_1_0);
				textView.setText(String.valueOf(stats.inningsPitched));
				textView = (TextView)row.findViewById(R.id.text_1_1);
				textView.setText(String.valueOf(stats.hits));
				textView = (TextView)row.findViewById(R.id.text_1_2);
				textView.setText(String.valueOf(stats.runs));
				textView = (TextView)row.findViewById(R.id.text_1_3);
				textView.setText(String.valueOf(stats.earnedRuns));
				textView = (TextView)row.findViewById(R.id.text_1_4);
				textView.setText(String.valueOf(stats.strikeouts));
				
				textView = (TextView)row.findViewById(R.id.text_2_0);
				textView.setText("BB");
				textView = (TextView)row.findViewById(R.id.text_2_1);
				textView.setText("HR");
				textView = (TextView)row.findViewById(R.id.text_2_2);
				textView.setText("PC");
				textView = (TextView)row.findViewById(R.id.text_2_3);
				textView.setText("BF");
				textView = (TextView)row.findViewById(R.id.text_2_4);
				textView.setText("W/L/S");
				
				textView = (TextView)row.findViewById(R.id.text_3_0);
				textView.setText(String.valueOf(stats.walks));
				textView = (TextView)row.findViewById(R.id.text_3_1);
				textView.setText(String.valueOf(stats.homeruns));
				textView = (TextView)row.findViewById(R.id.text_3_2);
				textView.setText(String.valueOf(stats.pitchCount));
				textView = (TextView)row.findViewById(R.id.text_3_3);
				textView.setText(String.valueOf(stats.battersFaced));
				textView = (TextView)row.findViewById(R.id.text_3_4);
				// Only the exact value 1 counts, and the checks run in order: W, then L, then S.
				// With wins 0, losses 0 and saves 1 the cell shows "S"; with all three at 0 it is
				// cleared, so no decision text survives from a recycled row.
				if (stats.wins == 1) {
					textView.setText("W");
				} else if (stats.losses == 1) {
					textView.setText("L");
				} else if (stats.saves == 1 ) {
					textView.setText("S");
				} else {
					textView.setText("");
				}
			}
			
			// The batting layout uses the same grid positions as pitching, but with batting labels
			// and counting stats.
			if (MLBPlayerStatsType.BattingStats.equals(stats.type)) {
				textView = (TextView)row.findViewById(R.id.text_0_0);
				textView.setText("AB");
				textView = (TextView)row.findViewById(R.id.text_0_1);
				textView.setText("R");
				textView = (TextView)row.findViewById(R.id.text_0_2);
				textView.setText("H");
				textView = (TextView)row.findViewById(R.id.text_0_3);
				textView.setText("RBI");
				textView = (TextView)row.findViewById(R.id.text_0_4);
				textView.setText("HR");

				textView = (TextView)row.findViewById(R.id.text_1_0);
				textView.setText(String.valueOf(stats.atBats));
				textView = (TextView)row.findViewById(R.id.text_1_1);
				textView.setText(String.valueOf(stats.runs));
				textView = (TextView)row.findViewById(R.id.text_1_2);
				textView.setText(String.valueOf(stats.hits));
				textView = (TextView)row.findViewById(R.id.text_1_3);
				textView.setText(String.valueOf(stats.rbi));
				textView = (TextView)row.findViewById(R.id.text_1_4);
				textView.setText(String.valueOf(stats.homeruns));
				
				textView = (TextView)row.findViewById(R.id.text_2_0);
				textView.setText("2B");
				textView = (TextView)row.findViewById(R.id.text_2_1);
				textView.setText("3B");
				textView = (TextView)row.findViewById(R.id.text_2_2);
				textView.setText("SB");
				textView = (TextView)row.findViewById(R.id.text_2_3);
				textView.setText("BB");
				textView = (TextView)row.findViewById(R.id.text_2_4);
				textView.setText("K");

				textView = (TextView)row.findViewById(R.id.text_3_0);
				textView.setText(String.valueOf(stats.doubles));
				textView = (TextView)row.findViewById(R.id.text_3_1);
				textView.setText(String.valueOf(stats.triples));
				textView = (TextView)row.findViewById(R.id.text_3_2);
				textView.setText(String.valueOf(stats.stolenBases));
				textView = (TextView)row.findViewById(R.id.text_3_3);
				textView.setText(String.valueOf(stats.walks));
				textView = (TextView)row.findViewById(R.id.text_3_4);
				textView.setText(String.valueOf(stats.strikeouts));
			}
		} catch (Exception e) {
			// Bindings done before the failing line stay on the row; nothing is rolled back or
			// cleared.
			log().error(e);
		}
	}
	/**
	 * Writes season totals. It shows a "Has Not Played" message when the player has no
	 * appearances, and otherwise a pitching or batting summary chosen by stats.type.
	 */
	private void bindSeasonData(View row, MLBPlayerStats stats) {
		try {
			TextView textView;
			setPlayerInfo(row, stats);

			if (!stats.played) {
				// the "Has Not Played" message goes into the second header cell
				TextView notPlayedView = (TextView)row.findViewById(R.id.text_0_1);
				// notPlayedView and the cell cleared at the next step are the same view, text_0_1.
				// All twenty cells are blanked first so the recycled row shows nothing but the
				// message.
				textView = (TextView)row.findViewById(R.id.text_0_0);
				textView.setText("");
				textView = (TextView)row.findViewById(R.id.text_0_1);
				textView.setText("");
				textView = (TextView)row.findViewById(R.id.text_0_2);
				textView.setText("");
				textView = (TextView)row.findViewById(R.id.text_0_3);
				textView.setText("");
				textView = (TextView)row.findViewById(R.id.text_0_4);
				textView.setText("");

				textView = (TextView)row.findViewById(R.id.text_1_0);
				textView.setText("");
				textView = (TextView)row.findViewById(R.id.text_1_1);
				textView.setText("");
				textView = (TextView)row.findViewById(R.id.text_1_2);
				textView.setText("");
				textView = (TextView)row.findViewById(R.id.text_1_3);
				textView.setText("");
				textView = (TextView)row.findViewById(R.id.text_1_4);
				textView.setText("");

				textView = (TextView)row.findViewById(R.id.text_2_0);
				textView.setText("");
				textView = (TextView)row.findViewById(R.id.text_2_1);
				textView.setText("");
				textView = (TextView)row.findViewById(R.id.text_2_2);
				textView.setText("");
				textView = (TextView)row.findViewById(R.id.text_2_3);
				textView.setText("");
				textView = (TextView)row.findViewById(R.id.text_2_4);
				textView.setText("");

				textView = (TextView)row.findViewById(R.id.text_3_0);
				textView.setText("");
				textView = (TextView)row.findViewById(R.id.text_3_1);
				textView.setText("");
				textView = (TextView)row.findViewById(R.id.text_3_2);
				textView.setText("");
				textView = (TextView)row.findViewById(R.id.text_3_3);
				textView.setText("");
				textView = (TextView)row.findViewById(R.id.text_3_4);
				textView.setText("");
				
				// This must run after the clearing above. Setting the message any earlier would be
				// wiped out by the blank written to text_0_1.
				notPlayedView.setText("Has Not Played");
			} else {
				// In the season pitching grid, column 4 of rows 0 and 1 holds a "-" placeholder,
				// and ERA sits in row 2/3 column 4.
				if (MLBPlayerStatsType.PitchingStats.equals(stats.type)) {
					textView = (TextView)row.findViewById(R.id.text_0_0);
					textView.setText("G");
					textView = (TextView)row.findViewById(R.id.text_0_1);
					textView.setText("GS");
					textView = (TextView)row.findViewById(R.id.text_0_2);
					textView.setText("W - L");
					textView = (TextView)row.findViewById(R.id.text_0_3);
					textView.setText("S");
					textView = (TextView)row.findViewById(R.id.text_0_4);
					textView.setText("-");

					textView = (TextView)row.findViewById(R.id.text_1_0);
					textView.setText(String.valueOf(stats.games));
					textView = (TextView)row.findViewById(R.id.text_1_1);
					textView.setText(String.valueOf(stats.gamesStarted));
					textView = (TextView)row.findViewById(R.id.text_1_2);
					// Two counts share one cell; for example, wins 12 and losses 7 show as "12 -
					// 7".
					textView.setText(String.valueOf(stats.wins) + " - " + String.valueOf(stats.losses));
					textView = (TextView)row.findViewById(R.id.text_1_3);
					textView.setText(String.valueOf(stats.saves));
					textView = (TextView)row.findViewById(R.id.text_1_4);
					textView.setText("-");

					textView = (TextView)row.findViewById(R.id.text_2_0);
					textView.setText("IP");
					textView = (TextView)row.findViewById(R.id.text_2_1);
					textView.setText("CG");
					textView = (TextView)row.findViewById(R.id.text_2_2);
					textView.setText("K");
					textView = (TextView)row.findViewById(R.id.text_2_3);
					textView.setText("BB");
					textView = (TextView)row.findViewById(R.id.text_2_4);
					textView.setText("ERA");


					textView = (TextView)row.findViewById(R.id.text_3_0);
					textView.setText(String.valueOf(stats.inningsPitched));
					textView = (TextView)row.findViewById(R.id.text_3_1);
					textView.setText(String.valueOf(stats.completeGames));
					textView = (TextView)row.findViewById(R.id.text_3_2);
					textView.setText(String.valueOf(stats.strikeouts));
					textView = (TextView)row.findViewById(R.id.text_3_3);
					textView.setText(String.valueOf(stats.walks));
					textView = (TextView)row.findViewById(R.id.text_3_4);
					// ERA is passed through the shared formatter rather than String.valueOf,
					// unlike the counting stats around it.
					textView.setText(formatter.formatERA(stats.earnedRunAvg));
				}

				// Season batting places the formatted batting average in row 1 column 4.
				// Extra-base hits, RBI and stolen bases fill rows 2 and 3.
				if (MLBPlayerStatsType.BattingStats.equals(stats.type)) {
					textView = (TextView)row.findViewById(R.id.text_0_0);
					textView.setText("G");
					textView = (TextView)row.findViewById(R.id.text_0_1);
					textView.setText("AB");
					textView = (TextView)row.findViewById(R.id.text_0_2);
					textView.setText("R");
					textView = (TextView)row.findViewById(R.id.text_0_3);
					textView.setText("H");
					textView = (TextView)row.findViewById(R.id.text_0_4);
					textView.setText("BA");

					textView = (TextView)row.findViewById(R.id.text_1_0);
					textView.setText(String.valueOf(stats.games));
					textView = (TextView)row.findViewById(R.id.text_1_1);
					textView.setText(String.valueOf(stats.atBats));
					textView = (TextView)row.findViewById(R.id.text_1_2);
					textView.setText(String.valueOf(stats.runs));
					textView = (TextView)row.findViewById(R.id.text_1_3);
					textView.setText(String.valueOf(stats.hits));
					textView = (TextView)row.findViewById(R.id.text_1_4);
					// The batting average also goes through the shared formatter, so its text
					// follows the formatter's rules rather than the raw number.
					textView.setText(formatter.formatBA(stats.battingAvg));

					textView = (TextView)row.findViewById(R.id.text_2_0);
					textView.setText("2B");
					textView = (TextView)row.findViewById(R.id.text_2_1);
					textView.setText("3B");
					textView = (TextView)row.findViewById(R.id.text_2_2);
					textView.setText("HR");
					textView = (TextView)row.findViewById(R.id.text_2_3);
					textView.setText("RBI");
					textView = (TextView)row.findViewById(R.id.text_2_4);
					textView.setText("SB");

					textView = (TextView)row.findViewById(R.id.text_3_0);
					textView.setText(String.valueOf(stats.doubles));
					textView = (TextView)row.findViewById(R.id.text_3_1);
					textView.setText(String.valueOf(stats.triples));
					textView = (TextView)row.findViewById(R.id.text_3_2);
					textView.setText(String.valueOf(stats.homeruns));
					textView = (TextView)row.findViewById(R.id.text_3_3);
					textView.setText(String.valueOf(stats.rbi));
					textView = (TextView)row.findViewById(R.id.text_3_4);
					textView.setText(String.valueOf(stats.stolenBases));
				}
			} 
		} catch (Exception e) {
			// As in bindGameData, cells set before the failure stay as written. That includes a
			// cleared grid whose message was never set.
			log().error(e);
		}
	}
}
