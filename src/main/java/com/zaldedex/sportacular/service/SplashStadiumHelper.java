package com.zaldedex.sportacular.service;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.zaldedex.sportacular.R;
import com.yahoo.android.fuel.ContextSingleton;
import com.yahoo.android.fuel.Lazy;
import com.yahoo.citizen.android.core.lang.ViewFinder;
import com.yahoo.citizen.android.core.util.ImgHelper;
import com.yahoo.citizen.common.BaseObject;
import com.yahoo.citizen.common.SLog;

/**
 * Class for providing splash image elements that should be dependent on screen geometries.
 */
@ContextSingleton
public class SplashStadiumHelper extends BaseObject {

    private final Lazy<Activity> activity = Lazy.attain(this, Activity.class);
    private final Lazy<ImgHelper> imgHelper = Lazy.attain(this, ImgHelper.class);

    /**
     * Sizes and positions the splash logo relative to the splash page image.
     */
    public void setSplashPageImage(ViewGroup rootLayout) {
        try {
            ImageView splashLogo = (ImageView) ViewFinder.find(rootLayout, R.id.logo);
            RelativeLayout.LayoutParams logoLayoutParams = (RelativeLayout.LayoutParams) splashLogo.getLayoutParams();
            logoLayoutParams.width = getLogoWidthInPx();
            int logoTopMarginPx = getLogoTopMarginPx(rootLayout);
            logoLayoutParams.topMargin = logoTopMarginPx;
            splashLogo.setLayoutParams(logoLayoutParams);
            splashLogo.setVisibility(View.VISIBLE);
        } catch (Exception e) {
            SLog.e(e);
        }
    }

    /**
     * The arithmetic treats the splash image as filling the screen width and sitting at the
     * bottom. For portrait 1080x1920: the scale is 0.675, the image shows at 1216 px high with 319
     * px of lights padding, and 704 + 319 = 1023 px are left for the logo. The logo is 432 wide
     * and 99 px tall plus the text height. With a text height of 60, the top margin is (1023 -
     * 159) / 2 = 432.
     */
    public int getLogoTopMarginPx(ViewGroup rootLayout) throws Exception {

        int stadiumWidth;
        int stadiumHeight;
        int stadiumLightsTopPadding;
        if (isLandscape()) {
            // Landscape defaults to the 2560x1492 version of the splash image
            stadiumWidth = 2560;
            stadiumHeight = 1492;
            stadiumLightsTopPadding = 520; // this is the number of pixels between the top of the image and the bottom of the lights
        } else {
            // Portrait defaults to the 1600x1802 version of the splash image
            stadiumWidth = 1600;
            stadiumHeight = 1802;
            stadiumLightsTopPadding = 474;
        }
        float displayToOriginalRatio = getScreenWidth() / (float) stadiumWidth;
        int stadiumDisplayHeight = (int) (stadiumHeight * displayToOriginalRatio);
        int stadiumDisplayLightsTopPadding = (int) (stadiumLightsTopPadding * displayToOriginalRatio);
        int emptySpaceAboveImage = getScreenHeight() - stadiumDisplayHeight;
        int availableForLogo = emptySpaceAboveImage + stadiumDisplayLightsTopPadding;

        // now we have the size of the bounding box that the stacked logo/nag must fit in
        // note: the logo is scaled from a 628x144 sized image
        int logoSportsTextHeight = activity.get().getResources().getDimensionPixelSize(R.dimen.extraLargeText);
        int logoDisplayWidth = getLogoWidthInPx();
        float logoDisplayToOriginalRatio = logoDisplayWidth / 628f;
        int logoDisplayHeight = logoSportsTextHeight + (int) (144f * logoDisplayToOriginalRatio);
        int leftOverAfterLogo = availableForLogo - logoDisplayHeight;
        // The nag message takes no height, so the logo is centred in the whole space that is left.
        int displayHeightOfNagMessage = 0;
        int leftOverAfterNagMessage = leftOverAfterLogo - displayHeightOfNagMessage;
        int logoTopMargin = leftOverAfterNagMessage / 2;
        // If the logo is taller than the space, the margin is clamped to 0 rather than going
        // negative.
        return Math.max(0, logoTopMargin);
    }

    /**
     * Retrieves the logo width in pixels: 20% (landscape) or 40% (portrait) of the screen width,
     * but at least 128 pixels.
     */
    private int getLogoWidthInPx() {
        float logoHorizontalFraction = isLandscape() ? .2f : .4f;
        int logoWidthInPx = (int) (getScreenWidth() * logoHorizontalFraction);
        // Narrow screens get at least 128 px. For example, 300 px portrait gives 120, which rises
        // to 128.
        return Math.max(128, logoWidthInPx);
    }

    /**
     * @return Drawable id of the splash screen image for the current orientation and screen width.
     */
    private int getStadiumDrawableId() {
        int screenWidth = getScreenWidth();
        // A width exactly at a threshold (1600, 1000, 1100, 600) gets the smaller image.
        return isLandscape() ? screenWidth > 1600 ? R.drawable.splash_stadium_land_2048 : (screenWidth > 1000 ? R.drawable.splash_stadium_land_1280 : R.drawable.splash_stadium_land_640)
                             : screenWidth > 1100 ? R.drawable.splash_stadium_port_1600 : (screenWidth > 600 ? R.drawable.splash_stadium_port_800 : R.drawable.splash_stadium_port_400);
    }

    /**
     * Returns true if the display is landscape mode.
     */
    private boolean isLandscape() {
        // A square display counts as portrait.
        return getScreenWidth() > getScreenHeight();
    }

    private int getScreenWidth() {
        return activity.get().getWindowManager().getDefaultDisplay().getWidth();
    }

    private int getScreenHeight() {
        return activity.get().getWindowManager().getDefaultDisplay().getHeight();
    }
}
