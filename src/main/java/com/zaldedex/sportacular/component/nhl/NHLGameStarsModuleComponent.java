/*
 * Shows up to three game stars, each with a headshot, name, team abbreviation and stats, and makes
 * each headshot open that player's card. The module starts hidden. render shows it once
 * GameDetails has any stars, then fills three fixed slots whose view ids come from five parallel
 * arrays indexed by slot.
 */
package com.zaldedex.sportacular.component.nhl;

import android.view.View;
import android.view.ViewGroup;

import com.google.inject.Inject;
import com.zaldedex.android.activities.base.SportacularActivity;
import com.zaldedex.sportacular.R;
import com.zaldedex.sportacular.SportConfigFactory;
import com.zaldedex.sportacular.component.ModuleComponent;
import com.zaldedex.sportacular.component.PlayerCardComponent;
import com.yahoo.android.comp.ViewTK;
import com.yahoo.citizen.android.core.util.ImgHelper;
import com.yahoo.citizen.vdata.data.AwayHome;
import com.yahoo.citizen.vdata.data.Game;
import com.yahoo.citizen.vdata.data.GameDetails;
import com.yahoo.citizen.vdata.data.GameStar;
import com.yahoo.citizen.vdata.data.GameStars;

public class NHLGameStarsModuleComponent extends ModuleComponent
{
    @Inject private SportConfigFactory sportConfigFactory;
    @Inject private ImgHelper imgHelper;

    /**
     * Each array holds one id per slot, in slot order. All five must keep three entries to match
     * the three-pass loop in render.
     */
    private static final int[] STAR_SECTIONS = {R.id.star1Section, R.id.star2Section, R.id.star3Section};
    private static final int[] STAR_IMAGES = {R.id.star1Image, R.id.star2Image, R.id.star3Image};
    private static final int[] STAR_NAMES = {R.id.star1Name, R.id.star2Name, R.id.star3Name};
    private static final int[] STAR_TEAMS = {R.id.star1Team, R.id.star2Team, R.id.star3Team};
    private static final int[] STAR_STATS = {R.id.star1Stats, R.id.star2Stats, R.id.star3Stats};

    /**
     * Field initializers run after the super constructor returns, so the inflater is used once the
     * base component is set up. The root is inflated without a parent.
     */
    private final ViewGroup layout = (ViewGroup) getLayoutInflater().inflate(R.layout.default_game_stars, null);

    public NHLGameStarsModuleComponent(SportacularActivity activity, Game game)
    {
        super(activity, "Game Stars");
        initialLoad(game);
    }

    private void initialLoad(Game game)
    {
        hide();
    }

    public void render(GameDetails gameDetails)
    {
        GameStars stars = gameDetails.getGameStars();
        // With a null or empty star list, render changes nothing, so the module keeps its current
        // visibility.
        if (stars != null && stars.size() > 0)
        {
            show();
            for(int i = 0; i < 3; i++)
            {
                GameStar star = stars.getGameStar(i);
                // Text fields are filled, or the section hidden, before the image work, which runs
                // only for a present star.
                renderGameStar(gameDetails, star, STAR_SECTIONS[i], STAR_IMAGES[i], STAR_NAMES[i], STAR_TEAMS[i], STAR_STATS[i]);
                if(star != null)
                {
                    imgHelper.loadHeadshotImageAsync(star.getPlayerCsnId(), layout, STAR_IMAGES[i]);

                    SportacularActivity activity = (SportacularActivity)getActivity();
                    // Tapping the headshot opens the player card for this star's player id, using
                    // the activity's sport.
                    layout.findViewById( STAR_IMAGES[i] ).setOnClickListener(
                              new PlayerCardComponent.PlayerCardOnClickListener((SportacularActivity)getActivity(), sportConfigFactory, activity.getSport(), gameDetails, star.getPlayerCsnId()));
                }
            }
        }
    }
    
    private void renderGameStar(GameDetails game, GameStar gameStar, int infoSectionId, int imageId, int nameId, int teamId, int statsId)
    {
        if(gameStar != null)
        {
            ViewTK.setVisible(layout, infoSectionId);
            ViewTK.setText(layout, nameId, gameStar.getName());
            ViewTK.setText(layout, teamId, buildName(game, gameStar));
            ViewTK.setText(layout, statsId, gameStar.getStats());
        }
        else
        {
            ViewTK.setGone(layout, infoSectionId);
        }
    }

    private String buildName(GameDetails game, GameStar gameStar)
    {
        // A star marked AWAY gets the away abbreviation in parentheses. Any other value, null
        // included, gets the home one.
        return String.format("(%s)", gameStar.getAwayHome() == AwayHome.AWAY
                                        ? game.getAwayTeamAbbrev()
                                        : game.getHomeTeamAbbrev());
    }

    @Override
    public View getInnerLayout()
    {
        return layout;
    }

}
