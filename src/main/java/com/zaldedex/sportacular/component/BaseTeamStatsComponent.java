/*
 * Base for a view that shows team-level stats for one game in an away column and a home column,
 * each with a team logo. The constructor inflates the given layout and picks a formatter from the
 * sport config for the game's sport. render loads both logos and then calls the subclass hooks for
 * the away and home columns, which fill the layout through getLayout and getFormatter.
 */
package com.zaldedex.sportacular.component;

import android.view.ViewGroup;

import com.zaldedex.android.activities.base.Component;
import com.zaldedex.android.activities.base.SportacularActivity;
import com.zaldedex.sportacular.R;
import com.zaldedex.sportacular.SportConfigFactory;
import com.yahoo.android.fuel.Lazy;
import com.yahoo.citizen.android.core.util.ImgHelper;
import com.yahoo.citizen.android.core.util.format.Formatter;
import com.yahoo.citizen.common.SLog;
import com.yahoo.citizen.vdata.data.v2.game.GameYVO;

/**
 *
 * Simple component for rendering team level game stats.
 * 
 */

public abstract class BaseTeamStatsComponent extends Component {
    
    private final ViewGroup layout;

    private Lazy<SportConfigFactory> sportConfigFactory = Lazy.attain(this, SportConfigFactory.class);
    private Lazy<ImgHelper> imgHelper                   = Lazy.attain(this, ImgHelper.class);

    /**
     * The formatter is chosen once, from the game given to the constructor, so every later render
     * uses that sport's formatting.
     */
    private Formatter fmt;

    public BaseTeamStatsComponent(SportacularActivity activity, int layoutId, GameYVO game) {
        super(activity);
        layout = (ViewGroup) activity.getLayoutInflater().inflate(layoutId, null);
        fmt = sportConfigFactory.get().getConfig(game.getSport()).getCompFactory().getFormatter(getActivity());
    }
    
    /**
     * SUBCLASS IMPL
     * 
     * Fill out the away team column
     */
    protected abstract void setAwayTeamStats(GameYVO game);

    /**
     * SUBCLASS IMPL
     * 
     * Fill out the home team column
     */
    protected abstract void setHomeTeamStats(GameYVO game);
    
    /***
     * Update the view to show the latest stats.
     * 
     * @param gameDetails
     */
    public void render(GameYVO gameDetails) {
        // Logos are requested first and both columns are filled in the same call; the two hooks
        // fill views in one shared layout.
        loadLogos(gameDetails);
        setAwayTeamStats(gameDetails);
        setHomeTeamStats(gameDetails);
    }
    
    private void loadLogos(GameYVO gameDetails) {
        // Any failure while requesting a logo is logged and swallowed, so the stats columns are
        // still filled.
        try{
            // Away Team Image
            imgHelper.get().loadTeamImageAsync(gameDetails.getAwayTeamCSNID(), ImgHelper.ImgSize.TINY, layout, R.id.away_team_image);
            // Home Team Image       
            imgHelper.get().loadTeamImageAsync(gameDetails.getHomeTeamCSNID(), ImgHelper.ImgSize.TINY, layout, R.id.home_team_image);
        }catch(Exception e) {
            SLog.e(e);
        }
    }


    public Formatter getFormatter() {
        return fmt;
    }

    public ViewGroup getLayout() {
        return layout;
    }

    /**
     * The view handed to containers is the inflated layout, so it is the same object that the
     * hooks write into.
     */
    @Override
    public ViewGroup getView() {
        return getLayout();
    }
    
}
