/*
 * Helpers that judge and reshape ARGB colors through Android's HSV conversion, plus a conversion
 * from any Drawable to a Bitmap. The percentage overloads divide by 100 and delegate to the float
 * versions.
 */
package com.yahoo.mobile.client.android.postcard;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

/**
 * Utility class for theme related operations
 */
public class ThemeUtils
{
	/**
	 * Returns true if the theme's color is dark enough that it needs light text so it is readable
	 */
	public static boolean isColorDark(int pColor)
	{
		float[] hsvTheme = new float[3];
		Color.colorToHSV(pColor, hsvTheme);
		// hsv[2] is the brightness (value) from 0 to 1. Gray 0xFF808080 gives about 0.50, so it is
		// dark. Pure red gives 1.0, so it is not.
		return hsvTheme[2] <= .74;
	}
	
	/**
	 * Returns true if the theme's color is so bright that some of the image's highlights can be removed to make the button more readable
	 */
	public static boolean isOverlyBright(int pColor)
	{
		float[] hsvTheme = new float[3];
		Color.colorToHSV(pColor, hsvTheme);
		// The band from 0.74 to 0.85 counts as neither dark nor overly bright.
		return hsvTheme[2] > .85;
	}
	
	public static int adjustHSV(int pColor, int pHueAdjustment, int pSaturationAdjustment, int pValueAdjustment)
	{
		// Saturation and value are whole percentages, so 10 becomes 0.10. The hue is passed
		// through as degrees.
		return adjustHSV(pColor, pHueAdjustment, (float) (pSaturationAdjustment * .01), (float) (pValueAdjustment * .01));
	}
	public static int adjustHSV(int pColor, float pHueAdjustment, float pSaturationAdjustment, float pValueAdjustment)
	{
		float[] hsv = new float[3];
		Color.colorToHSV(pColor, hsv);
		// Hue wraps into 0–360: 350+20 becomes 10, and 10−30 gives −20, then 340. Saturation and
		// value are added here without any range check.
		hsv[0] = ((hsv[0] + pHueAdjustment) % 360 + 360) % 360;
		hsv[1] += pSaturationAdjustment;
		hsv[2] += pValueAdjustment;
		return Color.HSVToColor(hsv);
	}
	
	public static int applyHSV(int pColor, int pNewHue, int pNewSaturation, int pNewValue)
	{
		// Negative percentages stay negative after scaling, so they keep their "leave unchanged"
		// meaning.
		return applyHSV(pColor, pNewHue, (float) (pNewSaturation * .01), (float) (pNewValue * .01));
	}
	public static int applyHSV(int pColor, float pNewHue, float pNewSaturation, float pNewValue)
	{
		float[] hsv = new float[3];
		Color.colorToHSV(pColor, hsv);

		// A negative argument keeps the color's existing component. The hue is not wrapped here.
		if(pNewHue >= 0)
		{
			hsv[0] = pNewHue;
		}
		if(pNewSaturation >= 0)
		{
			hsv[1] = pNewSaturation;
		}
		if(pNewValue >= 0)
		{
			hsv[2] = pNewValue;
		}
		return Color.HSVToColor(hsv);
	}
	
	public static int applyAlpha(int pColor, int pAlpha)
	{
	    // Replaces the alpha byte. pAlpha is expected to be 0–255; for example, 0x80 with
	    // 0xFFFF0000 gives 0x80FF0000.
	    return (pAlpha << 24) | (pColor & 0x00FFFFFF);
	}
	
	public static Bitmap convertDrawableToBitmap(Drawable pDrawable)
	{

		final Bitmap bitmap;
		if (pDrawable == null)
		{
			bitmap = null;
		}
		else if (pDrawable instanceof BitmapDrawable)
		{
			// Hands back the bitmap the drawable already holds, not a new one.
			bitmap = ((BitmapDrawable) pDrawable).getBitmap();
		}
		else
		{
			// Other drawables are drawn at their intrinsic size onto a new ARGB_8888 bitmap.
			// setBounds also changes the passed drawable's bounds.
			bitmap = Bitmap.createBitmap(pDrawable.getIntrinsicWidth(), pDrawable.getIntrinsicHeight(),
					Bitmap.Config.ARGB_8888);
			Canvas canvas = new Canvas(bitmap);
			pDrawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
			pDrawable.draw(canvas);
		}
		return bitmap;
	}
}
