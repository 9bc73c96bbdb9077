/*
 * Renders one day's pick results as rows, or a single placeholder row when the day has no results.
 * The adapter always reports at least one item and never reports itself empty, so its section
 * always shows something. Both getView and getItemViewType branch on the parent's real emptiness,
 * which keeps placeholder and result rows in separate recycling pools whose type ids come from
 * PicksSeparatedListAdapter.
 */
package com.zaldedex.sportacular.component.picks;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.zaldedex.sportacular.R;
import com.yahoo.citizen.android.core.adapter.SimpleListAdapter;
import com.yahoo.citizen.vdata.data.AwayHome;
import com.yahoo.citizen.vdata.data.picks.GamePickResult;

/**
 * Provides a list of all game results for the specified day.
 */
public class GamePickResultAdapter extends SimpleListAdapter<GamePickResult> {

    public GamePickResultAdapter(Context context) {
        super(context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // super.isEmpty() is the real emptiness check, because this class's own isEmpty always
        // answers false.
        return super.isEmpty() ? renderEmpty(convertView) : renderGamePickResult(position, getItem(position), convertView);
    }
    
    private View renderGamePickResult(int position, GamePickResult item, View convertView) {
        // if convertView is null then inflate otherwise reuse
        if (convertView==null) {
            final LayoutInflater layoutInflater = LayoutInflater.from(getContext());
            convertView = layoutInflater.inflate(R.layout.picks_result_list_item, null);
        } 
        TextView awayScore = (TextView)convertView.findViewById(R.id.away_score);
        TextView awayName = (TextView)convertView.findViewById(R.id.away_name);
        TextView homeScore = (TextView)convertView.findViewById(R.id.home_score);
        TextView homeName = (TextView)convertView.findViewById(R.id.home_name);
        awayScore.setText(item.getAwayScore());
        awayName.setText(item.getAwayTeamAbbrev());
        homeScore.setText(item.getHomeScore());
        homeName.setText(item.getHomeTeamAbbrev());
        
        ImageView awayLogo = (ImageView)convertView.findViewById(R.id.away_logo);
        ImageView homeLogo = (ImageView)convertView.findViewById(R.id.home_logo);
        
        final ImageView awayPickBacker = (ImageView)convertView.findViewById(R.id.away_pick);
        final ImageView homePickBacker = (ImageView)convertView.findViewById(R.id.home_pick);
        // Any value other than AWAY styles the home side as the picked team.
        if (item.getTeamPicked() == AwayHome.AWAY) {
            // black = picked team, grey = other team
            awayName.setTextColor(0xFF000000);
            homeName.setTextColor(0xFFCCCCCC);
            awayPickBacker.setVisibility(View.VISIBLE);
            homePickBacker.setVisibility(View.INVISIBLE);
        } else {
            awayName.setTextColor(0xFFCCCCCC);
            homeName.setTextColor(0xFF000000);
            awayPickBacker.setVisibility(View.INVISIBLE);
            homePickBacker.setVisibility(View.VISIBLE);            
        }
        ImageView pickResult = (ImageView)convertView.findViewById(R.id.pick_outcome);
        // The check or cross shows only once the game is final; until then the outcome icon is
        // INVISIBLE, so it still takes its space in the row.
        if (item.isFinal()) {
            pickResult.setVisibility(View.VISIBLE);
            pickResult.setImageResource(item.isCorrectPick() ? R.drawable.chckmrk : R.drawable.x);
        } else {
            pickResult.setVisibility(View.INVISIBLE);
        }
        // Even positions (0, 2, 4) get the first background and odd positions the second, giving
        // striped rows.
        convertView.setBackgroundResource((position % 2 == 0) ? R.drawable.picks_background_1 : R.drawable.picks_background_2);
        return convertView;
    }

    private View renderEmpty(View convertView) {
        if (convertView==null) {
            final LayoutInflater layoutInflater = LayoutInflater.from(getContext());
            // A recycled view is returned unchanged, relying on the view type to hand back only
            // placeholder layouts here.
            convertView = layoutInflater.inflate(R.layout.picks_no_picks_this_week, null);
        }
        return convertView;
    }
    
    @Override
    public int getItemViewType(int position) {
        // These ids must match what the surrounding separated list expects; a mismatch would hand
        // a result row to renderEmpty or the placeholder to renderGamePickResult.
        return super.isEmpty() ? PicksSeparatedListAdapter.EMPTY_DAY_VIEW : PicksSeparatedListAdapter.PICK_GAME_RESULT_VIEW;
    }

    @Override
    public int getViewTypeCount() {
        return 2;
    }

    @Override
    public int getCount() {
        // With no results this reports 1, the placeholder row; with 3 results it reports 3.
        return Math.max(1, super.getCount());
    }
    
    @Override
    public boolean isEmpty() {
        // Always false so the host list keeps this section even when it has no results.
        return false;
    }

}
