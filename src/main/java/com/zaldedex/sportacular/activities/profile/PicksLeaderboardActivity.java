/*
 * Shows the user's season rank in the picks game above a global leaderboard for the same sport.
 * Each sport switch, whether from onStartInit or from a checked radio button, starts a background
 * rank lookup. It also swaps in a new leaderboard fragment that receives the sport as its "sport"
 * argument, and logs an analytics event. When the rank lookup finishes, updateRankInformation
 * fills the score, record and rank views or shows a no-picks message, then loads the account
 * avatar if there is one.
 */
package com.zaldedex.sportacular.activities.profile;

import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.zaldedex.android.activities.banner.SportacularActivityChromeCast;
import com.zaldedex.sportacular.R;
import com.zaldedex.sportacular.actionbar.SportacularActionBar;
import com.zaldedex.sportacular.actionbar.mode.TitleModeBasic;
import com.zaldedex.sportacular.data.webdao.PicksWebDao;
import com.zaldedex.sportacular.sportcfg.SportConfig;
import com.yahoo.android.fuel.Lazy;
import com.yahoo.citizen.android.core.account.GenericAuthService;
import com.yahoo.citizen.android.core.errors.CoreExceptionHandler;
import com.yahoo.citizen.android.core.util.ImgHelper;
import com.yahoo.citizen.android.ui.common.SimpleProgressTask;
import com.yahoo.citizen.common.OnSportChangedListener;
import com.yahoo.citizen.common.Sport;
import com.yahoo.citizen.common.StrUtl;
import com.yahoo.citizen.vdata.data.picks.GamePickRank;
import com.yahoo.kiwi.collect.Maps;
import com.yahoo.mobile.ysports.analytics.SportTracker;

import java.util.Map;

public class PicksLeaderboardActivity extends SportacularActivityChromeCast
        implements RadioGroup.OnCheckedChangeListener, OnSportChangedListener {

    private final Lazy<ImgHelper> imgHelper = Lazy.attain(this, ImgHelper.class);
    private final Lazy<PicksWebDao> picksWebDao = Lazy.attain(this, PicksWebDao.class);
    private final Lazy<GenericAuthService> auth = Lazy.attain(this, GenericAuthService.class);
    private final Lazy<SportTracker> tracker = Lazy.attain(this, SportTracker.class);
    private PicksGlobalLeaderboardFragment leaderboard;
    
    private View layout;
    private ImageView yourAvatar;
    private TextView yourScore;
    private TextView yourRecord;
    private TextView rankTitle;
    private TextView yourRank;
    private TextView ofRank;
    private TextView noPicksMessage;

    /**
     * Written by the background lookup and read by updateRankInformation; a failed lookup never
     * assigns it, so the previous value stays.
     */
    private GamePickRank rank;

    @Override
    protected void initActionBar(SportacularActionBar actionbar) {
        // The title is built from the picks_leaderboard string with the sport's short name passed
        // in as its argument.
        String sportName = getString(getSport().getShortNameRes());
        actionbar.setActionMode(new TitleModeBasic(this).setTitle(getResources().getString(R.string.picks_leaderboard, sportName)));
    }

    @Override
    public ViewGroup buildContentView() {
        layout = getLayoutInflater().inflate(R.layout.picks_contest, null);

        yourAvatar = (ImageView)layout.findViewById(R.id.your_avatar);
        yourScore = (TextView)layout.findViewById(R.id.your_score);
        yourRecord = (TextView)layout.findViewById(R.id.your_record);

        rankTitle = (TextView)layout.findViewById(R.id.global_rank_title);
        yourRank = (TextView)layout.findViewById(R.id.your_rank);
        ofRank = (TextView)layout.findViewById(R.id.of_rank);
        noPicksMessage = (TextView)layout.findViewById(R.id.no_picks_message);
        return (ViewGroup)layout;
    }

    @Override
    public void onStartInit() {
        super.onStartInit();
        // Runs on every start, so returning to the activity fetches the rank again and swaps in a
        // fresh leaderboard.
        switchSport(getSport());
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // Each radio button carries its SportConfig as its view tag, and that config gives the
        // sport to switch to.
        SportConfig config = (SportConfig)group.findViewById(checkedId).getTag();
        switchSport(config.getSport());
    }

    private void switchSport(Sport sport) {

        lookupRank(sport);

        // A new fragment is made for each switch, with the sport passed as its toString value,
        // which the fragment reads back with Sport.valueOf.
        leaderboard = new PicksGlobalLeaderboardFragment();
        leaderboard.setArguments(new Bundle());
        leaderboard.getArguments().putString("sport", sport.toString());
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        // replace removes the previous sport's leaderboard from the container, so only one list is
        // shown at a time.
        ft.replace(R.id.leaderboard_container, leaderboard);
        ft.commit();

        trackCheckPicks(sport);

    }

    private void trackCheckPicks(Sport sport){
        Map<String, Object> params = Maps.newHashMap();
        // The event carries the sport's modern symbol and its localized long name under these
        // keys.
        params.put("sportId", sport.getSportacularSymbolModern());
        params.put("sprtName", getString(sport.getLongNameRes()));
        tracker.get().logEventUserAction("checkGamePicks", params);
    }

    private void lookupRank(final Sport sport) {

        new SimpleProgressTask(getContext(), getResources().getString(R.string.lookup_rank), true) {

            @Override
            protected void doInBackground() throws Exception {
                rank = picksWebDao.get().getGamePickSeasonRank(sport);
            }

            @Override
            protected void onPostExecute(Exception e) {
                // The views are updated before the error is handled, so after a failure the screen
                // shows either the earlier rank or the no-picks state.
                updateRankInformation(sport);

                if (e != null) {
                    CoreExceptionHandler.handleError(getActivity(), e);
                }
            }
            
        }.execute();
    }

    private void updateRankInformation(Sport sport) {
        // The title joins the short sport name and the rank label with a space, then passes the
        // result through the value_colon format.
        String sportRank = String.format("%s %s", getString(sport.getShortNameRes()), getString(R.string.rank));
        String rankTitleTxt = getString(R.string.value_colon, sportRank);
        rankTitle.setText(rankTitleTxt);

        // The score is set whenever a rank came back, even without picks, though in that case the
        // branch below hides it.
        if (rank != null) {
            yourScore.setText(rank.getScore());
        }

        if (rank != null && rank.hasPicks()) {
            rankTitle.setVisibility(View.VISIBLE);
            yourScore.setVisibility(View.VISIBLE);
            yourRecord.setVisibility(View.VISIBLE);
            yourRank.setVisibility(View.VISIBLE);
            ofRank.setVisibility(View.VISIBLE);
            noPicksMessage.setVisibility(View.INVISIBLE);

            yourRecord.setText(rank.getWinLossRecord());
            // %,d groups thousands by the default locale, so a rank of 12345 shows as 12,345 in an
            // English locale.
            yourRank.setText(String.format("%,d", rank.getRank()));
            ofRank.setText(getResources().getString(R.string.of_users, rank.getTotalUsers()));
        } else {
            rankTitle.setVisibility(View.INVISIBLE);
            yourScore.setVisibility(View.INVISIBLE);
            yourRecord.setVisibility(View.INVISIBLE);
            yourRank.setVisibility(View.INVISIBLE);
            ofRank.setVisibility(View.INVISIBLE);
            noPicksMessage.setVisibility(View.VISIBLE);
            // The message says whether picks are unavailable for the whole sport or only for this
            // user.
            if (sport.hasNoPicks()){
                noPicksMessage.setText(getResources().getString(R.string.picks_unavail_for_sport) + " " + getString(sport.getLongNameRes()) + ".");
            } else {
                noPicksMessage.setText(getResources().getString(R.string.picks_unavail_for_user));
            }            
        }

        // The avatar is loaded only for a logged-in account that has an image URI; otherwise the
        // avatar view keeps whatever it showed before.
        if (auth.get().isLoggedIn() && StrUtl.isNotEmpty(auth.get().getYahooAccount().getImageUri())) {
            imgHelper.get().loadBitmapAsync(auth.get().getYahooAccount().getImageUri(), yourAvatar,
                    ImgHelper.ImageCachePolicy.SERVER_CACHE_CONTROL);
        }
    }
}
