package com.zaldedex.android.activities.banner;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import com.zaldedex.android.activities.base.SportacularActivity;
import com.yahoo.android.comp.ViewTK;
import com.yahoo.citizen.common.SLog;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * This class allows multiple views to show a banner at the bottom of activities.  Each banner has a precedence number
 * for how it is to be displayed, highest precedence is shown.
 */
public abstract class SportacularActivityBottomBanner extends SportacularActivity {

    /**
     * Default precedence for a banner.
     */
    public static final int PRECEDENCE_DEFAULT = 0;

    /**
     * Higher precedence for cast banner.
     */
    public static final int PRECEDENCE_CHROMECAST = 100;

    // banners we are managing
    private Set<ViewPrecedence> bottomBanners = new HashSet<ViewPrecedence>();

    // holds a banner view and its precedence
    private static class ViewPrecedence {

        // compare of precedence, highest first
        private static Comparator<ViewPrecedence> COMP_HIGHEST_FIRST = new Comparator<ViewPrecedence>() {

            @Override
            public int compare(final ViewPrecedence lhs, final ViewPrecedence rhs) {
                // Positive when rhs has the higher precedence, so sorting puts the largest first;
                // e.g. precedences 0 and 100 sort as 100, 0.
                return rhs.precedence - lhs.precedence;
            }
        };

        private View view;
        private int precedence;

        ViewPrecedence(final View view, final int precedence) {
            this.view = view;
            this.precedence = precedence;
        }

        /**
         * Finds the ViewPrecedence with a matching View in the list view.
         * 
         * @param list views to go through
         * @param view view to match
         * @return ViewPrecedence or null
         * @throws Exception
         */
        public static final ViewPrecedence findIn(final Collection<ViewPrecedence> list, final View view) throws Exception {
            for (ViewPrecedence vt : list) {
                // Matches on the View alone and ignores precedence. Null entries and entries
                // without a view are skipped.
                if ((vt != null) && (vt.view != null) && vt.view.equals(view)) {
                    return vt;
                }
            }
            return null;
        }

        @Override
        public boolean equals(final Object o) {
            // Equality and hash use only the view, so the set holds at most one entry per view,
            // whatever its precedence.
            return (o != null) && (getClass() == o.getClass()) && ((view != null ? view.equals(((ViewPrecedence) o).view) : ((ViewPrecedence) o).view == null));
        }

        @Override
        public int hashCode() {
            return (view != null ? view.hashCode() : 0);
        }
    }

    /**
     * Returns a new sorted list when banners exist. The empty case returns the immutable shared
     * empty list, so callers must not add to the result.
     */
    protected final List<ViewPrecedence> getOrderedViews() {
        List<ViewPrecedence> vt;

        if (!bottomBanners.isEmpty()) {
            // copy to a list so the elements can be sorted
            vt = new ArrayList<ViewPrecedence>(bottomBanners);

            Collections.sort(vt, ViewPrecedence.COMP_HIGHEST_FIRST);
        } else {
            // optimization, dont allocate so much for nothing
            vt = Collections.emptyList();
        }

        return vt;
    }

    /**
     * Shows a bottom banner view
     */
    public final void setBottomBanner(final View bottomBanner) {
        setBottomBanner(bottomBanner, PRECEDENCE_DEFAULT);
    }

    /**
     * The footer is hidden first and shown again only when some banner remains. With no banners
     * left, it stays hidden and emptied.
     */
    private void refresh() {
        try {
            ViewGroup bottomContainer = getFooterViewGroup();
            if (bottomContainer != null) {
                bottomContainer.setVisibility(View.GONE);
                ViewPrecedence theMostRighteousViewOfThemAll = getViewWithHighestPrecedence();
                if (theMostRighteousViewOfThemAll == null) {
                    bottomContainer.removeAllViews();
                } else {
                    // An already attached top banner is left in place. Otherwise whatever banner
                    // the container holds is replaced by the top one.
                    if (!ViewTK.isChild(bottomContainer, theMostRighteousViewOfThemAll.view)) {
                        bottomContainer.removeAllViews();
                        bottomContainer.addView(theMostRighteousViewOfThemAll.view);
                    }
                    bottomContainer.setVisibility(View.VISIBLE);
                }
            }
        } catch (Exception ex) {
            SLog.e(ex);
        }
    }

    /**
     * Shows a bottom banner view
     */
    public final void setBottomBanner(final View bottomBanner, final int precedence) {
        try {
            ViewGroup bottomContainer = getFooterViewGroup();
            // With no footer container or a null view, nothing is recorded, so the banner is not
            // kept for later either.
            if (bottomContainer != null && bottomBanner != null) {
                // If this view is already managed, add keeps the existing entry, so its earlier
                // precedence stays in effect.
                bottomBanners.add(new ViewPrecedence(bottomBanner, precedence));
                refresh();
            }
        } catch (Exception ex) {
            SLog.e(ex);
        }
    }

    /**
     * Removes a bottom banner view, if it is one of the banners being managed.
     */
    public final void removeBottomBanner(final View hiddenView) {
        try {
            // Views that are not managed, including null, are ignored and nothing is refreshed.
            ViewPrecedence removeMatch = ViewPrecedence.findIn(bottomBanners, hiddenView);
            if (removeMatch != null) {
                bottomBanners.remove(removeMatch);
                refresh();
            }
        } catch (Exception ex) {
            SLog.e(ex);
        }
    }

    /**
     * Returns true if activity has a container for banner footers.
     */
    public final boolean hasBottomBannerContainer() {
        return (getFooterViewGroup() != null);
    }

    @Override
    protected void onCreateSuccess(final Bundle savedInstanceState) {
        super.onCreateSuccess(savedInstanceState);

        // Set the default banner if this activity has a banner container
        try {
            if (hasBottomBannerContainer()) {
                // buildBanner may return null, in which case setBottomBanner adds nothing.
                setBottomBanner(buildBanner());
            }
        } catch (Exception ex) {
            SLog.e(ex);
        }
    }

    /*
     * If a child class uses a footer ViewGroup and wants to show a banner here in a default implmenation, have it as a
     * banner instead
     */
    public abstract View buildBanner();

    private ViewPrecedence getViewWithHighestPrecedence() {
        List<ViewPrecedence> list = getOrderedViews();
        // Null when no banners are managed.
        return (!list.isEmpty() ? getOrderedViews().get(0) : null);
    }

}
