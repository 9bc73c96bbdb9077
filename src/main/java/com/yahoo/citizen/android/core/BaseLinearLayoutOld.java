/*
 * LinearLayout base that offers shared layout-param constants and a lazily created layout
 * inflater. The inflater is obtained through CSApplicationBase using the application context, and
 * it is cached for the life of the view.
 */
package com.yahoo.citizen.android.core;

import android.app.Application;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.LinearLayout;

/**
 * this class is for convenience only
 */
public class BaseLinearLayoutOld extends LinearLayout {

    /** these can be used in any linearlayout and are for convenience only */
    public static final LayoutParams
        LLFF = new LayoutParams(ViewGroup.LayoutParams.FILL_PARENT,  ViewGroup.LayoutParams.FILL_PARENT),
        LLFW = new LayoutParams(ViewGroup.LayoutParams.FILL_PARENT,  ViewGroup.LayoutParams.WRAP_CONTENT),
        LLWW = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);

    //-------------- instance vars --------------
    private LayoutInflater inflater = null;

    //-------------- ctors --------------
    public BaseLinearLayoutOld( Context c ) {
        super( c );
    }

    public BaseLinearLayoutOld( Context c, AttributeSet a ) {
        super( c, a );
    }

    //-------------- accessors --------------
    /** convenience */
    public LayoutInflater getLayoutInflater() {
        if ( inflater == null ) {
            // Created on first use and cached afterwards; requires the application context to be
            // an Application instance for the cast to succeed.
            inflater = CSApplicationBase.getLayoutInflater(
                    (Application) getContext().getApplicationContext() );
        }

        return inflater;
    }
}
