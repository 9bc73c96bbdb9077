/*
 * Shows a video stream for one fixed league, with a titled header and no header image. The stream
 * view comes from the inflated layout. It is set up and rendered each time this view attaches to
 * the window, and any failure is only logged.
 */
package com.yahoo.mobile.ysports.view.misc;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;

import com.zaldedex.sportacular.R;
import com.yahoo.citizen.common.SLog;
import com.yahoo.mobile.ysports.view.BaseLinearLayout;
import com.yahoo.mobile.ysports.view.video.VideoStream320w;

public class WojVerticalVideo320w extends BaseLinearLayout {

    private final VideoStream320w videoStream;

    public WojVerticalVideo320w(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.merge_video_stream, this, true);
        videoStream = (VideoStream320w) findViewById(R.id.video_stream);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        try {
            videoStream.setLeagueId("thevertical_mobile");
            videoStream.setHeaderTitle(getResources().getString(R.string.woj_the_vertical_video));
            videoStream.setHeaderDrawable(null);
            // Render comes last so it uses the league id and header set above.
            videoStream.render();

        } catch (Exception e) {
            SLog.e(e);
        }
    }
}
