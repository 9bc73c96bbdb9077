/*
 * Abstract "save" action with a label and fallback icon from resources. The current theme's
 * sharingSaveProviderIcon attribute can override the icon, and a subclass is needed to use it.
 */
package com.yahoo.android.sharing.services;

import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;

import com.yahoo.android.sharing.R;

public abstract class SaveProvider extends SharingServiceProvider {

    protected SaveProvider() {
        super(R.drawable.sharing_save, R.string.sharing_save);
    }

    @Override
    public String getProviderName() {
        return "save";
    }

    @Override
    public Drawable getActionIcon() {
        TypedArray attributes = getContext().getTheme().obtainStyledAttributes(R.styleable.SharingTheme);
        Drawable saveIcon = attributes.getDrawable(R.styleable.SharingTheme_sharingSaveProviderIcon);
        attributes.recycle();
        // A null theme value falls back to the constructor's drawable.
        if (saveIcon == null) {
            saveIcon = super.getActionIcon();
        }
        return saveIcon;
    }
}
