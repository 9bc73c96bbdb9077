/*
 * Abstract "like" action with a label and fallback icon from resources. The current theme's
 * sharingLikeProviderIcon attribute can override the icon, and a subclass is needed to use it.
 */
package com.yahoo.android.sharing.services;

import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;

import com.yahoo.android.sharing.R;

public abstract class LikeProvider extends SharingServiceProvider {

    protected LikeProvider() {
        super(R.drawable.sharing_show_more_like, R.string.sharing_more_like);
    }

    @Override
    public String getProviderName() {
        return "like";
    }

    @Override
    public Drawable getActionIcon() {
        TypedArray attributes = getContext().getTheme().obtainStyledAttributes(R.styleable.SharingTheme);
        Drawable likeIcon = attributes.getDrawable(R.styleable.SharingTheme_sharingLikeProviderIcon);
        attributes.recycle();
        // A null theme value falls back to the constructor's drawable; getContext must already be
        // set.
        if (likeIcon == null) {
            likeIcon = super.getActionIcon();
        }
        return likeIcon;
    }
}
