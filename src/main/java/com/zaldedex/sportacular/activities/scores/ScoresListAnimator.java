package com.zaldedex.sportacular.activities.scores;

import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.TranslateAnimation;

public class ScoresListAnimator {

    /**
     * Gets the DropDown animation set for the drop list when showing this conference 
     */
    public AnimationSet getDropDownAnimationSet() {
        // true means both animations share this set's interpolator.
        AnimationSet set = new AnimationSet(true);

        // Fade in
        Animation animation = new AlphaAnimation(0.0f, 1.0f);
        animation.setDuration(50);
        set.addAnimation(animation);

        // Then translate down
        animation = new TranslateAnimation(TranslateAnimation.RELATIVE_TO_SELF, 0.0f, TranslateAnimation.RELATIVE_TO_SELF, 0.0f,
                TranslateAnimation.RELATIVE_TO_SELF, -1.0f, TranslateAnimation.RELATIVE_TO_SELF, 0.0f);
        animation.setDuration(250);
        set.addAnimation(animation);
        return set;
    }

}
