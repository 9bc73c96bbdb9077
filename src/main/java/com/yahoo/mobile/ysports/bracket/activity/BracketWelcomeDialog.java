/*
 * Three-page welcome carousel shown as a titleless dialog, with a pager of welcome pages and a
 * circle indicator. Opening it pushes the welcome screen onto the tracker, and dismissing it logs
 * a screen view and pops that screen. Each page gets this dialog as its listener: a page's button
 * dismisses the dialog, and tapping the title advances one page from the page last reported as
 * selected.
 */
package com.yahoo.mobile.ysports.bracket.activity;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import com.zaldedex.sportacular.R;
import com.viewpagerindicator.CirclePageIndicator;
import com.viewpagerindicator.PageIndicator;
import com.yahoo.android.fuel.Lazy;
import com.yahoo.citizen.android.core.frag.BaseDialogFragment;
import com.yahoo.citizen.common.Sport;
import com.yahoo.kiwi.collect.Lists;
import com.yahoo.mobile.ysports.analytics.ScreenSpace;
import com.yahoo.mobile.ysports.analytics.SportacularTracker;

import java.util.List;

public class BracketWelcomeDialog extends BaseDialogFragment implements BracketWelcomeDialogFragment.BracketWelcomeListener {

    private ViewPager mPager;
    /**
     * Index of the selected page, updated only by the page-change callback below.
     */
    private int mCurrentItem = 0;
    private Lazy<SportacularTracker> tracker = Lazy.attain(this, SportacularTracker.class);

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        //track bracket access
        tracker.get().pushScreen(Sport.TOURNEY, ScreenSpace.DIALOG_WELCOME);
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        // Must be requested before the dialog's content is set, which DialogFragment does after
        // this method returns.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        return dialog;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.bracket_welcome_dialog, container, false);
        mPager = (ViewPager) v.findViewById(R.id.bracket_welcome_pager);

        mPager.setCurrentItem(0, true);
        // The child fragment manager ties the page fragments to this dialog's lifecycle.
        mPager.setAdapter(new BracketFragmentAdapter(getChildFragmentManager(), getFragments()));

        TextView title = (TextView) v.findViewById(R.id.bracket_welcome_title);
        title.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onDialogClick();
            }
        });

        final PageIndicator indicator = (CirclePageIndicator) v.findViewById(R.id.bracket_welcome_indicator);
        indicator.setViewPager(mPager);
        // Set through the indicator after setViewPager, since the indicator now receives the
        // pager's page changes and forwards them here.
        indicator.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrollStateChanged(int state) {
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                mCurrentItem = position;
            }
        });

        return v;
    }

    @Override
    public void onButtonClick() {
        dismiss();
    }

    @Override
    public void onDialogClick(){
        // From page index 1 this moves to 2; on the last page the index 3 is past the count, and
        // ViewPager clamps it to the last page.
        mPager.setCurrentItem(mCurrentItem + 1);
    }

    @Override
    public void onDismiss(final DialogInterface dialog) {
        super.onDismiss(dialog);

        //track bracket access
        tracker.get().logScreenView();
        // Pairs with the pushScreen in onCreateDialog; the screen view is logged before the pop.
        tracker.get().popScreen();
    }

    private List<Fragment> getFragments() {
        List<Fragment> fragmentList = Lists.newArrayList();

        // List order is page order; only the third page passes true for the boolean flag.
        fragmentList.add(BracketWelcomeDialogFragment
                .newInstance(R.drawable.bracket_welcome_1, false, getString(R.string.bracket_info_message_1),
                        this));
        fragmentList.add(BracketWelcomeDialogFragment
                .newInstance(R.drawable.bracket_welcome_2, false, getString(R.string.bracket_info_message_2),
                        this));
        fragmentList.add(BracketWelcomeDialogFragment
                .newInstance(R.drawable.bracket_welcome_3, true, getString(R.string.bracket_info_message_3),
                        this));

        return fragmentList;
    }

    private static class BracketFragmentAdapter extends FragmentPagerAdapter {

        private final List<Fragment> mFragmentList;

        public BracketFragmentAdapter(FragmentManager fm, List<Fragment> fragmentList) {
            super(fm);
            this.mFragmentList = fragmentList;
        }

        @Override
        public Fragment getItem(int position) {
            Fragment fragment = null;
            // Positions past the list, or a null list, give a null fragment.
            if (mFragmentList != null && mFragmentList.size() > position) {
                fragment = mFragmentList.get(position);
            }
            return fragment;
        }

        @Override
        public int getCount() {
            // Page count, 0 when no list was given.
            return (mFragmentList == null) ? 0 : mFragmentList.size();
        }
    }
}
