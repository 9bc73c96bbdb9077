/*
 * Draws a sub-navigation divider. init reads layout_width and layout_height from the XML
 * attributes, passing 50 as the fallback, and decodes the bluebutton_div bitmap once. onDraw
 * stretches that bitmap over the stored size, while onMeasure reports that size raised to the
 * suggested minimum.
 */
package com.zaldedex.sportacular.view.buttons;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.util.AttributeSet;

import com.zaldedex.sportacular.R;
import com.yahoo.citizen.android.core.BaseView;
import com.yahoo.citizen.android.core.util.LayoutUtlOld;
import com.yahoo.citizen.common.SLog;

/**
 * Sub Nav Button
 */
public class SubNavButtonDiv extends BaseView{
	
	private Bitmap mid;

	private int width;
	private int height;
	private float scale;

	public SubNavButtonDiv(Context context) {
		super(context);
		init();
	}

	public SubNavButtonDiv(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public SubNavButtonDiv(Context context, AttributeSet attrs, int defStyle) {
    	super(context, attrs, defStyle);
		init();
	}
	
  private void init() throws IllegalStateException{
	  try {
		  this.width = LayoutUtlOld.attrToPixel(getContext(), this, getAttrs().get("layout_width"), 50);
		  this.height = LayoutUtlOld.attrToPixel(getContext(), this, getAttrs().get("layout_height"), 50);
		 
		  this.mid = BitmapFactory.decodeResource(getResources(), R.raw.bluebutton_div);
		  // For example, a height of 30 px over a 60 px bitmap gives a scale of 0.5.
		  this.scale 			= (float)height / mid.getHeight();
    } 
    catch(Exception e){
      // Any failure while reading attributes or decoding aborts construction as an
      // IllegalStateException.
      throw new IllegalStateException(e);
    }
  }
   
  @Override
	public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
    try {
      int minWidth = this.getSuggestedMinimumWidth();
      int minHeight = this.getSuggestedMinimumHeight();
      
      int width = this.width;
      int height = this.height;
      
      // Each dimension takes the larger of the attribute size and the suggested minimum; for
      // example, 40 px against a 48 px minimum measures 48.
      if( minWidth > width) width = minWidth;
      if( minHeight > height) height = minHeight;
      
			this.setMeasuredDimension(width, height);
    }
    catch(Exception e){
      SLog.e(e);
    }
	}
	@Override
	public void onDraw(Canvas canvas) {
	  try {

			Rect src = new Rect(0,0,mid.getWidth(), mid.getHeight());
			// The source is the whole bitmap and the destination is the stored attribute size, so
			// the image stretches to fit.
			Rect dst = new Rect(0,0,width,height);
			canvas.drawBitmap(mid, src, dst, null);
   }
   catch(Exception e){
     SLog.e(e);
   }
  }  
}
