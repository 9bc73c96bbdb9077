/*
 * Sets an 80 by 80 bitmap on an orb before measuring it and laying it out at 40 by 40. It then
 * draws the orb on a canvas that records every scale call. The only scale expected is 40 / 80 =
 * 0.5, so the picture is shrunk to fit the orb in a single scale.
 */
package com.yahoo.mobile.common.views;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/** An author orb given its picture before its first layout draws the picture fitted to its size. */
@RunWith(RobolectricTestRunner.class)
public class OrbImageViewTest {

    @Test
    public void pictureSetBeforeLayoutIsDrawnFittedToTheOrb() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        OrbImageView orb = new OrbImageView(activity);
        orb.setImageBitmap(Bitmap.createBitmap(80, 80, Bitmap.Config.ARGB_8888));
        orb.measure(View.MeasureSpec.makeMeasureSpec(40, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(40, View.MeasureSpec.EXACTLY));
        orb.layout(0, 0, 40, 40);

        final List<Float> scales = new ArrayList<>();
        // The canvas subclass records each horizontal factor and then passes the call on, so
        // drawing goes ahead as normal.
        orb.draw(new Canvas(Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888)) {
            @Override
            public void scale(float sx, float sy) {
                scales.add(sx);
                super.scale(sx, sy);
            }
        });
        assertEquals(List.of(0.5f), scales);
    }
}
