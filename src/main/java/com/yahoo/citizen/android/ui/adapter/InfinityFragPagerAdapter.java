package com.yahoo.citizen.android.ui.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;

import com.yahoo.citizen.android.core.frag.BaseFragmentStatePagerAdapter;

/**
 * Builds a fresh fragment for each position through instantiatePage.
 */
public abstract class InfinityFragPagerAdapter extends BaseFragmentStatePagerAdapter {
    private int numPages;

    public InfinityFragPagerAdapter(int numPages, FragmentManager fm) {
        super(fm);
        this.numPages = numPages;
    }

    @Override
    public Fragment getItem(int position){
        return instantiatePage(position);
    }

    @Override
    public int getCount(){
        return numPages;
    }

	/**
	 * Sets this adapter on the pager and moves to the given page without animation.
	 */
	public void setAdapterToPager(ViewPager pager, int startPage) {
		// An IllegalStateException from either step is swallowed; the page move is still attempted
		// if setting the adapter failed.
		try {
			pager.setAdapter(this);
		} catch (IllegalStateException e) {
		}

		try {
			pager.setCurrentItem(startPage, false);
		} catch (IllegalStateException e) {
		}
	}

    /**
     * Creates a new fragment at the given position.
     */
    public abstract Fragment instantiatePage(int position);
}
