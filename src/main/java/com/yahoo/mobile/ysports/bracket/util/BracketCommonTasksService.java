/*
 * Starts bracket screens from the current activity through the application's startActivity helper:
 * contest entry, contest rules, and a bracket's page. The application, activity and bracket state
 * come through Lazy fields read with get() at each call, so the phase and flags used are whatever
 * the state holds at that moment. goToBracket picks the screen from the phase and from whether
 * bracket.isMine() is true.
 */
package com.yahoo.mobile.ysports.bracket.util;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.zaldedex.sportacular.SportacularIntent;
import com.yahoo.android.fuel.ContextSingleton;
import com.yahoo.android.fuel.Lazy;
import com.yahoo.citizen.android.core.CSApplicationBase;
import com.yahoo.citizen.android.core.data.BracketState;
import com.yahoo.citizen.common.BaseObject;
import com.yahoo.citizen.common.Sport;
import com.yahoo.citizen.vdata.data.v2.ncaabtourney.TourneyGroupStandingVo;
import com.yahoo.mobile.ysports.bracket.activity.BracketBracketDetailsActivity;
import com.yahoo.mobile.ysports.bracket.activity.BracketBracketDetailsEditActivity;
import com.yahoo.mobile.ysports.bracket.activity.BracketContestEntryActivity;
import com.yahoo.mobile.ysports.bracket.activity.BracketContestRulesActivity;
import com.yahoo.mobile.ysports.bracket.activity.BracketOtherBracketDetailsActivity;

@ContextSingleton
public class BracketCommonTasksService extends BaseObject {

    private Lazy<CSApplicationBase> app = Lazy.attain(this, CSApplicationBase.class);
    private Lazy<Activity> activity = Lazy.attain(this, Activity.class);
    private Lazy<BracketState> bracketState = Lazy.attain(this, BracketState.class);

    public void doContestEntry() {
        // With the fail-safe flag set, the entry URL from the state opens through an ACTION_VIEW
        // intent in whatever app handles it; otherwise the in-app entry screen opens for
        // Sport.TOURNEY.
        if (bracketState.get().isAndroidFailSafeContestEntryBrowser()) {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(bracketState.get().getContestEntryBrowserUrl()));
            activity.get().startActivity(intent);
        } else {
            BracketContestEntryActivity.BracketContestEntryActivityIntent contestEntryIntent = new BracketContestEntryActivity.BracketContestEntryActivityIntent(Sport.TOURNEY);
            app.get().startActivity(activity.get(), contestEntryIntent);
        }
    }

    public void doContestRules() {
        BracketContestRulesActivity.BracketContestRulesActivityIntent contestRulesIntent = new BracketContestRulesActivity.BracketContestRulesActivityIntent(Sport.TOURNEY);
        app.get().startActivity(activity.get(), contestRulesIntent);
    }

    /**
     * Routing: phase 1 sends own brackets to the preview and others to the other-bracket preview;
     * phase 2 sends own brackets to the edit detail screen and others to the other-bracket
     * preview; phase 3 sends every bracket to the edit detail screen. If no phase check is true,
     * nothing starts.
     */
    public void goToBracket(TourneyGroupStandingVo bracket) {
        if (bracketState.get().isPhase1()) {
            if (bracket.isMine()) {
                goToBracketPreviewMine(bracket);
            } else {
                goToBracketPreviewOther(bracket);
            }
        } else if (bracketState.get().isPhase2()) {
            if (bracket.isMine()) {
                goToBracketDetail(bracket);
            } else {
                goToBracketPreviewOther(bracket);
            }
        } else if (bracketState.get().isPhase3()) {
            goToBracketDetail(bracket);
        }
    }

    private void goToBracketPreviewMine(TourneyGroupStandingVo bracket){
        // Only this screen also receives the profile image URL and the in-contest flag.
        SportacularIntent bracketDetailsIntent = BracketBracketDetailsActivity.newIntent(
                bracket.getBracketKey(), 
                bracket.getBracketName(), 
                bracket.getProfileImageUrl(),
                bracket.isInContest());
        app.get().startActivity(activity.get(), bracketDetailsIntent);
    }

    private void goToBracketPreviewOther(TourneyGroupStandingVo bracket){
        // Gets only the key and the name.
        BracketOtherBracketDetailsActivity.BracketOtherBracketDetailsActivityIntent bracketOtherBracketDetailsIntent = new BracketOtherBracketDetailsActivity.BracketOtherBracketDetailsActivityIntent(bracket.getBracketKey(), bracket.getBracketName());
        app.get().startActivity(activity.get(), bracketOtherBracketDetailsIntent);
    }

    private void goToBracketDetail(TourneyGroupStandingVo bracket){
        // Gets only the bracket key.
        SportacularIntent bracketDetailsEdit = BracketBracketDetailsEditActivity.newIntent(bracket.getBracketKey());
        app.get().startActivity(activity.get(), bracketDetailsEdit);
    }
}
