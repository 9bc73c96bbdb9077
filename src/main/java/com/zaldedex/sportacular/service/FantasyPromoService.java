package com.zaldedex.sportacular.service;

import com.zaldedex.android.activities.base.SportacularActivity;
import com.yahoo.android.fuel.ContextSingleton;
import com.yahoo.android.fuel.Lazy;
import com.yahoo.citizen.android.core.data.SqlPrefs;
import com.yahoo.citizen.android.core.frag.FantasyPromoDialogFragment;
import com.yahoo.citizen.common.SLog;
import com.yahoo.mobile.ysports.manager.FantasyManager;

import java.util.Locale;

/**
 * Call FantasyPromoService::init to manage the showing of the Fantasy promo
 * dialog.
 */
@ContextSingleton
public class FantasyPromoService {

    private final Lazy<SportacularActivity> sActivity = Lazy.attain(this, SportacularActivity.class);
    private final Lazy<SqlPrefs> prefs = Lazy.attain(this, SqlPrefs.class);
    private final Lazy<FantasyManager> fantasyManager = Lazy.attain(this, FantasyManager.class);
    private final String TAG_FANTASY_PROMO_DIALOG = "TAG_FANTASY_PROMO_DIALOG";
    private final String KEY_TRUE_ONCE_FANTASYFOOTBALL_2015_PROMO = "TRUEONCE_FANTASYFOOTBALL_2015_PROMO";

    /**
     *
     * @return true if dialog was shown, false otherwise.
     */
    public boolean init() {

        try {
            if (shouldShowDialog()) {
                FantasyPromoDialogFragment dialogFragment = new FantasyPromoDialogFragment();
                dialogFragment.show(sActivity.get().getSupportFragmentManager(), TAG_FANTASY_PROMO_DIALOG);
                return true;
            }
        } catch (Exception e) {
            SLog.e(e);
        }

        return false;
    }

    /**
     * Dialog should only be shown before the promo date cutoff AND at most once for a user (true once) and only in English locale.
     */
    private boolean shouldShowDialog() {

        // The date cutoff is checked first, so after the cutoff the trueOnce pref is never read.
        if (!fantasyManager.get().isBeforeFullFantasyPromoDateCutoff()) {
            return false;
        }

        // trueOnce is read before the locale check. If it is once-only, the first call uses it up
        // even when the locale is not English.
        boolean trueOnce = prefs.get().trueOnce(KEY_TRUE_ONCE_FANTASYFOOTBALL_2015_PROMO);
        if (trueOnce) {
            try {
                Locale locale = Locale.getDefault();
                return locale.getLanguage().equals(Locale.ENGLISH.getLanguage());
            } catch (Exception e) {
                // A locale failure falls through to false.
                SLog.e(e);
            }
        }

        return false;
    }


}
