/*
 * Shows one team's video thumbnail with a play overlay, made visible only after the still image
 * loads. setData stores the team info and delegate, which onClick reads later. It registers this
 * view as its own click listener only when the info has a valid video, and lets the image-load
 * callback choose between show and hide. A click tracks an event and asks the delegate to launch
 * the video activity with the info's video UUID.
 */
package com.yahoo.mobile.tourneypickem.view.matchup;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.yahoo.mobile.tourneypickem.data.NcaabTeamInfoMvo;
import com.yahoo.mobile.tourneypickem.util.ITourneyBracketDelegate;
import com.yahoo.mobile.tourneypickem.util.LoadImageCallback;
import com.yahoo.citizen.common.StrUtl;
import com.yahoo.mobile.tourneypickem.util.TLog;
import com.yahoo.mobile.tourneypickem.util.TourneyBracketUtil;
import com.yahoo.mobile.ysports.tourney.R;

public class TourneyMatchupTeamVideoView extends RelativeLayout
                                         implements View.OnClickListener {

    private NcaabTeamInfoMvo mTeamInfo;
    private ITourneyBracketDelegate mDelegate;

    private final ImageView mThumbnail;
    private final ImageView mOverlay;

    public TourneyMatchupTeamVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(getContext()).inflate(R.layout.merge_tourney_matchup_team_video, this, true);
        mThumbnail = (ImageView)findViewById(R.id.tourney_matchup_team_video_thumbnail);
        mOverlay = (ImageView)findViewById(R.id.tourney_matchup_team_video_overlay);
        // isInEditMode is true in the layout editor, so the images stay visible for previews and
        // are hidden at runtime until a thumbnail loads.
        if (!isInEditMode()) {
            hide();
        }
    }

    public void setData(NcaabTeamInfoMvo info, ITourneyBracketDelegate delegate) {

        // save the data
        mTeamInfo = info;
        // Both fields must be set before the listener is attached, because onClick reads them
        // rather than the arguments.
        mDelegate = delegate;

        try {
            if (mTeamInfo != null && mTeamInfo.hasValidVideo()) {
                setOnClickListener(this);
                // Until a callback fires, both images keep their current visibility: hidden after
                // construction or an earlier hide, or visible from an earlier successful load.
                TourneyBracketUtil.loadImage(getContext(), info.getVideoImageStillURL(), mThumbnail, new LoadImageCallback() {
                    @Override
                    public void onSuccess(ImageView imgView) {
                        show();
                    }
                    @Override
                    public void onFail(ImageView imgView) {
                        hide();
                    }
                });
            } else {
                // Removing the listener clears the one set by an earlier call with a valid video,
                // so this view stops reacting to clicks.
                setOnClickListener(null);
                hide();
            }
        } catch (Exception e) {
            TLog.e(e);
            hide();
        }
    }

    @Override
    public void onClick(View v) {

        try {
            if (mTeamInfo != null) {
                if (StrUtl.isNotEmpty(mTeamInfo.getVideoUUID())) {
                    TourneyBracketUtil.trackEvent(mDelegate, "bracket-details-matchup-info-video_click");
                    // The cast requires the view's context to be an Activity; any exception here,
                    // including a failed cast, is logged by the catch below and no video launches.
                    mDelegate.launchVideoActivity((Activity) getContext(), mTeamInfo.getVideoUUID());
                }
            }
        } catch (Exception e) {
            TLog.e(e);
        }
        
    }

    private void hide () {
        // INVISIBLE, unlike GONE, keeps the images' space in the layout, so hiding them does not
        // shift neighbouring views.
        mOverlay.setVisibility(View.INVISIBLE);
        mThumbnail.setVisibility(View.INVISIBLE);
    }

    private void show () {
        mOverlay.setVisibility(View.VISIBLE);
        mThumbnail.setVisibility(View.VISIBLE);
    }

}
