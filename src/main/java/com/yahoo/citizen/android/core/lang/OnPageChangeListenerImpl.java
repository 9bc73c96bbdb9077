/*
 * Implements each of ViewPager.OnPageChangeListener's three callbacks with an empty body, so
 * subclasses override only the callbacks they use.
 */
package com.yahoo.citizen.android.core.lang;

import android.support.v4.view.ViewPager;

public class OnPageChangeListenerImpl implements ViewPager.OnPageChangeListener {

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        
    }

    @Override
    public void onPageSelected(int position) {
        
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        
    }

}
