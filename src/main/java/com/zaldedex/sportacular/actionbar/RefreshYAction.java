package com.zaldedex.sportacular.actionbar;

import android.content.Context;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.zaldedex.sportacular.R;
import com.yahoo.citizen.android.ui.yactionbar.YActionBarSecondaryOption;

public class RefreshYAction extends YActionBarSecondaryOption {
    
    private Animation rotate;

    public RefreshYAction(Context ctx) {
        super(ctx, R.drawable.icon_refresh);
    }

    @Override
    public void onClick() {
        
        // Animate, but don't actually refresh, that's up to the caller to do as they see fit
        if (rotate == null) {
            // The animation is loaded on the first click and reused afterwards.
            rotate = AnimationUtils.loadAnimation(getContext(), R.anim.refresh_rotation);
        } else {
            // Cancel and reset so a click mid-spin restarts the rotation from the beginning.
            rotate.cancel();
            rotate.reset();
        }
        getView().startAnimation(rotate);
    }
}
