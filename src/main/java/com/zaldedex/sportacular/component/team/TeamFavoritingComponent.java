/*
 * Shows a list of teams through one TeamFavoritingListAdapter, which is built in the constructor
 * and kept for the component's life. Callers push teams, and optionally per-team sub labels, into
 * that adapter through the synchronized populate and refresh methods. onCreate finds the list in
 * the inflated layout and attaches the same adapter and its item click listener, so data given
 * before onCreate is still shown.
 */
package com.zaldedex.sportacular.component.team;

import com.zaldedex.android.activities.base.SportacularActivity;
import com.zaldedex.sportacular.R;
import com.zaldedex.sportacular.adapter.TeamFavoritingListAdapter;
import com.yahoo.citizen.android.core.widget.IListView;
import com.yahoo.citizen.android.ui.UIViewComponent2;
import com.yahoo.citizen.vdata.data.TeamMVO;

import java.util.Collection;
import java.util.Map;

public class TeamFavoritingComponent extends UIViewComponent2 {

    private IListView lvTeams;
    private TeamFavoritingListAdapter teamsAdapter;

    /**
     * The flag only picks which of two layouts is inflated; both must contain the teamsList view
     * that setupView looks up.
     */
    public TeamFavoritingComponent(SportacularActivity sActivity, boolean performant) {
        super(sActivity, performant ? R.layout.team_favoriting_list_performant : R.layout.team_favoriting_list);
        teamsAdapter = new TeamFavoritingListAdapter(getActivity().app());
    }

    public synchronized void populateListView(final Collection<TeamMVO> teamMVOs) {
        teamsAdapter.updateItems(teamMVOs);
    }

    public synchronized void populateListView(final Collection<TeamMVO> teamMVOs,
            final Map<TeamMVO, String> subLabels) {
        teamsAdapter.updateSubLabels(subLabels);
        teamsAdapter.updateItems(teamMVOs);
    }

    public synchronized void refreshListView() {
        teamsAdapter.notifyDataSetChanged();
    }

    @Override
    protected void onCreate() {
        super.onCreate();
        setupView();
    }

    private void setupView() {
        lvTeams = (IListView) vtk().findViewById(R.id.teamsList);
        lvTeams.setAdapter(teamsAdapter);
        lvTeams.setOnItemClickListener(teamsAdapter.getOnItemClickListener());
    }

}
