/*
 * Shows, in a dialog, the pick totals for each state of one game pick region, with one row per
 * state giving its total and each team's pick percentage. The constructor fills the layout, sets
 * the title from the region name and writes the column header labels and team abbreviations. It
 * then calls init, which fetches the state totals in the background. When that fetch succeeds, the
 * progress bar is hidden and the list goes to the adapter. Otherwise the list, progress bar and
 * header are hidden and the not-available text is shown. The adapter builds each row from one
 * state's totals and looks up the team percentages by the team ids the formatter gives for the
 * game.
 */
package com.zaldedex.android.core.picks.view;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.zaldedex.sportacular.R;
import com.zaldedex.sportacular.component.ProgressBarView;
import com.zaldedex.sportacular.data.webdao.PicksWebDao;
import com.yahoo.citizen.android.core.adapter.OldSimpleListAdapter;
import com.yahoo.citizen.android.core.handler.Worker;
import com.yahoo.citizen.android.core.util.format.Formatter;
import com.yahoo.citizen.vdata.data.picks.GamePickRegionTotalMVO;
import com.yahoo.citizen.vdata.data.v2.game.GameYVO;

import java.util.List;

/**
 *  Dialog shows a list of states in a certain game pick region with the total picks and the pick percentage for each team.
 */
public class GamePicksMapStateDialog extends Dialog {
    
    /**
     * Region whose states are queried. Its name also goes into the dialog title.
     */
    private final GamePicksMapDialog.GamePickRegion region;
    /**
     * Written by the background work in init and read in the finished callback, which hands it to
     * the adapter.
     */
    private List<GamePickRegionTotalMVO> picksByState;
    /**
     * Gives the team abbreviations for the header and the team ids used to look up each row's
     * percentages.
     */
    private Formatter fmt;
    
    private final PicksWebDao picksDao;
    private final GameYVO game;
    private final StateRegionAdapter adapter;
    private final ListView stateList;
    private final ProgressBarView progressBar;
    private final TextView notAvailable;
    private final View header;
    private final ViewGroup stateSection;
    
    public GamePicksMapStateDialog(final Context context, final PicksWebDao picksDao, final GameYVO game, 
            final GamePicksMapDialog.GamePickRegion region, final Formatter fmt) {

        super(context);
        this.region = region;
        this.fmt = fmt;
        // Must run before any findViewById call, because until the content view is set those
        // lookups return null.
        setContentView(R.layout.pick_state_breakdown);
        setCanceledOnTouchOutside(true);
        
        // The title string resource takes the region name as its format argument.
        setTitle(context.getResources().getString(R.string.states_in_the, region.getName()));
        
        this.picksDao = picksDao;
        this.game = game;
        
        // The adapter starts empty and gets items only after a successful load in init.
        adapter = new StateRegionAdapter(getContext());
        stateList = (ListView)findViewById(R.id.state_breakdown);
        stateList.setAdapter(adapter);
        
        progressBar = (ProgressBarView) findViewById(R.id.progressBarView);
        progressBar.setText(context.getResources().getString(R.string.loading_states));
        
        notAvailable = (TextView)findViewById(R.id.state_breakdown_not_available);
        
        header = findViewById(R.id.state_header);
        
        // The header row uses the same view ids as each state row, so its four labels line up with
        // the row columns.
        stateSection = (ViewGroup) findViewById(R.id.state_section);
        
        ((TextView)stateSection.findViewById(R.id.state)).setText(context.getResources().getString(R.string.state));
        ((TextView)stateSection.findViewById(R.id.total)).setText(context.getResources().getString(R.string.total));
        ((TextView)stateSection.findViewById(R.id.team1Percent)).setText(fmt.getTeam1Abbrev(game));
        ((TextView)stateSection.findViewById(R.id.team2Percent)).setText(fmt.getTeam2Abbrev(game));
        
        // Called last so that every view field the finished callback touches is already bound.
        init();
        
    }

    private void init() {

        // The fetch runs off the calling thread and stores its result in picksByState. The value
        // 15000 is passed as the timeout.
        Worker.execAsyncWithTimeout(new Worker.WorkerDelegate() {
            public void run() throws Exception {
                picksByState = picksDao.getGamePicksByStatesInRegion(game, region);
            }
        }, 15000, new Worker.FinishedDelegate() {

            public void finished(boolean success) {
                // On success only the progress bar is hidden, and the header and list stay
                // visible. On failure everything but the not-available text is hidden.
                if(success) {
                    progressBar.setVisibility(View.GONE);
                    adapter.updateItems(picksByState);
                }
                else{
                    stateList.setVisibility(View.GONE);
                    progressBar.setVisibility(View.GONE);
                    header.setVisibility(View.GONE);
                    notAvailable.setVisibility(View.VISIBLE);
                }
            }
            
        });
    }
    
    /**
     * On a click it shows the state section, hides the list and shows the progress bar. It keeps
     * its own region and list fields, separate from the dialog's.
     */
    private final class RegionClickListener implements View.OnClickListener {
        
        private final GamePicksMapDialog.GamePickRegion region;
        private List<GamePickRegionTotalMVO> picksByState;
        
        public RegionClickListener(final GamePicksMapDialog.GamePickRegion region) {
            this.region = region;
        }
        
        public void onClick(final View view) {
            
            stateSection.setVisibility(View.VISIBLE);
            stateList.setVisibility(View.GONE);
            progressBar.show();
            
        }
    }
    
    /**
     * Turns each GamePickRegionTotalMVO into one state row, using the dialog's game and formatter.
     */
    private final class StateRegionAdapter extends OldSimpleListAdapter<GamePickRegionTotalMVO> {
        
        public StateRegionAdapter(final Context context) {
            super(context);
        }
        
        @Override
        public View getView(final int position, final View convertView, final ViewGroup parent) {

            View v = convertView;

            // A recycled row view is reused as is. A new state_row is inflated only when none is
            // passed in, and no parent is given.
            if(v == null)
            {
                final LayoutInflater inflater = GamePicksMapStateDialog.this.getLayoutInflater();
                v = inflater.inflate(R.layout.state_row, null);
                 
            }
            
            // The two percentages are looked up by team one and team two ids from the formatter,
            // so they match the header's abbreviation order.
            final GamePickRegionTotalMVO state = getItem(position);
            ((TextView)v.findViewById(R.id.state)).setText(state.getState());
            ((TextView)v.findViewById(R.id.total)).setText(state.getTotalFormatted());
            ((TextView)v.findViewById(R.id.team1Percent)).setText(state.getTeamPercentFormatted(fmt.getTeam1CsnId(game)));
            ((TextView)v.findViewById(R.id.team2Percent)).setText(state.getTeamPercentFormatted(fmt.getTeam2CsnId(game)));
            
            return v;
            
        }
        
    }

}
