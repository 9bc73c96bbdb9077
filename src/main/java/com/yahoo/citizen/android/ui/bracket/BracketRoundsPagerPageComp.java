/*
 * Builds one page of bracket game rows for a region and a round, and refreshes those rows with new
 * data. On the first render call it sets the round heading and asks the component factory for one
 * row per game, adding each row and a spacer to the page body. Every call, the first included,
 * then re-renders all rows with the bracket and the picks from getPagerPicks. Row edits run
 * OnRowChangedRunnable, which calls the subclass's onPageChanged with rendering requested. Page
 * indices are relative to the region: FINALS pages 0 and 1 map to overall rounds 4 and 5.
 */
package com.yahoo.citizen.android.ui.bracket;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.yahoo.citizen.android.ui.R;
import com.zaldedex.android.activities.base.SportacularActivity;
import com.yahoo.citizen.android.ui.UIViewComponent2;
import com.yahoo.citizen.common.Sport;
import com.yahoo.citizen.common.StrUtl;
import com.yahoo.citizen.vdata.BracketRegion;
import com.yahoo.citizen.vdata.data.v2.ncaabtourney.NcaabTournamentDataMVO;
import com.yahoo.citizen.vdata.data.v2.ncaabtourney.NcaabTournamentRoundMVO;
import com.yahoo.citizen.vdata.data.v2.ncaabtourney.NcaabTournamentUserInputMVO;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public abstract class BracketRoundsPagerPageComp extends UIViewComponent2 {

    private ViewGroup mainBody;

    private final BracketRegion region;
    private final int pageIndex;
    
    /**
     * Null until the first render; once set, it marks the rows as built, so later calls only
     * refresh them.
     */
    private List<BracketRoundsGameRow> gameRows;
    
    public BracketRoundsPagerPageComp(SportacularActivity activity, BracketRegion region, int pageIndex) {
        super(activity, R.layout.bracker_picks_pager_page);
        this.region = region;
        this.pageIndex = pageIndex;
        // Looks up the page body once in the constructor so render can append rows to it.
        init();
    }
    
    private void init() throws IllegalStateException {
        mainBody = vtk().findLinearLayoutById(R.id.mainBody);
    }
    
    public View render(NcaabTournamentDataMVO bracket, boolean picksModified, boolean hasBeenSaved) throws Exception {
        if(gameRows == null) {
            // A single runnable is shared by every row on this page, so a change in any row
            // reports the whole page as changed.
            Runnable onPageChangedRunnable = new OnRowChangedRunnable();
            
            vtk().setText(R.id.viewEditBracket_roundText, getRoundDesc(bracket));
            // For example, regional page 0 gets 8 rows, which adds 16 views to the body once the
            // spacers are counted.
            gameRows = new ArrayList<BracketRoundsGameRow>(getNumGames(pageIndex));
            
            for(int i=0; i<getNumGames(pageIndex); i++) {
                BracketRoundsGameRow row = getCompFactory(Sport.NCAABB).getBracketRoundsGameRow(
                        getActivity(), 
                        region,
                        pageIndex, 
                        i, 
                        onPageChangedRunnable
                );
                gameRows.add(row);
                // Each row is rendered once here and again by the refresh loop below.
                mainBody.addView(row.render(bracket, getPagerPicks()));
                mainBody.addView(vtk().newSpacer(10d));
            }
        }
        log().debug("just refreshing data for round %s", pageIndex);
        for(BracketRoundsGameRow row : gameRows) {
            row.render(bracket, getPagerPicks());
        }
        
        return vtk().getRootView();
    }

    /**
     * Builds the heading from the round title, then, if the round record exists, a bullet symbol,
     * the month name and the start day with a numeric suffix. When the end date string differs
     * from the start date, an ampersand and the suffixed end day follow. A parse failure is logged
     * and leaves whatever text was already appended.
     */
    private String getRoundDesc(NcaabTournamentDataMVO bracket) {
        StringBuilder sb = new StringBuilder();
        int roundIdx = getRoundFromRegionAndPageIndex(region, pageIndex);
        
        String roundDesc = getRoundTitle(roundIdx); 
        sb.append(roundDesc);
        
        NcaabTournamentRoundMVO roundMVO = bracket.getRounds().get(pageIndex);
        
        if(roundMVO != null) {
            try {
                sb.append(" ").append(getResources().getString(R.string.symbolBullet)).append(" ");

                // The month name is formatted in the device's configured locale.
                final Locale locale = getContext().getResources().getConfiguration().locale;
                SimpleDateFormat initialDateParser = new SimpleDateFormat("M/d", locale);
                SimpleDateFormat mmnnyyyyFormat = new SimpleDateFormat("MMMM", locale);
                SimpleDateFormat dFormat = new SimpleDateFormat("d", locale);
                // Start and end dates are read as month/day, so a value such as "3/20" gives the
                // month name and "20" for the suffix builder.
                Date roundDate = initialDateParser.parse(roundMVO.getStartDate());
                
                sb.append(mmnnyyyyFormat.format(roundDate))
                  .append(" ")
                  .append(StrUtl.buildNumericSuffixString(dFormat.format(roundDate)));

                if(!TextUtils.equals(roundMVO.getStartDate(), roundMVO.getEndDate())) {
                    Date lastRoundDate = initialDateParser.parse(roundMVO.getEndDate());
                    sb.append(" ")
                      .append(getResources().getString(R.string.symbolAmpersand))
                      .append(" ")
                      .append(StrUtl.buildNumericSuffixString(dFormat.format(lastRoundDate)));

                }
                
            } catch (Exception e) {
                log().error("could not set date in round", e);
            }
        }
        return sb.toString();
    }
    
    /**
     * FINALS pages are offset by four so they follow the four regional rounds: FINALS page 1
     * becomes round 5, and regional page 2 stays round 2.
     */
    private int getRoundFromRegionAndPageIndex(BracketRegion region, int pageIndex) {
        return region == BracketRegion.FINALS ? pageIndex + 4 : pageIndex;
    }
    
    /**
     * An unknown index is reported and gives an empty title, so the heading still builds.
     */
    private String getRoundTitle(int roundIdx) {
        String result;

        switch(roundIdx) {
            case 0: // region bracket round 1
                result =
                    getResources().getString(
                        R.string.viewEditBracket_roundOf,
                        getResources().getString(R.string.viewEditBracket_round1)
                    );
                break;
            case 1: // region bracket round 2
                result =
                    getResources().getString(
                        R.string.viewEditBracket_roundOf,
                        getResources().getString(R.string.viewEditBracket_round2)
                    );
                break;
            case 2: // region bracket round 3, aka region semifinals
                result = getResources().getString(R.string.viewEditBracket_regionalSemis);
                break;
            case 3: // region bracket round 4, aka region finals
                result = getResources().getString(R.string.viewEditBracket_regionalFinals);
                break;
            case 4: // finals bracket round 1
                result = getResources().getString(R.string.viewEditBracket_nationalSemis);
                break;
            case 5: // finals bracket round 2
                result = getResources().getString(R.string.viewEditBracket_nationalFinals);
                break;
            default:
                getActivity().lch().sendErrorResults(new Exception("Unhandled description for roundIdx: "+roundIdx));
                result = "";
        }
        
        return result;
    }
    
    /**
     * Takes an overall round index and converts it to a position in the bracket's round list. For
     * FINALS, round 4 reads entry 0 and round 5 reads entry 1; other regions use roundIdx as it
     * is. A null bracket gives null.
     */
    public NcaabTournamentRoundMVO getRoundByIndex(NcaabTournamentDataMVO bracket, int roundIdx) {
        if(bracket == null) {
            return null;
        }
        
        NcaabTournamentRoundMVO round;
        if(region == BracketRegion.FINALS) {
            round = bracket.getRounds().get(roundIdx - 4);
        }
        else {
            round = bracket.getRounds().get(roundIdx);
        }        
        
        return round;
    }
    
    /**
     * Game counts halve each round: a region goes 8, 4, 2, 1, and the finals go 2 then 1. Any
     * other index gives 0, so render would build no rows.
     */
    private int getNumGames(int roundIdx) {

        int numGames = 0;

        if(region == BracketRegion.FINALS) {
            switch(roundIdx) {
                case 0: // final semis
                    numGames = 2;
                    break;
                case 1: // finals
                    numGames = 1;
                    break;
                default:
                    numGames = 0;
            }
        }
        else {
            switch(roundIdx) {
                case 0: // 1st round
                    numGames = 8;
                    break;
                case 1: // 2nd round
                    numGames = 4;
                    break;
                case 2: // 3rd round
                    numGames = 2;
                    break;
                case 3: // 4th round
                    numGames = 1;
                    break;
                default:
                    numGames = 0;
            }
        }
        
        return numGames;
    }
    
    public abstract void onPageChanged(boolean doRender);
    public abstract NcaabTournamentUserInputMVO getPagerPicks();
    
    /**
     * Requests a render with each change so the whole pager refreshes with the updated picks.
     */
    private class OnRowChangedRunnable implements Runnable {
        @Override
        public void run() {
            onPageChanged(/* doRender */ true);
        }
    }
}
