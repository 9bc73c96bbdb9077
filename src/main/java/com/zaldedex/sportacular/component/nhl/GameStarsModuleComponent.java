/*
 * Shows up to three hockey game stars in a layout inflated from a resource, each with a headshot,
 * name, bracketed team abbreviation and stat line. The module starts hidden. render fills the
 * three star slots through parallel arrays of view ids, and it shows the module only when a hockey
 * game-details object carries at least one star. A slot that has a star also gets its headshot
 * loaded asynchronously and a click listener that opens that player's card.
 */
package com.zaldedex.sportacular.component.nhl;

import android.view.View;
import android.view.ViewGroup;

import com.zaldedex.android.activities.base.SportacularActivity;
import com.zaldedex.sportacular.R;
import com.zaldedex.sportacular.component.ModuleComponent;
import com.zaldedex.sportacular.component.PlayerCardComponent;
import com.yahoo.android.comp.ViewTK;
import com.yahoo.android.fuel.Lazy;
import com.yahoo.citizen.android.core.util.ImgHelper;
import com.yahoo.citizen.config.SportFactory;
import com.yahoo.citizen.vdata.data.GameStar;
import com.yahoo.citizen.vdata.data.v2.game.GameDetailsHockeyYVO;
import com.yahoo.citizen.vdata.data.v2.game.GameYVO;
import com.yahoo.citizen.vdata.data.v2.game.HockeyStarsYVO;

public class GameStarsModuleComponent extends ModuleComponent {

    /**
     * The five id arrays are parallel: index i in each names a view of star slot i, from 0 to 2,
     * and render reads all five with the same index.
     */
    private static final int[] STAR_SECTIONS = {
        R.id.star1Section,
        R.id.star2Section,
        R.id.star3Section
    };
    
    private static final int[] STAR_IMAGES = {
        R.id.star1Image,
        R.id.star2Image,
        R.id.star3Image
    };
    
    private static final int[] STAR_NAMES = {
            R.id.star1Name,
            R.id.star2Name,
            R.id.star3Name
    };
    
    private static final int[] STAR_TEAMS = {
            R.id.star1Team,
            R.id.star2Team,
            R.id.star3Team
    };
    
    private static final int[] STAR_STATS = {
            R.id.star1Stats,
            R.id.star2Stats,
            R.id.star3Stats
    };
    
    private final Lazy<ImgHelper>   imgHelper   = Lazy.attain(this, ImgHelper.class);
    private final Lazy<SportFactory> sportFactory = Lazy.attain(this, SportFactory.class);
    
    private final ViewGroup layout;
    
    public GameStarsModuleComponent(SportacularActivity activity, GameYVO game) {
        super(activity, activity.getResources().getString(R.string.game_stars));
        
        layout = (ViewGroup) getLayoutInflater().inflate(R.layout.default_game_stars, null);
        
        initialLoad(game);
    }
    
    /**
     * The game argument is not read here; loading only hides the module until render finds stars.
     */
    private void initialLoad(GameYVO game) {
        hide();
    }
    
    public void render(GameYVO game) {
        // Only hockey game details carry stars. For any other game, or when the stars are null or
        // empty, render changes nothing, so the module keeps its current visibility.
        if(game instanceof GameDetailsHockeyYVO) {
            GameDetailsHockeyYVO gameDetails = (GameDetailsHockeyYVO)game;
            HockeyStarsYVO stars = gameDetails.getGameStars();
            if(stars != null && stars.size() > 0) {
                show();
                // The loop always visits three slots, whatever the size of the stars object. A
                // slot whose star is null has its section set to gone by renderGameStar and gets
                // no image or listener.
                for(int i=0; i<3; i++) {
                    GameStar star = stars.getGameStar(i);
                    renderGameStar(gameDetails, star, STAR_SECTIONS[i], STAR_IMAGES[i], STAR_NAMES[i], STAR_TEAMS[i], STAR_STATS[i]);
                    if (star != null) {
                        imgHelper.get().loadHeadshotImageAsync(star.getPlayerCsnId(), layout, STAR_IMAGES[i]);
                        SportacularActivity activity = getActivity();
                        // The listener is bound to the image view, so tapping a headshot opens
                        // that star's player card for the activity's sport.
                        layout.findViewById(STAR_IMAGES[i]).setOnClickListener(new PlayerCardComponent.PlayerCardOnClickListener(getActivity(), sportFactory.get(), activity.getSport(), gameDetails, star.getPlayerCsnId()));
                    }
                }
            }
        }
    }

    private void renderGameStar(GameYVO game, GameStar star, int starSectionId, int starImageId, int starNameId, int starTeamId, int starStatId) {
        if (star != null) {
            ViewTK.setVisible(layout, starSectionId);
            ViewTK.setText(layout, starNameId, star.getName());
            ViewTK.setText(layout, starTeamId, buildTeamNameAbbbrev(game,star));
            ViewTK.setText(layout, starStatId, star.getStats());            
        } else {
            ViewTK.setGone(layout, starSectionId);
        }
    }

    private String buildTeamNameAbbbrev(GameYVO game, GameStar star) {
        // return the bracketed team abbrev (ex: "(CWS)")
        return String.format("(%s)", game.getTeamNameAbbrev(star.getAwayHome()));
    }
    @Override
    public View getInnerLayout() {
        return this.layout;
    }

}
