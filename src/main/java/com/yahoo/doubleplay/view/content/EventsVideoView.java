/*
 * Displays one video entry as a thumbnail with a caption and, when a video URL is given, opens
 * that URL in an external video player on a thumbnail tap. Every constructor funnels into
 * setupViews, which inflates the layout and keeps the context for the click handler to use later.
 * bind fills each of the three parts independently, skipping any argument that is null or empty.
 */
package com.yahoo.doubleplay.view.content;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.yahoo.doubleplay.R;
import com.yahoo.mobile.common.util.ImageFetcher;
import com.yahoo.uda.yi13n.PageParams;
import com.yahoo.uda.yi13n.YI13N;

/**
 * Video view - thumbnail ImageView and a TextView with description
 */
public class EventsVideoView extends RelativeLayout {

    private static final String TAG = "AtomVideoView";

    private ImageView ivVideoThumbnail;
    private TextView tvVideoDescription;

    private Context context;

    public EventsVideoView(Context context) {
        super(context);
        setupViews(context);
    }

    public EventsVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setupViews(context);
    }

    public EventsVideoView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setupViews(context);
    }

    private void setupViews(Context context) {
        this.context = context;

        inflate(context, R.layout.events_video_view, this);
        ivVideoThumbnail = (ImageView)findViewById(R.id.ivVideoThumbnail);
        tvVideoDescription = (TextView)findViewById(R.id.tvVideoDescription);
    }

    /**
     * A null or empty thumbnail URL or description leaves its view as it was. The video URL serves
     * both as the image view's tag and as the identifier handed to the image fetcher.
     */
    public void bind(String videoThumbnailUrl, String videoDescription, final String videoUrl) {

        if (videoThumbnailUrl != null && !videoThumbnailUrl.isEmpty()) {
            ivVideoThumbnail.setTag(videoUrl);
            ImageFetcher.getInstance().displayImageCheckUuid(videoThumbnailUrl, ivVideoThumbnail, videoUrl);
        }

        if (videoDescription != null && !videoDescription.isEmpty()) {
            tvVideoDescription.setText(videoDescription);
        }

        if (videoUrl != null && !videoUrl.isEmpty()) {
            ivVideoThumbnail.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {

                    // The analytics event is logged before the launch, so a tap is counted even if
                    // no player opens.
                    PageParams pp = new PageParams();
                    pp.put("content", "video");
                    pp.put("type", "detail");
                    YI13N.getInstance().logEvent("media_click", pp);

                    Uri uri = Uri.parse(videoUrl);
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    intent.setDataAndType(uri, "video/*");

                    try {
                        context.startActivity(intent);
                    } catch (Exception ex) {
                        Log.e(TAG, "Exception thrown while playing video: " + ex.getMessage());
                    }
                }
            });
        }
    }



}
