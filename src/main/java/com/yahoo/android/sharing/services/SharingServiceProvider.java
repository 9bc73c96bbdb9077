package com.yahoo.android.sharing.services;

import android.content.Context;
import android.graphics.drawable.Drawable;

import com.yahoo.android.sharing.ShareItemBean;

/**
 * An entry of the share sheet: an app to share to, or an action of the app (copy, save...). Its
 * icon and label are given as resources or as ready values; the context is set before use.
 */
public abstract class SharingServiceProvider {

    private final int iconRes;
    private final int labelRes;
    private final Drawable icon;
    private final String label;
    private Context context;

    protected SharingServiceProvider(int iconRes, int labelRes) {
        this.iconRes = iconRes;
        this.labelRes = labelRes;
        this.icon = null;
        this.label = null;
    }

    protected SharingServiceProvider(Drawable icon, String label) {
        this.iconRes = 0;
        this.labelRes = 0;
        this.icon = icon;
        this.label = label;
    }

    public void setContext(Context context) {
        this.context = context;
    }

    public Context getContext() {
        return context;
    }

    public Drawable getActionIcon() {
        if (icon != null || iconRes == 0 || context == null) {
            return icon;
        }
        return context.getResources().getDrawable(iconRes);
    }

    public String getActionLabel() {
        if (label != null || labelRes == 0 || context == null) {
            return label;
        }
        return context.getString(labelRes);
    }

    /** @return the name the provider is tracked by. */
    public abstract String getProviderName();

    /** Shares the item (or does the action) and tracks it. */
    public void handleShareItem(ShareItemBean shareItem) {
        performAction(shareItem);
        track(shareItem);
    }

    public abstract void performAction(ShareItemBean shareItem);

    protected void track(ShareItemBean shareItem) {
    }
}
