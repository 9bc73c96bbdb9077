/*
 * Base for view controllers bound to one SportacularActivity that act on the view returned by
 * getView(). It supplies inflation helpers, resources and a logger taken from that activity, and
 * maps show, hide and invisibility onto that view's visibility, so getView() must return a
 * non-null view before any visibility method is called.
 */
package com.zaldedex.android.activities.base;

import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.yahoo.android.fuel.Lazy;
import com.yahoo.citizen.android.core.FuelBaseObject;
import com.yahoo.citizen.android.core.util.LayoutUtlOld;
import com.yahoo.citizen.common.BaseLogger;
import com.yahoo.citizen.common.IBaseLogger;
import com.yahoo.mobile.ysports.view.IViewController;

public abstract class Component extends FuelBaseObject implements IViewController {
    private LayoutUtlOld lutl;
    private final Lazy<LayoutInflater> layoutInflater = Lazy.attain(this, LayoutInflater.class);
    private final SportacularActivity context;

    public Component(final SportacularActivity context) {
        super(context);
        this.context = context;
    }

    public LayoutInflater getLayoutInflater() {
        return layoutInflater.get();
    }

    public LayoutUtlOld lutl() {
        // Built on first use from the activity and the view at that moment, then reused even if
        // getView() later returns a different view.
        if (lutl == null) {
            lutl = new LayoutUtlOld(getActivity(), getView());
        }
        return lutl;
    }

    public LinearLayout inflateLinearLayout(final int layoutId) {
        // With a null parent the root's layout_ attributes are not applied, and the cast throws
        // ClassCastException if the layout root is not a LinearLayout.
        return (LinearLayout) getLayoutInflater().inflate(layoutId, null);
    }

    public RelativeLayout inflateRelativeLayout(final int layoutId) {
        return (RelativeLayout) getLayoutInflater().inflate(layoutId, null);
    }

    public Resources getResources() {
        return getActivity().getResources();
    }

    protected IBaseLogger log() {
        return BaseLogger.getInstance(getClass());
    }

    public SportacularActivity getActivity() {
        return context;
    }

    public boolean isVisible() {
        // Only VISIBLE counts; GONE and INVISIBLE both give false.
        return getVisibility() == View.VISIBLE;
    }

    public int getVisibility() {
        return getView().getVisibility();
    }

    @Override
    public void hide() {
        getView().setVisibility(View.GONE);
    }

    public void setInvisible() {
        // Unlike hide, keeps the view's space in the layout while not drawing it.
        getView().setVisibility(View.INVISIBLE);
    }

    @Override
    public void show() {
        getView().setVisibility(View.VISIBLE);
    }

    public View render() throws Exception {
        return getView();
    }
}
