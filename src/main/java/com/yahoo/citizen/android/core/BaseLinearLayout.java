/*
 * A LinearLayout whose constructors record every XML attribute as name/value strings in a map
 * exposed by getAttrs(). It also offers a logger for its runtime class and a LayoutInflater
 * created on first request.
 */
package com.yahoo.citizen.android.core;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import com.yahoo.citizen.common.IBaseLogger;

import java.util.HashMap;
import java.util.Map;

/**
 * Base LinearLayout that keeps its XML attributes as name/value strings and offers a logger and an
 * inflater.
 */
public class BaseLinearLayout extends LinearLayout {
    /**
     * Uses getClass(), so a subclass passes its own class to AndroidLogger.getInstance.
     */
    private final IBaseLogger logger = AndroidLogger.getInstance(getClass());
    /**
     * Populated only during construction; callers of getAttrs() get this same map.
     */
    private final Map<String, String> attrs = new HashMap<String, String>();
    private LayoutInflater inflater = null;

    public BaseLinearLayout(Context context) {
        super(context);
        // With no AttributeSet, init() adds nothing and the map stays empty.
        init(null);
    }

    public BaseLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The field initializers run after super() returns, so the map exists when init() fills
        // it.
        init(attrs);
    }

    public BaseLinearLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(attrs);
    }

    public IBaseLogger log() {
        return logger;
    }

    public Map<String, String> getAttrs() {
        return attrs;
    }

    public LayoutInflater getLayoutInflater() {
        // Built lazily from the view's context and cached.
        if (inflater == null) inflater = LayoutInflater.from(getContext());
        return inflater;
    }

    private void init(AttributeSet attrs) {
        if (attrs != null) {
            for (int i = 0; i < attrs.getAttributeCount(); i++) {
                // Duplicate names keep the last value read; values stay as the strings the
                // AttributeSet returns.
                this.attrs.put(attrs.getAttributeName(i), attrs.getAttributeValue(i));
            }
        }
    }
}
