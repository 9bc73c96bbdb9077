/*
 * Abstract "dislike" action with a label and fallback icon from resources. The current theme's
 * sharingDisLikeProviderIcon attribute can override the icon, and a subclass is needed to use it.
 */
package com.yahoo.android.sharing.services;

import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;

import com.yahoo.android.sharing.R;

public abstract class DislikeProvider extends SharingServiceProvider {

    protected DislikeProvider() {
        super(R.drawable.sharing_show_less, R.string.sharing_less_dislike);
    }
    
    @Override
    public String getProviderName() {
        return "dislike";
    }
    
    @Override
    public Drawable getActionIcon() {
        TypedArray attributes = getContext().getTheme().obtainStyledAttributes(R.styleable.SharingTheme);
        Drawable dislikeIcon = attributes.getDrawable(R.styleable.SharingTheme_sharingDisLikeProviderIcon);
        attributes.recycle();
        // A theme without the attribute yields null, which falls back to the constructor's
        // drawable; getContext must already be set.
        if (dislikeIcon == null) {
            dislikeIcon = super.getActionIcon();
        }
        return dislikeIcon;
    }
}
