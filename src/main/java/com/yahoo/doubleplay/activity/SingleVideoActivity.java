/*
 * Shows one video that arrives as a parcelable extra, binding it to the SingleVideoView in the
 * layout. With no intent, the view is left unbound.
 */
package com.yahoo.doubleplay.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.yahoo.doubleplay.R;
import com.yahoo.doubleplay.model.content.Video;
import com.yahoo.doubleplay.view.content.SingleVideoView;

public class SingleVideoActivity extends Activity {

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.single_video_container);
        
        final Intent intent = getIntent();
        if (intent != null) {
            Video video = intent.getParcelableExtra("VIDEO_STREAM_PARCELABLE");
            if (video == null) {
                finish();
            }
            
            // The view comes from single_video_container, so setContentView above must run first.
            SingleVideoView singleVideoView = (SingleVideoView) findViewById(R.id.single_video_frame);
            singleVideoView.bind(this, video);
        }
    }
}
