package com.yahoo.doubleplay.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.yahoo.doubleplay.fragment.CommentsFragment;

/**
 * The {@link android.support.v4.app.FragmentPagerAdapter} from which {@link
 * com.yahoo.doubleplay.fragment.CommentsFragment}s are generated. There will only
 * ever be a single {@link com.yahoo.doubleplay.fragment.CommentsFragment} that will need
 * to be displayed.
 */
public class CommentsPagerAdapter extends FragmentPagerAdapter {

    /**
     * Holds the fragment last created by getItem. FragmentPagerAdapter calls getItem only when the
     * manager has no fragment for that position, so after a restore this can stay null.
     */
    private CommentsFragment currentFragment;

    private String articleId;

    private String contentTitle;

    private String contentLink;

    private int numComments;

    /**
     * Constructs a {@link CommentsPagerAdapter} to be used for the provided {@link
     * android.support.v4.app.FragmentManager}.
     *
     * @param articleId       The provided article id
     * @param contentTitle    The provided content title
     * @param contentLink     The provided content link
     * @param supportFragmentManager The underlying {@link android.support.v4.app.FragmentManager}
     */
    public CommentsPagerAdapter(FragmentManager supportFragmentManager,
                                String articleId,
                                String contentTitle,
                                String contentLink,
                                int numComments) {
        super(supportFragmentManager);
        this.articleId = articleId;
        this.contentTitle = contentTitle;
        this.contentLink = contentLink;
        this.numComments = numComments;
    }

    @Override
    public Fragment getItem(int index) {
        // Because getCount is 1, index is always 0 here.
        currentFragment =
                CommentsFragment.newInstance(articleId, contentTitle, contentLink, index,
                        numComments);
        return currentFragment;
    }

    @Override
    public int getCount() {
        return 1;
    }

    /**
     * Returns the currently presented {@link CommentsFragment}.
     *
     * @return The currently presented {@link CommentsFragment}
     */
    public CommentsFragment getCurrentFragment() {
        return currentFragment;
    }
}
