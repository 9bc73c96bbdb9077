package com.yahoo.mobile.client.share.android.ads.util;

import android.view.View;

import com.yahoo.mobile.client.share.android.ads.Effect;

/**
 * Moves the target sideways at half the trigger's speed.
 */
public class HParallaxEffect implements Effect {

    @Override
    public void apply(View target, int offsetPx) {
        if (target != null) {
            target.setTranslationX(offsetPx / 2f);
        }
    }
}
