/*
 * Draws a horizontal bar by stretching a blue or gold bitmap across a share of the view's width,
 * and keeps the view at least a minimum width and height. Callers pick the bitmap with setLeader
 * and the share with setPercent; no bar is drawn until setLeader has been given a non-null value.
 */
package com.zaldedex.android.core.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.util.AttributeSet;

import com.zaldedex.android.core.BaseView;
import com.zaldedex.android.core.R;
import com.zaldedex.android.core.util.LayoutUtl;

public class HorizBarGraph extends BaseView  {

	private int minPxWidth = 150;
	private int minPxHeight = 30;
	private double percent = 1.0;
	private Bitmap gold = null;
	private Bitmap blue = null;
	/**
	 * Null means no bar is drawn; true picks gold and false picks blue.
	 */
	private Boolean leader = null;
	
	public HorizBarGraph(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		minPxWidth = LayoutUtl.attrToPixel(getContext(),this,getAttrs().get("layout_width"),minPxWidth);
		minPxHeight = LayoutUtl.attrToPixel(getContext(),this,getAttrs().get("layout_height"),minPxHeight);	
		blue = BitmapFactory.decodeResource(getResources(), R.drawable.graph_right_blue);
		gold = BitmapFactory.decodeResource(getResources(), R.drawable.graph_right_gold);
	}

	public HorizBarGraph(Context context, AttributeSet attrs) {
		this(context,attrs,0);
	}

	public HorizBarGraph(Context context) {
		this(context,null,0);
	}
	
	public void setPercent(double dbl) {
		this.percent = dbl;
	}
	
	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		try {
			
			if(leader != null) {
				
				Bitmap bmp = leader ? gold : blue;
				Rect src = LayoutUtl.fromBitmap(bmp);
				Rect dest = new Rect(src);
				// Percent is read on a 0 to 100 scale: with minPxWidth 150 and percent 40 the bar
				// ends at pixel 60, while left, top and bottom keep the bitmap's own bounds.
				dest.right = (int)(((double)minPxWidth) * (percent/100));
				canvas.drawBitmap(bmp, src, dest, null);
			}
			
			setMinimumWidth(minPxWidth);
			setMinimumHeight(minPxHeight);
			
			
		} catch(Exception e) {
			log().error(e);
		}
	}

	public void setLeader(Boolean b) {
		leader = b;
	}
	
}
