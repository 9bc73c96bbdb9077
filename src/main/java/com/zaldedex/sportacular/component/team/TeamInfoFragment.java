/*
 * Shows a team's header (name, record, logo) above its previous, current and next games, with a
 * line before each game. onAttach picks a sport-specific component factory, and onCreateView
 * builds the views. onStart loads the record and games in the background once, then renders the
 * header and games; later starts reuse the cached data. Tapping a game opens that game's tab
 * screen.
 */
package com.zaldedex.sportacular.component.team;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.zaldedex.android.core.data.entity.Game;
import com.zaldedex.android.core.data.entity.ImmediateGames;
import com.zaldedex.android.core.data.entity.TeamRecord;
import com.zaldedex.android.core.handler.Worker;
import com.zaldedex.android.core.lang.YCSGameIntent;
import com.zaldedex.android.core.util.Formatter;
import com.zaldedex.android.core.util.ImgHelper;
import com.zaldedex.android.core.util.LayoutUtl;
import com.zaldedex.android.core.view.HorizontalLine;
import com.zaldedex.sportacular.R;
import com.zaldedex.sportacular.SAState;
import com.zaldedex.sportacular.component.CompFactory;
import com.zaldedex.sportacular.component.SimpleViewModuleComponent;
import com.zaldedex.sportacular.data.team.TeamWebDao;
import com.zaldedex.sportacular.sportcfg.SportUtl;

public class TeamInfoFragment extends TeamBasedFragment {

    private HorizontalLine lastBar;
    private HorizontalLine currBar;
    private HorizontalLine nextBar;
    private TeamLastGameComp last;
    private TeamCurrGameComp curr;
    private TeamNextGameComp next;
    private ImmediateGames immediate;
    private Bitmap teamImage;
    private TeamRecord teamRecord;
    private LinearLayout layout;
    private View header;
    private final boolean fresh = false;
    /**
     * Matches the tapped view against the three game components. With no games loaded yet, or no
     * game for the tapped slot, the tap does nothing.
     */
    private final View.OnClickListener clickListener = new View.OnClickListener() {
	@Override
	public void onClick(View v) {
	    Game game = null;
	    if(immediate != null)
	    {
		if (v == last.getView())
		{
		    game = immediate.getPreviousGame();
		}
		if (v == curr.getView())
		{
		    game = immediate.getCurrentGame();
		}
		if (v == next.getView())
		{
		    game = immediate.getNextGame();
		}

		if (game != null)
		{
		    SAState state = new SAState();
		    // A copy of the activity's state, so the game's sport is set on the new state rather
		    // than on the activity's own.
		    state.copyFrom(getSActivity().state());
		    state.setSport(SportUtl.sport(game.getSportId()));
		    YCSGameIntent intent = SportUtl.config(SportUtl.sport(game)).getGameTabIntent(game);
		    getSActivity().app().startActivity(getActivity(), intent, state);
		}
	    }
	}
    };
	private CompFactory componentFactory;

	public TeamInfoFragment() {
		super();

	}

	@Override
	public void onAttach(Activity activity) {
	    super.onAttach(activity);
	    // Relies on super.onAttach having already set team from the host, so this must stay after
	    // that call.
	    componentFactory = SportUtl.comp(team.getSport());
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
	    super.onCreateView(inflater, container, savedInstanceState);
		
	    layout = new LinearLayout(getActivity());
	    layout.setOrientation(LinearLayout.VERTICAL);
	    layout.setLayoutParams(LayoutUtl.newLFF());

	    header = inflater.inflate(R.layout.team_info_header, null);
	    layout.addView(header);

	    lastBar = new HorizontalLine(getActivity())
	    .setPaddingDip(0, 3, 0, 3)
	    .setColor("#333333", "#111111");
	    layout.addView(lastBar);

	    last = new TeamLastGameComp(getSActivity());
	    layout.addView(last.getView());
	    last.getView().setOnClickListener(clickListener);

	    currBar = new HorizontalLine(getActivity())
	    .setPaddingDip(0, 3, 0, 3)
	    .setColor("#333333", "#111111");
	    layout.addView(currBar);

	    // The current-game component comes from the sport's factory, while the last-game and
	    // next-game components are the same for every sport.
	    curr =  componentFactory.newTeamCurrGameComp(getSActivity());
	    layout.addView(curr.getView());
	    curr.getView().setOnClickListener(clickListener);

	    nextBar = new HorizontalLine(getActivity())
	    .setPaddingDip(0, 3, 0, 3)
	    .setColor("#333333", "#111111");
	    layout.addView(nextBar);

	    next = new TeamNextGameComp(getSActivity());
	    layout.addView(next.getView());
	    next.getView().setOnClickListener(clickListener);

	    try
	    {
		// Loads asynchronously into the header's teamImage view. A failure is only logged and
		// leaves the rest of the screen in place.
		ImgHelper.getInstance()
		.loadTeamImageAsync(team.getCsnId(),
			SportUtl.sportId(team.getSport()),
			ImgHelper.ImgSize.LG, header,
			R.id.teamImage);
	    }
	    catch (Exception e)
	    {
		log().error(e);
	    }

	    // The wrapper's view is what the fragment displays, while getView hands back the inner
	    // layout.
	    return new SimpleViewModuleComponent(getSActivity(), layout).getView();
	}

	@Override
	public void onStart() 
	{
	    super.onStart();
	    // Both values are kept across starts, so the load runs only while either one is still
	    // missing.
	    if (teamRecord == null || immediate == null)
	    {
		Worker.execInProgress(getSActivity(), new Worker.WorkerDelegate()
		{
		    @Override
		    public void run() throws Exception
		    {
			teamRecord = TeamWebDao.getInstance().getTeamRecord(team);
			immediate = TeamWebDao.getInstance().getMostRecentAndNextGame(team);
		    }
		},
		new Worker.FinishedDelegate()
		{
		    @Override
		    public void finished(boolean success)
		    {
			// Renders even after a failed load. renderGames then hides each game slot it cannot
			// fill.
			renderHeader();
			renderGames();
		    }
		});

	    }
	    else
	    {
		renderHeader();
		renderGames();
	    }
	}

	private void renderHeader() 
	{
	    Formatter f = new Formatter();
	    /* team name */
	    LayoutUtl.setText(header, R.id.teamName,team.getName());
	    /* team record */
	    LayoutUtl.setText(header, R.id.teamStatus,
		    f.toRecord(teamRecord, null));
	}

	private void renderGames() 
	{
	    // Each slot has its own try, so a failure hides only that slot. A null immediate makes all
	    // three calls throw, and all three slots are hidden.
	    try
	    {
		last.setGame(immediate.getPreviousGame());
		last.render();
	    }
	    catch (Exception e)
	    {
		log().error(e);
		last.hide();
	    }
	    try
	    {
		curr.setGame(immediate.getCurrentGame());
		curr.render();
	    }
	    catch (Exception e)
	    {
		log().error(e);
		curr.hide();
	    }
	    try
	    {
		next.setGame(immediate.getNextGame());
		next.render();
	    }
	    catch (Exception e)
	    {
		log().error(e);
		next.hide();
	    }
	    // Each separator belongs to the slot below it, so it is hidden whenever that slot is not
	    // visible.
	    if (!last.isVisible())
		lastBar.setVisibility(View.GONE);
	    if (!curr.isVisible())
		currBar.setVisibility(View.GONE);
	    if (!next.isVisible())
		nextBar.setVisibility(View.GONE);
	}

    @Override
	public View getView() {
		return layout;
	}
}
