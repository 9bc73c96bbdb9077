/*
 * A full-height overlay that shows one game in a popup copy of the final-game cell and fades in on
 * showGame. Tapping the link or the footer closes the overlay and opens the game through the
 * controller's delegate; tapping anywhere else counts as a user cancel. showGame must run before
 * hidePopup, because hidePopup reads the controller stored there.
 */
package com.yahoo.mobile.tourneypickem;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import com.yahoo.mobile.tourneypickem.data.TourneyBracketGameMvo;
import com.yahoo.mobile.tourneypickem.util.TourneyBracketUtil;
import com.yahoo.mobile.ysports.tourney.R;

public class TourneyBracketGamePopupView extends RelativeLayout implements View.OnClickListener {

    private final TourneyBracketGameFinalView mPopupGame;
    private final View mLink;
    private final View mFooter;

    private TourneyBracketController mController;

    private final int mShortAnimationDuration;

    public TourneyBracketGamePopupView(Context context, AttributeSet attrs) {
        super(context, attrs);

        LayoutInflater.from(getContext()).inflate(R.layout.merge_tourney_bracket_game_popup, this, true);

        mPopupGame = (TourneyBracketGameFinalView) findViewById(R.id.tourneyBracketGamePopupGame);
        mLink = findViewById(R.id.tourneyBracketGamePopupLink);
        mFooter = findViewById(R.id.tourneyBracketGamePopupFooter);

        setOnClickListener(this);

        mShortAnimationDuration = getResources().getInteger(android.R.integer.config_shortAnimTime);
    }

    /**
     * With a 900px AT_MOST spec, for example, the height becomes 900px EXACTLY, so the overlay
     * fills the given height even when its layout asks to wrap.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        //Force the height to exactly the available size
        heightMeasureSpec =
            MeasureSpec.makeMeasureSpec(MeasureSpec.getSize(heightMeasureSpec), MeasureSpec.EXACTLY);

        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @TargetApi(value = Build.VERSION_CODES.HONEYCOMB_MR1)
    public void showGame(final TourneyBracketGameMvo game, final TourneyBracketController controller) {
        // initPopup comes first, because setGameDataPopup reads the controller that init stores in
        // the cell.
        mPopupGame.initPopup(game.getSlotId(), controller);
        mPopupGame.setGameDataPopup(game);
        mController = controller;

        // The link and the footer share this listener, which calls hidePopup(false) so no cancel
        // event is tracked before the game opens.
        final OnClickListener onClickListener =
            new OnClickListener() {
                @Override
                public void onClick(View v) {
                    TourneyBracketUtil.trackEvent(controller.getDelegate(),
                        "bracket-details-ph-three_view-sports-app_click");
                    hidePopup(false);
                    controller.getDelegate().openGame(game.getGameCsnId(), (Activity) getContext());
                }
            };
        mLink.setOnClickListener(onClickListener);
        mFooter.setOnClickListener(onClickListener);

        //showAnimation
        setVisibility(View.VISIBLE);

        //Animate the content view to 100% opacity, and clear any animation listener set on the view.
        setAlpha(0f);
        // The fade uses the platform's short animation time read in the constructor, starting from
        // the zero alpha set just above.
        animate().alpha(1f).setDuration(mShortAnimationDuration).setListener(null);
    }

    @Override
    public void onClick(View v) {
        hidePopup(true);
    }

    public void hidePopup(boolean userCancelled) {
        // The cancel event is tracked only for user dismissals; both paths hide the popup through
        // animateToGone.
        if (userCancelled) {
            TourneyBracketUtil.trackEvent(mController.getDelegate(),
                "bracket-details-ph-three_do-not-view-sports-app_click");
        }
        TourneyBracketUtil.animateToGone(this);
    }
}
