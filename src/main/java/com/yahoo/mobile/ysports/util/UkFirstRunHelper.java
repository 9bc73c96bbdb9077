/*
 * Adds the UK locale's ordered default sports to the user's favorite sports, but only when the
 * prefs store's trueOnce call returns true for the stored flag key; otherwise it does nothing.
 */
package com.yahoo.mobile.ysports.util;

import com.yahoo.android.fuel.AppSingleton;
import com.yahoo.android.fuel.Lazy;
import com.yahoo.citizen.android.core.data.SqlPrefs;
import com.yahoo.citizen.android.core.data.webdao.FavoritesSportsDao;
import com.yahoo.citizen.common.BaseObject;
import com.yahoo.citizen.common.SLog;
import com.yahoo.citizen.common.Sport;
import com.yahoo.mobile.ysports.config.LocaleSportsLists;

import java.util.List;
import java.util.Locale;

@AppSingleton
public class UkFirstRunHelper extends BaseObject {

	private final Lazy<SqlPrefs> prefsDao = Lazy.attain(this, SqlPrefs.class);
	private final Lazy<FavoritesSportsDao> faveSportsDao = Lazy.attain(this, FavoritesSportsDao.class);
	private final Lazy<LocaleSportsLists> localeSportsLists = Lazy.attain(this, LocaleSportsLists.class);
	
	private static final String IS_FIRST_UK_RUN = "isFirstUKRun";
	
	/** Adds the default UK sports as favorites on the first UK run only.
	 */
	public void initUkSoccer()
	{
		try {
			// Exceptions from the prefs, locale list or favorites calls land in the catch and are
			// only logged, so the caller never sees a failure.
			boolean isFirst = prefsDao.get().trueOnce(IS_FIRST_UK_RUN);
			if(isFirst) {
				List<Sport> defaultUKSports = localeSportsLists.get().getOrderedDefaultSportsByLocale(Locale.UK);
				faveSportsDao.get().addFavoriteSports(defaultUKSports, false);
			}
		} catch (Exception ex) {
			SLog.e(ex);
		}
	}
}
