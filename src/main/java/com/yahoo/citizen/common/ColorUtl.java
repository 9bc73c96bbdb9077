/*
 * Chooses display colors for teams and text by comparing candidate colors against colors already
 * in use. getDisplayColorForTeam parses each team's hex strings and picks the home color against
 * the taken colors. It then picks the away color against those plus the home pick, so the two
 * teams stay apart. Distance combines a weighted brightness gap with the summed RGB channel gap,
 * and alpha is ignored.
 */
package com.yahoo.citizen.common;

import android.content.res.Resources;
import android.graphics.Color;

import com.yahoo.android.fonts.R;
import com.yahoo.citizen.vdata.data.AwayHome;
import com.yahoo.citizen.vdata.data.v2.game.GameYVO;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public abstract class ColorUtl {
    /**
     * Filled on the first getDefaultChromeColors call and shared by every later call.
     */
    private static List<Integer> CHROME_COLORS = null;

    public static int getColorFromString(String color) {
        // Null yields 0, i.e. fully transparent black. Other strings get a leading #, so "ff0000"
        // parses as opaque red, while malformed text makes Color.parseColor throw.
        return (color == null) ? 0 : Color.parseColor(getHexColor(color));
    }

    // Numbers alone aren't legit colors, append this prefix
    private static String getHexColor(String color) {
        return "#" + color;
    }

    // determine the best color based on passed in list of colors
    private static int pickAndParseBestColor(List<Integer> unavailableColors, List<Integer> contentColorOptions) {
        int newBestColor;
        // Kept as the fallback base when no candidate is distinct enough.
        int contentColorInt = contentColorOptions.get(0);

        // Candidates are tried in order, and the first one distinct from every unavailable color
        // wins.
        for (Integer contentColor : contentColorOptions) {
            if (contentColor == null) {
                continue;
            }
            newBestColor = contentColor;
            if (isDifferentEnough(unavailableColors, newBestColor)) {
                return newBestColor;
            }
        }

        // none of the content colors were different enough, so give it a different alpha
        int newAlpha = Math.round(Color.alpha(contentColorInt) * 0.5f);
        newBestColor = Color.argb(newAlpha, Color.red(contentColorInt), Color.green(contentColorInt),
                Color.blue(contentColorInt));
        return newBestColor;
    }

    /**
     * Get appropriate text color based on contentBackgroundColor
     */
    public static int getTextColor(int contentBackgroundColor) {
        int averageBrightness = getAverageBrightness(contentBackgroundColor);
        // Returns a color resource id, not a color value: black text for backgrounds brighter than
        // 128, otherwise white.
        return averageBrightness > 128 ? R.color.black : com.zaldedex.sportacular.R.color.white;
    }

    /**
     * Get best color for team based on list of passed in colors and web returned colors
     * 
     * @param takenColors
     *            : list of colors already used (i.e. complimentary team, background color, side bar color)
     */
    public static int getDisplayColorForTeam(List<Integer> takenColors, GameYVO game, AwayHome awayHome) {
        // Stays -1 if any step throws or awayHome is neither HOME nor AWAY.
        int teamColorInt = -1;
        try {
            // Order sets preference: the app-specific color, then primary, then secondary; a
            // missing string becomes 0.
            List<Integer> homeColors = new ArrayList<Integer>(Arrays.asList(
                    getColorFromString(game.getHomeSportacularColor()),
                    getColorFromString(game.getHomePrimaryColor()),
                    getColorFromString(game.getHomeSecondaryColor())));
            List<Integer> awayColors = new ArrayList<Integer>(Arrays.asList(
                    getColorFromString(game.getAwaySportacularColor()),
                    getColorFromString(game.getAwayPrimaryColor()),
                    getColorFromString(game.getAwaySecondaryColor())));

            int homeColor = pickAndParseBestColor(takenColors, homeColors);
            if (awayHome.equals(AwayHome.HOME)) {
                teamColorInt = homeColor;
            } else if (awayHome.equals(AwayHome.AWAY)) {
                // Copying keeps the caller's list unchanged while adding the home pick.
                List<Integer> usedColors = new ArrayList<Integer>(takenColors);
                usedColors.add(homeColor);
                teamColorInt = pickAndParseBestColor(usedColors, awayColors);
            }
        } catch (Exception e) {
            SLog.e(e);
        }

        return teamColorInt;
    }

    private static boolean isDifferentEnough(List<Integer> unavailableColors, int contentColorInt) {
        int contentBrightness = getAverageBrightness(contentColorInt);
        for (Integer unavailableColor : unavailableColors) {
            int colorBrightness = getAverageBrightness(unavailableColor);
            int colorDifference = getColorDifference(unavailableColor, contentColorInt);

            int colorBrightnessDifference = Math.abs(contentBrightness - colorBrightness);
            // A color is rejected when the brightness gap plus the channel gap is under 90. E.g.
            // pure red vs pure blue: brightness 76 vs 29 gives 47, the channel gap is 510, and the
            // total of 557 passes.
            if (colorBrightnessDifference + colorDifference < 90) {
                return false;
            }
        }
        return true;
    }

    private String getColorString(int color) {
        return Color.red(color) + ", " + Color.green(color) + "," + Color.blue(color);
    }

    // get color difference between two color ints.
    private static int getColorDifference(int color1, int color2) {
        int rDiff = Math.abs(Color.red(color1) - Color.red(color2));
        int gDiff = Math.abs(Color.green(color1) - Color.green(color2));
        int bDiff = Math.abs(Color.blue(color1) - Color.blue(color2));
        return rDiff + gDiff + bDiff;
    }

    private static int getAverageBrightness(int color) {
        // Weights red, green and blue by 299, 587 and 114 per thousand, giving 0..255; e.g. pure
        // red gives 76.
        return (Color.red(color) * 299 + Color.green(color) * 587 + Color.blue(color) * 114) / 1000;
    }

    // return the default background and sidebar available chrome colors to be passed as takencolors into
    // getDisplayColorForTeam
    public static List<Integer> getDefaultChromeColors(Resources res) {
        // Only the Resources from the first call are read; later calls return the same cached list
        // whatever res they pass.
        if (CHROME_COLORS == null) {
            int DISABLED_BACKGROUND_COLOR = res.getColor(com.zaldedex.sportacular.R.color.disabled_background);
            int BACKGROUND_DARK = res.getColor(com.zaldedex.sportacular.R.color.background_dark);
            CHROME_COLORS = new ArrayList<Integer>(Arrays.asList(DISABLED_BACKGROUND_COLOR, BACKGROUND_DARK));
        }
        return CHROME_COLORS;
    }

}
