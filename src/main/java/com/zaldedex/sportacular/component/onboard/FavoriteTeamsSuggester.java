/*
 * Keeps the onboarding lists of favorite teams, suggested teams and the sub-label shown under each
 * suggestion. Suggestions come from a location lookup and from each team the user favorites.
 * onFavoriteTeamAdded marks a team as waiting. onTeamSuggestionsLoaded stores that team's
 * suggestions and, unless the screen is paused, merges them right away. If it is paused, onResume
 * merges them later through updateSuggestionsAndFavorites. onPause saves a snapshot of the
 * suggestions, and on resume any entry of that snapshot that was not favorited can be dropped.
 */
package com.zaldedex.sportacular.component.onboard;

import android.app.Application;

import com.zaldedex.sportacular.R;
import com.zaldedex.sportacular.service.LocationService;
import com.yahoo.android.fuel.Lazy;
import com.yahoo.citizen.android.core.service.FavoriteTeamsService;
import com.yahoo.citizen.common.BaseObject;
import com.yahoo.citizen.common.SLog;
import com.yahoo.citizen.common.lang.Pair;
import com.yahoo.citizen.vdata.data.TeamMVO;
import com.yahoo.kiwi.collect.Iterables;
import com.yahoo.kiwi.collect.Maps;
import com.yahoo.kiwi.collect.Sets;
import com.yahoo.mobile.ysports.analytics.SportTracker;

import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.WeakHashMap;

/** Favorite team suggester (mostly 
 * used in onboarding). */
public class FavoriteTeamsSuggester extends BaseObject {

    private final Lazy<FavoriteTeamsService> favesService = Lazy.attain(this, FavoriteTeamsService.class);
    private final Lazy<LocationService> locationService = Lazy.attain(this, LocationService.class);
    private final Lazy<SportTracker> tracker = Lazy.attain(this, SportTracker.class);
    private final Lazy<Application> app = Lazy.attain(this, Application.class);
    
    private boolean isPaused = false;

    private final Set<TeamMVO> mFavorites = Sets.newLinkedHashSet();
    private final Set<TeamMVO> mSuggestions = Sets.newLinkedHashSet();
    /**
     * Holds the label for each suggestion: fan favorite, in your area, or near a given team.
     */
    private final Map<TeamMVO, String> mSubLabels = Maps.newHashMap();
    private final Set<TeamMVO> mNewlyFavorited = Sets.newLinkedHashSet();
    /**
     * Teams that were favorited and are still waiting for their suggestions. A team removed from
     * favorites before its suggestions arrive leaves this set, so its suggestions are never
     * merged.
     */
    private final Set<TeamMVO> mNewlyFavoritedAndFetching = Sets.newLinkedHashSet();
    /**
     * Weak keys let an entry disappear once its team is no longer referenced elsewhere.
     * addNewSuggestions treats a missing entry as having no suggestions.
     */
    private final Map<TeamMVO, Set<TeamMVO>> mNewlyFavoritedSuggestions = new WeakHashMap<TeamMVO, Set<TeamMVO>>();
    /**
     * Snapshot of the suggestions taken in onPause, used as the base for pruning on resume.
     */
    private final Set<TeamMVO> mSuggestionsToBePruned = Sets.newLinkedHashSet();

    /**
     * Adds location-based suggestions, labeled as fan favorites for the default sets
     * and as in your area otherwise
     */
    public synchronized void onGeoSuggestionsLoaded(Set<TeamMVO> suggestions) {
        
        // The ids are used both for logging and for an exact set-equality test against fixed
        // lists. Order does not matter, but any extra or missing id means no match.
        Set<String> teamCsnIds = Sets.newHashSet(Iterables.transform(suggestions, TeamMVO.TO_CsnId));
        
        // The pair's first value is logged as longitude and the second as latitude.
        Pair<Double,Double> longLat = locationService.get().getLongLat();
        Map<String,Object> mParams = Maps.newHashMap();
        mParams.put("teamCsns", teamCsnIds);
        mParams.put("longit", longLat.getFirst());
        mParams.put("latitude", longLat.getSecond());
        tracker.get().logEventUserAction("onboardLoadGeoSuggestions", mParams);
        
        String subLabel;
        // Both fixed id sets lead to the fan_favorite label. Any other set is labeled
        // in_your_area.
        if(areTeamsServerDefault(teamCsnIds)) {
            subLabel = app.get().getString(R.string.fan_favorite);
        } else if (isManUAndBarcelona(teamCsnIds)) {
            subLabel = app.get().getString(R.string.fan_favorite);
        } else {
            subLabel = app.get().getString(R.string.in_your_area);
        }
        mSuggestions.addAll(suggestions);
        // All teams in one batch get the same label, and it replaces any label a team already had.
        for(TeamMVO team : suggestions) {
            mSubLabels.put(team, subLabel);
        }
        
        updateSuggestionsAndFavorites();
    }

    private boolean isManUAndBarcelona(Set<String> teamCsnIds) {
        Set<String> teams = Sets.newHashSet(
                "soccer.t.90",
                "soccer.t.24");
        return teamCsnIds.equals(teams);
    }

    private boolean areTeamsServerDefault(Set<String> teamCsnIds) {
        Set<String> defaultTeams = Sets.newHashSet(
                "2211", "10000139", "50306213", "soccer.t.90", "52400539");
        return teamCsnIds.equals(defaultTeams);
    }

    /**
     * Called when user removes favorited team
     */
    public synchronized void onFavoriteTeamRemoved(TeamMVO team) {
        mNewlyFavorited.remove(team);
        mNewlyFavoritedAndFetching.remove(team);
    }
    
    /** Called when user favorites team. Its suggestions then arrive
     * through onTeamSuggestionsLoaded()
     */
    public synchronized void onFavoriteTeamAdded(TeamMVO team) {
        mNewlyFavoritedAndFetching.add(team);
    }

    public synchronized void onTeamSuggestionsLoaded(TeamMVO team, List<TeamMVO> suggs) {
        Map<String,Object> mParams = Maps.newHashMap();
        Set<String> teamCsnIds = Sets.newHashSet(Iterables.transform(suggs, TeamMVO.TO_CsnId));
        mParams.put("teamCsn", team.getCsnid());
        mParams.put("teamCsns", teamCsnIds);
        tracker.get().logEventUserAction("onboardLoadTeamSuggestions", mParams);
        // Stored even if the team is no longer waiting, but only merged when the removal below
        // shows the team was still pending.
        mNewlyFavoritedSuggestions.put(team, Sets.newLinkedHashSet(suggs));
        if (mNewlyFavoritedAndFetching.remove(team)) {
            mNewlyFavorited.add(team);
            // While paused, the team stays in mNewlyFavorited so that onResume merges it.
            if(!isPaused) {
                addNewSuggestions();
                // Uses mFavorites from the last updateFavorites; it is not reloaded here.
                mSuggestions.removeAll(mFavorites);
                resetQueues();
            }
        }
    }
    
    /**
     * Call when activity resumes
     * If there have been favorites added and/or removed, update auto suggestions
     */
    public synchronized void onResume() {
        isPaused = false;
        try {
            // A failed update is logged and swallowed, so isPaused is already false and resume
            // still completes.
            updateSuggestionsAndFavorites();
        } catch (Exception e) {
            SLog.e(e);
            // if the rest of the updates break, we don't want resume to fail and leave app in bad state
        }
    }

    public synchronized void updateSuggestionsAndFavorites() {
        
        // The order of steps matters. Queued suggestions are added first, then entries from the
        // pause snapshot are pruned, then favorites are reloaded and removed from the suggestions.
        // Last, the queues are cleared so each newly favorited team is merged only once.
        addNewSuggestions();
        pruneOldSuggestions();
        updateFavorites();
        
        resetQueues();
    }

    public void resetQueues() {
        mNewlyFavorited.clear();
        mNewlyFavoritedSuggestions.clear();
    }

    public void updateFavorites() {
        mFavorites.clear();
        mFavorites.addAll(favesService.get().getFavorites());
        mSuggestions.removeAll(mFavorites); // to prevent duplicates
    }
    
    public void onPause() {
        isPaused = true;
        // Whatever is suggested at pause becomes the candidate set for pruning on the next resume.
        setPrunePoint(mSuggestions);
    }

    private synchronized void setPrunePoint(Set<TeamMVO> suggestions) {
        mSuggestionsToBePruned.clear();
        mSuggestionsToBePruned.addAll(suggestions);
    }

    private synchronized void pruneOldSuggestions() {
        
        // Suppose the snapshot is {A,B} and the suggestions are now {A,B,C} with A favorited. B is
        // dropped along with its label, C stays because it is not in the snapshot, and
        // updateFavorites then removes A. If the suggestions still equal the snapshot, nothing is
        // pruned.
        if(!mSuggestions.equals(mSuggestionsToBePruned)) {
        
            // Only prune when at least one of the favs/suggs is cached;
            // suggestions from the prune point that weren't favorited are dropped
            if(favesService.get().hasAtLeastOneFavoriteCachedOnly(getFavoritesAndSuggestions())) {
                for(TeamMVO team : mSuggestionsToBePruned) {
                    if(!favesService.get().isFavorite(team)) {
                        mSuggestions.remove(team);
                        mSubLabels.remove(team);
                    }
                }
            }

        }
    }
    
    private synchronized void addNewSuggestions() {
        
        Set<TeamMVO> newSuggestions = Sets.newLinkedHashSet();
        
        // Auto suggest
        for(TeamMVO team : mNewlyFavorited) {
            // No stored entry, either never loaded or lost from the weak map, means this team adds
            // nothing.
            Set<TeamMVO> teamSuggestions = mNewlyFavoritedSuggestions.get(team);
            if(teamSuggestions == null) {
                teamSuggestions = Sets.newHashSet();
            }
            // Changes the stored set itself, removing teams already collected for an earlier team
            // in this pass. That way the first team to suggest a team sets its near-team label.
            teamSuggestions.removeAll(newSuggestions);
            for(TeamMVO teamSuggestion : teamSuggestions) {
                // A team is kept if it is already suggested, or if it is not a favorite.
                if((mSuggestions.contains(teamSuggestion) || !favesService.get().isFavorite(teamSuggestion))) {
                    // Geo labels are never overwritten. A near-team label from an earlier pass can
                    // be replaced by a later favorited team.
                    if(   !app.get().getString(R.string.in_your_area).equals(mSubLabels.get(teamSuggestion))
                       && !app.get().getString(R.string.fan_favorite).equals(mSubLabels.get(teamSuggestion))) {
                        mSubLabels.put(teamSuggestion, app.get().getResources().getString(R.string.near_team, team.getName()));
                    }
                    newSuggestions.add(teamSuggestion);
                }
            }
            
            mSuggestions.addAll(newSuggestions);
        }
    }

    public synchronized Set<TeamMVO> getSuggestions() {
        return Sets.newLinkedHashSet(mSuggestions);
    }

    public synchronized Set<TeamMVO> getFavorites() {
        return Sets.newLinkedHashSet(mFavorites);
    }

    public synchronized Map<TeamMVO, String> getSubLabels() {
        return Maps.newHashMap(mSubLabels);
    }

    /**
     * Favorites come first, then suggestions, in insertion order; a team in both lists appears
     * once.
     */
    public Set<TeamMVO> getFavoritesAndSuggestions() {
        Set<TeamMVO> favesAndSuggestions = getFavorites();
        favesAndSuggestions.addAll(getSuggestions());
        return favesAndSuggestions;
    }

}
