/*
 * Clears cached app data when a push intent's "alertType" extra equals "invalidateAppState". The
 * web cache database is wiped first, then the stored conferences. Both services are resolved
 * lazily from the app-level injector on first use.
 */
package com.yahoo.citizen.android.core.handler;

import android.content.Context;
import android.content.Intent;

import com.yahoo.android.fuel.FuelInjector;
import com.yahoo.android.fuel.Lazy;
import com.yahoo.citizen.android.core.data.WebCacheDao;
import com.yahoo.citizen.android.core.data.persistence.ConferenceManager;
import com.yahoo.citizen.common.SLog;

public class GCMHandlerInvalidateAppState {

  private static final String INVALIDATE_APP_STATE = "invalidateAppState";

  private static Lazy<ConferenceManager> sConferenceManagerProvider = Lazy.attain(FuelInjector.getApp(), 
      ConferenceManager.class);
  private static Lazy<WebCacheDao> sWebCacheDaoProvider = Lazy.attain(FuelInjector.getApp(), WebCacheDao.class);
    

  public static boolean handle(Context context, Intent intent) {
    try {
      // When the intent has no extras, getExtras() returns null and this call throws; the outer
      // catch logs it and handle reports false.
      String alertType = intent.getExtras().getString("alertType");
      if (INVALIDATE_APP_STATE.equals(alertType)) {
        try {
          ConferenceManager confManager = sConferenceManagerProvider.get();
          WebCacheDao webCacheDao = sWebCacheDaoProvider.get();
          webCacheDao.clearDatabase();
          confManager.clearConferences();
        } catch (Exception e) {
          SLog.e(e);
        }
        // True means the alert type matched, even when clearing failed and the failure was only
        // logged.
        return true;
      }
    } catch (Exception e) {
      SLog.e(e);
    }
    return false;
  }
}
