/*
 * Shows one nominee's detail page inside a pager. onCreate reads the arguments built by
 * newInstance into fields, and JSON text is parsed into objects or arrays. onCreateView builds a
 * NomineesContentView and binds the basic fields. It then binds the full content at once if a
 * summary was passed, or loads it in the background by detail_uuid and binds it when the load
 * finishes. The parent fragment must implement OnShareImageClickListener, which onAttach enforces,
 * and the host activity must implement EventsNomineesDetailPagerFragmentHost to open slideshows.
 * Scroll callbacks drive a background parallax effect and log analytics events.
 */
package com.yahoo.doubleplay.fragment.events;

import android.app.Activity;
import android.content.Context;
import android.database.Cursor;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.yahoo.doubleplay.io.task.LoadEventsNomineesDetail;
import com.yahoo.doubleplay.model.content.SlideShowElement;
import com.yahoo.doubleplay.view.content.NomineesContentView;
import com.yahoo.doubleplay.view.util.DisplayUtils;
import com.yahoo.mobile.common.store.SharedStore;
import com.yahoo.mobile.common.views.ObservableScrollView;
import com.yahoo.mobile.common.views.ScrollViewOnScrollListener;
import com.yahoo.uda.yi13n.PageParams;
import com.yahoo.uda.yi13n.YI13N;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class EventsNomineesDetailFragmnet extends Fragment implements ScrollViewOnScrollListener{

    /**
     * Bundle keys shared by newInstance and initData; a value stored under one key is only found
     * if it is read back with that same key.
     */
    private static final String NOMINEE_ID = "key_id";
    private static final String NOMINEE_TITLE = "key_title";
    private static final String NOMINEE_TYPE = "key_type";
    private static final String NOMINEE_IMAGE_URL = "key_image_url";
    private static final String NOMINEE_NAME = "nominee_name";
    private static final String NOMINATED_FOR = "nominated_for";
    private static final String MOVIE_TITLE = "movie_title";
    private static final String MOVIE = "movie";
    private static final String ACTOR = "actor";
    private static final String VIDEO = "video";
    private static final String DETAIL_VIDEO = "detail_video";
    private static final String CASTS = "casts";
    private static final String SLIDESHOW = "slideshow";
    private static final String SUMMARY = "summary";
    private static final String DETAIL_UUID = "detail_uuid";
    private static final String WINNER = "winner";

    /**
     * Factor applied to vertical scroll so the background moves at half the content's speed,
     * giving a parallax effect.
     */
    private static final float SCROLLING_SPPED = 0.5f;

    private String id;
    private String title;
    private String type;
    private String nominee_name;
    private String nominated_for;
    private String movie_title;
    private JSONArray casts;
    private JSONArray detail_video;
    private JSONArray slideshow;
    private JSONObject movie;
    private JSONObject video;
    private JSONObject actor;
    private String summary;
    private String detail_uuid;
    private String winner;
    private String uuid;


    private NomineesContentView nomineeView;
    private OnShareImageClickListener onShareImageClickListener;

    /**
     * Every value is stored as a string in the arguments bundle, which the framework keeps when it
     * recreates the fragment. The movie, video, actor, detail_video, casts and slideshow
     * parameters carry serialized JSON text that initData parses later.
     */
    public static EventsNomineesDetailFragmnet newInstance(String nominee_id, String nominee_title, String type, String imgUrl, String link, String nominee_name, String movie, String video, String actor, String movie_title, String detail_video, String casts, String slideshow, String summary, String detail_uuid, String winner) {
        Bundle bundle = new Bundle();
        bundle.putString(NOMINEE_IMAGE_URL, imgUrl);
        bundle.putString(NOMINEE_TITLE, nominee_title);
        bundle.putString(NOMINEE_ID, nominee_id);
        bundle.putString(NOMINEE_TYPE, type);
        bundle.putString(NOMINEE_NAME, nominee_name);
        bundle.putString(MOVIE, movie);
        bundle.putString(VIDEO, video);
        bundle.putString(ACTOR, actor);
        bundle.putString(MOVIE_TITLE, movie_title);
        bundle.putString(DETAIL_VIDEO, detail_video);
        bundle.putString(CASTS, casts);
        bundle.putString(SLIDESHOW, slideshow);
        bundle.putString(SUMMARY, summary);
        bundle.putString(DETAIL_UUID, detail_uuid);
        bundle.putString(WINNER, winner);

        EventsNomineesDetailFragmnet nomineesFragment = new EventsNomineesDetailFragmnet();
        nomineesFragment.setArguments(bundle);
        return nomineesFragment;
    }

    public String getCid() {
        return id;
    }

    public String getUuid() {
        return uuid;
    }

    public String getTitle() {
        return title;
    }

    /**
     * Receives horizontal parallax offsets from the pager; does nothing until onCreateView has
     * built the view.
     */
    public void scrollBackgroundX(int deltaX) {
        if (nomineeView != null) {
            nomineeView.scrollBackgroundX(deltaX);
        }
    }

    /**
     * Like scrollBackgroundX, this does nothing before the view exists, so a size set earlier is
     * not remembered here.
     */
    public void setFontSize(int newSize) {
        if (nomineeView != null) {
            nomineeView.setFontSize(newSize);
        }
    }
    /**
     * Implemented by the parent fragment, which is handed this callback in onAttach and passes it
     * on to the content view.
     */
    public interface OnShareImageClickListener {
        public void onShareImageClicked(String title);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getArguments is null unless the fragment was built through newInstance (or had arguments
        // set), and initData would then fail on the null bundle.
        Bundle b = getArguments();
        initData(b);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The parent fragment must receive share image clicks
        if (getParentFragment() instanceof OnShareImageClickListener) {
            onShareImageClickListener = (OnShareImageClickListener) getParentFragment();
        } else {
            throw new ClassCastException("Must implement OnShareImageClickListener interface");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Dropping the reference keeps a detached fragment from holding on to its parent.
        onShareImageClickListener = null;
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        // A new view is built on each onCreateView call, so nomineeView always refers to the view
        // currently shown.
        nomineeView = new NomineesContentView(inflater.getContext());
        // These fields were filled by initData in onCreate, which runs before onCreateView.
        nomineeView.bind(id, title, type, nominee_name, nominated_for, movie, video, actor, movie_title, winner);
        nomineeView.setOnGalleryItemClickListener(new NomineesContentView.OnGalleryItemClickListener() {
            @Override
            public void onItemClick(int position, List<SlideShowElement> elements) {
                // Slideshow tracking
                PageParams pp = new PageParams();
                pp.put("content", "image");
                pp.put("type", "detail");
                YI13N.getInstance().logEvent("media_click", pp);

                // launchSlideshow is in pager host
                EventsNomineesDetailPagerFragmentHost.class.cast(getActivity()).launchSlideshow(position, elements);
            }
        });
        // A non-null summary means the arguments already carry the full detail. Otherwise the
        // detail is fetched in the background by detail_uuid and bound later in
        // LoadEventsNomineesDetailImpl.onPostExecute.
        if (summary != null) {
            nomineeView.bindAllContent(type, detail_video, casts, slideshow, summary, video);
        } else
            new LoadEventsNomineesDetailImpl(getActivity()).execute(detail_uuid);

        // Same preference key the pager writes in setFontSize; 0 is used when nothing is stored.
        int fontSize = SharedStore.getInstance().getInt("PREFERENCE_FONT_SIZE_KEY", 0);
        nomineeView.setFontSize(fontSize);
        nomineeView.setOnScrollListener(this);
        // onAttach has already run at this point, so the parent's listener is set here.
        nomineeView.setShareImageClickListener(onShareImageClickListener);
        // Must come after nomineeView is created, because the read-more and article listeners are
        // attached to it.
        setListners();
        nomineeView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        return nomineeView;
    }
    public interface OnContentViewInitializedListener {
        public void onContentViewInitialized();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onScrollChanged(ObservableScrollView sv, int x, int y, int oldx, int oldy) {
        // For example, content scrolled to y = 300 shifts the background by 150 pixels.
        int newXY = (int) (y * SCROLLING_SPPED);
        nomineeView.scrollBackgroundY(newXY);
        // Logs only when a scroll leaves the very top (old y 0, new y positive), giving one swipe
        // event per departure from the top rather than one per scroll step.
        if (oldy == 0 && y > 0) {
            PageParams pp = new PageParams();
            pp.put("content", "detail");
            pp.put("type", "swipe");
            YI13N.getInstance().logEvent("sedetail_nav", pp);
        }

    }

    @Override
    public void onFling(int velocityY) {

    }

    @Override
    public boolean overScrollBy(int deltaX, int deltaY, int scrollX, int scrollY, int scrollRangeX, int scrollRangeY, int maxOverScrollX, int maxOverScrollY, boolean isTouchEvent) {

        return false;
    }

    /**
     * Each JSON field is parsed on its own. A missing key makes getString return null, and that or
     * malformed text throws; the exception is caught, so only that field stays null and the rest
     * still load.
     */
    private void initData(Bundle b) {
        id = b.getString(NOMINEE_ID);
        title = b.getString(NOMINEE_TITLE);
        type = b.getString(NOMINEE_TYPE);
        nominee_name = b.getString(NOMINEE_NAME);
        nominated_for = b.getString(NOMINATED_FOR);
        movie_title = b.getString(MOVIE_TITLE);
        try {
            movie = new JSONObject(b.getString(MOVIE));
        } catch (Exception e) {
            movie = null;
        }
        try {
            video = new JSONObject(b.getString(VIDEO));
        } catch (Exception e) {
            video = null;
        }
        try {
            actor = new JSONObject(b.getString(ACTOR));
        } catch (Exception e) {
            actor = null;
        }
        try {
            detail_video = new JSONArray(b.getString(DETAIL_VIDEO));
        } catch (Exception e) {
            detail_video = null;
        }

        try {
            casts = new JSONArray(b.getString(CASTS));
        } catch (Exception e) {
            casts = null;
        }

        try {
            slideshow = new JSONArray(b.getString(SLIDESHOW));
        } catch (Exception e) {
            slideshow = null;
        }
        // Kept as plain text; whether it is null decides in onCreateView between binding at once
        // and loading in the background.
        summary = b.getString(SUMMARY);
        detail_uuid = b.getString(DETAIL_UUID);
        winner = b.getString(WINNER);

    }

    private void setListners() {
        // Both click listeners scroll by the display height minus the action bar height, for
        // example 1920 − 168 = 1752 pixels, and differ only in the logged event type.
        View.OnClickListener listener_readmore = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int height = DisplayUtils.getDisplayHeightPixels(getActivity());
                int actionBarHeight = DisplayUtils.getStaticActionBarHeight(getActivity());
                // scroll distance, all pixels
                int distanceToScroll = height - actionBarHeight;

                // track readmore
				PageParams pp = new PageParams();
		        pp.put("content", "detail");
		        pp.put("type", "readmore");
		        YI13N.getInstance().logEvent("sedetail_nav", pp);

                nomineeView.scrollAnimate(distanceToScroll);
            }
        };
        nomineeView.setOnReadMoreClickListener(listener_readmore);

        View.OnClickListener listener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int height = DisplayUtils.getDisplayHeightPixels(getActivity());
                int actionBarHeight = DisplayUtils.getStaticActionBarHeight(getActivity());

                // scroll distance, all pixels
                int distanceToScroll = height - actionBarHeight;

                // track card click
				PageParams pp = new PageParams();
		        pp.put("content", "detail");
		        pp.put("type", "click");
		        YI13N.getInstance().logEvent("sedetail_nav", pp);

                nomineeView.scrollAnimate(distanceToScroll);
            }
        };

        nomineeView.setOnArticleClickListener(listener);
    }

    /**
     * Binds into whatever nomineeView holds when the load completes, so the result goes to the
     * view built by the latest onCreateView.
     */
    private class LoadEventsNomineesDetailImpl extends LoadEventsNomineesDetail {
        private LoadEventsNomineesDetailImpl(Context context) {
            super(context);
        }

        @Override
        protected void onPostExecute(Cursor c) {
            if (c != null) {
                // Only the first row is read. Column 1 holds slideshow JSON, 2 the summary, 3
                // video JSON and 5 cast JSON, as passed to bindAllContent below.
                c.moveToPosition(0);
                try {
                    JSONArray video = new JSONArray();
                    JSONArray cast = new JSONArray();
                    // The arrays start empty, so a null column binds an empty list instead of
                    // null.
                    JSONArray slideshow = new JSONArray();
                    if (c.getString(3) != null)
                        video = new JSONArray(c.getString(3));
                    if (c.getString(5) != null)
                        cast = new JSONArray(c.getString(5));
                    if (c.getString(1) != null)
                        slideshow = new JSONArray(c.getString(1));
                    // The video object here is the one parsed from the fragment's arguments, not a
                    // value read from the cursor.
                    nomineeView.bindAllContent(type, video, cast, slideshow, c.getString(2), EventsNomineesDetailFragmnet.this.video);
                } catch (Exception e) {
                } finally {
                    // The cursor is closed in finally whether parsing succeeds or not; on a parse
                    // error nothing is bound.
                    c.close();
                }
            }
        }
    }
}
