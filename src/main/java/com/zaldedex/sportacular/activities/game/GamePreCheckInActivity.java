/*
 * Shows a pre-game check-in form where the fan picks the away or home side and adds a comment,
 * then posts that check-in to the web service. onStartup builds the controller-driven form and a
 * StreamPublisher, and the confirm delegate leads to doLocationThenCheckin. That method fills the
 * shared location and identity fields on a worker, and its finished callback calls publishCheckIn.
 * publishCheckIn reads those fields, builds the string request parameters, switches the UI to the
 * post-check-in state and sends the request on another worker. onPause stops the location service.
 */
package com.zaldedex.sportacular.activities.game;

import android.app.Activity;
import android.location.Location;
import android.location.LocationListener;
import android.os.Message;
import android.text.format.DateFormat;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.zaldedex.android.activities.base.SportacularSubTabActivity;
import com.zaldedex.android.core.checkin.GamePreCheckInViewController;
import com.zaldedex.android.core.data.AwayHome;
import com.zaldedex.android.core.data.BaseWebDao;
import com.zaldedex.android.core.data.entity.Badge;
import com.zaldedex.android.core.data.entity.FanCheckIn;
import com.zaldedex.android.core.data.entity.FanIdentity;
import com.zaldedex.android.core.data.entity.Game;
import com.zaldedex.android.core.data.entity.YVenue;
import com.zaldedex.android.core.handler.Worker;
import com.zaldedex.android.core.lang.YCSGameIntent;
import com.zaldedex.android.core.util.LayoutUtl;
import com.zaldedex.sportacular.R;
import com.zaldedex.sportacular.component.common.StreamPublisher;
import com.zaldedex.sportacular.service.LocationService;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class GamePreCheckInActivity extends SportacularSubTabActivity {

    /**
     * Pattern for the title's date part: abbreviated weekday, short month name, two-digit day,
     * four-digit year and 12-hour time followed by the AM/PM marker.
     */
    private static final String DF_TITLE_STR = "E, MMM dd, yyyy h:mmaa";
    private static final DateFormat DF_titleDate = null;
    private GamePreCheckInViewController preCtrl = null;
    private StreamPublisher publisher;
    
    private LinearLayout preCheckInLayout = null;

    // data
    private YCSGameIntent intent;
    /**
     * Reread from the launch intent on every onStartup call; publishCheckIn takes the team CSN ids
     * and the CSN game id from it.
     */
    private Game game = null;
    /**
     * Written by the worker in doLocationThenCheckin and read by publishCheckIn; set to null when
     * that lookup throws.
     */
    private FanIdentity identity = null;
    private List<Badge> earnedBadges;
    /**
     * Replaced by the worker in doLocationThenCheckin and read by publishCheckIn; set to null when
     * that lookup throws.
     */
    private Location location = new Location("");
    private final FanCheckIn postFanCheckIn = null;

    private final LocationListener gpsListener = null;
    private final LocationListener wfiListener = null;

    private static String SHOW_NOT_CHECKED_IN = "SHOW_NOT_CHECKED_IN";

    @Override
    public ViewGroup buildContentView() {
        LinearLayout rootLayout = (LinearLayout) getLayoutInflater().inflate(R.layout.core_lvff, null);
        return rootLayout;
    }

    @Override
    public short getRootMenuId() {
        return 15;
    }

    @Override
    public void onPause() {
        // Stops the location service each time the activity leaves the foreground, before the base
        // class pause runs.
        LocationService.stopService(this);

        super.onPause();
    }

    @Override
    public void onStartup(Message message) {
        try {
            // The intent and game are refreshed on every startup, even when the form already
            // exists.
            intent = new YCSGameIntent(getIntent());
            game = intent.getGame();

            // The null check builds the form once, so later startups do not add a second form and
            // publisher to the content layout.
            if (preCheckInLayout == null) {
                // Gives a title such as "AWY @ HOM - " followed by the start time in DF_TITLE_STR
                // form.
                String title = String.format("%s @ %s - %s", game.getAwayTeamAbbrev(), game.getHomeTeamAbbrev(),
                        DateFormat.format(DF_TITLE_STR, game.getStartTimeLocalDate()));

                preCtrl = new GamePreCheckInViewController(this, R.layout.gamecheckinview);
                preCtrl.setTeamButtonsSelector(R.drawable.button_level3);
                preCtrl.setAwayTeamBtn(R.id.button01);
                preCtrl.setAwayTeamBtnLabel(game.getAwayTeamAbbrev());
                preCtrl.setHomeTeamBtn(R.id.button02);
                preCtrl.setHomeTeamBtnLabel(game.getHomeTeamAbbrev());
                preCtrl.setTitleTextView(R.id.text01);
                preCtrl.setTitleText(title);
                preCtrl.setConfirmBtn(R.id.button03);
                preCtrl.setCommentsTextView(R.id.EditText01);
                // The delegate forwards the side and comment text the controller reports.
                preCtrl.setDelegate(new GamePreCheckInViewController.GameCheckInDelegate() {
                    public void onClick(AwayHome clicked, String comments) {
                        onClickConfirmBtn(clicked, comments);
                    }
                });

                preCheckInLayout = (LinearLayout)preCtrl.getView();
                preCheckInLayout.setLayoutParams(LayoutUtl.newLFFW1());
                getContentLayout().addView(preCheckInLayout);

                // The sharing options go under mainBody; publishCheckIn later asks this publisher
                // whether Facebook sharing is checked.
                publisher = new StreamPublisher(this);
                ((ViewGroup)getContentLayout().findViewById(R.id.mainBody)).addView(publisher.render());

            }

        } catch (Exception e) {
            // Any failure while reading the intent or building the form is logged and then
            // reported through lch() as an error result.
            log().error(e);
            lch().sendErrorResults();
        }
    }


    public void onClickConfirmBtn(AwayHome awayHome, String comments) {
        try {

            doLocationThenCheckin(awayHome, comments);

        } catch (Exception e) {
            log().error(e);
        }
    }

    ////////////////////////////////////////////////////////////////////
    //
    // Checkin
    //
    ////////////////////////////////////////////////////////////////////
    public void doLocationThenCheckin(final AwayHome awayHome, final String comments) {
        try {

            Worker.execInProgress(this,
                    new Worker.WorkerDelegate() {
                        public void run() throws Exception {
                            // Errors are logged here, not rethrown, and location and identity are
                            // cleared. publishCheckIn's null checks guard that case.
                            try {
                                // Location is looked up before identity, so if the location call
                                // throws, the identity lookup is skipped and both fields are
                                // cleared.
                                location = LocationService.updateLocationInline(GamePreCheckInActivity.this, 3000L, LocationService.ACC_TIME_BETTER_THAN_15);
                                identity = getSParent().app().identityManager().attainFanID();
                            } catch (Exception e) {
                                log().error(e);
                                location = null;
                                identity = null;
                            }
                        }
                    },
                    new Worker.FinishedDelegate() {
                        public void finished(boolean success) {
                            // When the worker reports failure this throws instead of publishing.
                            if (success == false) {
                                throw new IllegalStateException("Touble attainging location/identity");
                            }
                            publishCheckIn(awayHome, comments);
                        }
                    }
            );

        } catch (Exception e) {
            log().error(e);
        }
    }


    public void publishCheckIn(final AwayHome awayHome, final String comments) {
        try {

            // Identity is checked before location; in this branch the user sees the location
            // message and startup is requested again through lch() before returning.
            if (identity == null) {
                Toast.makeText(getActivity(), "Obtaining location, try again.", Toast.LENGTH_LONG).show();
                lch().sendStartup();

                String str = "IDENTITY == null";
                log().warn(str);

                return;
            }

            // Without a location nothing is sent and the UI stays on the pre-check-in form.
            if (location == null) {
                Toast.makeText(getActivity(), "Obtaining location, try again.", Toast.LENGTH_LONG).show();

                String str = "LOCATION == null";
                log().warn(str);

                return;
            }

            // many of these types have to be strings
            final String userId = String.valueOf(identity.getFanId());
            String pickId = null;
            if (awayHome != null) {
                // The pick is the CSN team id of the chosen side, so AWAY maps to
                // game.getAwayTeamCSNID(); with no side chosen the pickId parameter is left out.
                pickId = String.valueOf(awayHome == AwayHome.AWAY ? game.getAwayTeamCSNID() : game.getHomeTeamCSNID());
            }
            final String latitudeStr = String.valueOf(location.getLatitude());
            final String longitudeStr = String.valueOf(location.getLongitude());
            final Map<String, String> parameters = new HashMap<String,String>();
            parameters.put("userId", userId);
            if (pickId != null) {
                parameters.put("pickId", pickId);
            }
            parameters.put("latitude", latitudeStr);
            parameters.put("longitude", longitudeStr);
            // comments is put as given; HashMap accepts a null value.
            parameters.put("comment", comments);
            parameters.put("venueSource", YVenue.YahooLocal.getVenueSource());
            parameters.put("venueId", YVenue.YahooLocal.getVenueId());
            parameters.put("badge", "true");
            // shareTo is added only when the publisher's Facebook option is checked.
            if (publisher.isFacebookChecked()) {
                parameters.put("shareTo", "fb");
            }

            // The UI switches before the request is sent, so the post-check-in view appears
            // whether or not the background send later succeeds.
            switchToPostCheckIn();

            Worker.exec(new Worker.WorkerDelegate() {
                @Override
                public void run() throws Exception {
                    // The local record of the check-in is written only after sendUserCheckIn
                    // returns without throwing.
                    BaseWebDao.sendUserCheckIn(game.getCsnGameId(), parameters);
                    app().dao().putGameCheckIn(game.getCsnGameId());
                }
            });

        } catch (Exception e) {
            log().error(e);
        }
    }

    private void switchToPostCheckIn() {
        // With a parent that implements HasCheckInTab, the tab host swaps to its post-check-in
        // view; otherwise a toast confirms the check-in.
        Activity parent = getParent();
        if (parent != null && parent instanceof HasCheckInTab) {
            ((HasCheckInTab)parent).switchFromPreToPostCheckIn();
        } else {
            Toast.makeText(getActivity(), "You're checked-in.", Toast.LENGTH_LONG).show();
        }
    }



}
