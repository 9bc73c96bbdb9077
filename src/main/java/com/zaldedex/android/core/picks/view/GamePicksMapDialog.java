/*
 * Dialog that shows a game's picks by region: a world image plus four region images, each colored
 * by which team leads there, and a totals box per region with both teams' percentages. The
 * constructor finds the views, hides every totals box and starts init, which loads the region
 * totals in the background through Worker and fills the views when it finishes. Region ids index
 * the images array, the totals array and the GamePickRegion constants alike, so all three must
 * keep the same order. Tapping a region other than the world opens a GamePicksMapStateDialog for
 * it.
 */
package com.zaldedex.android.core.picks.view;

import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.ImageSwitcher;
import android.widget.ImageView;
import android.widget.TextView;

import com.zaldedex.sportacular.R;
import com.zaldedex.sportacular.data.webdao.PicksWebDao;
import com.yahoo.citizen.android.core.BaseActivity;
import com.yahoo.citizen.android.core.handler.Worker;
import com.yahoo.citizen.android.core.util.format.Formatter;
import com.yahoo.citizen.vdata.data.picks.GamePickRegionTotalMVO;
import com.yahoo.citizen.vdata.data.v2.game.GameYVO;

import java.util.List;

public class GamePicksMapDialog extends Dialog {

    private final ImageSwitcher globe;
    private final ImageSwitcher east;
    private final ImageSwitcher south;
    private final ImageSwitcher midwest;
    private final ImageSwitcher west;
    /**
     * Ordered as GamePickRegion: globe, east, south, midwest, west. So images[regionId] is that
     * region's switcher.
     */
    private final ImageSwitcher[] images;
    
    private final ViewGroup     globeTotals;
    private final ViewGroup     eastTotals;
    private final ViewGroup     midwestTotals;
    private final ViewGroup     southTotals;
    private final ViewGroup     westTotals;
    /**
     * Same order as images, which differs from the field declarations above: index 2 is south and
     * index 3 is midwest.
     */
    private final ViewGroup[]   totals;
    
    private final PicksWebDao picksDao;
    private final GameYVO game;
    private final BaseActivity activity;
    /**
     * Written by the background load and read in the finished callback; null until the load
     * returns a list.
     */
    private List<GamePickRegionTotalMVO> regionTotals;
    private Formatter fmt;
    
    public GamePicksMapDialog(BaseActivity context, PicksWebDao picksDao, GameYVO game, Formatter fmt) {
        super(context.getActivity());
        
        this.fmt = fmt;
        
        setContentView(R.layout.game_picks_map);
        setCanceledOnTouchOutside(true);
        // The matchup title fills the %s and is followed by the picks label text.
        setTitle(String.format("%s "+context.getResources().getString(R.string.picks_label), this.fmt.getTeamMatchupTitle(game)));
        
        activity = context;
        this.picksDao = picksDao;
        this.game = game;
        
        globe       = (ImageSwitcher) findViewById(R.id.globe);
        east        = (ImageSwitcher) findViewById(R.id.east);
        south       = (ImageSwitcher) findViewById(R.id.south);
        midwest     = (ImageSwitcher) findViewById(R.id.midwest);
        west        = (ImageSwitcher) findViewById(R.id.west);
        images      = new ImageSwitcher[] {globe,east,south,midwest,west};
        
        globeTotals     = (ViewGroup) findViewById(R.id.globeTotals);
        eastTotals      = (ViewGroup) findViewById(R.id.eastTotals);
        midwestTotals   = (ViewGroup) findViewById(R.id.midwestTotals);
        southTotals     = (ViewGroup) findViewById(R.id.southTotals);
        westTotals      = (ViewGroup) findViewById(R.id.westTotals);
        totals          = new ViewGroup[] {globeTotals, eastTotals, southTotals, midwestTotals, westTotals};
        
        // Boxes stay hidden until data for their region arrives, so a region missing from the
        // results keeps its box hidden.
        for (ViewGroup v : totals) {
            v.setVisibility(View.GONE);
        }
        
        init();
    }
    
    private void init() {
        Worker.execInProgress(activity,new Worker.WorkerDelegate() {
            @Override public void run() throws Exception {
                regionTotals = picksDao.getGamePicksByRegion(game);
            }}, new Worker.FinishedDelegate() {@Override public void finished(boolean notifiedUser) {
                
                // With no data, the images stay unchanged and every box stays hidden.
                if (regionTotals == null) {
                    return;
                }
                for (GamePickRegionTotalMVO regionTotal : regionTotals) {
                    setImage(regionTotal);
                    
                    ViewGroup container = totals[regionTotal.getRegionId()];
                    
                    // The view with id away shows team 1's formatted percent and abbreviation, and
                    // the home view shows team 2's, each as percent then abbreviation.
                    TextView awayText = (TextView) container.findViewById(R.id.away);
                    TextView homeText = (TextView) container.findViewById(R.id.home);
                    
                    awayText.setText(String.format("%s %s",
                                        regionTotal.getTeam1PercentFormatted(),
                                        game.getTeamNameAbbrevByCSNID(regionTotal.getTeam1CsnId())));
                    homeText.setText(String.format("%s %s",
                            regionTotal.getTeam2PercentFormatted(),
                            game.getTeamNameAbbrevByCSNID(regionTotal.getTeam2CsnId())));
                    
                    container.setVisibility(View.VISIBLE);
                    container.startAnimation(AnimationUtils.loadAnimation(getContext(), com.yahoo.doubleplay.R.anim.slide_in_up));
                }
                
                
                }
            protected void setImage(GamePickRegionTotalMVO regionTotal) {
                final int      rid       = regionTotal.getRegionId();
                // The id is used as an ordinal, so it must lie between 0 and 4; any other value
                // throws ArrayIndexOutOfBoundsException here.
                final GamePickRegion regionSection = GamePickRegion.values()[rid];
                final int      image     = regionSection.getImageId(regionTotal);                    
                final ImageView view     = new ImageView(GamePicksMapDialog.this.getContext());

                view.setBackgroundResource(image);
                    
                final ImageSwitcher switcher = images[rid];
                // Each call adds a new ImageView to the switcher and then calls showNext to move
                // to its next child view.
                switcher.addView(view);
                switcher.showNext();
                
                if (regionSection != GamePickRegion.GLOBE) {
                    switcher.setOnClickListener(new RegionClickListener(regionSection));
                }

            }
            });        
        
    }
    
    /**
     * Opens the per-region dialog with the same data source, game and formatter as this dialog.
     */
    private final class RegionClickListener implements View.OnClickListener {

        private final GamePickRegion region;
    
        public RegionClickListener(GamePickRegion imageValue) {
            this.region = imageValue;
        }

        @Override
        public void onClick(View view) {
            new GamePicksMapStateDialog(GamePicksMapDialog.this.getContext(), 
                    picksDao, game, region, fmt).show();
            
        }
    }
    
    /**
     * The ordinal is matched against GamePickRegionTotalMVO region ids and indexes the view
     * arrays, so reordering the constants changes which views a region fills.
     */
    public enum GamePickRegion {
        
        
        GLOBE ("World", R.drawable.globe_gray, R.drawable.globe_blue, R.drawable.globe_orange), 
        EAST ("East", R.drawable.east_gray, R.drawable.east_blue, R.drawable.east_orange),
        SOUTH ("South", R.drawable.south_gray, R.drawable.south_blue, R.drawable.south_orange),
        MIDWEST ("Midwest", R.drawable.midwest_gray, R.drawable.midwest_blue, R.drawable.midwest_orange),
        WEST ("West", R.drawable.west_gray, R.drawable.west_blue, R.drawable.west_orange);
        
        /**
         * Display label such as "East", returned by getName.
         */
        private String  name;
        private int     grayImage;
        private int     team1Image;
        private int     team2Image;
        
        GamePickRegion(String name, int gray, int team1, int team2) {
            this.name = name;
            this.grayImage = gray;
            this.team1Image = team1;
            this.team2Image = team2;
        }
        
        public String getName() {
            return name;
        }
        
        /**
         * When isEven is true the gray image is used. Otherwise team 1's image is used only when
         * team 1's total is strictly larger, so totals 10 and 7 give team1Image, and any other
         * case gives team2Image.
         */
        public int getImageId(GamePickRegionTotalMVO regionTotal) {
            return regionTotal.isEven() ? this.grayImage :
                   regionTotal.getTeam1Total() > regionTotal.getTeam2Total() ? this.team1Image : this.team2Image; 
        }
        
        /**
         * Same value as ordinal(), e.g. 3 for MIDWEST.
         */
        public int getRegionId() {
            return this.ordinal();
        }
        

        
    }
}
