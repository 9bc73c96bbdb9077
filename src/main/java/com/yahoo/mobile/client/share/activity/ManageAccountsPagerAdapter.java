/*
 * Backs a pager of fragments whose count is one plus the items. It keeps a position-to-fragment
 * map in step with instantiateItem and destroyItem, and rebuilds every page whenever the items are
 * replaced.
 */
package com.yahoo.mobile.client.share.activity;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.util.SparseArray;
import android.view.ViewGroup;

/**
 * The pages of the manage accounts screen: an add-account page, then one page per account. It
 * remembers the fragment shown at each position.
 */
public abstract class ManageAccountsPagerAdapter extends FragmentStatePagerAdapter {

    protected ManageAccountsItems mManageAccountsItems;
    protected Fragment mAddButtonFragment;
    /**
     * Holds only the pages the pager currently has instantiated.
     */
    private final SparseArray<Fragment> mFragments = new SparseArray<Fragment>();

    public ManageAccountsPagerAdapter(FragmentManager fm, ManageAccountsItems items) {
        super(fm);
        mManageAccountsItems = items;
    }

    public void setManageAccountsItems(ManageAccountsItems items) {
        mManageAccountsItems = items;
        // Together with POSITION_NONE from getItemPosition, this makes the pager drop and recreate
        // every page.
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // With null items the count is 1, just the add page; three accounts give 4.
        return 1 + (mManageAccountsItems == null ? 0 : mManageAccountsItems.getCount());
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // super may hand back a fragment restored from saved state rather than a new one; either
        // way it is recorded.
        Object fragment = super.instantiateItem(container, position);
        if (fragment instanceof Fragment) {
            mFragments.put(position, (Fragment) fragment);
        }
        return fragment;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // Removed so getFragmentByPosition returns null for a page the pager has let go.
        mFragments.remove(position);
        super.destroyItem(container, position, object);
    }

    @Override
    public int getItemPosition(Object object) {
        return POSITION_NONE;
    }

    /** @return the fragment currently shown at the position, or null. */
    public Fragment getFragmentByPosition(int position) {
        return mFragments.get(position);
    }
}
