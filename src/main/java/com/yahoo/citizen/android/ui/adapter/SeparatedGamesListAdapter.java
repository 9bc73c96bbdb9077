/*
 * Splits a week's games into favorite, live, final, scheduled and delayed sections, each backed by
 * a lazily obtained GamesListAdapter, and lists them under localized headers through the
 * separated-list base. populateAdapter clears every section, pushes the college-image flag and the
 * highlight set to each, files each game into one section, sorts each by start time and adds only
 * the non-empty ones. setUseFavoriteSection, setShowCollegeImage and setGamesOrderingReverse take
 * effect on the next populateAdapter, while setShowDate writes straight to three section adapters.
 */
package com.yahoo.citizen.android.ui.adapter;

import android.content.Context;

import com.zaldedex.sportacular.R;
import com.yahoo.android.fuel.FuelInjector;
import com.yahoo.android.fuel.Lazy;
import com.yahoo.citizen.android.core.adapter.GamesListAdapter;
import com.yahoo.citizen.android.core.adapter.SeparatedListAdapter;
import com.yahoo.citizen.vdata.data.TeamMVO;
import com.yahoo.citizen.vdata.data.v2.game.GameMVO;
import com.yahoo.kiwi.collect.Ordering;

import java.util.Collection;
import java.util.Set;

public class SeparatedGamesListAdapter extends SeparatedListAdapter<String> {

    private final Lazy<GamesListAdapter> favoriteGames = Lazy.attain(this, GamesListAdapter.class);
    private final Lazy<GamesListAdapter> liveGames = Lazy.attain(this, GamesListAdapter.class);
    private final Lazy<GamesListAdapter> scheduledGames = Lazy.attain(this, GamesListAdapter.class);
    private final Lazy<GamesListAdapter> finishedGames = Lazy.attain(this, GamesListAdapter.class);
    private final Lazy<GamesListAdapter> delayedGames = Lazy.attain(this, GamesListAdapter.class);
    private boolean useFavoriteSection = true;
    private boolean gamesReverseOrder = false;

    private boolean showCollegeImage;
    private final Context context;

    public SeparatedGamesListAdapter(Context context) {
        // Section headers are drawn by a SectionHeaderTitleAdapter built on the same context.
        super(new SectionHeaderTitleAdapter(context));
        // Injection runs in the constructor so the Lazy fields can be resolved once methods are
        // called.
        FuelInjector.ignite(context, this);
        this.context = context;
    }

    /**
     * Whether favorite teams' games get a section of their own; takes effect on the next
     * populateAdapter call.
     */
    public void setUseFavoriteSection(final boolean useFavoriteSection) {
        this.useFavoriteSection = useFavoriteSection;
    }

    public void setShowCollegeImage(final boolean showCollegeImage) {
        this.showCollegeImage = showCollegeImage;
    }

    public void clear() {
        favoriteGames.get().clear();
        liveGames.get().clear();
        scheduledGames.get().clear();
        finishedGames.get().clear();
        delayedGames.get().clear();
    }

    public void populateAdapter(Collection<GameMVO> gamesThisWeek, Set<TeamMVO> favoriteTeams) {
        // The highlight set is computed from all games, so a favorite team's game is highlighted
        // in whatever section it lands in, such as the final section when the favorite section is
        // off.
        final Set<GameMVO> gamesToHighlight = FaveGameUtl.findGamesToHighlight(gamesThisWeek, favoriteTeams);
        clear();

        favoriteGames.get().setShowCollegeImage(showCollegeImage);
        liveGames.get().setShowCollegeImage(showCollegeImage);
        scheduledGames.get().setShowCollegeImage(showCollegeImage);
        finishedGames.get().setShowCollegeImage(showCollegeImage);
        delayedGames.get().setShowCollegeImage(showCollegeImage);

        favoriteGames.get().addAllGamesToHighlightList(gamesToHighlight);
        liveGames.get().addAllGamesToHighlightList(gamesToHighlight);
        scheduledGames.get().addAllGamesToHighlightList(gamesToHighlight);
        finishedGames.get().addAllGamesToHighlightList(gamesToHighlight);
        delayedGames.get().addAllGamesToHighlightList(gamesToHighlight);

        // The checks run in order, so each game lands in exactly one section: with the favorite
        // section on, a favorite team's live game goes to favorites, not live; otherwise live wins
        // over final, final over suspended or rescheduled, and anything left counts as scheduled.
        for (GameMVO game : gamesThisWeek) {
            if (useFavoriteSection && //
                TeamMVO.isFavoriteTeamInGame(game, favoriteTeams)) {
                favoriteGames.get().add(game);
            } else if (game.isInGame()) {
                liveGames.get().add(game);
            } else if (game.isFinal()) {
                finishedGames.get().add(game);
            } else if (game.isSuspendedOrRescheduled()) {
                delayedGames.get().add(game);
            } else {
                scheduledGames.get().add(game);
            }
        }

        // Sections are rebuilt from scratch in this fixed display order: favorites, live, final,
        // scheduled, then delayed.
        removeAllViews();
        addIfNotEmpty(favoriteGames.get(), context.getString(R.string.scores_faves));
        addIfNotEmpty(liveGames.get(), context.getString(R.string.scores_live));
        addIfNotEmpty(finishedGames.get(), context.getString(R.string.final_label));
        addIfNotEmpty(scheduledGames.get(), context.getString(R.string.scheduled));
        addIfNotEmpty(delayedGames.get(), context.getString(R.string.scores_suspended));
        // Tells the list the sections changed so it redraws.
        notifyDataSetChanged();
    }

    private void addIfNotEmpty(GamesListAdapter gameListAdapter, String listTitle) {
        addIfNotEmpty(gameListAdapter, listTitle, this);
    }

    /**
     * Sorts the section by start time ascending, or descending when gamesReverseOrder is set,
     * before handing it to the target adapter with its title.
     */
    private void addIfNotEmpty(GamesListAdapter gameListAdapter, String listTitle, final SeparatedListAdapter<String> adapter) {
        Ordering<GameMVO> ordering = GameMVO.ORDERING_StartTime;
        if(gamesReverseOrder){
        	ordering = ordering.reverse();
        }
    	gameListAdapter.sort(ordering);
        adapter.addSectionIfNotEmpty(listTitle, gameListAdapter);
    }

    /**
     * Only scheduled, finished and delayed sections get the flag; favorite and live sections keep
     * their own setting.
     */
    public void setShowDate(final boolean showDate) {
        scheduledGames.get().setShowDate(showDate);
        finishedGames.get().setShowDate(showDate);
        delayedGames.get().setShowDate(showDate);
    }
    
    public void setGamesOrderingReverse(boolean isReverse) {
    	gamesReverseOrder = isReverse;
    }

}
