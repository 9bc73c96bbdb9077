/*
 * A right-end segmented navigation button, mirroring the left one. A middle bitmap is stretched
 * from the left edge and a right cap, scaled to the view height, is pinned to the right edge, with
 * optional centered text on top. Size, text, text size and color are read once at construction
 * from getAttrs(). onMeasure reports that fixed size, onDraw chooses selected or unselected images
 * from isSelected() each pass, and setText changes the label and redraws.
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
import com.yahoo.citizen.common.StrUtl;

public class SubNavButtonRight extends SubNavButton {

	private int width;
	private int height;
	
	private String text;
	private int textColor;
	private float textSip;

	private Bitmap rightSel;
	private Bitmap rightUnsel;
	
	private Bitmap midSel;
	private Bitmap midUnsel;
	private float scale;
	
	private Bitmap right;
	private Bitmap mid;
	
	//
	// Constructor
	//
	public SubNavButtonRight(Context context) 
	{
		super(context);
		init();
	}

	//
	// Constructor
	//
	public SubNavButtonRight(Context context, AttributeSet attrs)
	{
		super(context,attrs);
		init();
	}

	//
	// Constructor
	//
	public SubNavButtonRight(Context context, AttributeSet attrs, int defStyle)
	{
		super(context, attrs, defStyle);
		init();
	}
	
	//
	// Common constructor work
	//
	private void init() throws IllegalStateException 
	{
		try {
			// Width and height fall back to 50 and text size to 10 when the attribute is absent.
			width 		= LayoutUtlOld.attrToPixel(getContext(), this, getAttrs().get("layout_width"), 50);
			height 		= LayoutUtlOld.attrToPixel(getContext(), this, getAttrs().get("layout_height"), 50);
			text		= getAttrs().get("text");
			textSip		= LayoutUtlOld.attrToPixel(getContext(), this, getAttrs().get("textSize"), 10);
			textColor	= LayoutUtlOld.attrToColor(getContext(), this, getAttrs().get("textColor"), 10);

			rightUnsel = BitmapFactory.decodeResource(getResources(), R.raw.bluebutton_right);
			rightSel   = BitmapFactory.decodeResource(getResources(), R.raw.bluebutton_right_sel);
			midUnsel = BitmapFactory.decodeResource(getResources(), R.raw.bluebutton_mid);
			midSel   = BitmapFactory.decodeResource(getResources(), R.raw.bluebutton_mid_sel);
			
			// The scale here comes from the middle image's height and is then applied to the right
			// cap's width. For example, height 60 and a 30 px tall middle image give scale 2.
			scale = (float) height / (float) midUnsel.getHeight();
		}
		catch( Exception e ) {
			// Any failure reading attributes or decoding images is rethrown from the constructor
			// as IllegalStateException.
			throw new IllegalStateException(e);
		}
	}

	@Override
	public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int minw = getSuggestedMinimumWidth();
        int minh = getSuggestedMinimumHeight();
        // Measure specs are ignored; each side is the larger of the attribute size and the
        // suggested minimum.
        minw = width>minw?width:minw;
        minh = height>minh?height:minh;
        setMeasuredDimension(minw, minh);
	}
	
	@Override
	public void onDraw(Canvas c) {

		mid	= isSelected() ? midSel	: midUnsel;
		right= isSelected() ? rightSel : rightUnsel;

		Rect midsrc = new Rect(0,0,mid.getWidth(),mid.getHeight());
		// The middle piece ends where the scaled right cap begins: width 200 with a 20 px cap at
		// scale 2 draws the middle over 0..160.
		Rect middest = new Rect(0,0,width-(int)(right.getWidth()*scale),height);
		c.drawBitmap(mid, midsrc, middest, null);
		
		Rect rsrc = new Rect(0,0,right.getWidth(),right.getHeight());
		// The cap occupies the last scaled-cap-width pixels, 160..200 in the same example, so the
		// two pieces meet without overlap.
		Rect rdest = new Rect(width-(int)(right.getWidth()*scale),0,width,height);
		c.drawBitmap(right, rsrc, rdest, null);
		
		if (!StrUtl.isEmpty(text)) {
			final Paint p = new Paint();
	    	p.setTextAlign(Paint.Align.CENTER);
		    p.setAntiAlias(true);
		    p.setTextSize(textSip);
		    p.setColor(textColor);
		    
			// x = width/2 with CENTER alignment centers the text. The baseline sits below
			// mid-height by half of textSip divided by display density.
			c.drawText(text, width/2, (int)(height/2+(textSip/getResources().getDisplayMetrics().density)/2), p);
		}
	}
	
	@Override
	public void setText(String text) {
		this.text = text;
		invalidate();
	}
}
