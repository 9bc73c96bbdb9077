/*
 * RelativeLayout base that lazily creates and caches two helpers: a LayoutInflater taken from the
 * view's context, and a LayoutUtlOld bound to this layout.
 */
package com.yahoo.citizen.android.core;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;

import com.yahoo.citizen.android.core.util.LayoutUtlOld;

/**
 * this class is for convenience only
 */
public class BaseRelativeLayoutOld extends RelativeLayout {

    //-------------- instance vars --------------
    private LayoutInflater inflater = null;
    private LayoutUtlOld lutl;

    //-------------- ctors --------------
    public BaseRelativeLayoutOld(Context c) {
        super(c);
    }

    public BaseRelativeLayoutOld(Context c, AttributeSet a) {
        super(c, a);
    }

    public BaseRelativeLayoutOld(Context c, AttributeSet a, int defaultStyle) {
        super(c, a, defaultStyle);
    }

    //-------------- accessors --------------
    /** convenience */
    public LayoutInflater getLayoutInflater() {
        if ( inflater == null ) {
            // Created from the view's own context rather than the application context, then reused
            // on later calls.
            inflater = LayoutInflater.from( getContext() );
        }

        return inflater;
    }

    //-------------- layout utls --------------
    public LayoutUtlOld lutl() {
        // Built on first call with this layout's context and the layout itself, then reused on
        // later calls.
        if ( lutl == null ) {
            lutl = new LayoutUtlOld(getContext(), this);
        }

        return lutl;
    }
}
