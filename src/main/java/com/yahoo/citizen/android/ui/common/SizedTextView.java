package com.yahoo.citizen.android.ui.common;

import android.content.Context;
import android.graphics.Canvas;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.widget.TextView;

import com.yahoo.citizen.common.SLog;

import java.util.ArrayList;
import java.util.List;

/**
 * This view allows you to provide alternate text for a TextView.
 * Then, based on the width available for drawing, it will set the text to the largest of the alternative strings
 * that fits inside the view.
 * 
 * The choice is made in onDraw rather than onMeasure.
 */
public class SizedTextView extends TextView {
	private List<CharSequence> altText;
	private CharSequence text;
	private boolean dirty = false;
	private CharSequence lastText = null;

	public SizedTextView(Context context) {
		super(context);
	}
	
	public SizedTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
	public SizedTextView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
	
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}
	
	/**
	 * Marks the view dirty so the next draw picks again among the alternates.
	 */
	public void setTextAlternate(List<CharSequence> altText) {
		this.altText = altText;
		this.dirty = true;
	}

	public void addTextAlternate(CharSequence altText) {
		if (this.altText == null) {
			this.altText = new ArrayList<CharSequence>();
		}
		this.altText.add(altText);
		this.dirty = true;
	}
	
	/**
	 * Picks the widest alternate that both fits the canvas width and is wider than the current
	 * text. For example, with the current text at 80px on a 200px canvas, alternates of 150px and
	 * 250px give the 150px one.
	 */
	protected void onDraw(Canvas canvas) {
		try {
			final CharSequence curText = getText();
			detectTextChange(curText);
			if (dirty && altText != null && !altText.isEmpty()) {
				// Default to the current text default
				final TextPaint paint = this.getPaint();
				CharSequence bestFit = curText;
				int widthOfBestFit = bestFit != null ? 
										(int)paint.measureText(bestFit, 0, bestFit.length()) : 0;
				float maxPxWidth = canvas.getWidth();
				for (CharSequence txt : altText) {
					final int pxWidth = (int)paint.measureText(txt, 0, txt.length());
					// Only strictly wider text can replace the current text, so text that already
					// overflows is kept.
					if (pxWidth <= maxPxWidth && pxWidth > widthOfBestFit) {
						widthOfBestFit = pxWidth;
						bestFit = txt;
					}
				}
				if (bestFit != curText && bestFit != null) {
					// setText triggers another draw. That draw then finds no wider fit and leaves
					// the text unchanged.
					setText(bestFit);
				}
				// Cleared so the measuring runs only after the text or the alternates change.
				dirty = false;
			}
		} catch (Exception e) {
			SLog.e(e);
		}
		super.onDraw(canvas);
	}
	
	/** Marks the view dirty when the text differs from the last drawn text */
	private void detectTextChange(CharSequence text) {
		try {
			// Two nulls count as unchanged, and a single null counts as a change.
			if (text == null && lastText == null) {
				return;
			} else if (text == null || lastText == null) {
				dirty = true;
				return;
			}
			if (!text.equals(lastText)) {
				dirty = true;
			}
		} finally {
			// Recorded on every path, including the early returns.
			lastText = text;
		}
	}
}
