/*
 * Keeps one process-wide SQLite helper tied to the current account's username, plus cached
 * writable and readable handles opened from it. init must run first; until then updateDbHelper
 * does nothing and both getters return null. The getters build the helper lazily from the account
 * adapter's username, and updateDbHelper replaces it when the username changes. On API 11 and
 * later, a cant-open failure leaves crash-analytics breadcrumbs before the exception is rethrown,
 * and dogfood builds also try an account auto-login.
 */
package com.yahoo.doubleplay.store.sqlite;

import android.content.Context;
import android.database.sqlite.SQLiteCantOpenDatabaseException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.os.Build;

import com.yahoo.doubleplay.DoublePlay;
import com.yahoo.doubleplay.auth.AccountManagerAdapter;
import com.yahoo.doubleplay.auth.AccountSdkAccountManagerAdapter;
import com.yahoo.mobile.client.share.apps.ApplicationBase;
import com.yahoo.mobile.client.share.logging.Log;
import com.yahoo.mobile.client.share.ycrashanalytics.YCrashAnalytics;

public class DbHelperFactory {
	private static final String TAG = DbHelperFactory.class.getSimpleName();

	public static final String DOGFOOD = "dogfood";

	private static HomerunDBHelper dbHelper = null;

	private static SQLiteDatabase writableDb = null;
	private static SQLiteDatabase readableDb = null;

	private static Context appContext = null;

	/**
	 * Username the current helper was built for; null is a valid value meaning no user, which is
	 * distinct from having no helper.
	 */
	private static String dbHelperUsername = null;

	public synchronized static void updateDbHelper(String username) {
		if (appContext == null) {
			Log.w(TAG, "Context is not yet initialized. Skip updating DBHelper.");
			return;
		}
		// Rebuild when there is no helper or the username differs, with null treated as its own
		// value: stored null and requested null keep the helper, while stored "x" and requested
		// null rebuild because "x".equals(null) is false.
		boolean needUpdate = (dbHelper == null) ||
				(((dbHelperUsername == null) && (username != null)) ||
						((dbHelperUsername != null) && (!dbHelperUsername.equals(username))));
		if (needUpdate) {
			Log.d(TAG, "Creating database. username=" + username);
			// Close the old helper and drop the cached handles, so the getters reopen from the new
			// helper instead of returning databases from the closed one.
			if (dbHelper != null) {
				dbHelper.close();
				writableDb = null;
				readableDb = null;
			}

			dbHelperUsername = username;
			dbHelper = new HomerunDBHelper(appContext, username);
			// Both handles open right away, so an open failure for the new user propagates from
			// here. The helper and username are already replaced by then, so a retry with the same
			// username skips the rebuild and the getters reopen the null handle instead.
			updateDB();
		}
	}

	/**
	 * The context argument is unused; the helper uses the context given to init. On first use the
	 * username comes from the account adapter, or is null when there is no adapter. A handle
	 * nulled by a rebuild or a failed open is reopened from the existing helper.
	 */
	public synchronized static SQLiteDatabase getWriteableDb(Context context) {
		if (dbHelper == null) {
			AccountManagerAdapter accountAdapter = DoublePlay.getInstance().getAccountManagerAdapter();
			if (accountAdapter == null) {
				updateDbHelper(null);
			} else {
				updateDbHelper(accountAdapter.getUserName());
			}
		} else if (writableDb == null) {
			setWritableDatabase();
		}

		return writableDb;
	}

	/**
	 * Same flow as getWriteableDb, applied to the readable handle.
	 */
	public synchronized static SQLiteDatabase getReadableDb(Context context) {
		if (dbHelper == null) {
			AccountManagerAdapter accountAdapter = DoublePlay.getInstance().getAccountManagerAdapter();
			if (accountAdapter == null) {
				updateDbHelper(null);
			} else {
				updateDbHelper(accountAdapter.getUserName());
			}
		} else if (readableDb == null) {
			setReadableDatabase();
		}

		return readableDb;
	}

	private static void updateDB() {
		setWritableDatabase();
		setReadableDatabase();
	}

	private static void setReadableDatabase() {
		// SQLiteCantOpenDatabaseException exists only from API 11, so older releases open without
		// the extra handling.
		if (isNewerThanGingerbread()) {
			try {
				readableDb = dbHelper.getReadableDatabase();
			} catch (SQLiteException ex) {
				if (ex instanceof SQLiteCantOpenDatabaseException) {
					handleSQLiteCantOpenDatabaseException(ex);
				}
				throw ex;
			}
		} else {
			readableDb = dbHelper.getReadableDatabase();
		}
	}

	/**
	 * Always ends by rethrowing ex; the account diagnostics below run only in dogfood builds.
	 */
	private static void handleSQLiteCantOpenDatabaseException(SQLiteException ex) {
		Log.d(TAG, ex);
		if (isDogfoodVersion()) {
			AccountManagerAdapter accountAdapter = DoublePlay.getInstance().getAccountManagerAdapter();
			if (accountAdapter == null) {
				YCrashAnalytics.leaveBreadcrumb("Can't open Database using the Create or Open database method with Null user ");
			} else {
				String requestedDatabaseName = accountAdapter.getUserName();
				YCrashAnalytics.leaveBreadcrumb("Can't open Database using the Create or Open database method with user " + requestedDatabaseName);
				// Only a null or empty username triggers an auto-login attempt. Its outcome is
				// recorded only as a breadcrumb, and the helper is not rebuilt with the new
				// username.
				if (requestedDatabaseName == null || requestedDatabaseName.isEmpty()) {
					if (accountAdapter instanceof AccountSdkAccountManagerAdapter) {
						AccountSdkAccountManagerAdapter acctSdkAdapter = (AccountSdkAccountManagerAdapter) accountAdapter;
						boolean success = acctSdkAdapter.tryAutoLogin();
						if (success) {
							String usernameFromAccountSdk = acctSdkAdapter.getUserName();
							YCrashAnalytics.leaveBreadcrumb("Logged using accounts SDK to obtain username: " + usernameFromAccountSdk);
						} else {
							YCrashAnalytics.leaveBreadcrumb("Could not login using accounts SDK to obtain username");
						}
					}
				}
			}
		}
		throw ex;
	}

	private static boolean isNewerThanGingerbread() {
		return Build.VERSION.SDK_INT > Build.VERSION_CODES.GINGERBREAD_MR1;
	}

	private static boolean isDogfoodVersion() {
		// A missing ENVIRONMENT value gives false, because equals is called on the constant.
		return DOGFOOD.equals(ApplicationBase.getStringConfig("ENVIRONMENT"));
	}

	private static void setWritableDatabase() {
		if (isNewerThanGingerbread()) {
			try {
				writableDb = dbHelper.getWritableDatabase();
			} catch (SQLiteException ex) {
				if (ex instanceof SQLiteCantOpenDatabaseException) {
					handleSQLiteCantOpenDatabaseException(ex);
				}
				throw ex;
			}
		} else {
			writableDb = dbHelper.getWritableDatabase();
		}
	}

	// stores the application context used to create the db helper
	public static void init(Context appContext) {
		// Only the first call takes effect. The application context is kept instead of the
		// argument, so the static field does not hold a shorter-lived context such as an activity.
		if (DbHelperFactory.appContext == null) {
			DbHelperFactory.appContext = appContext.getApplicationContext();
		}
	}
}
