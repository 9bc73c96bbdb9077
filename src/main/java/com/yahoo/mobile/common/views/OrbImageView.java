package com.yahoo.mobile.common.views;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.Pair;
import android.widget.ImageView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * An extension of the Android ImageView that displays a square image (of any size) as a scaled
 * Orb-shaped image. Once the image is loaded via the setImageBitmap method, the ImageView scales
 * the underlying image to the size of the View (but maintaining aspect ratio). The custom Path is
 * then drawn, with the Orb representing the portion of the image that should be displayed.
 */
public class OrbImageView extends ImageView {
    /**
     * One factory is shared by every orb, so a Path built for a given bitmap size is reused across
     * views.
     */
    private final PathFactory mPathFactory = PathFactory.get();
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Path mPath;
    private float mScaleCanvas;

    public OrbImageView(final Context context) {
        this(context, null);
    }

    public OrbImageView(final Context context, final AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public OrbImageView(final Context context, final AttributeSet attrs, final int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onSizeChanged(final int w, final int h, final int oldw, final int oldh) {
        // Assume the OrbImageView will always be square shaped (w == h).
        if (w == h) {
            // Rescales the canvas factor in proportion to the new width. Example: going from 200
            // to 400 px doubles it. Non-square sizes leave it unchanged.
            if (oldw > 0) {
                mScaleCanvas *= ((float) w / (float) oldw);
            } else {
                // First layout: there is no old width to scale from, so fit the bitmap directly.
                final Drawable drawable = getDrawable();
                if (drawable instanceof BitmapDrawable
                        && ((BitmapDrawable) drawable).getBitmap() != null) {
                    mScaleCanvas = (float) w / ((BitmapDrawable) drawable).getBitmap().getWidth();
                }
            }
        }
    }

    /**
     * Plugs in the desired bitmap to the ImageView.
     *
     * @param bm The bitmap to be displayed to the screen. The image is rescaled to fill the
     * ImageView (while maintaining aspect-ratio) and then cropped to fit within the Orb-shaped
     * Path.
     */
    @Override
    public void setImageBitmap(final Bitmap bm) {
        // super must run first: generatePaint reads the new drawable through getDrawable().
        super.setImageBitmap(bm);
        // The orb is only built for square bitmaps. For any other bitmap the path is left as it
        // is.
        if (bm != null && bm.getWidth() == bm.getHeight()) {
            final int size = bm.getWidth();
            // The shader maps bitmap pixels 1:1 into the same coordinate space as the path, which
            // is built for the bitmap's own size. The canvas scale then fits both to the view.
            generatePaint();
            generatePath(size);
            // This scaling value will be applied to the canvas. As a result, the Orb (created
            // in the generatePath method) will cover the underlying bitmap, which increases/
            // decreases in size when the size of the ImageView changes. Consequently, the display
            // scales to fill the ImageView (retaining the aspect ratio) and is then cropped to
            // match the shape of the orb. This enables Orbs to scale well, even as the underlying
            // image size and shape changes.
            mScaleCanvas = (float) getWidth() / size;
        }
    }

    @Override
    public void setImageDrawable(final Drawable drawable) {
        // Any new drawable clears the orb, so onDraw falls back to normal ImageView drawing until
        // a square bitmap rebuilds it.
        super.setImageDrawable(drawable);

        // Resets orb
        mPath = null;
    }

    @Override
    protected void onDraw(final Canvas canvas) {
        if (mPath == null) {
            super.onDraw(canvas);
        } else {
            canvas.save();
            // Path and shader are in bitmap pixels; this scale maps them to view pixels. Example:
            // a 600 px bitmap in a 300 px view draws at 0.5.
            canvas.scale(mScaleCanvas, mScaleCanvas);
            canvas.drawPath(mPath, mPaint);
            canvas.restore();
        }
    }

    private void generatePath(final int size) {
        mPath = mPathFactory.getPath(size);
    }

    private void generatePaint() {
        final Drawable drawable = getDrawable();
        if (drawable instanceof BitmapDrawable) {
            final Bitmap bitmap = ((BitmapDrawable) drawable).getBitmap();
            if (bitmap != null) {
                final Shader shader
                        = new BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
                mPaint.setShader(shader);
            }
        }
    }

    /**
     * A Factory Class that creates a unique Orb Path based on the size of the ImageView being
     * displayed.
     */
    static class PathFactory {
        private final RectF mPathRect = new RectF();
        private final Matrix mPathMatrix = new Matrix();
        private final Map<Integer, Path> mSizeToPath = new HashMap<>();
        /**
         * Path commands with their coordinates, in drawing order. The outline spans about 800x800
         * units. The last segment ends on the starting point, so the shape closes without a close
         * command.
         */
        private final List<Pair<Character, float[]>> mYahooOvalShapeCommands = new ArrayList<>();

        {
            mYahooOvalShapeCommands.add(new Pair<>(new Character('M'),
                    new float[]{
                            242.3f, 23.7f
                    }));
            mYahooOvalShapeCommands.add(new Pair<>(new Character('c'),
                    new float[]{
                            -19.5f, 6.3f, -38.0f, 14.1f, -55.4f, 23.1f
                    }));
            mYahooOvalShapeCommands.add(new Pair<>(new Character('c'),
                    new float[]{
                            -26.2f, 13.5f, -50.2f, 30.1f, -71.8f, 49.8f
                    }));
            mYahooOvalShapeCommands.add(new Pair<>(new Character('C'),
                    new float[]{
                            78.8f, 129.4f, 50.0f, 171.0f, 30.3f, 221.2f
                    }));
            mYahooOvalShapeCommands.add(new Pair<>(new Character('C'),
                    new float[]{
                            10.1f, 271.4f, 0.0f, 331.0f, 0.0f, 400.0f
                    }));
            mYahooOvalShapeCommands.add(new Pair<>(new Character('s'),
                    new float[]{
                            10.1f, 128.6f, 30.3f, 178.8f
                    }));
            mYahooOvalShapeCommands.add(new Pair<>(new Character('C'),
                    new float[]{
                            50.6f, 629.0f, 78.8f, 670.6f, 115.0f, 703.4f
                    }));
            mYahooOvalShapeCommands.add(new Pair<>(new Character('c'),
                    new float[]{
                            36.2f, 32.9f, 78.6f, 57.1f, 127.3f, 72.9f
                    }));
            mYahooOvalShapeCommands.add(new Pair<>(new Character('c'),
                    new float[]{
                            48.6f, 15.8f, 101.0f, 23.8f, 157.0f, 23.8f
                    }));
            mYahooOvalShapeCommands.add(new Pair<>(new Character('c'),
                    new float[]{
                            57.0f, 0.0f, 109.7f, -7.9f, 158.4f, -23.7f
                    }));
            mYahooOvalShapeCommands.add(new Pair<>(new Character('c'),
                    new float[]{
                            15.8f, -5.1f, 31.0f, -11.3f, 45.6f, -18.2f
                    }));
            mYahooOvalShapeCommands.add(new Pair<>(new Character('c'),
                    new float[]{
                            30.1f, -14.4f, 57.4f, -32.5f, 81.8f, -54.6f
                    }));
            mYahooOvalShapeCommands.add(new Pair<>(new Character('c'),
                    new float[]{
                            36.2f, -32.8f, 64.4f, -74.3f, 84.6f, -124.6f
                    }));
            mYahooOvalShapeCommands.add(new Pair<>(new Character('C'),
                    new float[]{
                            789.9f, 528.6f, 800.0f, 469.0f, 800.0f, 400.0f
                    }));
            mYahooOvalShapeCommands.add(new Pair<>(new Character('s'),
                    new float[]{
                            -10.1f, -128.6f, -30.3f, -178.8f
                    }));
            mYahooOvalShapeCommands.add(new Pair<>(new Character('C'),
                    new float[]{
                            749.4f, 171.0f, 721.2f, 129.4f, 685.0f, 96.6f
                    }));
            mYahooOvalShapeCommands.add(new Pair<>(new Character('s'),
                    new float[]{
                            -78.6f, -57.1f, -127.3f, -72.9f
                    }));
            mYahooOvalShapeCommands.add(new Pair<>(new Character('C'),
                    new float[]{
                            509.0f, 7.9f, 456.2f, 0.0f, 399.4f, 0.0f
                    }));
            mYahooOvalShapeCommands.add(new Pair<>(new Character('C'),
                    new float[]{
                            343.4f, 0.0f, 291.0f, 7.9f, 242.3f, 23.7f
                    }));
        }

        /**
         * Simple Singleton Design Pattern. This will prevent Path's from being generated every
         * time an Orb is created.
         */
        private PathFactory() {
            //do nothing
        }

        /**
         * Holder class: the instance is created on the first call to get(), and class loading
         * guarantees there is only one.
         */
        private static class PathFactoryHolder {
            private static final PathFactory INSTANCE = new PathFactory();
        }

        public static PathFactory get() {
            return PathFactoryHolder.INSTANCE;
        }

        /**
         * Example: with the outline's bounds of about 800 units, size 200 gives scale min(200/800,
         * 200/800) = 0.25. Taking the smaller of the two ratios keeps the whole orb inside size x
         * size.
         */
        public Path getPath(final int size) {
            Path path = mSizeToPath.get(size);
            if (path == null) {
                path = svgToPath();
                path.computeBounds(mPathRect, true);
                final float scale = Math.min(size / mPathRect.width(), size / mPathRect.height());
                mPathMatrix.setScale(scale, scale);
                path.transform(mPathMatrix);
                // The matrix is a shared field, so it is reset to keep one size's scale from
                // leaking into the next build.
                mPathMatrix.reset();
                mSizeToPath.put(size, path);
            }
            return path;
        }

        @SuppressWarnings("incomplete-switch")
        Path svgToPath() {
            final Path path = new Path();
            float currX, currY, startX, startY, controlX, controlY;

            int index;
            float x1, y1, x2, y2, x, y;

            boolean wasCurve = false;
            currX = startX = 0f;
            currY = startY = 0f;
            controlX = controlY = 0f;
            // Relative (lowercase) commands are offset from currX/currY, the end point of the
            // previous segment.
            for (final Pair<Character, float[]> pair : mYahooOvalShapeCommands) {
                final char currCommand = pair.first;
                final float[] currCoords = pair.second;
                index = 0;

                // Based on currCommand, collect data points from currCoords and draw path
                switch (currCommand) {
                    case 'M':
                    case 'm':
                        x = currCoords[index++];
                        y = currCoords[index++];
                        // startX/startY keep the subpath start. currX/currY become the new pen
                        // position that relative commands build on.
                        if (currCommand == 'm') {
                            // Use relative coordinates
                            path.rMoveTo(x, y);
                            startX = currX + x;
                            startY = currY + y;
                        } else {
                            // Use absolute coordinates
                            path.moveTo(x, y);
                            startX = x;
                            startY = y;
                        }
                        currX = startX;
                        currY = startY;
                        break;

                    case 'C':
                    case 'c':
                        wasCurve = true;
                        x1 = currCoords[index++];
                        y1 = currCoords[index++];
                        x2 = currCoords[index++];
                        y2 = currCoords[index++];
                        x = currCoords[index++];
                        y = currCoords[index++];
                        if (currCommand == 'c') {
                            // Use relative coordinates
                            x1 += currX;
                            x2 += currX;
                            x += currX;
                            y1 += currY;
                            y2 += currY;
                            y += currY;
                        }
                        path.cubicTo(x1, y1, x2, y2, x, y);
                        // The second control point is kept so a following S/s can mirror it.
                        controlX = x2;
                        controlY = y2;
                        currX = x;
                        currY = y;
                        break;

                    case 'S':
                    case 's':
                        wasCurve = true;
                        x2 = currCoords[index++];
                        y2 = currCoords[index++];
                        x = currCoords[index++];
                        y = currCoords[index++];
                        if (currCommand == 's') {
                            // Use relative coordinates
                            x2 += currX;
                            x += currX;
                            y2 += currY;
                            y += currY;
                        }
                        // Smooth curve: the first control point is the previous second control
                        // point reflected through the current point. Example: after a curve ending
                        // at (0,400) with control (0,331), this gives (0,469).
                        x1 = (2 * currX) - controlX;
                        y1 = (2 * currY) - controlY;
                        path.cubicTo(x1, y1, x2, y2, x, y);
                        controlX = x2;
                        controlY = y2;
                        currX = x;
                        currY = y;
                        break;

                    default:
                        return path;
                }

                // wasCurve is never cleared, so this only runs before the first curve. Until then,
                // a smooth curve reflects the current point onto itself.
                if (!wasCurve) {
                    controlX = currX;
                    controlY = currY;
                }
            }
            return path;
        }
    }
}
