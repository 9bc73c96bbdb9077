/*
 * Debug view that writes four lines about the current display: density scale and dpi value, exact
 * x and y dpi, size in pixels and in dp, and physical size in inches. draw runs on start and again
 * on each configuration change, so a rotation redraws with the new width and height.
 */
package com.yahoo.citizen.android.ui.test;

import android.content.res.Configuration;
import android.util.DisplayMetrics;

import com.zaldedex.android.activities.base.SportacularActivity;
import com.zaldedex.sportacular.R;
import com.yahoo.citizen.android.ui.UIViewComponent2;
import com.yahoo.citizen.common.SLog;

/*
 * Shows the device screen's density, its size in pixels, in dp and in inches.
 */
public class DeviceScreenDebug  extends UIViewComponent2 {

    public DeviceScreenDebug(SportacularActivity context) {
        super(context, R.layout.device_screen_debug);
    }

    @Override
    protected void onStart() {
        super.onStart();
        draw();
    }

    @Override
    protected void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        draw();
    }

    protected void draw() {
        try {
            DisplayMetrics metrics = getActivity().getResources().getDisplayMetrics();

            String line1 = metrics.density + "ppi & " + metrics.densityDpi + "dpi";
            vtk().setText(R.id.textScreenInfoLine1, line1);

            String line2 = String.format("xDPI=%.2f & yDPI=%.2f", metrics.xdpi, metrics.ydpi);
            vtk().setText(R.id.textScreenInfoLine2, line2);

            // dp is pixels divided by the density scale. For example, 1080 px at density 3.0 gives
            // 360.00dp.
            float xDps = (float) metrics.widthPixels / metrics.density;
            float yDps = (float) metrics.heightPixels / metrics.density;
            String line3 = String.format("%spx X %spx & %.2fdp X %.2fdp", metrics.widthPixels, metrics.heightPixels, xDps, yDps);
            vtk().setText(R.id.textScreenInfoLine3, line3);

            // Inches use the exact dpi of each axis, not densityDpi. For example, 1080 px at an
            // xdpi of 480 gives 2.25in.
            float xIn = (float) metrics.widthPixels / metrics.xdpi;
            float yIn = (float) metrics.heightPixels / metrics.ydpi;
            String line4 = String.format("%.2fin X %.2fin", xIn, yIn);
            vtk().setText(R.id.textScreenInfoLine4, line4);

        } catch (Exception ex) {
            SLog.e(ex);
        }
    }
}
