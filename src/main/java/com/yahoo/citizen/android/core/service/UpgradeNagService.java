package com.yahoo.citizen.android.core.service;

import android.app.Activity;

import com.zaldedex.sportacular.R;
import com.zaldedex.sportacular.activities.RequireUpdateActivity;
import com.yahoo.android.fuel.ContextSingleton;
import com.yahoo.android.fuel.Lazy;
import com.yahoo.citizen.android.core.CSApplicationBase;
import com.yahoo.citizen.android.core.data.RTConf;
import com.yahoo.citizen.android.core.data.SqlPrefs;
import com.yahoo.citizen.common.BaseObject;
import com.yahoo.citizen.common.SLog;
import com.yahoo.citizen.common.StrUtl;
import com.yahoo.kiwi.base.Splitter;
import com.yahoo.kiwi.collect.Iterables;
import com.yahoo.kiwi.collect.Lists;
import com.yahoo.kiwi.collect.Maps;
import com.yahoo.mobile.client.share.util.AppLauncher;
import com.yahoo.mobile.ysports.analytics.SportTracker;

import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * This class is used to determine whether or not the app is out of date based on config parameters.
 * <p/>
 * It does this by checking the current app version code against the definitions of three nag levels,
 * "nag.l1", "nag.l2", and "nag.l3".  Each of these values might be empty or contain a comma separated list of
 * single items, less-than items, or range items.  The highest level that matches wins.
 * <p/>
 * a single item means that if the application is equal to that int then a nag should be emitted.  For example if the app is build 10 and the single item is "10" then
 * a nag should be emitted.
 * <p/>
 * a less-than item means that if the application is less then that int then a nag should be emitted.  For example if the app is build 10 and the item is "<10" then
 * no nag is emitted, while "<11" would emit one.
 * <p/>
 * a range value will emit a nag to the corresponding level if it falls within an inclusive range.  For example if the app is build 10 and the item is "3..10" then a nag will be emitted
 * <p/>
 * Example: {"nag.l1":"21,22,24,25", "nag.l2":"18..27", "nag.l3":"<18,23"}
 * <p/>
 * Items in an unrecognized format are logged and ignored.
 */
@ContextSingleton
public class UpgradeNagService extends BaseObject {

    /**
     * Used both to classify an item and to strip it before parsing, so "<11" leaves "11".
     */
    private static final String LESS_THAN_PREFIX = "<";

    private final Lazy<CSApplicationBase> app = Lazy.attain(this, CSApplicationBase.class);
    private final Lazy<Activity> mActivity = Lazy.attain(this, Activity.class);
    private final Lazy<SqlPrefs> prefsDao = Lazy.attain(this, SqlPrefs.class);
    private final Lazy<RTConf> rtConf = Lazy.attain(this, RTConf.class);
    private final Lazy<SportTracker> mTracker = Lazy.attain(this, SportTracker.class);

    private boolean isShowingDialog = false;

    public enum NAG_LEVEL {
        // DO NOT CHANGE ORDER THESE ARE IN!
        // Start by looking at level3 and then work our way down
        // to lower levels
        NONE(0),
        LEVEL_1(1),
        LEVEL_2(2),
        LEVEL_3(3);

        private final String PARAM_KEY_PREFIX = "nag.l";

        private final String paramKey;

        /**
         * The key is the prefix plus the level number, so LEVEL_2 reads "nag.l2" and NONE reads
         * "nag.l0".
         */
        private NAG_LEVEL(int level) {
            paramKey = PARAM_KEY_PREFIX + level;
        }

        public String getParamKey() {
            return paramKey;
        }
    }

    private enum NAG_ITEM_FORMAT {
        LESS_THAN,
        RANGE,
        EXACT,
        UNRECOGNIZED// for things I can't understand
    }

    /**
     * For "3..10", group 1 holds 3 and group 2 holds 10, and both are read as inclusive bounds.
     */
    private final Pattern RANGE_PATTERN = Pattern.compile("^(\\d+)+\\.\\.(\\d+)$");// creates a group for range match to make matching easier later

    /**
     * Only LEVEL_2 and LEVEL_3 act here. LEVEL_2 offers a dialog with a "not now" choice, and
     * LEVEL_3 starts the required-update screen. LEVEL_1 and NONE fall through with no effect.
     */
    public void doNagIfNeededThenAppInit() {
        if (isShowingDialog) {    // the upgrade dialog is already up, don't nag again
            return;
        }
        switch (getNagLevel()) {
            case LEVEL_2:
                displayDialogForMarketOrEnterApp();
                break;
            case LEVEL_3:
                app.get().startActivityFinish(mActivity.get(), new RequireUpdateActivity.RequireUpdateActivityIntent());
                break;
            default:
                break;
        }
    }

    /**
     * This is true for LEVEL_1 as well, even though that level shows nothing in
     * doNagIfNeededThenAppInit.
     */
    public boolean appUpdateAvailable() {
        return getNagLevel() != NAG_LEVEL.NONE;
    }

    /**
     * Any failure while reading the config or the version code yields NONE, so a broken config
     * never nags or blocks.
     */
    public NAG_LEVEL getNagLevel() {
        NAG_LEVEL nagLevel;
        try {
            Collection<String> nagLevelCollection = rtConf.get().getNagLevel();
            Map<NAG_LEVEL, String> params = getParamsFromPrefsCollection(nagLevelCollection);
            nagLevel = getNagLevel(params, app.get().getAppVersionCode());
        } catch (Exception e) {
            SLog.w("could not get nag level");
            nagLevel = NAG_LEVEL.NONE;
        }
        return nagLevel;
    }

    /**
     * This walks from the last declared level down, so the first match is the highest level, and
     * reordering NAG_LEVEL changes which level wins. With the class example, build 23 matches "23"
     * in nag.l3 and gets LEVEL_3. Build 24 misses nag.l3 but matches "18..27", giving LEVEL_2.
     * Build 30 matches nothing and gets NONE.
     */
    public NAG_LEVEL getNagLevel(Map<NAG_LEVEL, String> params, int appVersionCode) {
        NAG_LEVEL[] nagLevels = NAG_LEVEL.values();
        for (int i = nagLevels.length - 1; i >= 0; i--) {
            NAG_LEVEL level = nagLevels[i];
            String appVersionsDef = params.get(level);
            if (nagLevelMatches(appVersionsDef, appVersionCode)) {
                return level;
            }
        }
        return NAG_LEVEL.NONE;
    }

    /**
     * Items are split on commas without trimming, so " 10", or the empty item after a trailing
     * comma, is unrecognized and logged. The first matching item ends the scan.
     */
    private boolean nagLevelMatches(String appVersionsDef, int appVersionCode) {
        boolean result = false;
        if (!StrUtl.isEmpty(appVersionsDef)) {
            Iterable<String> items = Splitter.on(",").split(appVersionsDef);
            for (String item : items) {
                NAG_ITEM_FORMAT nagItemFormat = getNagItemFormat(item);
                switch (nagItemFormat) {
                    case LESS_THAN:
                        if (isAppVersionLessThan(item, appVersionCode)) {
                            return true;
                        }
                        break;
                    case RANGE:
                        if (isAppVersionInRange(item, appVersionCode)) {
                            return true;
                        }
                        break;
                    case EXACT:
                        if (isAppVersionExactly(item, appVersionCode)) {
                            return true;
                        }
                        break;
                    case UNRECOGNIZED:
                    default:
                        SLog.e("bad nag input: %s", item);
                        break;
                }
            }
        }
        return result;

    }

    /**
     * A plain integer is tested first, so a signed value like "-5" counts as exact. Anything
     * starting with "<" is LESS_THAN even if the rest is not a number, and such an item then fails
     * to parse and never matches.
     */
    private NAG_ITEM_FORMAT getNagItemFormat(String item) {
        try {
            Integer.valueOf(item);
            return NAG_ITEM_FORMAT.EXACT;
        } catch (NumberFormatException e) {
            // not a plain number, check the other formats
        }
        if (item.startsWith(LESS_THAN_PREFIX)) {
            return NAG_ITEM_FORMAT.LESS_THAN;
        } else if (RANGE_PATTERN.matcher(item).matches()) {
            return NAG_ITEM_FORMAT.RANGE;
        }
        return NAG_ITEM_FORMAT.UNRECOGNIZED;
    }

    private boolean isAppVersionExactly(String item, int appVersionCode) {
        try {
            return appVersionCode == Integer.parseInt(item);
        } catch (Exception e) {
            SLog.w("unable to parse %s as an int", item);
        }
        return false;
    }

    /**
     * The comparison is strict: build 10 matches "<11" but not "<10".
     */
    private boolean isAppVersionLessThan(String item, int appVersionCode) {
        try {
            String numberPart = item.substring(LESS_THAN_PREFIX.length());
            int version = Integer.parseInt(numberPart);
            return appVersionCode < version;
        } catch (Exception e) {
            SLog.w("could not parse less than from %s", item);
        }
        return false;
    }

    /**
     * Both bounds are inclusive. If low exceeds high nothing matches, and bounds beyond int range
     * fail to parse and never match.
     */
    private boolean isAppVersionInRange(String item, int appVersionCode) {
        Matcher matcher = RANGE_PATTERN.matcher(item);
        if (!matcher.matches()) {
            return false;
        }// shouldn't get here since the caller is supposed to check this, but want to be safe

        try {
            int low = Integer.parseInt(matcher.group(1));
            int high = Integer.parseInt(matcher.group(2));
            return appVersionCode >= low && appVersionCode <= high;
        } catch (Exception e) {
            SLog.w("could not parse range from %s", item);
        }
        return false;
    }

    /**
     * The dialog is shown only when trueEvery allows it for the configured interval.
     */
    private void displayDialogForMarketOrEnterApp() {
        int nag2IntervalHours = rtConf.get().getNag2IntervalHours();
        // The long literals keep the hours-to-milliseconds product from overflowing int; 24 hours
        // gives 86,400,000 ms.
        if (prefsDao.get().trueEvery("TE_NAG_VERSION_PROMPT", nag2IntervalHours * 60L * 60L * 1000L, true)) {
            // This is set before the dialog opens and cleared only by its two button handlers, so
            // doNagIfNeededThenAppInit cannot stack a second dialog meanwhile.
            isShowingDialog = true;
            CSApplicationBase.showMsgDialogPosNegNoCancel(
                mActivity.get(),
                app.get().getString(R.string.sportacular_nag_new_version_available),
                app.get().getString(R.string.sportacular_nag_get_it),
                new Runnable() {
                    @Override
                    public void run() {
                        isShowingDialog = false;
                        goToSportacularInMarket();
                        mTracker.get().logUpgradeDialogAction(true);
                    }
                },

                app.get().getString(R.string.sportacular_nag_not_now),
                new Runnable() {
                    @Override
                    public void run() {
                        isShowingDialog = false;
                        mTracker.get().logUpgradeDialogAction(false);
                    }
                });
        }
    }

    private void goToSportacularInMarket() {
        AppLauncher.launchAppStore(mActivity.get(), "com.yahoo.mobile.client.android.sportacular");
    }

    /**
     * This always returns three entries in LEVEL_1, LEVEL_2, LEVEL_3 order.
     * getParamsFromPrefsCollection reads them back by position, so both must keep the same order.
     */
    public static Collection<String> getPrefsCollectionFromParams(Map<String, String> params) {

        List<String> items = Lists.newArrayList();

        items.add(getNonNullString(params, NAG_LEVEL.LEVEL_1));
        items.add(getNonNullString(params, NAG_LEVEL.LEVEL_2));
        items.add(getNonNullString(params, NAG_LEVEL.LEVEL_3));

        return items;
    }

    /**
     * Missing or empty keys become "", so the list never holds null.
     */
    private static String getNonNullString(Map<String, String> params, NAG_LEVEL level) {
        String out = params.get(level.getParamKey());
        if (StrUtl.isEmpty(out)) {
            out = "";
        }
        return out;
    }

    /**
     * Any exception while reading the three positions discards entries already added and returns
     * an empty map. Through getNagLevel() this ends as NONE.
     */
    public Map<NAG_LEVEL, String> getParamsFromPrefsCollection(
        Collection<String> levelsCollection) {
        Map<NAG_LEVEL, String> map;
        try {
            map = Maps.newHashMap();
            map.put(NAG_LEVEL.LEVEL_1, Iterables.get(levelsCollection, 0));
            map.put(NAG_LEVEL.LEVEL_2, Iterables.get(levelsCollection, 1));
            map.put(NAG_LEVEL.LEVEL_3, Iterables.get(levelsCollection, 2));
        } catch (Exception e) {
            map = Maps.newHashMap();
        }
        return map;
    }
}
