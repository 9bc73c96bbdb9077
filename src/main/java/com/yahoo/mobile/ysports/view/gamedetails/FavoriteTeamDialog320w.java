/*
 * Lets the user choose one of a game's two teams as a favorite, close the prompt, or open team
 * settings. init must run before anything else. It stores the game and the dismiss callback, wires
 * the close and more views, fills the away and home containers, and logs that the prompt was
 * shown. Each user choice records a TrackingResult and asks the owner to dismiss through the
 * callback. onDialogDismiss clears that callback and logs the recorded result, which stays DISMISS
 * if the user chose nothing. Choosing a team looks the team up in the background and then saves it
 * as a favorite.
 */
package com.yahoo.mobile.ysports.view.gamedetails;

import android.content.Context;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.zaldedex.android.activities.base.SportacularActivity;
import com.zaldedex.sportacular.R;
import com.zaldedex.sportacular.Sportacular;
import com.zaldedex.sportacular.activities.team.TeamSettingsActivity;
import com.zaldedex.sportacular.data.webdao.TeamWebDao;
import com.yahoo.android.fuel.Lazy;
import com.yahoo.citizen.android.core.service.FavoriteTeamsService;
import com.yahoo.citizen.android.core.util.AsyncPayload;
import com.yahoo.citizen.android.core.util.AsyncTaskSafe;
import com.yahoo.citizen.android.core.util.ExceptionRunnable;
import com.yahoo.citizen.android.core.util.ImgHelper;
import com.yahoo.citizen.common.SLog;
import com.yahoo.citizen.common.Sport;
import com.yahoo.citizen.config.SportFactory;
import com.yahoo.citizen.vdata.data.TeamMVO;
import com.yahoo.citizen.vdata.data.v2.game.GameYVO;
import com.yahoo.mobile.ysports.analytics.SportTracker;
import com.yahoo.mobile.ysports.view.BaseLinearLayout;

import java.util.Map;

/**
 * A popup dialog that allows for the user to select their favorite team in their game.  Uses the
 * layout from dialog_favorite_prompt
 */

public class FavoriteTeamDialog320w extends BaseLinearLayout implements View.OnClickListener {
    //~~~~ PRIVATE ~~~~
    private final Lazy<SportFactory> mSportFactory = Lazy.attain(this, SportFactory.class);
    private final Lazy<ImgHelper> mImgHelper = Lazy.attain(this, ImgHelper.class);
    private final Lazy<FavoriteTeamsService> mFaveTeamService = Lazy.attain(this, FavoriteTeamsService.class);
    private final Lazy<TeamWebDao> mTeamDao = Lazy.attain(this, TeamWebDao.class);
    private final Lazy<SportTracker> mTracker = Lazy.attain(this, SportTracker.class);
    private final Lazy<Sportacular> mApp = Lazy.attain(this, Sportacular.class);
    private final Lazy<SportacularActivity> mActivity = Lazy.attain(this, SportacularActivity.class);

    // Data
    private GameYVO mGame;

    // Views
    private final TextView mMessage;
    private final TextView mClose;
    private final TextView mShowMore;
    private final ViewGroup mTeam1Container;
    private final ViewGroup mTeam2Container;

    // Tracking
    private TrackingResult mTrackingResult = TrackingResult.DISMISS;

    // Interaction
    private DismissDialog mDismissCallback;


    //~~~~ PUBLIC ~~~~

    public FavoriteTeamDialog320w(Context context, AttributeSet attrs) {
        super(context, attrs);
        View view = LayoutInflater.from(getContext()).inflate(R.layout.dialog_favorite_prompt, this, true);
        mMessage = (TextView) view.findViewById(R.id.favorite_prompt_message);
        mClose = (TextView) view.findViewById(R.id.favorite_prompt_close);
        mShowMore = (TextView) view.findViewById(R.id.favorite_prompt_more);
        mTeam1Container = (ViewGroup) view.findViewById(R.id.favorite_prompt_team_1);
        mTeam2Container = (ViewGroup) view.findViewById(R.id.favorite_prompt_team_2);
    }

    /**
     * Initialize the dialog.
     */
    public void init(GameYVO game, DismissDialog dismissCallback) throws Exception {
        // mGame must be set before the team setup and tracking below, and before any click or
        // onDialogDismiss, since all of them read it.
        mGame = game;
        mDismissCallback = dismissCallback;

        mSportFactory.get().getConfig(mGame.getSport()).getCompFactory()
                .getFormatter(getContext().getApplicationContext());

        // Dialog prompt
        mMessage.setText(getResources().getString(R.string.follow_dialog_prompt));

        // Listeners
        mClose.setOnClickListener(this);
        mShowMore.setOnClickListener(this);

        // Teams
        // Away team goes in the first container, home team in the second
        setTeam(mGame.getAwayTeamCsnId(), mGame.getAwayTeam(), mTeam1Container, mTeam2Container);

        // Each call also receives the opposite container, so tapping one team can grey out the
        // other.
        setTeam(mGame.getHomeTeamCsnId(), mGame.getHomeTeam(), mTeam2Container, mTeam1Container);

        Map<String, Object> params = new SportTracker.FlurryParamBuilder()
                .addParam("sport", mGame.getSport().getSportacularSymbolModern())
                .build();
        // Logged once per init, with the sport symbol as the only parameter.
        mTracker.get().logEventUserAction("game_details_show_fave_prompt", params);
    }

    // OnClickListener
    @Override
    public void onClick(View v) {
        try {
            // Only the close and more views are routed here, and other ids do nothing. An
            // exception from either branch is logged and shown to the user as a short generic
            // error toast.
            switch (v.getId()) {
                case R.id.favorite_prompt_close:
                    mTrackingResult = TrackingResult.TAP_CLOSE;
                    dismissDialog();
                    break;
                case R.id.favorite_prompt_more:
                {
                    // The intent gets both the hosting activity's sport and this game's sport. The
                    // activity is started before the result is recorded and the dialog dismissed,
                    // so if starting throws, the tracking result is unchanged and the dialog stays
                    // open.
                    Sport sport1 = mActivity.get().getSport();
                    Sport sport2 = mGame.getSport();
                    TeamSettingsActivity.TeamSettingsActivityIntent intent = new TeamSettingsActivity.TeamSettingsActivityIntent(sport1, sport2);
                    mApp.get().startActivity(mActivity.get(), intent);
                    mTrackingResult = TrackingResult.SHOW_MORE;
                    dismissDialog();
                }
                break;
            }
        } catch (Exception e) {
            SLog.e(e);
            Toast.makeText(getContext(), R.string.generic_error, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Does nothing once the callback is null, which onDialogDismiss sets, so later dismiss
     * requests from the delayed timer or a failed save do not reach the owner.
     */
    private void dismissDialog() {
        if (mDismissCallback != null) {
            mDismissCallback.dismissDialog();
        }
    }


    //~~~~ PRIVATE ~~~~

    private static final String KEY_TEAM_ID = "teamId";

    /**
     * Fills one team container with its logo and name and makes it tappable; otherTeamContainer is
     * only used on tap, to grey out the team that was not chosen.
     */
    private void setTeam(final String teamId, final String teamName, ViewGroup teamContainer, final ViewGroup otherTeamContainer) {
        final ImageView teamImage = (ImageView) teamContainer.findViewById(R.id.favorite_prompt_team_image);
        final ImageView starImage = (ImageView) teamContainer.findViewById(R.id.favorite_prompt_team_star);
        TextView teamNameText = (TextView) teamContainer.findViewById(R.id.favorite_prompt_team_name);

        mImgHelper.get().loadTeamImageAsync(teamId, teamImage, true, R.dimen.spacing_teamImage_4x);
        teamNameText.setText(teamName);

        teamContainer.setOnClickListener(new OnClickListener() {
            // greys out the other team's view
            private void disableOtherTeamView() {
                // The other team's logo is desaturated in place and its disabled overlay is shown;
                // if the logo has not loaded yet its drawable is null, and only the overlay
                // appears.
                final ImageView teamImage = (ImageView) otherTeamContainer.findViewById(R.id.favorite_prompt_team_image);
                Drawable d = teamImage.getDrawable();
                if (d != null) {
                    Drawable grey = convertToGrayscale(d);
                    teamImage.setImageDrawable(grey);
                }
                otherTeamContainer.findViewById(R.id.favorite_prompt_team_disabled).setVisibility(View.VISIBLE);
            }

            protected Drawable convertToGrayscale(Drawable drawable) {
                ColorMatrix matrix = new ColorMatrix();
                // Saturation 0 turns every color grey; the filter is set on the given drawable
                // itself, so the returned object is that same drawable.
                matrix.setSaturation(0);
                ColorMatrixColorFilter filter = new ColorMatrixColorFilter(matrix);
                drawable.setColorFilter(filter);
                return drawable;
            }

            @Override
            public void onClick(View v) {
                // The save runs in the background, keyed by team id, while the UI changes at once.
                // The star is lit, the other team greyed, more hidden, and close turned into a
                // thank-you label. Every listener is removed so nothing else in the prompt can be
                // tapped.
                new SetFavoriteAsyncTask().execute(KEY_TEAM_ID, teamId);
                starImage.setImageResource(R.drawable.icon_favorite_active);
                disableOtherTeamView();
                mShowMore.setVisibility(View.INVISIBLE);
                mShowMore.setOnClickListener(null);
                mClose.setText(R.string.thank_you);
                mClose.setOnClickListener(null);
                teamContainer.setOnClickListener(null);
                otherTeamContainer.setOnClickListener(null);

                // The dialog dismisses itself 2000 ms after a choice; the tracking result is set
                // synchronously below, before that timer fires, so the dismissal logs ADDED_TEAM.
                postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            dismissDialog();
                        } catch (Exception e) {
                            SLog.e(e);
                        }
                    }
                }, 2000);

                mTrackingResult = TrackingResult.ADDED_TEAM;
            }
        });
    }

    /**
     * Clearing the callback first stops later dismiss requests, such as the delayed one after a
     * team tap or one from a failed save, from reaching the owner. mGame is read below, so init
     * must have run.
     */
    public void onDialogDismiss() {
        mDismissCallback = null;

        SportTracker.FlurryParamBuilder builder = new SportTracker.FlurryParamBuilder("fave_prompt_result", mTrackingResult.getMessage());
        builder.addParam("sport", mGame.getSport().getSportacularSymbolModern());
        builder.build();
        Map<String, Object> params = builder.build();
        mTracker.get().logEventUserAction("game_details_fave_prompt_result", params);
    }

    //~~~~ INNER ~~~~

    private class SetFavoriteAsyncTask extends AsyncTaskSafe<TeamMVO> {
        @Override
        protected TeamMVO doInBackground(Map<String, Object> keyvals) throws Exception {
            // The id arrives in the key map under KEY_TEAM_ID, as passed to execute from the team
            // tap.
            String teamId = (String)keyvals.get(KEY_TEAM_ID);

            return mTeamDao.get().getTeamByCsnId(teamId);
        }

        @Override
        protected void onPostExecute(Map<String, Object> keyvals, AsyncPayload<TeamMVO> payload) {
            try {
                // A failed lookup is rethrown here so it reaches the catch below and ends in the
                // same toast and dismissal as a failed save.
                payload.rethrowIfHasException();

                //set the favorite
                TeamMVO teamMvo = payload.getData();

                // The completion callback does nothing when given null; a non-null exception is
                // logged, then a failure toast is shown and the dialog dismissed.
                mFaveTeamService.get().addFavorite(teamMvo, new ExceptionRunnable() {
                    @Override
                    public void run(Exception e) {
                        if (e != null) {
                            SLog.e(e);
                            failToastAndCloseDialog();
                        }
                    }
                }, getContext());

            } catch (Exception e) {
                SLog.e(e);

                failToastAndCloseDialog();
            }

        }

        /**
         * Used by both failure paths; the dismissal goes through dismissDialog, so it has no
         * effect once onDialogDismiss has cleared the callback.
         */
        private void failToastAndCloseDialog() {
            Toast.makeText(getContext(), R.string.fail_save_follow, Toast.LENGTH_SHORT).show();
            dismissDialog();
        }
    }

    //~~~~ Interfaces ~~~~
    public interface DismissDialog {
        public void dismissDialog();
    }

    //~~~~ Enums ~~~~
    private static enum TrackingResult {
        DISMISS("dismiss"),
        TAP_CLOSE("tap_close"),
        ADDED_TEAM("added_team"),
        SHOW_MORE("show_more")
        ;

        /**
         * The string logged as the prompt's result value for this choice.
         */
        private final String mMessage;

        TrackingResult(String message) {
            mMessage = message;
        }

        public String getMessage() {
            return mMessage;
        }
    }
}
