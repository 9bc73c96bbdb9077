/*
 * Right-side action-bar option holding an image view inflated once and an icon resource id.
 * YActionBarBase attaches the view, sets the icon on it and routes its clicks to onClick.
 */
package com.yahoo.citizen.android.ui.yactionbar;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.zaldedex.sportacular.R;
import com.yahoo.android.fuel.FuelInjector;

public abstract class YActionBarSecondaryOption {

    /** The context */
    private Context context;
    private ImageView view;
    private int iconResId;

    public YActionBarSecondaryOption(Context ctx, int iconResId) {
        FuelInjector.ignite(ctx, this);
        this.context = ctx;
        this.iconResId = iconResId;
        // No image is set here. YActionBarBase applies getIconResId to the view when it adds the
        // option.
        this.view = (ImageView) View.inflate(ctx, R.layout.yactionbar_secondaryoption, null);
    }
    
    public abstract void onClick();

    /**
     * @return the image defining the appearance of the option
     */
    public ImageView getView() {
        return view;
    }
    
    public int getIconResId() {
        return iconResId;
    }

    /**
     * @return the context for this option
     */
    public Context getContext() {
        return context;
    }

}
