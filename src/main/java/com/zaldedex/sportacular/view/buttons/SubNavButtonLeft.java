/*
 * A left-end segmented navigation button: a left cap bitmap scaled to the view height, plus a
 * middle bitmap stretched over the remaining width, with optional centered text on top. Size,
 * text, text size and color are read once at construction from the attribute map given by
 * getAttrs(). onMeasure reports that fixed size, and onDraw picks the selected or unselected
 * images from isSelected() on every pass. setText swaps the label and asks for a redraw.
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

public class SubNavButtonLeft extends SubNavButton {

	private int width;
	private int height;
	
	private String text;
	private int textColor;
	private float textSip;
	
	private Bitmap leftSel;
	private Bitmap leftUnsel;
	
	private Bitmap midSel;
	private Bitmap midUnsel;
	private float scale;
	
	private Bitmap left;
	private Bitmap mid;

	//
	// Constructor
	//
	public SubNavButtonLeft(Context context) 
	{
		super(context);
		init();
	}

	//
	// Constructor
	//
	public SubNavButtonLeft(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		init();
	}

	//
	// Constructor
	//
	public SubNavButtonLeft(Context context, AttributeSet attrs, int defStyle)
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
			// Width and height fall back to 50 and text size to 10 when the attribute is absent,
			// as passed to LayoutUtlOld.
			width		= LayoutUtlOld.attrToPixel(getContext(), this, getAttrs().get("layout_width"), 50);
			height		= LayoutUtlOld.attrToPixel(getContext(), this, getAttrs().get("layout_height"), 50);
			text		= getAttrs().get("text");
			textSip		= LayoutUtlOld.attrToPixel(getContext(), this, getAttrs().get("textSize"), 10);
			textColor	= LayoutUtlOld.attrToColor(getContext(), this, getAttrs().get("textColor"), 10);

			leftUnsel = BitmapFactory.decodeResource(getResources(), R.raw.bluebutton_left);
			leftSel   = BitmapFactory.decodeResource(getResources(), R.raw.bluebutton_left_sel);
			
			midUnsel = BitmapFactory.decodeResource(getResources(), R.raw.bluebutton_mid);
			midSel   = BitmapFactory.decodeResource(getResources(), R.raw.bluebutton_mid_sel);
			
			// One factor scales the cap by its own height, so its aspect ratio is kept: a 60 px
			// tall view with a 30 px tall cap gives scale 2.
			scale = (float) height / (float) leftUnsel.getHeight();
		}
		catch( Exception e ) {
			// Any failure while reading attributes or decoding images surfaces from the
			// constructor as an IllegalStateException.
			throw new IllegalStateException(e);
		}
	}

	@Override
	public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int minw = getSuggestedMinimumWidth();
        int minh = getSuggestedMinimumHeight();
        // Measure specs are ignored; the view takes the larger of its attribute size and the
        // suggested minimum.
        minw = width>minw?width:minw;
        minh = height>minh?height:minh;
        setMeasuredDimension(minw, minh);
	}
	
	@Override
	public void onDraw(Canvas c) {

		left	= isSelected() ? leftSel 	: leftUnsel;
		mid	= isSelected() ? midSel	: midUnsel;

		Rect lsrc = new Rect(0,0,left.getWidth(),left.getHeight());
		// The cap width uses the same scale as its height, so a 20 px wide cap at scale 2 is drawn
		// 40 px wide.
		Rect ldest = new Rect(0,0,(int)(left.getWidth()*scale),height);
		c.drawBitmap(left, lsrc, ldest, null);
		
		Rect midsrc = new Rect(0,0,mid.getWidth(),mid.getHeight());
		// The middle piece starts where the scaled cap ends and stretches to the full width, so
		// with width 200 and a 40 px cap it fills 40..200.
		Rect middest = new Rect((int)(left.getWidth()*scale),0,width,height);
		c.drawBitmap(mid, midsrc, middest, null);
		
		if (!StrUtl.isEmpty(text)) {
			final Paint p = new Paint();
	    	p.setTextAlign(Paint.Align.CENTER);
		    p.setAntiAlias(true);
		    p.setTextSize(textSip);
		    p.setColor(textColor);
		    
			// With CENTER alignment, x = width/2 centers the text. For the baseline, height 60,
			// textSip 30 and density 2 give 30 + 7.5, cast to 37.
			c.drawText(text, width/2, (int)(height/2+(textSip/getResources().getDisplayMetrics().density)/2), p);
		}
	}
	
	@Override
	public void setText(String text) {
		this.text = text;
		invalidate();
	}
}
