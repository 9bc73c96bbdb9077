package com.yahoo.mobile.client.share.customviews.units;

import android.content.Context;
import android.content.res.Resources;

import com.yahoo.mobile.client.android.libs.customviews.R;

/**
 * 
 * A common enum to centralize all the place where Color constants/values are
 * defined/used.
 * 
 */
public enum TextColor {
    
    /**
     * The first argument is the ARGB default. setColorDataFromResource may overwrite it at
     * runtime.
     */
    Black(0xFF000000,   R.drawable.customview_glyph_color_1, R.string.accessibility_customview_toolbar_1), 
    Blue(0xFF003DDD,    R.drawable.customview_glyph_color_2, R.string.accessibility_customview_toolbar_2),
    Brown(0xFF7C4912,   R.drawable.customview_glyph_color_3, R.string.accessibility_customview_toolbar_3),
    Green(0xFF008B0D,   R.drawable.customview_glyph_color_4, R.string.accessibility_customview_toolbar_4), 
    Grey(0xFF454545,    R.drawable.customview_glyph_color_5, R.string.accessibility_customview_toolbar_5), 
    LightBlue(0xFF00C0DD,    R.drawable.customview_glyph_color_6, R.string.accessibility_customview_toolbar_6), 
    Orange(0xFFF2740D,   R.drawable.customview_glyph_color_7, R.string.accessibility_customview_toolbar_7), 
    Pink(0xFFEF1DC0,    R.drawable.customview_glyph_color_8, R.string.accessibility_customview_toolbar_8), 
    Purple(0xFF7C00E9,   R.drawable.customview_glyph_color_9, R.string.accessibility_customview_toolbar_9), 
    Red(0xFFC80D0D,     R.drawable.customview_glyph_color_10,  R.string.accessibility_customview_toolbar_10);
    
    /**
     * Web color format is hexadecimal notation for RGB values. 
     * Refer {@link #getWebColor} for details.
     */
    private static String WEB_COLOR_FORMATTER = "#%06X";
    
    /**
     * Hex value of the color in the ARGB format
     */
    private int mColorHex;
    
    /**
     * The color glyph drawable id
     */
    private int mColorGlyph;
    
    /**
     * The string resource ID used to describe the color.
     */
    private int mColorDescriptionResourceId; 
    
    private TextColor(int hex, int glyphId, int contentResourceId) {
        mColorHex = hex;
        mColorGlyph = glyphId;
        mColorDescriptionResourceId = contentResourceId;
    }

    /**
     * Set the values for the colors from the resource. 
     * 
     * @param appContext the context to read the color resources from; ignored if null
     */
    public static void setColorDataFromResource(final Context appContext) {
        // Enum constants are process-wide singletons, so this changes the colors for every caller.
        // Lookups made before this call see the declared defaults.
        if (appContext != null) {
            Resources resources = appContext.getResources();
            Black.mColorHex = resources.getColor(R.color.customview_toolbar_1);
            Blue.mColorHex = resources.getColor(R.color.customview_toolbar_2);
            Brown.mColorHex = resources.getColor(R.color.customview_toolbar_3);
            Green.mColorHex = resources.getColor(R.color.customview_toolbar_4);
            Grey.mColorHex = resources.getColor(R.color.customview_toolbar_5);
            LightBlue.mColorHex = resources.getColor(R.color.customview_toolbar_6);
            Orange.mColorHex = resources.getColor(R.color.customview_toolbar_7);
            Pink.mColorHex = resources.getColor(R.color.customview_toolbar_8);
            Purple.mColorHex = resources.getColor(R.color.customview_toolbar_9);
            Red.mColorHex = resources.getColor(R.color.customview_toolbar_10);
        }
    }
    
    /**
     * Maps a color value to its enum; unknown values fall back to Black.
     */
    public static TextColor getColorFromHex(int hex) {
        // Matching uses the current mColorHex, checked in declaration order, so if two entries
        // hold the same value the earlier one wins. The whole ARGB int is compared, so a value
        // that differs only in alpha does not match and falls back to Black.
        return 
            Black.mColorHex == hex      ? Black :
            Blue.mColorHex == hex       ? Blue :
            Brown.mColorHex == hex      ? Brown :
            Green.mColorHex == hex      ? Green :
            Grey.mColorHex == hex       ? Grey :
            LightBlue.mColorHex == hex  ? LightBlue :
            Orange.mColorHex == hex     ? Orange :
            Pink.mColorHex == hex       ? Pink :
            Purple.mColorHex == hex     ? Purple :
            Red.mColorHex == hex        ? Red :
            
            Black; //DEFAULT
    }
    
    /**
     * Unknown ids fall back to Black, the same as in getColorFromHex.
     */
    public static TextColor getColorFromId(int id) {
        return
            id == R.id.DialogTextColor1 ? Black :
            id == R.id.DialogTextColor2 ? Blue :
            id == R.id.DialogTextColor3 ? Brown :
            id == R.id.DialogTextColor4 ? Green :
            id == R.id.DialogTextColor5 ? Grey :
            id == R.id.DialogTextColor6 ? LightBlue :
            id == R.id.DialogTextColor7 ? Orange :
            id == R.id.DialogTextColor8 ? Pink :
            id == R.id.DialogTextColor9 ? Purple :
            id == R.id.DialogTextColor10 ? Red :
            
            Black; //DEFAULT
    }
    
    public int getColorHex() {
        return mColorHex;
    }
    
    /**
     * The used hex color is in the ARGB format - which needs to be converted to the
     * Web color format. The alpha component is masked off and the remaining RGB
     * value is formatted as six hex digits.<p>
     * Eg. 
     * <p>
     * 0xFF12ABCD (ARGB format) & 0x00FFFFFF == 0x0012ABCD<br>
     * converted to #%06X ==> #12ABCD.
     * <p>
     * This is a String - with the "#" prepended. If the usage expects an integer -
     * "#" needs to be removed and converted to hex.
     * 
     * @return The HEX color code that corresponds to the color enum
     */
    public String getWebColor() {
        // Opaque ARGB values are negative ints, and %X would print all eight digits including the
        // alpha. Masking leaves a non-negative value of at most six digits. For example,
        // 0xFF000000 becomes 0 and is zero-padded to "#000000".
        return String.format(WEB_COLOR_FORMATTER, 
                (mColorHex & 0x00FFFFFF));
    }
    
    public int getColorGlyph() {
        return mColorGlyph;
    }
    
    /**
     * Get the localized description of the content description.
     * 
     * @param appContext The application context
     * 
     * @return Enum description, or an empty string if the context is null
     */
    public String getColorDescriptionResourceId(final Context appContext) {
        String description = "";
        if (appContext != null) {
            description = appContext.getString(mColorDescriptionResourceId);
        }
        return description;
    }
}
