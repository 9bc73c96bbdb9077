/*
 * Team page component that puts a team header at the top of the news list and fills the list with
 * that team's news. The header holds the team's name, record, image and favorite toggle, the
 * previous, current and next game rows with their divider bars, a team news heading, and a small
 * loading view for the news status. It is inserted as adapter item 0 through the
 * GenericSectionRenderer contract, and getView rebuilds it each time it is asked for. Team details
 * load once on a worker in onStart and drive the header text, the game rows and game clicks. The
 * last news status is recorded so each rebuilt loading view shows the same state.
 */
package com.zaldedex.sportacular.activities.news;

import android.annotation.TargetApi;
import android.content.res.Configuration;
import android.os.Build;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.inject.Inject;
import com.zaldedex.sportacular.R;
import com.zaldedex.sportacular.SportConfigFactory;
import com.zaldedex.sportacular.Sportacular;
import com.zaldedex.sportacular.activities.game.DefaultGameTabActivity;
import com.zaldedex.sportacular.activities.team.TeamIdentifiable;
import com.zaldedex.sportacular.component.CompFactory;
import com.zaldedex.sportacular.component.SmallLoadingComponent;
import com.zaldedex.sportacular.component.team.TeamCurrGameComp;
import com.zaldedex.sportacular.component.team.TeamGameComp;
import com.zaldedex.sportacular.component.team.TeamLastGameComp;
import com.zaldedex.sportacular.component.team.TeamNextGameComp;
import com.zaldedex.sportacular.data.webdao.TeamWebDao;
import com.yahoo.android.comp.ViewTK;
import com.yahoo.citizen.android.core.adapter.SimpleSectionAdapter;
import com.yahoo.citizen.android.core.data.webdao.FavoritesDao;
import com.yahoo.citizen.android.core.handler.Worker;
import com.yahoo.citizen.android.core.lang.ViewFinder;
import com.yahoo.citizen.android.core.util.ImgHelper;
import com.yahoo.citizen.android.core.util.format.Formatter;
import com.yahoo.citizen.android.core.view.HorizontalLine;
import com.yahoo.citizen.android.ui.UIActivity;
import com.yahoo.citizen.vdata.data.Game;
import com.yahoo.citizen.vdata.data.PrevCurrNextGameMVO;
import com.yahoo.citizen.vdata.data.Team;
import com.yahoo.citizen.vdata.data.TeamDetailsMVO;
import com.yahoo.citizen.vdata.data.news.NewsItem;
import com.yahoo.citizen.vdata.data.v2.game.GameMVO;

import java.util.List;

public class TeamInfoAndNewsComp extends NewsComp implements SimpleSectionAdapter.GenericSectionRenderer {

    @Inject
    private FavoritesDao favDao;

    @Inject
    private TeamWebDao teamWebDao;

    @Inject
    private ImgHelper imgHelper;

    @Inject
    private SportConfigFactory sportConfigFactory;

    @Inject
    private Sportacular app;

    private TeamCurrGameComp currGameComp;
    private TeamNextGameComp nextGameComp;
    private TeamLastGameComp prevGameComp;

    /**
     * Stays null until the worker loads it; header text, game rows and game clicks all wait for
     * it.
     */
    private TeamDetailsMVO teamDetails;
    private Team team;
    private ViewGroup header;
    private Formatter formatter;
    private SmallLoadingComponent newsLoadingComp;
    /**
     * This message and the action below record the last news status, so
     * setLoadingStateToMostRecent can repeat it on a newly built loading view.
     */
    private String mostRecentLoadingMessage = "";
    private LoadingAction mostRecentLoadingAction = LoadingAction.SHOW_LOADING;
    
    /**
     * Each game row has a divider bar above it that is hidden together with the row.
     */
    private HorizontalLine prevBar;
    private HorizontalLine nextBar;
    private HorizontalLine currBar;

    /**
     * Must be bound to an activity that implements TeamIdentifiable, or throws
     * exception
     */
    public TeamInfoAndNewsComp(UIActivity context) {
        super(context);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        try {
            // A host that is not TeamIdentifiable is rethrown as a ClassCastException with a
            // clearer message.
            TeamIdentifiable identifier = (TeamIdentifiable) getActivity();
            team = identifier.getTeam();
        } catch (ClassCastException e) {
            throw new ClassCastException("Activity must implement TeamIdentifiable");
        }
        // The formatter comes from the team's sport config and turns team details into the record
        // text.
        formatter = sportConfigFactory.getConfig(team.getSport()).getCompFactory().getFormatter();
        createTeamHeader();

        // Registers this renderer as list item 0, so the adapter asks getView for the header.
        adapter.addGenericItem(0, this);
    }

    public void createTeamHeader() {
        header = inflateViewGroup(R.layout.linearlayout_fw);
        header.setBackgroundColor(getResources().getColor(R.color.dark_gray));

        // Name and status start blank and are filled by renderHeader once the team details arrive.
        ViewGroup teamInfo = inflateViewGroup(R.layout.team_info_header);
        ((TextView) teamInfo.findViewById(R.id.teamName)).setText("");
        ((TextView) teamInfo.findViewById(R.id.teamStatus)).setText("");
        header.addView(teamInfo);

        // The rows are added in the order previous, current, next, each under a bar padded 3 dip
        // above and below.
        prevBar = new HorizontalLine(getActivity()).setPaddingDip(0, 3, 0, 3).setColor("#333333", "#111111");
        header.addView(prevBar);
        prevGameComp = new TeamLastGameComp(getActivity());
        header.addView(prevGameComp.getView());
        // All three rows share clickListener, which tells them apart by comparing the clicked
        // view.
        prevGameComp.getView().setOnClickListener(clickListener);

        
        currBar = new HorizontalLine(getActivity()).setPaddingDip(0, 3, 0, 3).setColor("#333333", "#111111");
        header.addView(currBar);
        CompFactory compFactory = sportConfigFactory.getConfig(team.getSport()).getCompFactory();
        // The current game row comes from the sport's own CompFactory, while the previous and next
        // rows are built directly.
        currGameComp = compFactory.newTeamCurrGameComp(getActivity());
        header.addView(currGameComp.getView());
        currGameComp.getView().setOnClickListener(clickListener);

        nextBar = new HorizontalLine(getActivity()).setPaddingDip(0, 3, 0, 3).setColor("#333333", "#111111");
        header.addView(nextBar);
        nextGameComp = new TeamNextGameComp(getActivity());
        header.addView(nextGameComp.getView());
        nextGameComp.getView().setOnClickListener(clickListener);
        
        ViewGroup newsHeader = inflateViewGroup(R.layout.sectionheader);
        TextView tv = (TextView) ViewFinder.find(newsHeader, R.id.header_text);
        tv.setText(R.string.team_news);
        // A 5 dip top margin, converted to pixels, separates the news heading from the game rows.
        int add = vtk().d2p(5.0);
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        lp.setMargins(0, add, 0, 0);
        header.addView(newsHeader, lp);
        
        newsLoadingComp = new SmallLoadingComponent(getContext(), null);
        // createTeamHeader runs again from getView and replaces newsLoadingComp, so the recorded
        // status is reapplied before the view is added.
        setLoadingStateToMostRecent();
        header.addView(newsLoadingComp);

        // Each tap flips the team's favorite state in favDao and redraws the icon; a failure shows
        // a long toast and is logged.
        ViewFinder.find(header, R.id.favImage).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    if (favDao.isFavorite(team)) {
                        favDao.removeFavorite(team);
                    } else {
                        favDao.addFavorite(team);
                    }
                    drawFavorite();
                } catch (Exception e) {
                    Toast.makeText(getActivity(), "Unable to save favorite", Toast.LENGTH_LONG).show();
                    log().error(e);
                }
            }
        });

        try {
            // The large team image loads asynchronously into the teamImage view; a failure is only
            // logged.
            imgHelper.loadTeamImageAsync(team.getCsnId(), team.getSport(), ImgHelper.ImgSize.LG, header, R.id.teamImage);
        } catch (Exception e) {
            log().error(e);
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        loadHeader();
    }

    private void loadHeader() {
        // The favorite icon is redrawn on every start, while the details fetch runs only while
        // teamDetails is still null.
        drawFavorite();
        if (teamDetails == null) {
            Worker.exec(getActivity(), new Worker.WorkerDelegate() {
                @Override
                public void run() throws Exception {
                    teamDetails = teamWebDao.getTeamDetails(team);
                }
            }, new Worker.FinishedDelegate() {
                @Override
                public void finished(boolean success) {
                    // If the fetch left teamDetails null, nothing renders and the next start
                    // fetches again.
                    if (teamDetails != null) {
                        renderHeader();
                        renderGames();
                    }
                }
            });
        }
    }

    @Override
    protected List<NewsItem> retrieveNews() throws Exception {
        // News is fetched for this team rather than for the whole sport.
        return newsDao.getNews(team);
    }

    /**
     * Sets the active or inactive favorite icon from favDao's current state; any error is logged
     * and the icon is left as it was.
     */
    public void drawFavorite() {
        try {
            ImageView iv = (ImageView) ViewFinder.find(header, R.id.favImage);
            boolean isFavorite = favDao.isFavorite(team);
            if (isFavorite) {
                iv.setImageResource(R.drawable.icon_favorite_active);
            } else {
                iv.setImageResource(R.drawable.icon_favorite);
            }
        } catch (Exception e) {
            log().error(e);
        }
    }

    private void renderHeader() {
        ViewTK.setText(header, R.id.teamName, team.getName());
        ViewTK.setText(header, R.id.teamStatus, formatter.toRecord(teamDetails, null));
    }

    private void renderGames() {
        // When a current game exists, only it is rendered, and the prev and next games and bars are hidden.
        if (teamDetails.getPrevCurrNextGame().getCurrGame() != null) {
            renderGame(currGameComp, currBar, teamDetails.getPrevCurrNextGame().getCurrGame());
            prevGameComp.hide();
            prevBar.setVisibility(View.GONE);
            nextGameComp.hide();
            nextBar.setVisibility(View.GONE);
        } else {
            // With no current game, the previous and next rows are each rendered or hidden
            // according to their own data, and the current row's bar is hidden.
            renderGame(prevGameComp, prevBar, teamDetails.getPrevCurrNextGame().getPrevGame());
            renderGame(nextGameComp,nextBar, teamDetails.getPrevCurrNextGame().getNextGame());
            currBar.setVisibility(View.GONE);
        }
    }

    /**
     * A null game or a failure while setting or rendering it hides both the row and its divider
     * bar.
     */
    private void renderGame(TeamGameComp comp, View dividerBar, GameMVO game) {
        if (game == null) {
            comp.hide();
            dividerBar.setVisibility(View.GONE);
        } else {
            try {
                comp.setGame(game);
                comp.render();
            } catch (Exception e) {
                log().error(e);
                comp.hide();
                dividerBar.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Before the team details load, pcn is null and clicks do nothing; otherwise the clicked row's
     * game from the details is wrapped in a Game and its game screen is opened.
     */
    private final View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            Game game = null;
            PrevCurrNextGameMVO pcn = teamDetails == null ? null : teamDetails.getPrevCurrNextGame();
            if (pcn != null) {
                if (view == prevGameComp.getView()) {
                    game = new Game(pcn.getPrevGame());
                }
                if (view == currGameComp.getView()) {
                    game = new Game(pcn.getCurrGame());
                }
                if (view == nextGameComp.getView()) {
                    game = new Game(pcn.getNextGame());
                }
                if (game != null) {
                    DefaultGameTabActivity.DefaultGameTabIntent intent = new DefaultGameTabActivity.DefaultGameTabIntent(game, sportConfigFactory);
                    app.startActivity(getActivity(), intent);
                }
            }
        }
    };

    @Override
    @TargetApi(Build.VERSION_CODES.HONEYCOMB_MR2)
    protected void onConfigurationChanged(Configuration newConfig) {
        // The superclass clears and refills the adapter, so the header is added again at position
        // 0 afterwards.
        super.onConfigurationChanged(newConfig);
        adapter.addGenericItem(0, this);
    }

    /**
     * The position is ignored. The whole header is rebuilt on each call, then the favorite icon,
     * team text and game rows are restored, the text and rows only once the details have loaded.
     */
    @Override
    public View getView(int position) {
        createTeamHeader();
        drawFavorite();
        if (teamDetails != null) {
            renderHeader();
            renderGames();
        }
        return header;
    }

    /**
     * Replays the last recorded news status on the current newsLoadingComp.
     */
    private void setLoadingStateToMostRecent() {
        if (LoadingAction.SHOW_LOADING == mostRecentLoadingAction) {
            showLoading();
        } else if (LoadingAction.HIDE_LOADING == mostRecentLoadingAction) {
            hideLoading();
        } else if (LoadingAction.SHOW_MESSAGE == mostRecentLoadingAction) {
            showResultMessage(mostRecentLoadingMessage);
        } else {
            showResultMessage("error");
        }
    }

    private enum LoadingAction {
        SHOW_LOADING, HIDE_LOADING, SHOW_MESSAGE
    }

    @Override
    protected void showLoading() {
        // The list stays visible because the news status is shown inside the header, which is
        // itself a list item.
        listView.setVisibility(View.VISIBLE);
        newsLoadingComp.show();
        mostRecentLoadingAction = LoadingAction.SHOW_LOADING;
    }

    @Override
    protected void hideLoading() {
        listView.setVisibility(View.VISIBLE);
        newsLoadingComp.hide();
        mostRecentLoadingAction = LoadingAction.HIDE_LOADING;
    }

    @Override
    protected void showResultMessage(String msg) {
        listView.setVisibility(View.VISIBLE);
        newsLoadingComp.result(msg);
        mostRecentLoadingAction = LoadingAction.SHOW_MESSAGE;
        // The message is stored together with the action so a rebuilt header can show the same
        // text.
        mostRecentLoadingMessage = msg;
    }

}
