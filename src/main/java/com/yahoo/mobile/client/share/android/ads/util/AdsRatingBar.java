/*
 * Star RatingBar that, below Lollipop, rebuilds its star drawable into a tiled form. tileify
 * recurses through layer lists and turns each bitmap into a rounded-rect ShapeDrawable painted
 * with a repeating shader. The progress and secondaryProgress layers are also wrapped in a
 * left-anchored horizontal ClipDrawable, so the rating level reveals only part of the row.
 */
package com.yahoo.mobile.client.share.android.ads.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ClipDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.RoundRectShape;
import android.graphics.drawable.shapes.Shape;
import android.os.Build;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.RatingBar;

import com.yahoo.mobile.client.share.android.ads.ui.R;

public class AdsRatingBar extends RatingBar {
  /**
   * Holds the first bitmap met by tileify; later bitmaps do not replace it.
   */
  Bitmap mSampleTile;

  public AdsRatingBar(Context context) {
    this(context, null);
  }

  public AdsRatingBar(Context context, AttributeSet attrs) {
    this(context, attrs, R.attr.yahooStarRatingBarStyle);
  }

  public AdsRatingBar(Context context, AttributeSet attrs, int defStyle) {
    // defStyle is not passed on; the library's star style attribute is always used.
    super(context, attrs, R.attr.yahooStarRatingBarStyle);
  }

  @Override
  protected void onFinishInflate() {
    super.onFinishInflate();
    // On Lollipop and later the style's own drawable is kept; older versions get the star drawable
    // run through tileify.
    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
      setProgressTileDrawable(getResources().getDrawable(R.drawable.yahoo_star_rating_bar));
    }
  }

  private Drawable tileify(Drawable drawable, boolean clip) {
    Drawable newDrawable = drawable;
    if (drawable instanceof LayerDrawable) {
      // Recursively tileify the layer list.
      final LayerDrawable layerDrawable = (LayerDrawable) drawable;
      final int numLayers = layerDrawable.getNumberOfLayers();
      final Drawable[] outDrawables = new Drawable[numLayers];

      for (int i = 0; i < numLayers; i++) {
        final int id = layerDrawable.getId(i);
        // Only the progress and secondaryProgress layers are clipped, so the background layer
        // always shows every star.
        outDrawables[i] = tileify(layerDrawable.getDrawable(i),
            id == android.R.id.progress || id == android.R.id.secondaryProgress);
      }

      final LayerDrawable newLayerDrawable = new LayerDrawable(outDrawables);
      newDrawable = newLayerDrawable;

      // Copying the ids lets RatingBar find its progress layers by android.R.id in the rebuilt
      // list.
      for (int i = 0; i < numLayers; i++) {
        newLayerDrawable.setId(i, layerDrawable.getId(i));
      }
    }
    else if (drawable instanceof BitmapDrawable) {
      // Tile the bitmap horizontally with a rounded shape
      BitmapDrawable bitmapDrawable = (BitmapDrawable) drawable;
      final Bitmap tileBitmap = bitmapDrawable.getBitmap();
      if (mSampleTile == null) {
        mSampleTile = tileBitmap;
      }

      final ShapeDrawable shapeDrawable = new ShapeDrawable(getDrawableShape());
      newDrawable = shapeDrawable;
      // REPEAT on x repeats the star along the bar's width, and CLAMP on y stretches the edge
      // pixels when the bar is taller than the bitmap.
      final BitmapShader bitmapShader = new BitmapShader(tileBitmap, Shader.TileMode.REPEAT, Shader.TileMode.CLAMP);
      shapeDrawable.getPaint().setShader(bitmapShader);

      // The clip shows a share of the width set by its level, from 0 to 10000, so 3 of 5 stars
      // shows the left 60 percent.
      newDrawable = (clip) ? new ClipDrawable(newDrawable, Gravity.LEFT, ClipDrawable.HORIZONTAL) : newDrawable;
    }
    return newDrawable;
  }

  Shape getDrawableShape() {
    // The eight values are the x and y radii of the four corners, 5 px each.
    final float[] roundedCorners = new float[] { 5, 5, 5, 5, 5, 5, 5, 5 };
    return new RoundRectShape(roundedCorners, null, null);
  }

  public void setProgressTileDrawable(Drawable d) {
    // The outer drawable is never clipped itself, and null is passed straight to
    // setProgressDrawable.
    setProgressDrawable((d != null ) ? tileify(d, false) : d);
  }
}
