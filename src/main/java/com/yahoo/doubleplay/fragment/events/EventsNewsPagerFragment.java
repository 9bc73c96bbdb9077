/*
 * Shows the "news" event items as swipeable detail pages, with a share action and a font size
 * picker. onAttach reads the start position from the arguments set by newInstance and queries the
 * provider for the cursor on the calling thread. onCreateView then builds the pager adapter over
 * that cursor and selects that page. currentPosition follows the selected page and picks the row
 * used by share and font changes, while page scrolls move the page backgrounds at half speed and
 * push the stored font size to the pages in view. onDetach closes the cursor.
 */
package com.yahoo.doubleplay.fragment.events;

import android.app.Activity;
import android.content.ContentResolver;
import android.database.Cursor;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.yahoo.doubleplay.R;
import com.yahoo.doubleplay.adapter.FontListAdapter;
import com.yahoo.doubleplay.adapter.content.EventsNewsDetailItemsAdapter;
import com.yahoo.doubleplay.fragment.ContentFragment;
import com.yahoo.doubleplay.fragment.FontOverlayFragment;
import com.yahoo.doubleplay.fragment.ShareFragmentHost;
import com.yahoo.doubleplay.model.content.Content;
import com.yahoo.doubleplay.provider.StreamProvider;
import com.yahoo.doubleplay.view.content.SwipeHintOverlay;
import com.yahoo.doubleplay.view.util.DisplayUtils;
import com.yahoo.mobile.common.store.SharedStore;
import com.yahoo.uda.yi13n.PageParams;
import com.yahoo.uda.yi13n.YI13N;

public class EventsNewsPagerFragment extends Fragment implements ViewPager.OnPageChangeListener,
ContentFragment.OnShareImageClickListener, ContentFragment.OnContentViewInitializedListener, 
SwipeHintOverlay.OnHintOverlayDismissListener {
    
    private static final String TAG = "ContentFragmentActivity";
    private static final int VIEW_PAGER_GAP_IN_DP = 4;
    protected static final String ARG_CONTENT_POSITION = "com.yahoo.doubleplay.ARG_CONTENT_POSITION";
    protected static final String EXTRA_KEY_CONTENT_POSITION = "com.yahoo.mobile.client.android.homerun.activity.EXTRA_KEY_CONTENT_POSITION"; 
    public static final String INTENT_KEY_CURRENT_POS = "intent_key_current_pos";
    public static final String EXTRA_KEY_LAUNCHED_FROM = "intent_key_launched_from";
    public static final String INTENT_KEY_HAS_SWIPED = "intent_key_has_swiped";
    /**
     * Static, so all instances share it: it is true between onResume and onPause of whichever
     * instance changed it last.
     */
    private static boolean activityVisible;
    private ViewPager newsViewPager;
    private EventsNewsDetailItemsAdapter adapter;  
    /**
     * Page backgrounds move at this fraction of the page scroll; see onPageScrolled.
     */
    private float scrollingSpeed = .5f;
    private int currentPosition = -1;
    private Cursor cursor;
    private ContentResolver contentResolver;
    /**
     * True from the first scroll callback of a swipe until the pager is idle, so the font size is
     * read once per swipe.
     */
    private boolean isScrolling = false;

    /**
     * Column order matters: share reads 0 as id and uuid, 1 as title, 2 as link and 5 as summary.
     */
    private static final String[] EVENTS_NEWS_COLS = {
        "uuid",
        "title",
        "link",
        "publishedTime",
        "publisher",
        "summary",
        "summarySource",
        "originalImage",
        "content"
    };
    

    public static boolean isActivityVisible() {
        return activityVisible;
    }
    
    public static EventsNewsPagerFragment newInstance(int contentPosition) {
        EventsNewsPagerFragment frag = new EventsNewsPagerFragment();
        Bundle args = new Bundle();
        args.putInt(ARG_CONTENT_POSITION, contentPosition);
        frag.setArguments(args);
        return frag;
    }
    
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.nominees_pager, container, false);
        newsViewPager = (ViewPager)view.findViewById(R.id.nomineesViewPager);
        initViewPager(view);
        // onAttach has already set currentPosition from the arguments, so the pager opens at that
        // page.
        newsViewPager.setCurrentItem(currentPosition);
        return view;
    }
    
    @Override
    public boolean isHintOverlayShowing() {
        return false;
    }
    
    @Override
    public void onPageScrollStateChanged(int state) {
        if (state == ViewPager.SCROLL_STATE_IDLE) {
            isScrolling = false;
        }
    }
    
    @Override
    public void onDismissHintOverlay() {
        
    }

    @Override
    public void onContentViewInitialized() {
        
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        // need to handle empty cursor
        if (adapter.getCount() > 0) {
            ContentFragment leftPage = getPage(position);
            ContentFragment rightPage = null;
            
            if (position + 1 < adapter.getCount()) {
                // The next page exists only when position is not the last one.
                rightPage = getPage(position + 1);
            }

            // Calculate the "parallax" scrolling distance of the page backgrounds
            int fullScroll = (int)((newsViewPager.getWidth() + newsViewPager 
                    .getPageMargin()) * scrollingSpeed);
            // The left background moves left by half the scrolled pixels, and the right one starts
            // half a page plus margin to the right and moves in. With width 1080, margin 8 and 200
            // px scrolled: fullScroll is 544 and parallax 100, so the offsets are -100 and 444.
            int parallaxOffSet = (int)(positionOffsetPixels * scrollingSpeed);
            
            int leftPageOffSet = -parallaxOffSet;
            int rightPageOffSet = fullScroll - parallaxOffSet;
            
            // cache the font size value from preference when we start scrolling to next page
            if (!isScrolling) {
                isScrolling = true;
                // The stored size defaults to 0 when none has been saved.
                int fontSize = SharedStore.getInstance().getInt("PREFERENCE_FONT_SIZE_KEY", 0);
                leftPage.setFontSize(fontSize);
                if (rightPage != null) {
                    rightPage.setFontSize(fontSize);
                }
            }
            leftPage.scrollBackgroundX(leftPageOffSet);
            if (rightPage != null) {
                rightPage.scrollBackgroundX(rightPageOffSet);   
            }
        }
    }

    @Override
    public void onPageSelected(int position) {
        currentPosition = position;
    }
    
    @Override
    public void onResume() {
        Log.d(TAG, "onResume");
        super.onResume();
        activityVisible = true;
    }

    @Override
    public void onPause() {
        activityVisible = false;
        super.onPause();
    }

    @Override
    public void onDetach() {
        if (cursor != null) {
            // Closes the cursor queried in onAttach.
            cursor.close();
            cursor = null;
        }
        super.onDetach();
    }
      
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // getArguments() must be non-null, as newInstance ensures; a missing position defaults to
        // 0. The query runs before onCreateView hands the cursor to the adapter.
        currentPosition = getArguments().getInt(EventsNewsPagerFragment.ARG_CONTENT_POSITION, 0);
        contentResolver = activity.getContentResolver();
        cursor = contentResolver.query(StreamProvider.EVENTS_FEED_URI, EVENTS_NEWS_COLS, "event_type = ?", new String[]{"news"}, null);
    }

    public boolean onMenuClicked(int menuId) {
        boolean handled = true;
        
        if (menuId == R.id.menu_share) {
            // share icon
            onShareImageClicked();
        } else if (menuId == R.id.menu_change_font_size) {
            FontOverlayFragment fontOverlayFragment = new FontOverlayFragment();
            fontOverlayFragment.setFontSizeListener(new FontListAdapter.FontSizeListener() {
                @Override
                public void onSelected(int fontSize) {
                    setFontSize(fontSize);
                }
            });
            // The chosen size is applied through setFontSize.
            fontOverlayFragment.show(getFragmentManager(), "FontOverlayFragment");
            YI13N.getInstance().logEvent("select_font_size");
        } else {
            handled = false;
        }
        
        return handled;
    }
    
    @Override
    public void onShareImageClicked() {
        String condensedSummaryString;
        
        // Moves the cursor to the selected page's row; every column read below comes from that
        // row.
        cursor.moveToPosition(currentPosition);
        int lastSpaceIndex;
        
        // Summaries longer than 160 chars are cut. If char 159 is not a space, a search walks back
        // to the nearest space, stopping at index 1, and keeps the chars before the one just ahead
        // of it: a space at 150 keeps 149 chars plus "...". With no space found it keeps 158
        // chars. If char 159 is a space, it also keeps 158 chars.
        if (cursor.getString(5).length() > 160) {
            condensedSummaryString = cursor.getString(5).substring(0, 160);
            if (condensedSummaryString.charAt(159) != ' ') {
                char[] condensedSummaryChars = condensedSummaryString.toCharArray();  
                lastSpaceIndex = condensedSummaryChars.length - 1;
                while (lastSpaceIndex > 1 && condensedSummaryChars[lastSpaceIndex] != ' ') {
                    lastSpaceIndex--;
                }
                if (condensedSummaryChars[lastSpaceIndex] != ' ') {
                    lastSpaceIndex = condensedSummaryChars.length - 1;
                }
                condensedSummaryString = condensedSummaryString.substring(0, lastSpaceIndex - 1) + "...";
            } else {
                condensedSummaryString = condensedSummaryString.substring(0, 158) + "...";
            }
          
        } else {
            condensedSummaryString = cursor.getString(5);
        }
        
        // log share icon click
        PageParams pp = new PageParams();
        pp.put("content", "share");
        YI13N.getInstance().logEvent("display_sharing_strip", pp);
        
        Content content = new Content.Builder()
            .id(cursor.getString(0))
            .uuid(cursor.getString(0))
            .title(cursor.getString(1))
            .summary(condensedSummaryString)
            .link(cursor.getString(2))
            .build();
        
        ((ShareFragmentHost) ShareFragmentHost.class.cast(getActivity())).displayShareView(content, currentPosition);
    }
    
    private void setFontSize(int fontSize) {
        // update preference
        SharedStore.getInstance().setInt("PREFERENCE_FONT_SIZE_KEY", fontSize);
        // log font size event
        PageParams pp = new PageParams();
        // 0 is logged as small, 1 as medium and any other value as large.
        pp.put("type", fontSize == 0 ? "small" : fontSize == 1 ? "medium" : "large");
        YI13N.getInstance().logEvent("set_font_size", pp);
        // invalidate current fragment 
        if (adapter.getCount() > 0) {
            // Only the current page is updated now; other pages pick up the stored size when a
            // later swipe starts in onPageScrolled.
            ContentFragment page = getPage(currentPosition);
            page.setFontSize(fontSize);
        }
    }
    
    private void initViewPager(View view) {
     // find view pager
        newsViewPager = (ViewPager)view.findViewById(R.id.nomineesViewPager);
        FragmentManager fm = getChildFragmentManager();
        // The adapter uses the child fragment manager, so the pages belong to this fragment.
        adapter = new EventsNewsDetailItemsAdapter(fm, cursor);
        newsViewPager.setAdapter(adapter);
        // set page margin to 4dp 
        newsViewPager.setPageMargin(DisplayUtils.toPixels(getActivity(), VIEW_PAGER_GAP_IN_DP));
        
        newsViewPager.setOnPageChangeListener(this);
    }
    
    private ContentFragment getPage(int position) {
        // Asks the adapter for the page object at this position and casts it; a page that is not a
        // ContentFragment throws ClassCastException.
        ContentFragment page = (ContentFragment)adapter.instantiateItem(newsViewPager, position);
        return page;
    }
    
}
