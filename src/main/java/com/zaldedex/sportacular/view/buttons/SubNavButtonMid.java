/*
 * A middle sub-navigation button that draws the bluebutton_mid bitmap stretched to its attribute
 * size, with an optional centred label. init reads size, text, text size and colour from the XML
 * attributes and treats text written as "@<number>" as a string resource id. The label uses
 * textColor when the view is selected and the secondary colour otherwise. setText swaps the label
 * and requests a redraw.
 */
package com.zaldedex.sportacular.view.buttons;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;

import com.zaldedex.sportacular.R;
import com.yahoo.citizen.android.core.util.LayoutUtlOld;
import com.yahoo.citizen.common.SLog;
import com.yahoo.citizen.common.StrUtl;

/**
 * Sub Nav Button
 */
public class SubNavButtonMid extends SubNavButton{
	
	private Bitmap mid;
	@SuppressWarnings("unused")
	private Bitmap midUnsel;

	private int width;
	private int height;
	private float textSip;
	private String text;
	private int textColor;

	public SubNavButtonMid(Context context) {
		super(context);
		init();
	}

	public SubNavButtonMid(Context context, AttributeSet attrs) {
		super(context, attrs);
		// In the layout editor init is skipped, so the fields keep their defaults and onDraw draws
		// nothing.
		if( !this.isInEditMode()) init();
	}

	public SubNavButtonMid(Context context, AttributeSet attrs, int defStyle) {
    	super(context, attrs, defStyle);
		if( !this.isInEditMode()) init();
	}
	
  private void init() throws IllegalStateException{
	  try {
		  this.width = LayoutUtlOld.attrToPixel(getContext(), this, getAttrs().get("layout_width"), 50);
		  this.height = LayoutUtlOld.attrToPixel(getContext(), this, getAttrs().get("layout_height"), 50);
		  this.text = getAttrs().get("text");
		  // "@<id>" refers to a string resource
		  if( StrUtl.startsWith(text, "@")){
			  // The text after "@" is parsed as a decimal resource id; a non-numeric suffix throws
			  // and init fails.
			  int alias = Integer.parseInt(text.substring(1));
			  this.text = this.getResources().getString(alias);
		  }
		  this.textSip = LayoutUtlOld.attrToPixel(getContext(), this, getAttrs().get("textSize"), 10);
		  this.textColor = LayoutUtlOld.attrToColor(getContext(), this, getAttrs().get("textColor"), 10);
		  
		  this.mid = BitmapFactory.decodeResource(getResources(), R.raw.bluebutton_mid);
    } 
    catch(Exception e){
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
	    if( !isInEditMode()){
				Rect src = new Rect(0,0,mid.getWidth(), mid.getHeight());
				Rect dst = new Rect(0,0,width,height);
				canvas.drawBitmap(mid, src, dst, null);
				
				if( !StrUtl.isEmpty( text)){
					Paint paint = new Paint();
	      	paint.setTextAlign( Paint.Align.CENTER);
	      	paint.setAntiAlias(true);
	      	paint.setTextSize(textSip);
					if( this.isSelected())
						paint.setColor( textColor);
					else
						paint.setColor(getResources().getColor(R.color.secondary));
		      // The label is centred horizontally at width/2, with its baseline below the middle
		      // by half the text size divided by density; for example, height 40, textSip 30 and
		      // density 2 give 20 + 7.5 = 27.5, cast to 27.
		      canvas.drawText(text, this.width/2, (int)(this.height/2 +(textSip/ this.getResources().getDisplayMetrics().density)/2), paint);
				}   
	  }
   }
   catch(Exception e){
     SLog.e(e);
   }
  }  

  @Override
	public void setText(String text) {
		this.text = text;
		// invalidate schedules onDraw so the new label appears; the size is not measured again.
		this.invalidate();
	}
}
