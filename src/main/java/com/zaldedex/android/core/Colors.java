/*
 * Shared ARGB color ints, computed once at class load from hex strings or RGB components for text
 * and section-header backgrounds.
 */
package com.zaldedex.android.core;

import android.graphics.Color;

public class Colors {
	public final static int WHITE = Color.parseColor("#FFFFFF");
	public final static int DARK_YELLOW = Color.parseColor("#FFCC00");
	public final static int DARK_GRAY = Color.parseColor("#212326");
	public final static int SECTION_HEADER_DEFAULT = Color.rgb(23, 71, 140);
	public final static int SECTION_HEADER_LIVE_GAME = Color.rgb(43, 134, 44);
	public final static int SECTION_HEADER_DELAYED_GAME = Color.rgb(143, 34, 44);
}
