/*
 * Shows the pre-check-in form for one game and sends the check-in. initPost builds a
 * GamePreCheckInViewController with away and home team buttons, a title made of the matchup and
 * local start time, a confirm button and a comments field, then adds a StreamPublisher view to its
 * mainBody. Confirming calls doLocationThenCheckin, which looks up the device location and fan
 * identity on a progress worker. publishCheckIn then builds the request parameters, switches the
 * screen to post-check-in, and sends and records the check-in on a background worker. The location
 * and identity fields are shared by these steps: the worker writes them and publishCheckIn reads
 * them.
 */
package com.zaldedex.sportacular.component.game;

import android.content.Context;
import android.location.Location;
import android.text.format.DateFormat;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.google.inject.Inject;
import com.zaldedex.android.activities.base.BaseSportacularComponent;
import com.zaldedex.sportacular.R;
import com.zaldedex.sportacular.SportConfigFactory;
import com.zaldedex.sportacular.activities.game.HasCheckInTab;
import com.zaldedex.sportacular.component.common.StreamPublisher;
import com.zaldedex.sportacular.data.persistent.SportacularDao;
import com.zaldedex.sportacular.service.LocationService;
import com.yahoo.citizen.android.core.checkin.GamePreCheckInViewController;
import com.yahoo.citizen.android.core.data.CheckInWebDao;
import com.yahoo.citizen.android.core.data.IdentityManager;
import com.yahoo.citizen.android.core.handler.Worker;
import com.yahoo.citizen.android.core.util.LayoutUtlOld;
import com.yahoo.citizen.android.core.util.format.Formatter;
import com.yahoo.citizen.vdata.data.AwayHome;
import com.yahoo.citizen.vdata.data.FanIdentity;
import com.yahoo.citizen.vdata.data.Game;
import com.yahoo.citizen.vdata.data.YVenue;

import java.util.HashMap;
import java.util.Map;

public class GamePreCheckInComponent extends BaseSportacularComponent {

    /*--------*/
    /* Fields */
    /*--------*/
    @Inject private SportacularDao sportacularDao;
    @Inject private CheckInWebDao checkInWebDao;
    @Inject private IdentityManager identityManager;
    @Inject private SportConfigFactory sportConfigFactory;
    private LinearLayout preCheckInLayout;
    private Game game;
    /**
     * Each constructor assigns a new Location before initPost, so this field is non-null until the
     * worker replaces it with whatever getLocation returns.
     */
    private Location location;
    private GamePreCheckInViewController preCtrl;
    private StreamPublisher publisher;
    /**
     * DateFormat pattern giving the abbreviated weekday, month, two-digit day, year, then a
     * 12-hour time with no space before the AM/PM marker.
     */
    private static final String DF_TITLE_STR = "E, MMM dd, yyyy h:mmaa";
    /**
     * Stays null until the worker obtains it, which makes publishCheckIn refuse to send.
     */
    private FanIdentity identity;
    private Formatter fmt;
    
    /*-------------*/
    /* Constructor */
    /*-------------*/
    public GamePreCheckInComponent(Game game, Context context) {
        super(context);
        this.game = game;
        this.location = new Location("");
        this.initPost();
    }
    public GamePreCheckInComponent(Game game, Context context, AttributeSet attrs) {
        super(context, attrs);
        this.game = game;
        this.location = new Location("");
        this.initPost();
    }
    public GamePreCheckInComponent(Game game, Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.game = game;
        this.location = new Location("");
        this.initPost();
    }
    protected void initPost() {
        // fmt is set outside the try, so a failure here, such as a null game, escapes the
        // constructor instead of being logged.
        fmt = sportConfigFactory.getConfig(game.getSport()).getCompFactory().getFormatter();
        try {
            // The guard stops a repeated initPost from building and adding the form twice.
            if (this.preCheckInLayout == null) {

                //
                // Game display time
                //
                String title = String.format("%s - %s", fmt.getTeamMatchupTitle(game), DateFormat.format(DF_TITLE_STR, game.getStartTimeLocalDate()));

                //
                // Precheckin events
                //
                this.preCtrl = new GamePreCheckInViewController(this.getSportacularActivity(), R.layout.gamecheckinview);
                // button01 is the away button labelled with team 1's abbreviation and button02 the
                // home button with team 2's, matching the AWAY to team 1 mapping used for pickId
                // in publishCheckIn.
                preCtrl.setTeamButtonsSelector(R.drawable.button_level3);
                preCtrl.setAwayTeamBtn(R.id.button01);
                preCtrl.setAwayTeamBtnLabel(fmt.getTeam1Abbrev(game));
                preCtrl.setHomeTeamBtn(R.id.button02);
                preCtrl.setHomeTeamBtnLabel(fmt.getTeam2Abbrev(game));
                preCtrl.setTitleTextView(R.id.text01);
                preCtrl.setTitleText(title);
                preCtrl.setConfirmBtn(R.id.button03);
                preCtrl.setCommentsTextView(R.id.EditText01);
                // The controller reports which side was picked and the entered comments, and both
                // go unchanged to onClickConfirmBtn.
                preCtrl.setDelegate(new GamePreCheckInViewController.GameCheckInDelegate() {
                    @Override
                    public void onClick(AwayHome clicked, String comments) {
                        GamePreCheckInComponent.this.onClickConfirmBtn(clicked, comments);
                    }
                });

                this.preCheckInLayout = (LinearLayout) this.preCtrl.getView();
                this.preCheckInLayout.setLayoutParams(LayoutUtlOld.newLFFW1());
                this.addView(this.preCheckInLayout);

                // The publisher's Facebook option is read only when the check-in is published, not
                // when it is built.
                publisher = new StreamPublisher(getSportacularActivity());
                ViewGroup mainBody = (ViewGroup) preCheckInLayout.findViewById(R.id.mainBody);
                mainBody.addView(publisher.render());
            }
        } catch (Exception e) {
            log().error(e);
            this.lch().sendErrorResults(e);
        }
    }

    /*----------*/
    /* Clicks   */
    /*----------*/
    public void onClickConfirmBtn(AwayHome awayHome, String comments) {
        try {
            doLocationThenCheckin(awayHome, comments);
        } catch (Exception e) {
            log().error(e);
        }
    }

    /**
     * Looks up the location and the fan identity in the background, then publishes the check-in.
     */
    public void doLocationThenCheckin(final AwayHome awayHome, final String comments) {
        try {
            // Exceptions inside run are caught and logged there; if getLocation throws, identity
            // is not requested and location keeps its earlier value, so publishCheckIn's null
            // checks decide what happens next.
            Worker.execInProgress(this.getSportacularActivity(),
                new Worker.WorkerDelegate() {
                    @Override
                    public void run() throws Exception {
                        try {
                            location = sportacularDao.getLocation(getContext(), 3000L, LocationService.ACC_TIME_BETTER_THAN_15);
                            identity = identityManager.attainFanID();
                        } catch (Exception e) {
                            log().error(e);
                        }
                    }
                },
                new Worker.FinishedDelegate() {
                    @Override
                    public void finished(boolean success) {
                        if (!success) {
                            // On failure the exception is thrown out of finished and
                            // publishCheckIn is not reached.
                            throw new IllegalStateException("Touble attainging location/identity");
                        }
                        publishCheckIn(awayHome, comments);
                    }
                });
        } catch (Exception e) {
            log().error(e);
        }
    }

    public void publishCheckIn(final AwayHome awayHome, final String comments) {
        try {
            // Identity is checked before location, and both cases show the same message and send
            // nothing.
            if (identity == null) {
                Toast.makeText(this.getContext(), "Obtaining location, try again.", Toast.LENGTH_LONG).show();
                log().warn("IDENTITY == null");
            } else if (location == null) {
                Toast.makeText(this.getContext(), "Obtaining location, try again.", Toast.LENGTH_LONG).show();
                log().warn("LOCATION == null");
            } else {
                String userId = String.valueOf(identity.getFanId());
                String pickId = null;
                // No side picked leaves pickId null, so the key is omitted; AWAY maps to team 1's
                // CSN id and any other value to team 2's.
                if (awayHome != null) {
                    pickId = String.valueOf(awayHome == AwayHome.AWAY?
                            fmt.getTeam1CsnId(game):
                                fmt.getTeam2CsnId(game));
                }
                String latitudeStr = String.valueOf(location.getLatitude());
                String longitudeStr = String.valueOf(location.getLongitude());
                final Map<String, String> parameters = new HashMap<String, String>();
                parameters.put("userId", userId);
                if (pickId != null) {
                    parameters.put("pickId", pickId);
                }
                parameters.put("latitude", latitudeStr);
                parameters.put("longitude", longitudeStr);
                parameters.put("comment", comments);
                parameters.put("venueSource", YVenue.YahooLocal.getVenueSource());
                parameters.put("venueId", YVenue.YahooLocal.getVenueId());
                // The badge flag is always sent, while shareTo is added only when the publisher's
                // Facebook option is checked.
                parameters.put("badge", "true");
                if (publisher.isFacebookChecked()) {
                    parameters.put("shareTo", "fb");
                }
                // The screen switches before the request is sent, so it shows the post-check-in
                // state whatever the send outcome.
                switchToPostCheckIn();
                Worker.exec(
                    new Worker.WorkerDelegate() { 
                        @Override
                        public void run() throws Exception {
                            // The check-in is sent first and recorded locally second, so if
                            // sendUserCheckIn throws, putGameCheckIn is skipped.
                            checkInWebDao.sendUserCheckIn(game.getCsnGameId(), parameters);
                            sportacularDao.putGameCheckIn(game.getCsnGameId());
                        }
                    }
                );
            }
        } catch (Exception e) {
            log().error(e);
        }
    }

    private void switchToPostCheckIn() {
        Context context = getContext();
        // An activity with a check-in tab switches from the pre to the post view; any other
        // context only shows a toast.
        if (context instanceof HasCheckInTab) {
            ((HasCheckInTab) context).switchFromPreToPostCheckIn();
        } else {
            Toast.makeText(context, "You're checked-in.", Toast.LENGTH_LONG).show();
        }
    }


}
