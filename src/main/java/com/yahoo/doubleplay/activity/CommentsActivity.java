/*
 * Shows an article's comments in a swipeable pager, with the article's id, title, link, category
 * and comment count carried in as Intent extras. The static launcher writes the same extra keys
 * that handleIntent reads. onCreate copies those extras into fields before it builds the pager
 * adapter, because the adapter gets the values when it is constructed. onStart then publishes the
 * article id and category to the CommentsManager singleton before the tracking start.
 */
package com.yahoo.doubleplay.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;

import com.yahoo.doubleplay.R;
import com.yahoo.doubleplay.adapter.CommentsPagerAdapter;
import com.yahoo.doubleplay.adapter.content.CommentItemsListAdapter;
import com.yahoo.doubleplay.fragment.CommentsFragment;
import com.yahoo.doubleplay.manager.CommentsManager;
import com.yahoo.mobile.common.tracking.TrackingUtil;

public class CommentsActivity extends FragmentActivity {

    /**
     * Null when the activity was started without extras; the same null then reaches the pager
     * adapter and CommentsManager.
     */
    private String articleId;
    private String contentCategory;
    private String contentTitle;
    private String contentLink;
    /**
     * Stays 0 when there are no extras or when the NUM_COMMENTS extra is absent.
     */
    private int numComments;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Has to run before initPager, because the adapter built there reads these fields once, in
        // its constructor.
        handleIntent();
        setContentView(R.layout.comments_tabs);
        initPager();
    }

    private void initPager() {
        ViewPager vpCommentsPager = (ViewPager) findViewById(R.id.vpCommentsPager);
        // If the layout has no pager view, the activity shows no pages and sets no listener.
        if (vpCommentsPager != null) {
            final CommentsPagerAdapter commentPagerAdapter =
                    new CommentsPagerAdapter(getSupportFragmentManager(),
                            articleId, contentTitle, contentLink, numComments);
            vpCommentsPager.setAdapter(commentPagerAdapter);
            // Only page selection matters here; the scroll callbacks are left empty.
            vpCommentsPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

                @Override
                public void onPageSelected(int position) {
                    // When a page is selected, the current fragment's list adapter is told to
                    // redraw, so the newly shown list reflects its current data.
                    if (commentPagerAdapter != null) {
                        // refresh the list of the newly selected page
                        CommentsFragment currentCommentsFragment =
                                commentPagerAdapter.getCurrentFragment();
                        // Either the fragment or its adapter may not exist yet, and in that case
                        // no refresh happens.
                        if (currentCommentsFragment != null) {
                            CommentItemsListAdapter commentsListAdapter =
                                    currentCommentsFragment.getCurrentListAdapter();
                            if (commentsListAdapter != null) {
                                commentsListAdapter.notifyDataSetChanged();
                            }
                        }
                    }
                }

                @Override
                public void onPageScrolled(int position, float positionOffset,
                        int positionOffsetPixels) {
                    // No implementation needed.
                }

                @Override
                public void onPageScrollStateChanged(int state) {
                    // No implementation needed.
                }

            });
            // Selects the first page; when the pager already sits at page 0 this may not fire
            // onPageSelected.
            vpCommentsPager.setCurrentItem(0, true);
        }
    }

    private void handleIntent() {
        // Without extras, every field keeps its default, null or 0, and the screen still opens.
        if (getIntent() != null && getIntent().getExtras() != null) {
            articleId = getIntent().getStringExtra("key_uuid");
            contentLink = getIntent().getStringExtra("LINK");
            contentTitle =
                    getIntent().getStringExtra("TITLE");
            contentCategory =
                    getIntent().getStringExtra("CATEGORY");
            numComments =
                    getIntent().getIntExtra(
                            "NUM_COMMENTS", 0);
        }
    }

    @Override
    public void onStart() {
        // The article id and category are set on every start, not only at create, so
        // CommentsManager points at this article again each time the activity returns to the
        // foreground.
        CommentsManager.getInstance().setCurrentArticleId(articleId);
        CommentsManager.getInstance().setCurrentContentCategory(contentCategory);
        TrackingUtil.onActivityStart(this);
        super.onStart();
    }

    /* @see android.app.Activity#onStop () */
    @Override
    protected void onStop() {
        TrackingUtil.onActivityStop(this);
        super.onStop();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // The back press is logged after super.onBackPressed(), which by default finishes the
        // activity.
        TrackingUtil.flurryLogCommentBackPressed(TrackingUtil.BackButtonType.ANDROID);
    }

    /**
     * Launch a comments activity with the specified article id, link, title,
     * category and comment count.
     * 
     * @param context
     *            the launching context
     * @param uuid
     *            the article id.
     * @param link
     *            the article link
     * @param title
     *            the article title to display
     * @param contentCategory
     *            the category of the article
     * @param numComments
     *            the number of comments
     */
    public static void launchCommentsActivity(Context context, String uuid, String link,
            String title, String contentCategory, int numComments) {
        // The extra keys written here must match the ones read in handleIntent, or the comments
        // screen opens with null fields.
        Intent commentsIntent = new Intent(context, CommentsActivity.class);
        commentsIntent.putExtra("key_uuid", uuid);
        commentsIntent.putExtra("LINK", link);
        commentsIntent.putExtra("TITLE", title);
        commentsIntent.putExtra("CATEGORY", contentCategory);
        commentsIntent.putExtra("NUM_COMMENTS",
                numComments);
        context.startActivity(commentsIntent);
    }
}
