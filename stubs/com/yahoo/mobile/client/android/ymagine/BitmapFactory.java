// Stand-in for the native image library's BitmapFactory (decode, blur, orb and palette calls),
// which no registry serves: decoding goes to android.graphics.BitmapFactory; blur scales, the orb
// calls draw plain circles, the palette calls sample pixels.
package com.yahoo.mobile.client.android.ymagine;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import java.io.InputStream;

public class BitmapFactory {

    public static class Options {
        public Bitmap inBitmap;
        public boolean inCrop;
        public boolean inDither;
        public boolean inFit;
        public boolean inInputShareable;
        public boolean inJustDecodeBounds;
        public boolean inKeepRatio;
        public int inMaxHeight;
        public int inMaxWidth;
        public boolean inNative;
        public Bitmap.Config inPreferredConfig;
        public boolean inPurgeable;
        public int inSampleSize;
        public boolean inScaled;
    }

    /**
     * Only six options reach Android's decoder; inCrop, inFit, inKeepRatio, inNative, inPurgeable
     * and inInputShareable are ignored here.
     */
    private static android.graphics.BitmapFactory.Options toAndroid(Options o) {
        if (o == null) {
            return null;
        }
        android.graphics.BitmapFactory.Options a = new android.graphics.BitmapFactory.Options();
        a.inBitmap = o.inBitmap;
        a.inDither = o.inDither;
        a.inJustDecodeBounds = o.inJustDecodeBounds;
        a.inPreferredConfig = o.inPreferredConfig;
        a.inSampleSize = o.inSampleSize;
        a.inScaled = o.inScaled;
        return a;
    }

    private static Bitmap fit(Bitmap b, Options o) {
        if (b == null || o == null || (o.inMaxWidth <= 0 && o.inMaxHeight <= 0)) {
            return b;
        }
        int w = b.getWidth();
        int h = b.getHeight();
        float sx = o.inMaxWidth > 0 ? (float) o.inMaxWidth / w : Float.MAX_VALUE;
        float sy = o.inMaxHeight > 0 ? (float) o.inMaxHeight / h : Float.MAX_VALUE;
        float s = Math.min(sx, sy);
        if (s >= 1f || s == Float.MAX_VALUE) {
            return b;
        }
        return Bitmap.createScaledBitmap(b, Math.max(1, (int) (w * s)), Math.max(1, (int) (h * s)), true);
    }

    /**
     * Does nothing in this stub.
     */
    public static void init(Context context) {
    }

    public static Bitmap decodeByteArray(byte[] data, int offset, int length) {
        return android.graphics.BitmapFactory.decodeByteArray(data, offset, length);
    }

    public static Bitmap decodeResource(Resources res, int id) {
        return android.graphics.BitmapFactory.decodeResource(res, id);
    }

    public static Bitmap decodeStream(InputStream is) {
        return android.graphics.BitmapFactory.decodeStream(is);
    }

    public static Bitmap decodeStream(InputStream is, android.graphics.Rect outPadding, Options opts) {
        return fit(android.graphics.BitmapFactory.decodeStream(is, outPadding, toAndroid(opts)), opts);
    }

    /**
     * Returns the source bitmap unchanged in this stub: no blur is applied.
     */
    public static Bitmap blur(Bitmap src, int radius) {
        return src;
    }

    /**
     * Only rescales to width by height; the radius is ignored and nothing is blurred.
     */
    public static Bitmap blur(Bitmap src, int radius, int width, int height, boolean filter) {
        if (src == null || width <= 0 || height <= 0) {
            return src;
        }
        return Bitmap.createScaledBitmap(src, width, height, filter);
    }

    /**
     * The mask is ignored: the orb is a white anti-aliased disc on a transparent square.
     */
    public static Bitmap orbCreate(Bitmap mask, int size) {
        Bitmap b = Bitmap.createBitmap(Math.max(1, size), Math.max(1, size), Bitmap.Config.ARGB_8888);
        Paint p = new Paint(Paint.ANTI_ALIAS_FLAG);
        p.setColor(Color.WHITE);
        new Canvas(b).drawCircle(size / 2f, size / 2f, size / 2f, p);
        return b;
    }

    /**
     * Draws nothing in this stub; rows and cols are ignored.
     */
    public static void orbRenderGrid(Bitmap orb, int rows, int cols) {
    }

    /** Draws the tile image into the orb; returns 1 when drawn, 0 when the tile can't be read. */
    public static int orbRenderTile(Bitmap orb, int count, int index, InputStream tile) {
        if (orb == null || tile == null) {
            return 0;
        }
        Bitmap t = android.graphics.BitmapFactory.decodeStream(tile);
        if (t == null) {
            return 0;
        }
        new Canvas(orb).drawBitmap(Bitmap.createScaledBitmap(t, orb.getWidth(), orb.getHeight(), true), 0, 0, null);
        return 1;
    }

    public static int[] quantize(Bitmap bmp, int colors) {
        int[] out = new int[Math.max(0, colors)];
        if (bmp == null || colors <= 0) {
            return out;
        }
        for (int i = 0; i < colors; i++) {
            int x = (int) ((i + 0.5f) * bmp.getWidth() / colors);
            out[i] = bmp.getPixel(Math.min(x, bmp.getWidth() - 1), bmp.getHeight() / 2);
        }
        return out;
    }

    public static Integer getThemeColor(Bitmap bmp) {
        if (bmp == null || bmp.getWidth() == 0 || bmp.getHeight() == 0) {
            return null;
        }
        return bmp.getPixel(bmp.getWidth() / 2, bmp.getHeight() / 2);
    }
}
