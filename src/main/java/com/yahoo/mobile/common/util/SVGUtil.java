/*
 * Turns raw SVG resources into PictureDrawables and keeps them in a static map keyed by resource
 * id, so each icon is parsed once per process and later calls return the same Drawable instance.
 */
package com.yahoo.mobile.common.util;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.PictureDrawable;

import com.caverock.androidsvg.SVG;
import com.caverock.androidsvg.SVGParseException;

import java.util.HashMap;
import java.util.Map;

public final class SVGUtil {
    private static final Map<Integer, Drawable> cacheMap = new HashMap<>();

    public static Drawable getSVGDrawable(Context context, int res) {
        Drawable drawable = null;
        if (cacheMap.containsKey(res)) {
            drawable = cacheMap.get(res);

        } else {
            try {
                SVG svg = SVG.getFromResource(context, res);
                // A document width of -1 skips caching and returns null, so that resource is
                // parsed again on the next call; a parse error also yields null.
                if (svg.getDocumentWidth() != -1) {
                    drawable = new PictureDrawable(svg.renderToPicture());
                    cacheMap.put(res, drawable);
                }

            } catch (SVGParseException e) {
                e.printStackTrace();

            }
        }

        return drawable;
    }
}
