package com.yahoo.mobile.ysports.view.gamedetails;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v4.view.PagerAdapter;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.zaldedex.sportacular.R;
import com.yahoo.android.fuel.Lazy;
import com.yahoo.citizen.android.core.service.FavoriteTeamsService;
import com.yahoo.citizen.common.SLog;
import com.yahoo.citizen.common.Sport;
import com.yahoo.citizen.vdata.data.v2.game.GameStatus;
import com.yahoo.citizen.vdata.data.v2.game.GameVideoHighlightYVO;
import com.yahoo.citizen.vdata.data.v2.game.GameYVO;
import com.yahoo.kiwi.collect.Lists;
import com.yahoo.mobile.ysports.data.DataKey;
import com.yahoo.mobile.ysports.data.GameDetailsDataSvc;
import com.yahoo.mobile.ysports.view.BaseDataLinearLayout;
import com.yahoo.mobile.ysports.view.NoVerticalScrollingViewPager;
import com.yahoo.mobile.ysports.view.RenderStatus;
import com.yahoo.mobile.ysports.view.generic.VideoListViewHeader;
import com.yahoo.mobile.ysports.view.row.VideoListItemView;

import java.util.List;

/**
 * A view for game video highlights.
 */
public class GameVideoHighlights320w extends BaseDataLinearLayout {
    /**
     * Each service is fetched lazily through get() at first use, not when the view is constructed.
     */
    private final Lazy<GameDetailsDataSvc> gameDetailsSvc = Lazy.attain(this, GameDetailsDataSvc.class );
    private final Lazy<FavoriteTeamsService> faveTeamsSvc = Lazy.attain(this, FavoriteTeamsService.class);

    private final VideoListViewHeader listViewHeader;
    private final NoVerticalScrollingViewPager videoPager;
    private final VideoGameHighlightsPagerAdapter adapter;

    private DataKey gameDetailsDataKey;
    private GameYVO game;

    public GameVideoHighlights320w(Context context, AttributeSet attrs) {
        super(context, attrs);

        // Inflate our layout first.
        LayoutInflater.from(context).inflate(R.layout.merge_gamedetails_video_gamehighlights_320w, this, true);
        this.listViewHeader = (VideoListViewHeader) findViewById(R.id.gamedetails_video_gamehighlights_header);
        this.videoPager = (NoVerticalScrollingViewPager) findViewById(R.id.gamedetails_video_gamehighlights_videos_pager);

        // Setup our viewpager with an adapter that can render out each item as a VideoListItemView.
        this.adapter = new VideoGameHighlightsPagerAdapter();
        videoPager.setAdapter(adapter);

        // Shave off some daylight between pages.
        videoPager.setPageMargin(-10);
    }

    @Override
    public boolean onGetData(boolean forceReload) {
        // Returns true only when game data is loaded. A null result leaves game null, and onRender
        // then falls through to FAIL_GONE_RETRY.
        game = gameDetailsSvc.get().getData(gameDetailsDataKey, forceReload);
        return (game != null);
    }

    public void setDataContext(final String game) {
        this.gameDetailsDataKey = gameDetailsSvc.get().obtainKey(game);
        setDataContext(gameDetailsDataKey);
    }

    @Override
    protected RenderStatus onRender() {
        // Our job here is to set up the drawable and title of the video list item header along with hooking
        // up everything else so that videos get properly rendered with the correct header text.
        try {
            // This is false when game, its news or its highlights are missing. Those cases fall to
            // FAIL_GONE_RETRY, while an empty list after filtering gives FAIL_GONE_WAIT.
            if (hasVideoHighlights()) {
                // Setup our video's drawable.
                Drawable drawable = null;
                // Only NFL games get a header icon. Every other sport passes a null drawable to
                // the header.
                if (game.getSport() == Sport.Y_NFL) {
                    drawable = getResources().getDrawable(R.drawable.icon_nfl);
                }

                // Set our video list header's title with the proper league.
                String leagueName = getResources().getString(game.getSport().getShortNameRes());
                listViewHeader.setDrawable(drawable);
                listViewHeader.setTitle(getResources().getString(R.string.video_highlights, leagueName));

                // Copy over all of the allowed videos.
                List<GameVideoHighlightYVO> videos = Lists.newArrayList();
                for (GameVideoHighlightYVO video : game.getGameNews().getHighlights()) {
                    // Only show non-INGAME videos, or INGAME videos of a favorite team.
                    if (shouldShowVideo(video)) {
                        videos.add(video);
                    }
                }

                // Don't reload if there are no videos to show.
                if (videos.isEmpty()) {
                    return RenderStatus.FAIL_GONE_WAIT;
                }

                // Set the videos and render the pager.
                adapter.setHighlights(videos);
                // ViewPager throws if the adapter's count changes without this notification, so it
                // must follow setHighlights.
                adapter.notifyDataSetChanged();

                return RenderStatus.SUCCESS;
            }
        } catch (Exception e) {
            SLog.e(e);
        }

        return RenderStatus.FAIL_GONE_RETRY;
    }

    // Only show non-INGAME videos, or INGAME videos involving a favorite team.
    private boolean shouldShowVideo(GameVideoHighlightYVO video) {
        // Only INGAME videos are filtered. An INGAME video with an empty team id list is hidden,
        // and a null list throws into onRender's catch.
        boolean showVideo = true;
        if (video.getVideoType() == GameVideoHighlightYVO.VideoType.INGAME) {
            showVideo = false;
            List<String> highlightTeamIds = video.getHighlightTeamIds();
            for (String id : highlightTeamIds) {
                if (faveTeamsSvc.get().isFavorite(id)) {
                    showVideo = true;
                    break;
                }
            }
        }

        return showVideo;
    }

    private boolean hasVideoHighlights() {
        boolean status = false;
        try {
            if (!game.getGameNews().getHighlights().isEmpty()) {
                status = true;
            }
        } catch(Exception e) { /* do nothing */ }

        return status;
    }

    /**
     * Video game highlights pager adapter.
     */
    private class VideoGameHighlightsPagerAdapter extends PagerAdapter {
        List<GameVideoHighlightYVO> highlights = Lists.newArrayList();

        public VideoGameHighlightsPagerAdapter() {
        }

        public void setHighlights(List<GameVideoHighlightYVO> _highlights) {
            highlights = _highlights;
        }

        @Override
        public int getCount() {
            return highlights.size();
        }

        @Override
        public int getItemPosition(Object object) {
            // Pages are rebuilt on every data change so they show the current video and status.
            return POSITION_NONE;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // instantiateItem returns the page view itself as the key object, so identity
            // comparison is enough.
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // Create the item view, render out video data and add to container.
            VideoListItemView highlightView = new VideoListItemView(getContext(), true);
            // The render gets a null status when game data is not loaded.
            GameStatus status = (game == null ? null : game.getGameStatus());
            highlightView.render(highlights.get(position), status);
            container.addView(highlightView);

            return highlightView;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            View view = (View)object;
            // Removes exactly the view added in instantiateItem, so the pager holds no stale
            // pages.
            container.removeView(view);
        }
    }
}
