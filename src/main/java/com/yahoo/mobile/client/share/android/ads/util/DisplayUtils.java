/*
 * Static helpers for ad views: dp-to-pixel conversion, direct margin edits, view animations chosen
 * by a numeric type, a crossfade that runs a content update partway through, and display, status
 * bar and action bar sizes read from the Context's resources and theme. No state is kept, so every
 * call reads the current resources.
 */
package com.yahoo.mobile.client.share.android.ads.util;

import android.animation.Animator;
import android.animation.AnimatorInflater;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.content.Context;
import android.content.res.TypedArray;
import android.os.Build;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.yahoo.mobile.client.share.android.ads.ui.R;

public class DisplayUtils {
 
  /**
   * Convert density-independent pixel to pixel
   * @param dip Desire size in density-independent pixels
   */
  public static int toPixels(Context context, int dip){
    DisplayMetrics metrics = context.getResources().getDisplayMetrics();
    // The float result is truncated, so 12 dp at density 2.625 is 31.5 and becomes 31.
    int px = (int) TypedValue.applyDimension(
        TypedValue.COMPLEX_UNIT_DIP, dip, metrics);
    
    return px;
 }

  /**
   * Set margin to an ad view in pixel
   * @param adView Ad view to which margin will be set
   * @param direction 0 = left, 1 = top, 2 = right, 3 = bottom
   * @param margin Size of margin in pixels
   */
  public static void setMargin(View adView, int direction, int margin) {
    // Views whose params are not margin params, and directions outside 0 to 3, are left untouched.
    // The existing params object is changed in place, and no new layout is requested here.
    if (adView.getLayoutParams() instanceof ViewGroup.MarginLayoutParams) {
      ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) adView.getLayoutParams();
      switch (direction) {
        case 0 : layoutParams.leftMargin = margin; break;
        case 1 : layoutParams.topMargin = margin; break;
        case 2 : layoutParams.rightMargin = margin; break;
        case 3 : layoutParams.bottomMargin = margin; break;
        default: break;
      }
    }
  }

  /**
   * Starts a fade (1) or vertical flip (2) animation on the view.
   */
  public static void applyTransformation(View adView, int transType_NEXT, boolean forward, int duration) {
    int animId = 0;
    switch (transType_NEXT) {
      case 1 : {
        animId = forward ? R.anim.fade_reveal : R.anim.fade_conceal;
        break;
      }
      case 2 : {
        // A zero duration in the flip case picks the immediate resources instead of the flip ones.
        if (duration == 0) {
          animId = forward ? R.anim.immediate_vertically_inverted : R.anim.immediate_normal;
        } else {
          animId = forward ? R.anim.flip_vertical : R.anim.flip_vertical_reverse;
        }
        break;
      }
    }
    if (animId != 0) { // if == 0, the transformation type is unknown, so just do nothing
      Animation a = AnimationUtils.loadAnimation(adView.getContext(), animId);
      // A value of -1 keeps the duration from the animation resource. Any other value, 0 included,
      // overrides it, so a fade with duration 0 ends at once.
      if (duration != -1) {
        a.setDuration(duration);
      }
      adView.startAnimation(a);
    }
  }
 
  /**
   * A "blank update" is updating the view right in the middle of crossfade.
   */
  public static AnimatorSet createFakeCrossfade(Context context, View view, final FakeCrossfadeUpdater fakeCrossfadeUpdater) {
    AnimatorSet crossfadeAnimator = (AnimatorSet) AnimatorInflater.loadAnimator(
        context, R.animator.expandable_fake_crossfade);
    crossfadeAnimator.setTarget(view);
    // The updater fires when the set's first child animation ends, not when the whole set ends.
    // The returned set is not started here.
    crossfadeAnimator.getChildAnimations().get(0).addListener(
        new AnimatorListenerAdapter() {
          @Override
          public void onAnimationEnd(Animator animation) {
            fakeCrossfadeUpdater.doMidCrossfadeUpdate();
          }});
    return crossfadeAnimator;
  }
 
  public static interface FakeCrossfadeUpdater {
    void doMidCrossfadeUpdate();
  }

  public static int getDisplayHeightPixels(Context context) {
    int statusBarHeight = getStatusBarHeightPixels(context);
    DisplayMetrics metrics = context.getResources().getDisplayMetrics();
    int fullScreenHeight = metrics.heightPixels;
    // Example: a height of 1920 px with a 63 px status bar gives 1857.
    return fullScreenHeight - statusBarHeight;
  }

  public static int getStatusBarHeightPixels(Context context) {
    int statusBarHeight = 0;

    int id = context.getResources().getIdentifier(
        "status_bar_height", "dimen", "android");
    // The lookup returns 0 when the platform has no such resource, and the height then stays 0.
    if (id > 0) {
      statusBarHeight = context.getResources().getDimensionPixelSize(id);
    }

    return statusBarHeight;
  }

  public static float getDisplayDensity(Context context) {
    DisplayMetrics metrics = context.getResources().getDisplayMetrics();
    return metrics.density;
  }

  public static int getStaticActionBarHeight(Context context) {
    // 48 dp converted by hand and truncated, for example 126 px at density 2.625.
    return (int) (48 * getDisplayDensity(context));
  }

  public static int getActionBarHeight(Context context) {
    int actionbarHeight;

    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
      TypedArray actionbarSizeTypedArray =
          context.getTheme().obtainStyledAttributes(new int[]{android.R.attr.actionBarSize});
      // 0 is used when the theme has no action bar size. recycle hands the TypedArray back, so it
      // must come after the read.
      actionbarHeight = (int) actionbarSizeTypedArray.getDimension(0, 0);
      actionbarSizeTypedArray.recycle();
    } else {
      actionbarHeight = getStaticActionBarHeight(context);
    }

    return actionbarHeight;
  }
}
