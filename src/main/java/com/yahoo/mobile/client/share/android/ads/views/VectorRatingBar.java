package com.yahoo.mobile.client.share.android.ads.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.support.annotation.ColorInt;
import android.support.annotation.FloatRange;
import android.support.annotation.IntRange;
import android.support.annotation.NonNull;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;

import com.yahoo.mobile.client.share.android.ads.ui.R;

/**
 * Draws starsCount stars in a row, each a polygon with armsCount arms. The rating (0 to 1) is
 * spread over all stars, so at most one star is split into a filled part and an empty part.
 */
public class VectorRatingBar extends View {
   private float rating;
   private float radiiRatio;
   private int starsCount;
   private int armsCount;
   private int offsetInDegrees;
   private double offsetInRadians;
   private float spaceBetweenStars;
   private Paint borderPaint;
   private Paint fillPaint;
   private Paint emptyPaint;

   public VectorRatingBar(Context context)  {
      super(context);
      initialize(null, 0);
   }

   public VectorRatingBar(Context context, AttributeSet attrs)  {
      super(context, attrs);
      initialize(attrs, 0);
   }

   public VectorRatingBar(Context context, AttributeSet attrs, int defStyle)  {
      super(context, attrs, defStyle);
      initialize(attrs, defStyle);
   }

   /**
    * The paints are created before any setter runs, because the color setters read the current
    * paint color to decide whether anything changed. Both branches apply the same defaults.
    */
   private void initialize(AttributeSet attrs, int defStyleAttr) {
      Context context = getContext();
      DisplayMetrics dm = context.getResources().getDisplayMetrics();

      borderPaint = new Paint();
      borderPaint.setStyle(Paint.Style.STROKE);
      borderPaint.setStrokeWidth(3f);

      fillPaint = new Paint();
      fillPaint.setStyle(Paint.Style.FILL);
      fillPaint.setStrokeWidth(0f);

      emptyPaint = new Paint();
      emptyPaint.setStyle(Paint.Style.FILL);
      emptyPaint.setStrokeWidth(0f);

      // Converts 2.25dp to pixels for the current density; at a density of 2 this is 4.5px.
      float defaultSpaceBetweenStarsInPx = TypedValue.applyDimension(
            TypedValue.COMPLEX_UNIT_DIP, 2.25f, dm);

      if (attrs != null) {
         TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.VectorRatingBar);

         float radiiRatio = typedArray.getFloat(R.styleable.VectorRatingBar_radii_ratio, 0.5f);
         setRadiiRatio(radiiRatio);

         int starCount = typedArray.getInt(R.styleable.VectorRatingBar_star_count, 5);
         setStarsCount(starCount);

         int armsCount = typedArray.getInt(R.styleable.VectorRatingBar_arms_count, 5);
         setArmsCount(armsCount);

         float hspace = typedArray.getDimension(R.styleable.VectorRatingBar_horizontal_space,
               defaultSpaceBetweenStarsInPx);
         setSpaceBetweenStars(hspace);

         float rating = typedArray.getFloat(R.styleable.VectorRatingBar_rating, 0);
         setRating(rating);

         int color = typedArray.getColor(R.styleable.VectorRatingBar_border_color, 0xFFFFC700);
         setBorderColor(color);

         color = typedArray.getColor(R.styleable.VectorRatingBar_fill_color, 0xFFFFC700);
         setFillColor(color);

         // An empty color of transparent(0) is taken from the background in setEmptyColor
         color = typedArray.getColor(R.styleable.VectorRatingBar_empty_color, 0);
         setEmptyColor(color);

         int offsetDegrees = typedArray.getInt(R.styleable.VectorRatingBar_offset, -90);
         setOffset(offsetDegrees);

         typedArray.recycle();
      } else {
         // no attribute provided
         setRadiiRatio(0.5f);
         setStarsCount(5);
         setArmsCount(5);
         setRating(0);
         setSpaceBetweenStars(defaultSpaceBetweenStarsInPx);
         setBorderColor(0xFFFFC700);
         setFillColor(0xFFFFC700);
         setEmptyColor(0);
         setOffset(-90);
      }
   }

   @Override
   protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
      // Height is taken from the layout params when they give a size; for match_parent or
      // wrap_content it is the size the height spec offers. Width is derived from it. With height
      // 40, top and bottom padding 4 each, 5 stars and 4.5px spacing: 5 * 32 + 4 * 4.5 = 178, plus
      // left and right padding.
      ViewGroup.LayoutParams lp = getLayoutParams();
      int desiredHeight = lp.height >= 0 ? lp.height : MeasureSpec.getSize(heightMeasureSpec);
      int starHeight = desiredHeight - getPaddingTop() - getPaddingBottom();
      // We have "starsCount" number of star plus the space between stars
      int starsWidth = (int)(starsCount * starHeight + (spaceBetweenStars * (starsCount - 1)));
      int desiredWidth = getPaddingLeft() + starsWidth + getPaddingRight();

      setMeasuredDimension(desiredWidth, desiredHeight);
   }

   /**
    * Draw stars.
    * @param canvas canvas to draw
    */
   @Override
   protected void onDraw(Canvas canvas) {
      // Vertices alternate between the outer and inner radius every PI / armsCount radians. With 5
      // arms this is a 36 degree step over 10 vertices.
      double angle = Math.PI / armsCount;
      int lineCount = armsCount * 2;
      float outerRadius = (getHeight() - (getPaddingTop() + getPaddingBottom())) / 2;
      // The inner radius is truncated to a whole pixel.
      float innerRadius = (int) (radiiRatio * outerRadius);
      float centerX = outerRadius + getPaddingLeft(); // the center pivot x
      float centerY = outerRadius + getPaddingTop(); // the center pivot y
      // With rating 0.7 and 5 stars, absValue is 3.5: three full stars, and the fourth is half
      // filled.
      float absValue = rating * starsCount;
      int fullStarCount = (int)absValue;
      float valuePartial = absValue - fullStarCount;

      // draw stars
      for (int n = 1; n <= starsCount; n++) {
         canvas.save();
         canvas.translate(centerX, centerY); //set pivot

         // A star is split only when the fraction is strictly between 0 and 1. On an exact
         // boundary, every star after the full ones is drawn empty.
         if(n == fullStarCount + 1 && valuePartial > 0 && valuePartial < 1){
            drawPartialStar(canvas, angle, lineCount, offsetInRadians,
                  outerRadius, innerRadius, borderPaint, fillPaint, emptyPaint, valuePartial);
         } else {
            drawFullStar(canvas, angle, lineCount, offsetInRadians,
                  outerRadius, innerRadius, borderPaint, n <= fullStarCount ? fillPaint : emptyPaint);
         }
         canvas.restore();
         // Each star is one diameter wide plus the gap. This matches the per-star width used in
         // onMeasure.
         centerX += outerRadius * 2 + spaceBetweenStars; // the next star's centerX after the space
      }
   }

   /**
    * Vertices are placed around the origin because the canvas is already translated to the star's
    * center. Even indexes sit on the outer radius and odd indexes on the inner radius. The fill is
    * drawn before the border so the border stays on top.
    */
   protected void drawFullStar(@NonNull final Canvas canvas, final double angle,
         final int lineCount, final double angleOffset, final float outerRadius,
         final float innerRadius, @NonNull final Paint paintBorder, @NonNull final Paint paintFill) {
      final Path path = new Path();
      for (int i = 0; i < lineCount; i++) {
         final float radius = (i & 1) == 0 ? outerRadius : innerRadius; //0 is outer, 1 is inner
         final float pathX = (float) (radius * Math.cos(i * angle + angleOffset));
         final float pathY = (float) (radius * Math.sin(i * angle + angleOffset));
         if (i == 0) {
            path.moveTo(pathX, pathY);
         } else {
            path.lineTo(pathX, pathY);
         }
      }
      path.close();
      canvas.drawPath(path, paintFill);
      canvas.drawPath(path, paintBorder);
   }

   /**
    * Splits the star outline at the vertical line x = borderX. With outerRadius 16 and pcFill
    * 0.25, borderX = 32 * 0.25 - 16 = -8, a quarter of the way across.
    */
   protected void drawPartialStar(@NonNull Canvas canvas, double angle,
         int lineCount, double angleOffset, float outerRadius, float innerRadius,
         @NonNull Paint paintBorder, @NonNull Paint paintFill, @NonNull Paint paintEmpty, float pcFill) {
      float diameter = outerRadius * 2;
      // starting x edge of empty center in the star
      float borderX = diameter * pcFill - outerRadius;
      float lastPathX = 0;
      float lastPathY = 0;
      boolean startRight = true; //This parity indicates the first set of arms need to be colored left/right of the border

      Path pathFull = new Path();
      Path pathLeft = new Path();
      Path pathRight = new Path();

      // The loop runs to lineCount inclusive, so the closing edge back to vertex 0 is also tested
      // for a crossing.
      for (int i = 0; i <= lineCount; i++) {
         final float radius = (i & 1) == 0 ? outerRadius : innerRadius; //0 is outer, 1 is inner
         final float pathX = (float) (radius * Math.cos(i * angle + angleOffset));
         final float pathY = (float) (radius * Math.sin(i * angle + angleOffset));
         if (i == 0) {
            if (pathX < borderX) {
               startRight = false;
               pathLeft.moveTo(pathX, pathY);
            } else {
               pathRight.moveTo(pathX, pathY);
            }
            pathFull.moveTo(pathX, pathY);
         } else {
            // simple line function through the last and the current point
            if (lastPathX < borderX && borderX <= pathX) {
               float borderY = (borderX - lastPathX) * (pathY - lastPathY) / (pathX - lastPathX) + lastPathY;
               pathLeft.lineTo(borderX, borderY);
               pathRight.lineTo(borderX, borderY);
               pathRight.lineTo(pathX, pathY);
            } else if (pathX < borderX && borderX <= lastPathX) {
               float borderY = (borderX - lastPathX) * (pathY - lastPathY) / (pathX - lastPathX) + lastPathY;
               pathLeft.lineTo(borderX, borderY);
               pathRight.lineTo(borderX, borderY);
               pathLeft.lineTo(pathX, pathY);
            } else if (pathX < borderX) {
               pathLeft.lineTo(pathX, pathY);
            } else {
               pathRight.lineTo(pathX, pathY);
            }
            pathFull.lineTo(pathX, pathY);
         }
         lastPathX = pathX;
         lastPathY = pathY;
      }

      // Only the half whose path began with moveTo at vertex 0 is drawn. The other half starts
      // with lineTo, so it would begin at the origin. The full star is painted first in the
      // opposite color instead.
      if (startRight) {
         canvas.drawPath(pathFull, paintFill);
         canvas.drawPath(pathRight, paintEmpty);
      } else {
         canvas.drawPath(pathFull, paintEmpty);
         canvas.drawPath(pathLeft, paintFill);
      }
      canvas.drawPath(pathFull, paintBorder);
   }

   /**
    * Sets the border color.
    * @param color border color
    * @see #getBorderColor()
    */
   public void setBorderColor(@ColorInt int color) {
      // Redraws only when the color actually changes.
      if (borderPaint.getColor() != color) {
         borderPaint.setColor(color);
         invalidate();
      }
   }

   /**
    * @return The border color
    * @see #setBorderColor(int)
    */
   public int getBorderColor() {
      return borderPaint.getColor();
   }

   /**
    * Sets the fill color.
    * @param color fill color
    * @see #getFillColor()
    */
   public void setFillColor(@ColorInt int color) {
      if (fillPaint.getColor() != color) {
         fillPaint.setColor(color);
         invalidate();
      }
   }

   /**
    * @return The fill color
    * @see #setFillColor(int)
    */
   public int getFillColor() {
      return fillPaint.getColor();
   }

   /**
    * Sets the empty color.
    * @param color empty color
    * @see #getEmptyColor()
    */
   public void setEmptyColor(@ColorInt int color) {
      // A color of 0 is always re-applied so the background color is read again at this call. If
      // the background is not a ColorDrawable, the empty paint stays transparent. A background
      // changed later is not picked up.
      if (color == 0 || emptyPaint.getColor() != color) {
         // When color is 0 and the view has background set with solid color,
         // we use the background color as our empty color.
         if (color == 0) {
            Drawable d = getBackground();
            if (d instanceof ColorDrawable) {
               color = ((ColorDrawable)d).getColor();
            }
         }
         emptyPaint.setColor(color);
         invalidate();
      }
   }

   /**
    * @return The empty color.
    * @see #setEmptyColor(int)
    */
   public int getEmptyColor() {
      return emptyPaint.getColor();
   }

   /**
    * Sets the rating. The rating value should be normalized between 0 and 1.
    * @param rating The rating value
    * @see #getRating()
    */
   public void setRating(@FloatRange(from = 0.0, to = 1.0) float rating) {
      // Both bounds are inclusive.
      if (rating < 0 || rating > 1) {
         throw new IllegalArgumentException("rating be 0 <= rating <= 1");
      } else {
         this.rating = rating;
         invalidate();
      }
   }

   /**
    * @return The rating value.
    * @see #setRating(float)
    */
   public float getRating() {
      return rating;
   }

   /**
    * Sets the ratio between inner radius and outer radius (i.e. inner radius / outer radius).
    * @param radiiRatio The radii ratio
    * @see #getRadiiRatio()
    */
   public void setRadiiRatio(@FloatRange(from = 0.0, fromInclusive = false, to = 1.0, toInclusive = false) float radiiRatio) {
      if (radiiRatio <= 0 || radiiRatio >= 1) {
         throw new IllegalArgumentException("Invalid radiiRatio rating. Must be 0 < radiiRatio < 1");
      } else {
         this.radiiRatio = radiiRatio;
         invalidate();
      }
   }

   /**
    * @return The radii ratio.
    * @see #setRadiiRatio(float)
    */
   public float getRadiiRatio() {
      return radiiRatio;
   }

   /**
    * Sets the stars count.
    * @param startCount The number of stars
    * @see #getStarsCount()
    */
   public void setStarsCount(@IntRange(from = 1) int startCount) {
      // Calls requestLayout because the measured width depends on the star count.
      this.starsCount = startCount;
      invalidate();
      requestLayout();
   }

   /**
    * @return The stars count.
    * @see #setStarsCount(int)
    */
   public int getStarsCount() {
      return starsCount;
   }

   /**
    * Sets the arms count.
    * @param armsCount The number of arms
    * @see #getArmsCount()
    */
   public void setArmsCount(@IntRange(from = 3) int armsCount) {
      if (armsCount < 3) {
         throw new IllegalArgumentException("armsCount must be >= 3");
      }

      // Only invalidates, since the arm count does not affect the measured size.
      this.armsCount = armsCount;
      invalidate();
   }

   /**
    * @return The arms count.
    * @see #setArmsCount(int)
    */
   public int getArmsCount() {
      return armsCount;
   }

   /**
    * Sets the space between stars.
    * @param spaceBetweenStars The space between stars
    * @see #getSpaceBetweenStars()
    */
   public void setSpaceBetweenStars(@FloatRange(from = 0.0) float spaceBetweenStars) {
      if (spaceBetweenStars < 0) {
         throw new IllegalArgumentException("spaceBetweenStars must be >= 0");
      } else {
         this.spaceBetweenStars = spaceBetweenStars;
         invalidate();
         requestLayout();
      }
   }

   /**
    * @return The space between stars.
    * @see #setSpaceBetweenStars(float)
    */
   public float getSpaceBetweenStars() {
      return spaceBetweenStars;
   }

   /**
    * Sets the offset in degrees. This property allows the rating stars to be rotated.
    * @param offset offset of the stars in degrees
    * @see #getOffset()
    */
   public void setOffset(@IntRange(from = -180, to = 180) int offset) {
      if (offset < -180 || offset > 180) {
         throw new IllegalArgumentException("offset must be within [-180, 180]");
      } else {
         this.offsetInDegrees = offset;
         // An offset of -90 gives -PI/2, so the first vertex points straight up, because canvas y
         // grows downward.
         this.offsetInRadians = offset * Math.PI / 180;
         invalidate();
      }
   }

   /**
    * @return The offset value in degrees.
    * @see #setOffset(int)
    */
   public int getOffset() {
      return offsetInDegrees;
   }
}
