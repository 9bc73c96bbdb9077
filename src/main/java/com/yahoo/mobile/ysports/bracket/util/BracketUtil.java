/*
 * Static helpers for the bracket screens, built around slot ids of the form region_slot. Regions 1
 * to 4 number their games like a binary heap: slot n feeds slot n/2, and slot 1 feeds a Final Four
 * slot, 0_2 for regions 1 and 2 and 0_3 for regions 3 and 4, both of which feed the championship
 * 0_1. getFutureSlotId, getSlotsForRound and the slot-to-view map all follow this numbering; the
 * rest size matchup views, pick member-count text, report errors and decide where URLs open.
 */
package com.yahoo.mobile.ysports.bracket.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.widget.Toast;

import com.zaldedex.sportacular.R;
import com.zaldedex.sportacular.Sportacular;
import com.yahoo.android.fuel.Lazy;
import com.yahoo.citizen.android.core.errors.CoreExceptionHandler;
import com.yahoo.citizen.common.BaseObject;
import com.yahoo.citizen.common.StrUtl;
import com.yahoo.citizen.common.UserMessageException;
import com.yahoo.citizen.common.lang.Pair;
import com.yahoo.citizen.vdata.BracketRegion;
import com.yahoo.kiwi.base.Splitter;
import com.yahoo.kiwi.collect.Iterables;
import com.yahoo.kiwi.collect.Lists;
import com.yahoo.kiwi.collect.Maps;
import com.yahoo.mobile.ysports.bracket.activity.BracketHomeActivity;

import java.util.List;
import java.util.Map;
import java.util.Set;

public class BracketUtil extends BaseObject {
    public static boolean isInsane = true;
        
    /**
     * Region 0 holds only the last three games.
     */
    public static final String CHAMPIONSHIP_SLOT_ID = "0_1";
    public static final String FINAL_FOUR_LEFT_SLOT_ID = "0_2";
    public static final String FINAL_FOUR_RIGHT_SLOT_ID = "0_3";

    /**
     * Scales of a matchup's height; getMatchupHeight turns each into a multiple of one base
     * dimension.
     */
    public enum AnimationSize {
        SIXTEENTH, EIGHTH, QUARTER, HALF;        
    }
    
    public enum WinnerLoser {
        WINNER, LOSER;
    }
    
    /**
     * numTeams sets the range of slot numbers that getSlotsForRound returns for each region.
     */
    public enum TourneyRound{
        ROUND_OF_64(64),
        ROUND_OF_32(32),
        ROUND_OF_16(16),
        ROUND_OF_8(8),
        ROUND_OF_4(4),
        ROUND_OF_2(2);
        
        private final int numTeams;
        
        private TourneyRound(int numTeams){
            this.numTeams = numTeams;
        }
        
        public int getNumTeams(){
            return numTeams;
        }
    }
    
    /**
     * Host suffixes whose https pages shouldOverrideUrlLoading keeps inside the WebView.
     */
    private static final String[] DOMAIN_WHITE_LIST = new String[] { "yahoo.com", "sponsor-contest.example" };
    

    /**
     * EIGHTH is the base dimension itself; with a base of 40 px, SIXTEENTH gives 20, QUARTER 80
     * and HALF 160.
     */
    public static int getMatchupHeight(AnimationSize size, Context context) {
        int result = context.getResources().getDimensionPixelSize(R.dimen.bracketSmallRoundHeight);
        switch (size) {
            case SIXTEENTH:
                result /= 2;
                break;
            case EIGHTH:
                break;
            case QUARTER:
                result *= 2;
                break;
            case HALF:
                result *= 4;
                break;
            default:
                throw new IllegalStateException();
        }

        return result;
    }

    /**
     * Maps each of the 63 slot ids, 0_1 to 0_3 and 1_1 to 4_15, to the view id of its game.
     */
    @SuppressWarnings("serial")
    private static final Map<String, Integer> gameSlotToResource = Maps.<String, Integer> newBuilder()
        .put("0_1", R.id.bracket_game_0_1)
        .put("0_2", R.id.bracket_game_0_2)
        .put("0_3", R.id.bracket_game_0_3)

        .put("1_1", R.id.bracket_game_1_1)
        .put("1_2", R.id.bracket_game_1_2)
        .put("1_3", R.id.bracket_game_1_3)
        .put("1_4", R.id.bracket_game_1_4)
        .put("1_5", R.id.bracket_game_1_5)
        .put("1_6", R.id.bracket_game_1_6)
        .put("1_7", R.id.bracket_game_1_7)
        .put("1_8", R.id.bracket_game_1_8)
        .put("1_9", R.id.bracket_game_1_9)
        .put("1_10", R.id.bracket_game_1_10)
        .put("1_11", R.id.bracket_game_1_11)
        .put("1_12", R.id.bracket_game_1_12)
        .put("1_13", R.id.bracket_game_1_13)
        .put("1_14", R.id.bracket_game_1_14)
        .put("1_15", R.id.bracket_game_1_15)

        .put("2_1", R.id.bracket_game_2_1)
        .put("2_2", R.id.bracket_game_2_2)
        .put("2_3", R.id.bracket_game_2_3)
        .put("2_4", R.id.bracket_game_2_4)
        .put("2_5", R.id.bracket_game_2_5)
        .put("2_6", R.id.bracket_game_2_6)
        .put("2_7", R.id.bracket_game_2_7)
        .put("2_8", R.id.bracket_game_2_8)
        .put("2_9", R.id.bracket_game_2_9)
        .put("2_10", R.id.bracket_game_2_10)
        .put("2_11", R.id.bracket_game_2_11)
        .put("2_12", R.id.bracket_game_2_12)
        .put("2_13", R.id.bracket_game_2_13)
        .put("2_14", R.id.bracket_game_2_14)
        .put("2_15", R.id.bracket_game_2_15)

        .put("3_1", R.id.bracket_game_3_1)
        .put("3_2", R.id.bracket_game_3_2)
        .put("3_3", R.id.bracket_game_3_3)
        .put("3_4", R.id.bracket_game_3_4)
        .put("3_5", R.id.bracket_game_3_5)
        .put("3_6", R.id.bracket_game_3_6)
        .put("3_7", R.id.bracket_game_3_7)
        .put("3_8", R.id.bracket_game_3_8)
        .put("3_9", R.id.bracket_game_3_9)
        .put("3_10", R.id.bracket_game_3_10)
        .put("3_11", R.id.bracket_game_3_11)
        .put("3_12", R.id.bracket_game_3_12)
        .put("3_13", R.id.bracket_game_3_13)
        .put("3_14", R.id.bracket_game_3_14)
        .put("3_15", R.id.bracket_game_3_15)

        .put("4_1", R.id.bracket_game_4_1)
        .put("4_2", R.id.bracket_game_4_2)
        .put("4_3", R.id.bracket_game_4_3)
        .put("4_4", R.id.bracket_game_4_4)
        .put("4_5", R.id.bracket_game_4_5)
        .put("4_6", R.id.bracket_game_4_6)
        .put("4_7", R.id.bracket_game_4_7)
        .put("4_8", R.id.bracket_game_4_8)
        .put("4_9", R.id.bracket_game_4_9)
        .put("4_10", R.id.bracket_game_4_10)
        .put("4_11", R.id.bracket_game_4_11)
        .put("4_12", R.id.bracket_game_4_12)
        .put("4_13", R.id.bracket_game_4_13)
        .put("4_14", R.id.bracket_game_4_14)
        .put("4_15", R.id.bracket_game_4_15)
        .build();

    /**
     * A slot id missing from the map yields null, and unboxing that to int throws
     * NullPointerException.
     */
    public static int getGameResourceBySlotId(String slotId) {
        return gameSlotToResource.get(slotId);
    }

    /**
     * The key is the region id, an underscore and the slot number, the same form the map uses.
     */
    public static int getGameResourceBySlotId(BracketRegion region, int slot) {
        return gameSlotToResource.get(String.format("%s_%s", region.getId(), slot));
    }

    public static Set<String> getAllSlots() { 
        return gameSlotToResource.keySet(); 
    }
   
    public static String getMembersString(Context context, int count){
        // Counts of 1 or below pick the singular text and 0 picks the plural, so 1 and -2 read as
        // singular and 0 and 5 as plural; the count fills the string's format argument.
        int messageId = (count <= 1 && count != 0) ? R.string.bracket_members_singular : R.string.bracket_members_plural;
        return context.getResources().getString(messageId, count);
    }
    
    /**
     * "3_12" splits into region id "3", resolved by BracketRegion.fromId, and slot 12; a
     * non-numeric second part makes Integer.valueOf throw NumberFormatException.
     */
    public static Pair<BracketRegion, Integer> parseSlotId(String slotId) {
        Iterable<String> parts = Splitter.on("_").split(slotId);
        BracketRegion region = BracketRegion.fromId(Iterables.get(parts, 0));
        Integer slotNumber = Integer.valueOf(Iterables.get(parts, 1));

        return Pair.newPair(region, slotNumber);
    }
    
    /**
     * Returns the slot a game's winner advances to, or null after the championship. Tracing from
     * "3_6" gives 3_3, then 3_1, then 0_3, then 0_1, then null; from "1_1" the next slot is 0_2.
     */
    public static String getFutureSlotId(final String slot) {
        String futureSlotId = null;
        
        if (StrUtl.equals(slot, BracketUtil.CHAMPIONSHIP_SLOT_ID)) {
            // we've reached the end
        } else if (StrUtl.startsWith(slot, "0")) {
            futureSlotId = BracketUtil.CHAMPIONSHIP_SLOT_ID;
        } else {
            // The region is read as the single first character and the slot as everything after
            // the underscore, so "2_14" gives region 2 and slot 14.
            int region = Integer.parseInt(slot.substring(0, 1));
            int slotNum = Integer.parseInt(slot.substring(2));

            if (slotNum == 1) {
                futureSlotId = "0_" + (region == 1 || region == 2 ? 2 : 3);
            } else {
                // Integer division pairs sibling games: slots 14 and 15 both advance to 7.
                futureSlotId = region + "_" + (slotNum / 2);
            }
        }

        return futureSlotId;
    }
    
    /**
     * Returns all slot ids of a round in region order. The round of 64 yields slots 8 to 15 in
     * each of the four regions, 32 ids in all; the round of 8 yields only slot 1 per region.
     */
    public static List<String> getSlotsForRound(TourneyRound round){
        List<String> slotsForThisRound = Lists.newArrayList();
        if(round == TourneyRound.ROUND_OF_2) {
            slotsForThisRound.add(BracketUtil.CHAMPIONSHIP_SLOT_ID);
        } else if (round == TourneyRound.ROUND_OF_4) {
            slotsForThisRound.add(BracketUtil.FINAL_FOUR_LEFT_SLOT_ID);
            slotsForThisRound.add(BracketUtil.FINAL_FOUR_RIGHT_SLOT_ID);
        } else {
            // Slots run from numTeams/8 up to but not including numTeams/4; for example, 16 teams
            // give slots 2 and 3.
            for(int regionNumber=1; regionNumber < 5; regionNumber++) { 
                // Each region has 8 games in the round of 64, 4 in the round of 32, 2 in the round of 16 and 1 in the round of 8
                for(int slotNumber = round.getNumTeams()/8; slotNumber < round.getNumTeams()/4; slotNumber++) {
                    slotsForThisRound.add(regionNumber+"_"+slotNumber);
                }
            }
        }
        return slotsForThisRound;
    }
    
    /**
     * TODO this thing is inefficient.  build a list of slots in the order, store it, pull the index and return subset...
     */
    @Deprecated
    public static List<String> getFutureSlotIds(String currentSlotId){
        // Lists every slot after the current one up to the championship. For region 3 slot 6, the
        // halving loop adds slots 3 and 1 of that region, then the Final Four slot chosen by the
        // region's side, then 0_1 unless the region is FINALS.
        List<String> futureMatchupViewsToBeUpdated = Lists.newArrayList();
        
        Pair<BracketRegion, Integer> parts = BracketUtil.parseSlotId(currentSlotId);
        BracketRegion region = parts.getFirst();
        Integer currentSlotIndex = parts.getSecond();
        
        // update future round slots
        Integer nextSlotIndex = currentSlotIndex/2;
        while (nextSlotIndex > 0) {
            futureMatchupViewsToBeUpdated.add(String.format("%s_%s", region.getId(), nextSlotIndex));
            nextSlotIndex /= 2;
        }
        
        // update pre-finals slot
        if (region.isLeft()) {
            futureMatchupViewsToBeUpdated.add(FINAL_FOUR_LEFT_SLOT_ID);
        } else if (region.isRight()) {
            futureMatchupViewsToBeUpdated.add(FINAL_FOUR_RIGHT_SLOT_ID);
        }
        
        // update championship slot unless the region is the finals
        if (region != BracketRegion.FINALS) {
            futureMatchupViewsToBeUpdated.add(BracketUtil.CHAMPIONSHIP_SLOT_ID);
        }
        
        return futureMatchupViewsToBeUpdated;
    }
    
    public static String keyToId(String key) {
        // Keeps the text after the last dot: "a.b.42" gives "42", a key with no dot is returned
        // whole, and null gives null.
        return key == null ? null : key.substring(key.lastIndexOf('.') + 1);
    }
    
    public static void handleError(final Exception ex, String userMessage, Activity actv) {
        // A null exception is reported as a new generic exception; a UserMessageException is shown
        // as a long centred toast; anything else goes to CoreExceptionHandler with the exception's
        // own message, and userMessage is not used.
        if( ex == null) {
            CoreExceptionHandler.handleError(actv, null, new Exception("no exception passed in to handleError"));
        } else if (ex instanceof UserMessageException) {
            // A context singleton: the toast service of the activity that shows the error.
            BracketCenterToastService centerToast = Lazy.attain(actv, BracketCenterToastService.class).get();
            // With a userMessage, the toast shows it on the first line and the exception message
            // on the second; an empty userMessage shows the exception message alone.
            String message = StrUtl.isEmpty(userMessage) ? ex.getMessage() : String.format("%s\n%s", userMessage, ex.getMessage());
            centerToast.showCenterToast(message, Toast.LENGTH_LONG);
        } else {
            CoreExceptionHandler.handleError(actv, ex.getMessage(), ex);
        }
    }
    
    /**
     * This is called to determine if the WebView should load the given url or launch a separate 
     * browser
     * 
     * @param url the url to be loaded in the WebView
     * @return false if the WebView should load the given url; otherwise, return true
     */
    public static boolean shouldOverrideUrlLoading(String url) {
        // by default the url opens in an external browser
        boolean shouldOverrideUrl = true;
        try {
            // only allow the WebView to access known secured urls
            Uri uri = Uri.parse(url);
            // A URL with no scheme, or with no host, makes a call here throw NullPointerException,
            // which the catch turns into true; any non-https scheme also stays true.
            if (uri.getScheme().equalsIgnoreCase("https")) {
                String host = uri.getHost();
                // For an entry e, host e or any host ending in .e matches; a host such as xe,
                // without the dot, does not.
                for (String domainSuffix : DOMAIN_WHITE_LIST) {
                    // match the domain itself or one of its subdomains
                    if (host.equals(domainSuffix) || host.endsWith("." + domainSuffix)) {
                        // we will only allow the WebView to handle known urls
                        shouldOverrideUrl = false;
                        break;
                    }
                }
            }
        } catch (Exception e) {
            // all others allow to open in external browser
        }

        return shouldOverrideUrl;
    }
    
    public static void resetToHome(Sportacular app, Activity activity) {
        // Opens the home screen with SINGLE_TOP through startActivityFinish; any exception thrown
        // here is dropped.
        try {
            BracketHomeActivity.BracketHomeActivityIntent homeIntent = new BracketHomeActivity.BracketHomeActivityIntent();
            homeIntent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
            app.startActivityFinish(activity, homeIntent);
        } catch (Exception e) {
            // failures are ignored
        }
    }
    
    public static String getYahooTeamLogoUrl(String teamId) {
        // Null or empty ids give null; id 123 gives "ncaab.t.123".
        return StrUtl.isEmpty(teamId) ? null : String.format("ncaab.t.%s", teamId);
    }
}
