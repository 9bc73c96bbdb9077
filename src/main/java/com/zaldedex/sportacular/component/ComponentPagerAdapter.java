package com.zaldedex.sportacular.component;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import com.yahoo.mobile.ysports.view.IViewController;

/**
 * Pager adapter whose pages are components: instantiateItem adds a component's view to the pager
 * and returns the component as the page's key object.
 */
public abstract class ComponentPagerAdapter extends PagerAdapter {

    private static View viewOf(Object object) {
        if (object instanceof IViewController) {
            return ((IViewController) object).getView();
        }
        if (object instanceof View) {
            return (View) object;
        }
        return null;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view != null && view == viewOf(object);
    }

    @Override
    public void destroyItem(View container, int position, Object object) {
        View view = viewOf(object);
        if (view != null) {
            ((ViewGroup) container).removeView(view);
        }
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        destroyItem((View) container, position, object);
    }
}
