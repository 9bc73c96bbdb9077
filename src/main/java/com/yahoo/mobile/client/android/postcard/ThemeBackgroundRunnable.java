/*
 * Swaps an ImageView's picture for a new theme background, either setting it directly or
 * cross-fading to it over 200 ms. pView and pNewBackground must both be set before run is called,
 * since neither is null-checked. The view is tagged with the theme name under R.id.current_theme
 * each time it changes, and that tag is what lets a later run tell whether the theme actually
 * changed.
 */
package com.yahoo.mobile.client.android.postcard;

import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.TransitionDrawable;
import android.widget.ImageView;

import com.yahoo.mobile.client.share.logging.Log;
import com.yahoo.mobile.client.share.util.Util;

final class ThemeBackgroundRunnable implements Runnable
{
	ImageView pView;
	Drawable pNewBackground;

	@Override
	public void run()
	{
		Drawable lCurrentDrawable = pView.getDrawable();
		if (lCurrentDrawable == null)
		{
			// We have never loaded any image, replace it right away
			if (Log.sLogLevel <= android.util.Log.DEBUG)
			{
				Log.d("ThemeUtils",
						"No old bg. Set new: " + pNewBackground.getClass().getName());
			}
			pView.setImageDrawable(pNewBackground);
			pView.setTag(R.id.current_theme, PostcardThemeLoader.getCurrentThemeName());
		}
		else
		{
			Drawable lOldDrawable;
			if (lCurrentDrawable instanceof TransitionDrawable)
			{
				// A TransitionDrawable here was built by an earlier run, with the newer background
				// at index 1. That layer is reused as the fade-out layer, and its alpha is reset
				// to fully opaque.
				lOldDrawable = ((TransitionDrawable) lCurrentDrawable).getDrawable(1);
				lOldDrawable.setAlpha(255);
			}
			else
			{
				lOldDrawable = lCurrentDrawable;
			}

			String lCurrentActiveTheme = PostcardThemeLoader.getCurrentThemeName();
			String lCurrentSetDrawable = (String) pView.getTag(R.id.current_theme);
			// If the theme tag is unchanged and the old drawable is a bitmap, nothing happens. A
			// bitmap background is therefore kept until the theme name differs.
			if (Util.isEqual(lCurrentActiveTheme, lCurrentSetDrawable)
					&& lOldDrawable instanceof BitmapDrawable)
			{
				// The current background is a Bitmap and the theme has not changed. Cancel it
				if (Log.sLogLevel <= android.util.Log.DEBUG)
				{
					Log.d("ThemeUtils",
							"Trying to replace Bitmap with Color or Bitmap while not changing the theme. Abort background change");
				}
			}
			else
			{
				if (Log.sLogLevel <= android.util.Log.DEBUG)
				{
					Log.d("ThemeUtils",
							"Start transition. " + lOldDrawable.getClass().getName() + " -> "
									+ pNewBackground.getClass().getName());
				}

				// The old drawable is layer 0 and the new one is layer 1. This order is why the
				// branch above reads index 1 on the next call.
				TransitionDrawable lTransitionDrawable = new TransitionDrawable(
						new Drawable[] { lOldDrawable, pNewBackground });
				lTransitionDrawable.startTransition(200); // 200 ms to change the theme
				pView.setImageDrawable(lTransitionDrawable);
				pView.setTag(R.id.current_theme, PostcardThemeLoader.getCurrentThemeName());
			}
		}
	}
}
