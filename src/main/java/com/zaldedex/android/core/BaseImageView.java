/*
 * An ImageView that copies each XML attribute name and value into a map at construction for lookup
 * by name, and creates its LayoutInflater from its own context only when first asked for.
 */
package com.zaldedex.android.core;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;

import java.util.HashMap;
import java.util.Map;

/**
 * ImageView with a logger, the inflating attributes and an inflater at hand.
 */
public class BaseImageView extends ImageView {
    /**
     * Filled once by init; getAttrs hands out this same map, so a change made through it is seen
     * by every later caller. It stays empty when the view is built in code.
     */
    private final Map<String, String> attrs = new HashMap<String, String>();
    private LayoutInflater inflater = null;

    public BaseImageView(Context context) {
        super(context);
        init(null);
    }

    public BaseImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(attrs);
    }

    public BaseImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(attrs);
    }

    public IBaseLogger log() {
        return BaseLogger.getInstance(getClass());
    }

    /**
     * The XML attributes the view was inflated with, by name.
     */
    public Map<String, String> getAttrs() {
        return attrs;
    }

    public LayoutInflater getLayoutInflater() {
        // Created on the first call, then reused.
        if (inflater == null) {
            inflater = LayoutInflater.from(getContext());
        }
        return inflater;
    }

    private void init(AttributeSet attrs) {
        if (attrs != null) {
            for (int i = 0; i < attrs.getAttributeCount(); i++) {
                // If two attributes share a name, the later one's value is kept.
                this.attrs.put(attrs.getAttributeName(i), attrs.getAttributeValue(i));
            }
        }
    }
}
