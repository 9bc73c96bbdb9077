/*
 * Renders one video list item, a title and a thumbnail, from either a VideoMVO or a game
 * highlight, passing both into the four-argument render. That render sets the text, starts a
 * background thumbnail load, and installs a click handler. The handler first logs an analytics
 * event. It then casts the video if a cast session is connected, and otherwise starts the
 * single-video activity. Dependencies are resolved lazily through Lazy.attain when first used.
 */
package com.yahoo.mobile.ysports.view.row;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zaldedex.android.activities.base.SportacularActivity;
import com.zaldedex.sportacular.R;
import com.zaldedex.sportacular.Sportacular;
import com.yahoo.android.fuel.Lazy;
import com.yahoo.citizen.android.core.util.ImgHelper;
import com.yahoo.citizen.common.SLog;
import com.yahoo.citizen.common.StrUtl;
import com.yahoo.citizen.vdata.data.v2.game.GameStatus;
import com.yahoo.citizen.vdata.data.v2.game.GameVideoHighlightYVO;
import com.yahoo.kiwi.collect.Maps;
import com.yahoo.mobile.ysports.activity.SingleVideoActivity;
import com.yahoo.mobile.ysports.analytics.SportTracker;
import com.yahoo.mobile.ysports.data.video.VideoMVO;
import com.yahoo.mobile.ysports.manager.CastManager;

import java.util.Map;

public class VideoListItemView extends LinearLayout {
    private final Lazy<SportacularActivity> sActivity = Lazy.attain(this, SportacularActivity.class);
    private final Lazy<Sportacular> app = Lazy.attain(this, Sportacular.class);
    private final Lazy<ImgHelper> imgHelper = Lazy.attain(this, ImgHelper.class);
    private final Lazy<SportTracker> tracker = Lazy.attain(this, SportTracker.class);
    private final Lazy<CastManager> castManager = Lazy.attain(this, CastManager.class);

    private final ImageView imageView;
    private final TextView titleView;

    /**
     * isGameHighlights only picks the layout. Both layouts must provide the same title and image
     * ids, because the same lookups follow either inflation.
     */
    public VideoListItemView(Context context, boolean isGameHighlights) {
        super(context);
        if (isGameHighlights) {
            LayoutInflater.from(getContext()).inflate(R.layout.video_list_item_game, this, true);
            titleView = (TextView) findViewById(R.id.video_list_item_title);
            imageView = (ImageView) findViewById(R.id.video_list_item_bg);
        } else {
            LayoutInflater.from(getContext()).inflate(R.layout.video_list_item, this, true);
            titleView = (TextView) findViewById(R.id.video_list_item_title);
            imageView = (ImageView) findViewById(R.id.video_list_item_bg);
        }
    }

    /**
     * Any failure while reading the image URL, such as a missing image object, is logged and
     * leaves url empty, which the core render treats as having no thumbnail. No game status is
     * passed, so clicks from this path log no game_state.
     */
    public void render(final VideoMVO videoMVO) {
        String url = "";
        try {
            url = videoMVO.getImage().getUrl();
        } catch (Exception e) {
            SLog.e(e);
        }
        render(videoMVO.getTitle(), url, videoMVO.getUuid(), null);
    }

    public void render(final GameVideoHighlightYVO videoHighlightYVO, final GameStatus gameStatus) {
        render(videoHighlightYVO.getTitle(), videoHighlightYVO.getThumbnailUrl(), videoHighlightYVO.getUuid(), gameStatus);
    }

    /**
     * Core render shared by both overloads. An empty title is shown as empty text.
     */
    public void render(final String title, final String imgUrl, final String uuid, final GameStatus gameStatus) {
        titleView.setText(StrUtl.isEmpty(title) ? "" : title);
        try {
            if (StrUtl.isEmpty(imgUrl)) {
                imageView.setVisibility(GONE);
            } else {
                imageView.setVisibility(VISIBLE);
                // Loads the thumbnail in the background under the three-hour cache policy, and
                // leaves the view transparent if the image is missing.
                imgHelper.get().loadBitmapAsync(
                        imgUrl,
                        imageView,
                        true,
                        ImgHelper.ImageCachePolicy.THREE_HOURS,
                        null,
                        null,
                        null,
                        true,
                        null,
                        true,
                        ImgHelper.ImageMissingPolicy.TRANSPARENT_WHEN_MISSING);
            }
        } catch (Exception e) {
            // A load error hides the image instead of failing the whole render.
            SLog.e(e);
            imageView.setVisibility(GONE);
        }

        // The listener is replaced on every render and captures title, uuid and gameStatus from
        // this call, so a reused item plays the video it last rendered.
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // Tracking runs in its own try block, so a logging failure still lets the
                    // video play below.
                    final Map<String, Object> params = Maps.newHashMap();
                    params.put("league_id", sActivity.get().getSport().getSportacularSymbolModern());
                    params.put("uuid", uuid);

                    if (gameStatus != null) {
                        // game_state is added only when a status was given, which happens on the
                        // game-highlight path, and it uses the enum constant's name.
                        params.put("game_state", gameStatus.name());
                    }

                    tracker.get().logEventUserAction("game_details_video_click", params);
                } catch (Exception e) {
                    SLog.e(e);
                }

                try {
                    // With a connected cast session, the video is sent by uuid and title, starting
                    // at 0L, with the other arguments empty. Otherwise the single-video activity
                    // opens for the activity's current sport.
                    if (castManager.get().isConnected()) {
                        castManager.get().startCasting(
                                "",
                                title,
                                0L,
                                uuid,
                                "");
                    } else {
                        SingleVideoActivity.SingleVideoActivityIntent args = new SingleVideoActivity.SingleVideoActivityIntent(sActivity.get().getSport(), uuid);
                        app.get().startActivity(sActivity.get(), args);
                    }
                } catch (Exception e) {
                    SLog.e(e);
                }
            }
        });
    }
}
