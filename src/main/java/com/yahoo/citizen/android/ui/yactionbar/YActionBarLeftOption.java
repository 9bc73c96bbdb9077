package com.yahoo.citizen.android.ui.yactionbar;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.zaldedex.sportacular.R;

/**
 * YActionBarBase adds whatever getView returns to the left container and wires clicks to onClick.
 */
public abstract class YActionBarLeftOption {

    private final Context context;
    private int iconResId;
    private View iconView;

    public YActionBarLeftOption(Context ctx) {
        context = ctx;
    }

    /**
     * An option shown as this icon; getView gives the icon's view.
     */
    public YActionBarLeftOption(Context ctx, int iconResId) {
        this(ctx);
        this.iconResId = iconResId;
    }

    /**
     * For an option made with an icon, the icon's view, inflated once; subclasses made without one
     * supply their own view.
     */
    public View getView() {
        if (iconView == null) {
            ImageView imageView = (ImageView) View.inflate(context, R.layout.yactionbar_leftoption, null);
            imageView.setImageResource(iconResId);
            iconView = imageView;
        }
        return iconView;
    }

    public Context getContext() {
        return context;
    }

    public abstract void onClick();

}
