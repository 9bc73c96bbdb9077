/*
 * Left option drawn as an image: the constructor inflates yactionbar_leftoption once and sets the
 * given icon, and getView always returns that same view.
 */
package com.yahoo.citizen.android.ui.yactionbar;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.zaldedex.sportacular.R;

public abstract class YActionBarLeftOptionImage extends YActionBarLeftOption {

    private final ImageView view;
    private final int iconResId;

    public YActionBarLeftOptionImage(Context ctx, int iconResId) {
        super(ctx);
        this.iconResId = iconResId;
        this.view = (ImageView) View.inflate(ctx, R.layout.yactionbar_leftoption, null);
        view.setImageResource(getIconResId());
    }
    
    @Override
    public View getView() {
        return view;
    }
    
    public int getIconResId() {
        return iconResId;
    }

}
