/*
 * Hosts the nominee detail pages in a ViewPager backed by a cursor. onStart calls updateCursor,
 * which queries in the background: the winner detail in winner mode, otherwise the nominee cursor,
 * filling the provider first if it is empty. On the main thread it then swaps the cursor, builds a
 * new adapter, hides the progress bar and moves to the saved position. Page callbacks apply
 * parallax offsets and font size to the visible pages, update the action bar title through the
 * host activity and track swipe direction. The fragment is also the share listener for its child
 * pages and builds share content from the cursor row of the current page.
 */
package com.yahoo.doubleplay.fragment.events;

import android.app.Activity;
import android.database.Cursor;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import com.yahoo.doubleplay.R;
import com.yahoo.doubleplay.adapter.FontListAdapter;
import com.yahoo.doubleplay.adapter.content.EventsNomineesPagerAdapter;
import com.yahoo.doubleplay.fragment.FontOverlayFragment;
import com.yahoo.doubleplay.fragment.ShareFragmentHost;
import com.yahoo.doubleplay.io.factory.ContentProviderFactory;
import com.yahoo.doubleplay.model.CategoryFilters;
import com.yahoo.doubleplay.model.FeedSections;
import com.yahoo.doubleplay.model.content.Content;
import com.yahoo.doubleplay.provider.ContentProviderHelper;
import com.yahoo.doubleplay.view.util.DisplayUtils;
import com.yahoo.mobile.common.store.SharedStore;
import com.yahoo.mobile.common.tracking.TrackingUtil;
import com.yahoo.mobile.common.util.StringUtils;
import com.yahoo.uda.yi13n.YI13N;

public class EventsNomineesDetailPagerFragment extends Fragment implements ViewPager.OnPageChangeListener, EventsNomineesDetailFragmnet.OnShareImageClickListener{

    public static final String EXTRA_KEY_LAUNCHED_FROM = "intent_key_launched_from";
    protected static final String EXTRA_KEY_CONTENT_POSITION = "com.yahoo.mobile.client.android.homerun.activity.EXTRA_KEY_CONTENT_POSITION";
    public static final String INTENT_KEY_HAS_SWIPED = "intent_key_has_swiped";
    public static final String INTENT_KEY_CURRENT_POS = "intent_key_current_pos";

    /**
     * Column indexes into the nominee cursor rows, read by onPageSelected and onShareImageClicked.
     */
    private static final int NOMINEES_UUID_COLUMN = 14;
    private static final int NOMINEES_LINK_COLUMN = 9;
    private static final int NOMINEES_MOVIE_TITLE_COLUMN = 8;
    private static final int NOMINEES_NAME_COLUMN = 4;
    private static final int NOMINEES_TYPE_COLUMN = 2;
    private static final int NOMINEES_TITLE_COLUMN = 1;
    private static final int NOMINEES_ID_COLUMN = 0;
    private static final int VIEW_PAGER_GAP_IN_DP = 4;

    /**
     * Value of the type column for which the share title uses the nominee name rather than the
     * movie title.
     */
    private static final int EVENTS_ACTOR_TYPE = 2;

    private String category;
    private EventsNomineesPagerAdapter adapter;
    private ViewPager nomineeViewPager;
    private ProgressBar pbContentLoading;
    private Cursor nomineeCursor;

    /**
     * Set in onCreate from the arguments; updateCursor uses it to choose which cursor to load.
     */
    private Boolean isWinnerPager = false;

    private float scrollingSpeed = 0.5f;
    /**
     * Index of the last selected page; onCreate replaces the -1 with the start position from the
     * arguments.
     */
    private int currentPosition=-1;

    private ContentProviderHelper contentProvider;

    /**
     * Set on the first onPageScrolled of a gesture and cleared when the pager goes idle, so font
     * size is reapplied once per swipe instead of on every frame.
     */
    private boolean isScrolling = false;
    private static boolean activityVisible;
    public String currentCategory;


    public static boolean isActivityVisible() {
        return activityVisible;
    }

    /**
     * onCreate reads back the start position (default 0) and the winner flag (default false) from
     * these arguments.
     */
    public static EventsNomineesDetailPagerFragment newInstance(int startPosition, boolean isEventsWinner, String category) {
        EventsNomineesDetailPagerFragment frag = new EventsNomineesDetailPagerFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("position_start", startPosition);
        bundle.putBoolean("is_events_winner", isEventsWinner);
        bundle.putString("category_name",category);
        frag.setArguments(bundle);
        return frag;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.currentPosition = this.getArguments().getInt("position_start", 0);
        this.isWinnerPager = this.getArguments().getBoolean("is_events_winner", false);

    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.nominees_pager, container, false);
        initViewPager(view);
        return view;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The provider is obtained on attach, so it is ready before onStart calls updateCursor.
        contentProvider = ContentProviderFactory.getContentProvider(activity);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

    }

    @Override
    public void onPageScrollStateChanged(int state) {
        if (state == ViewPager.SCROLL_STATE_IDLE) {
            isScrolling = false;
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        // Parallax example: width 1080 and margin 12 give fullScroll (1092 × 0.5) = 546. At
        // positionOffsetPixels 400 the offset is 200, so the left background moves to −200 and the
        // right one to 346. The right one reaches 0 when the swipe ends at 1092 pixels.
        if (adapter.getCount() > 0) {
            EventsNomineesDetailFragmnet leftPage = getPage(position);
            EventsNomineesDetailFragmnet rightPage = null;
            // The last page has no right neighbour, so rightPage stays null there.
            if (position + 1 < adapter.getCount())
                rightPage = getPage(position + 1);
            int fullScroll = (int) ((nomineeViewPager.getWidth() + nomineeViewPager.getPageMargin()) * scrollingSpeed);
            int parallaxOffSet = (int) (positionOffsetPixels * scrollingSpeed);
            int leftOffset = -parallaxOffSet;
            int rightOffset = fullScroll - parallaxOffSet;
            if (!isScrolling) {
                isScrolling = true;
                int fontSize = SharedStore.getInstance().getInt("PREFERENCE_FONT_SIZE_KEY", 0);
                leftPage.setFontSize(fontSize);
                if (rightPage != null)
                    rightPage.setFontSize(fontSize);
            }
            leftPage.scrollBackgroundX(leftOffset);
            if (rightPage != null)
                rightPage.scrollBackgroundX(rightOffset);
        }
    }

    @Override
    public void onPageSelected(int position) {
        // Moves the cursor to the selected row so the title is read for that nominee; skipped when
        // the cursor is empty.
        if(nomineeCursor.getCount()>0) {
            nomineeCursor.moveToPosition(position);
            currentCategory = nomineeCursor.getString(NOMINEES_TITLE_COLUMN);
            EventsNomineesDetailPagerFragmentHost.class.cast(getActivity()).updateActionBarTitle(nomineeCursor.getString(NOMINEES_TITLE_COLUMN));
        }
        // Compared before currentPosition is overwritten: a higher index than the previous page
        // counts as a forward swipe.
        TrackingUtil.sendEventsNomineesArticleSwipeImpression(position > currentPosition);
        currentPosition = position;

    }

    @Override
    public void onStart() {
        super.onStart();
        TrackingUtil.sendEventsNomineesStreamStartImpression();
        // Reloads on every start; the progress bar stays visible until the load finishes.
        updateCursor();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // This fragment owns nomineeCursor; updateCursor closes cursors it replaces, and this
        // closes the last one.
        if (nomineeCursor != null) {
            nomineeCursor.close();
        }
    }

    @Override
    public void onShareImageClicked(String title) {
        // Share data comes from the row of the currently selected page.
        nomineeCursor.moveToPosition(currentPosition);

        if (!StringUtils.isBlank(title)) {
            String shortTitle = "";

            // Titles longer than 160 characters are cut at 160 characters, then trimmed back
            // toward a word boundary, and "..." is appended.
            if (title.length() > 160) {
                shortTitle = title.substring(0, 160);

                // When character 159 is a space, the first 158 characters are kept, followed by
                // "...".
                if (shortTitle.charAt(159) == ' ') {
                    shortTitle = shortTitle.substring(0, 158) + "...";
                } else {
                    char[] charArr = shortTitle.toCharArray();
                    int endIndex = charArr.length - 1;

                    // Scans back for the last space. For example, a last space at index 150 keeps
                    // the first 149 characters. With no space after index 0, endIndex becomes 160
                    // and the first 159 characters are kept.
                    while (endIndex > 0 && charArr[endIndex] != ' ') {
                        endIndex--;
                    }
                    if (endIndex < 1) {
                        endIndex = charArr.length;
                    }

                    shortTitle = shortTitle.substring(0, endIndex - 1) + "...";
                }
            } else {
                shortTitle = title;
            }
            TrackingUtil.sendEventsNomineesShareImageClickImpression();
            String currentTitle="Oscar Nominations: "+nomineeCursor.getString(NOMINEES_TITLE_COLUMN)+" - ";
            // Rows of the actor type end the share title with the nominee name; all others end it
            // with the movie title.
            if(nomineeCursor.getInt(NOMINEES_TYPE_COLUMN)==EVENTS_ACTOR_TYPE)
                currentTitle=currentTitle+nomineeCursor.getString(NOMINEES_NAME_COLUMN);
            else
                currentTitle=currentTitle+nomineeCursor.getString(NOMINEES_MOVIE_TITLE_COLUMN);

            Content contentEvent = new Content();
            contentEvent.setTitle(currentTitle);
            contentEvent.setSummary(shortTitle);
            contentEvent.setId(nomineeCursor.getString(NOMINEES_ID_COLUMN));
            contentEvent.setUuid(nomineeCursor.getString(NOMINEES_UUID_COLUMN));
            contentEvent.setLink(nomineeCursor.getString(NOMINEES_LINK_COLUMN));
            contentEvent.setIsSaved(true);

            // The activity must implement ShareFragmentHost, or this cast throws.
            ShareFragmentHost.class.cast(getActivity()).displayShareView(contentEvent,0);
        }
    }

    /**
     * Returns true only for the font-size item, so the caller can handle any other menu id itself.
     */
    public boolean onMenuClicked(int id) {
        boolean handled = false;
        if (id == R.id.menu_change_font_size) {
            FontOverlayFragment fontOverlayFragment = new FontOverlayFragment();
            fontOverlayFragment.setFontSizeListener(new FontListAdapter.FontSizeListener() {
                @Override
                public void onSelected(int fontSize) {
                    setFontSize(fontSize);
                }
            });
            fontOverlayFragment.show(getFragmentManager(), "FontOverlayFragment");
            handled = true;

            // track fontsize click
            YI13N.getInstance().logEvent("select_font_size");
        }
        return handled;
    }

    /**
     * Saves the size under the key the pages read when created and while scrolling. Only the
     * current page is updated at once; its neighbours pick up the size on the next scroll through
     * onPageScrolled.
     */
    private void setFontSize(int fontSize) {
        SharedStore.getInstance().setInt("PREFERENCE_FONT_SIZE_KEY", fontSize);
        TrackingUtil.sendEventsNomineesFontSizeChangedImpression(fontSize);
        if (adapter != null && adapter.getCount() > 0) {
            EventsNomineesDetailFragmnet page = getPage(currentPosition);
            page.setFontSize(fontSize);
        }
    }

    private void initViewPager(View view) {
        nomineeViewPager = (ViewPager) view.findViewById(R.id.nomineesViewPager);
        pbContentLoading = (ProgressBar) view.findViewById(R.id.pbNomineeLoading);
        // The progress bar stays visible until updateCursor delivers a cursor and hides it.
        pbContentLoading.setVisibility(View.VISIBLE);
    }

    /**
     * A new adapter is built for each new cursor. The child fragment manager makes the pages
     * children of this fragment, which their onAttach check on getParentFragment requires.
     */
    private void setAdapter() {
        FragmentManager fm = getChildFragmentManager();
        adapter = new EventsNomineesPagerAdapter(fm, nomineeCursor);
        nomineeViewPager.setAdapter(adapter);
        nomineeViewPager.setPageMargin(DisplayUtils.toPixels(getActivity(), VIEW_PAGER_GAP_IN_DP));
        nomineeViewPager.setOnPageChangeListener(this);
    }

    private EventsNomineesDetailFragmnet getPage(int position) {
        EventsNomineesDetailFragmnet page = (EventsNomineesDetailFragmnet) adapter.instantiateItem(nomineeViewPager, position);
        return page;
    }

    protected CategoryFilters getStreamCategory() {
        return FeedSections.getInstance().getCurrentSection();
    }

    private void updateCursor() {
        new AsyncTask<Void, Void, Cursor>() {
            // Captures the cursor held when the task was created and passes it to
            // getWinnerDetailCursor.
            private final Cursor previous = nomineeCursor;

            @Override
            protected Cursor doInBackground(Void... params) {
                Cursor cursor;
                if (isWinnerPager) {
                    cursor = contentProvider.getWinnerDetailCursor(previous);
                } else {

                    cursor = contentProvider.getNomineeCursor();
                    // A missing or empty nominee cursor triggers setNomineeDetailCursor and a
                    // second query; the empty cursor is closed first.
                    if (cursor == null || cursor.getCount() == 0) {
                        if (cursor != null) {
                            cursor.close();
                        }
                        contentProvider.setNomineeDetailCursor();
                        cursor = contentProvider.getNomineeCursor();
                    }
                }
                return cursor;
            }

            @Override
            protected void onPostExecute(Cursor result) {
                // If the fragment has left its activity, the new cursor is closed (unless it is
                // the one already held) and nothing is bound.
                if (getActivity() == null) {
                    if (result != null && result != nomineeCursor) {
                        result.close();
                    }
                    return;
                }
                // The new cursor goes into the adapter before the old one is closed, and the old
                // one is closed only if it differs from the result.
                Cursor old = nomineeCursor;
                nomineeCursor = result;
                setAdapter();
                if (old != null && old != result) {
                    old.close();
                }
                pbContentLoading.setVisibility(View.GONE);
                // Restores the start position or the last selected page.
                nomineeViewPager.setCurrentItem(currentPosition);

                // onPageSelected is called directly for position 0, so the title and tracking also
                // run for the first page.
                if(currentPosition==0){
                    onPageSelected(currentPosition);
                }
            }
        }.execute(null, null, null);
    }

    public void setPagerCurrentItem(int currentPosition){
        this.nomineeViewPager.setCurrentItem(currentPosition);
    }
}
