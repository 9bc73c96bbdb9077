/*
 * Opens and holds the writable SQLite database for the web cache, whose schema is a single
 * CachedItem table with indexes on cache name and key. The constructor builds a
 * WebCacheSQLiteOpenHelper and calls getWritableDatabase. For a new file SQLiteOpenHelper then
 * calls onCreate, and when the stored version is below DBVERSION it calls onUpgrade. Callers then
 * reach the handle through db(). An upgrade also marks the application as running for the first
 * time since a schema change.
 */
package com.yahoo.citizen.android.core.data;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.yahoo.android.fuel.AppSingleton;
import com.yahoo.citizen.android.core.CSApplicationBase;
import com.yahoo.citizen.common.BaseObject;
import com.yahoo.citizen.common.SLog;

@AppSingleton
public class WebCacheDaoDb extends BaseObject
{
    /**
     * Resolves to "CacheDao.DB", the simple name of CacheDao plus a suffix. Renaming that class
     * changes the file name and so opens a new, empty database.
     */
    public static final String DBNAME = CacheDao.class.getSimpleName() + ".DB";
    /**
     * Raising this makes SQLiteOpenHelper call onUpgrade on existing files, and onUpgrade only
     * migrates from version 1.
     */
    public static final int DBVERSION = 2;

    private SQLiteDatabase mDb;

    public WebCacheDaoDb(CSApplicationBase app)
    {
        synchronized (getClass())
        {
            if (mDb == null)
            {
                WebCacheSQLiteOpenHelper openHelper =
                        new WebCacheSQLiteOpenHelper(app, DBNAME, null, DBVERSION);
                // Opening here runs onCreate or onUpgrade on the calling thread, so construction
                // can do disk I/O.
                mDb = openHelper.getWritableDatabase();
                // NOTE: we never close the db here
            }
            else
            {
                SLog.e(new Exception("dbSingleton cache dao db wanted to be constructed a second time"), "dbSingleton cache dao db wanted to be constructed a second time");
            }
        }
    }

    public SQLiteDatabase db()
    {
        return mDb;
    }

    public static final class WebCacheSQLiteOpenHelper extends SQLiteOpenHelper
    {
        private CSApplicationBase app;

        public WebCacheSQLiteOpenHelper(final Context ctx, final String name, final SQLiteDatabase.CursorFactory fact, final int ver)
        {
            super(ctx, name, fact, ver);
            // The context must be a CSApplicationBase or this cast throws; onUpgrade needs it to
            // set the upgrade flag.
            app = (CSApplicationBase) ctx;
        }

        @Override
        public void onCreate(final SQLiteDatabase db)
        {
            SLog.v("-------------- Creating new database: " + DBNAME);
            // Failures are logged and not rethrown, so the database still opens even if the table
            // or indexes were not created.
            try
            {
                db.execSQL("create table CachedItem(" +
                    "cacheName TEXT," +
                    "key TEXT," +
                    "extra TEXT," +
                    "staleMillis INTEGER," +
                    "maxAgeMillis INTEGER," +
                    "createtime INTEGER," +
                    "id INTEGER primary key autoincrement" +
                    ");"
                );
                db.execSQL("CREATE INDEX \"CachedItem.cacheName.INDEX\" ON CachedItem (cacheName);");
                db.execSQL("CREATE INDEX \"CachedItem.key.INDEX\" ON CachedItem (key);");
            }
            catch (Exception e)
            {
                SLog.e(e);
            }
            SLog.v("-------------- Created new database: " + DBNAME);
        }

        @Override
        public void onUpgrade(final SQLiteDatabase db, final int vOld, final int vNew)
        {
            if (vNew != vOld)
            {
                SLog.v("Upgrade version " + vOld + " to " + vNew);
                app.setFirstRunSinceDbUpgrade(true);
                // Only version 1 files get the legacy table dropped and CachedItem created. For
                // example, 1 to 2 runs both, while any other old version only sets the flag.
                if (vOld == 1) {
                    if (SLog.isDebug()) {
                        SLog.v("dropping CachedWebRequest table");
                    }
                    try {
                        // The drop has its own try block, so a missing CachedWebRequest table does
                        // not stop CachedItem from being created.
                        db.execSQL("drop table CachedWebRequest;");
                    } catch (Exception e) {
                        SLog.w("could not delete cachedWebRequest, no huge deal since it's not being used anymore");
                    }
                    if (SLog.isDebug()) {
                        SLog.v("dropped CachedWebRequest table");
                    }
                    try {
                        // Same schema as onCreate; both copies must change together so that
                        // upgraded and fresh files match.
                        db.execSQL("create table CachedItem(" +
                                "cacheName TEXT," +
                                "key TEXT," +
                                "extra TEXT," +
                                "staleMillis INTEGER," +
                                "maxAgeMillis INTEGER," +
                                "createtime INTEGER," +
                                "id INTEGER primary key autoincrement" +
                                ");"
                        );
                        db.execSQL("CREATE INDEX \"CachedItem.cacheName.INDEX\" ON CachedItem (cacheName);");
                        db.execSQL("CREATE INDEX \"CachedItem.key.INDEX\" ON CachedItem (key);");
                    } catch (final Exception e) {
                        SLog.e(e);
                    }
                }
            }
        }
    }

}
