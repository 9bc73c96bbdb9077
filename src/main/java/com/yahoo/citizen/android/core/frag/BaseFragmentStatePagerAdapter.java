/*
 * Abstract pager adapter base that only forwards its FragmentManager; subclasses still supply
 * getItem and getCount.
 */
package com.yahoo.citizen.android.core.frag;

import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

public abstract class BaseFragmentStatePagerAdapter extends FragmentStatePagerAdapter {

    public BaseFragmentStatePagerAdapter(FragmentManager fm) {
        super(fm);
    }
}
