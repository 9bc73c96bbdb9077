package com.yahoo.citizen.android.ui.scores;

import com.yahoo.android.fuel.Lazy;
import com.yahoo.citizen.android.core.data.webdao.CoreWebDao;
import com.yahoo.citizen.android.core.data.webdao.FavoritesDao;
import com.yahoo.citizen.android.ui.R;
import com.zaldedex.android.activities.base.SportacularActivity;
import com.yahoo.citizen.android.ui.adapter.SeparatedGamesListAdapter;
import com.yahoo.citizen.common.StrUtl;
import com.yahoo.citizen.vdata.data.ScoresContext;
import com.yahoo.citizen.vdata.data.TeamMVO;
import com.yahoo.citizen.vdata.data.v2.game.GameMVO;

import java.util.Collection;
import java.util.Set;

/**
 * Displays a list of the latest scores loaded through the webDao class.
 */
public abstract class GameListComp extends ScoresListComp {
    
    /** 1 hour */
    private static int                      SECONDARY_CACHE_TIME_SECONDS = 3600;

    /** web dao */
    private final Lazy<CoreWebDao> webDao = Lazy.attain(this, CoreWebDao.class);

    /** favorites dao */
    private final Lazy<FavoritesDao> favoritesDao = Lazy.attain(this, FavoritesDao.class);

    /** the adapter */
    private SeparatedGamesListAdapter adapter;

    /** favorites */
    private Set<TeamMVO>                    favoriteTeams;

    /** all games */
    private Collection<GameMVO>             allGames;

    /** last context key */
    private String                          lastContextKey;

    /**
     * @param activity
     *            activity
     * @param scoresContext
     * @param offset
     *            offset of the day of games
     */
    public GameListComp(SportacularActivity activity, ScoresContext scoresContext, int offset) {
        super(activity, scoresContext, offset);
        // Seeded from the construction context so the first performUpdate has a key to compare
        // against.
        this.lastContextKey = scoresContext.describe();
    }

    @Override
    public void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
    }


    /**
     * Fills allGames for render. A failed fetch keeps the previous games unless the scores context
     * changed.
     */
    @Override
    protected void performUpdate(ScoresContext scoresContext) throws Exception {
        Collection<GameMVO> freshGamesData = null;
        
        /*
         * Try primary cache first
         */
        try {
            // Favorites are read before the scores, so they are updated even when the scores fetch
            // throws.
            this.favoriteTeams = favoritesDao.get().getFavorites();
            freshGamesData = webDao.get().getScores(scoresContext, null);
        } 
        catch (Exception ex) {
            log().error(ex);
            
            /*
             * Try secondary cache
             */
            try {
                // The secondary cache, allowed to be up to an hour old, is tried only when nothing
                // is held yet for this context. Otherwise the games already shown are kept.
                if (allGames == null || allGames.size() == 0
                        || !StrUtl.equals(lastContextKey, scoresContext.describe())) {
                    freshGamesData = webDao.get().getScores(scoresContext, SECONDARY_CACHE_TIME_SECONDS); 
                }
            } 
            catch (Exception tp2Ex) {
                log().error(tp2Ex);
            }
        }
        
        /*
         * Scores context changed
         */
        if (!StrUtl.equals(lastContextKey, scoresContext.describe())) {
            // The context changed, so even a null result replaces the old games. Games from
            // another context are never shown under the new one, and null renders as defNoData.
            allGames = freshGamesData;
        }
        
        /*
         * Avoid flushes
         */
        else if (freshGamesData != null) {
            // Same context: a failed fetch (null) leaves the current list in place instead of
            // blanking it.
            allGames = freshGamesData;
        }

        // Recorded only after the comparison above, so the next update compares against this one.
        lastContextKey = scoresContext.describe();
    }

    @Override
    protected void render(ScoresContext scoresContext) throws Exception {
        /*
         * No data, show data exception message
         */
        if (allGames == null) {
            // Null means no fetch has succeeded for this context.
            showResultMessage(R.string.defNoData);
        }
        /*
         * Empty
         */
        else if (allGames.isEmpty()) {
            // A successful fetch that returned no games.
            showResultMessage(R.string.noGamesScheduledText);
            
        }
        /*
         * Have games
         */
        else {
            if (adapter == null) {
                adapter = new SeparatedGamesListAdapter(getContext());
            }
            adapter.setUseFavoriteSection(true);
            adapter.populateAdapter(allGames, favoriteTeams);
            
            getMatchupsList().setAdapter(adapter);
            showScoresList();
        }
    }
    
    
}
