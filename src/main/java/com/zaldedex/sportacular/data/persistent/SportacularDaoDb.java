package com.zaldedex.sportacular.data.persistent;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.zaldedex.sportacular.Sportacular;
import com.yahoo.android.fuel.AppSingleton;
import com.yahoo.android.fuel.FuelInjector;
import com.yahoo.citizen.common.BaseObject;
import com.yahoo.citizen.common.SLog;

/** Responsible for bootstrapping the SQL database */
@AppSingleton
public class SportacularDaoDb extends BaseObject {
	
	//only modify this if you are aware of proper handling for each upgrade case -- look for DBVERSION in this file as reference
	public static final int DBVERSION = 4;
    /**
     * Resolves to "SportacularDao.DB"; renaming SportacularDao changes the file name, so existing
     * data is no longer opened.
     */
    public static final String DBNAME = SportacularDao.class.getSimpleName()+".DB";


	//DB lifecycle will be handled by the helper, just make this static and use it as a SINGLETON
	private static SQLiteOpenHelper openHelper;
	/**
	 * Static, so every instance shares one helper and one connection, opened by the first
	 * constructor call.
	 */
	private static SQLiteDatabase db;
	
	public SportacularDaoDb() {
		if (openHelper == null) {
			// The context passed here must be the Sportacular application, because the helper
			// casts it.
			openHelper = new SportacularSQLiteOpenHelper(FuelInjector.getApp(),DBNAME,  null /* default cursor factory*/, DBVERSION);
        }
		if (db == null) {
			// The first call here runs onCreate or onUpgrade when the file is new or older than
			// DBVERSION.
			db = openHelper.getWritableDatabase();
		}
	}
	
	public SQLiteDatabase db() {
		return db;
	}

    public static final class SportacularSQLiteOpenHelper extends SQLiteOpenHelper {
        private final Sportacular app;
        public SportacularSQLiteOpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory, int version) {
            super(context, name, factory, version);
            // Any other Context type throws ClassCastException here.
            this.app = (Sportacular)context;
        }

        @Override
        public void onCreate(SQLiteDatabase db) {

            //The TestEntity table is only built in debug builds.
            //This is a fresh database so we just create the tables; existing databases are handled in onUpgrade
            SLog.v("-------------- Creating new database: "+DBNAME);
            try {
            	// Release builds have no TestEntity table, so readTestEntity there fails with a
            	// PersistenceException.
            	if(SLog.isDebug()) {
            		db.execSQL("create table TestEntity(byteval INTEGER,bytevalObj INTEGER,shortval INTEGER,shortvalObj INTEGER,intval INTEGER,intvalObj INTEGER,longval INTEGER,longvalObj INTEGER,floatval REAL,floatvalObj REAL,doubleval REAL,doublevalObj REAL,booleanval INTEGER,booleanvalObj INTEGER,charval TEXT,charvalObj TEXT,stringvalObj TEXT,id INTEGER primary key autoincrement);");
            	}
                // A new database gets the final schema directly: the table plus its index.
                db.execSQL("create table CachedValuePair(domain TEXT,key TEXT,value TEXT,createtime INTEGER,id INTEGER primary key autoincrement);");
                createIndex(db);
            } catch (Throwable t) {
                // Errors are only logged; the helper still records DBVERSION afterwards.
                SLog.e(t.getMessage());
            }
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int vOld, int vNew) {
            // Each step runs for every starting version that lacks it, so the steps chain:
            // going from 1 to 4 runs all of them in order.
            if (vNew != vOld) {
                SLog.v("Upgrade version "+vOld+" to "+vNew);
                // First logic on upgrade. Alerts the app that we should do some stuff.
                app.setFirstRunSinceDbUpgrade(true);

                if (vOld == 1){
                    //literal 'strings' are used rather than references to the entity classes, so the schema stays fixed for this version
                    SLog.v("Upgrading db with cachedvaluepair");
                    db.execSQL("create table CachedValuePair(domain TEXT,key TEXT,value TEXT,createtime INTEGER,id INTEGER primary key autoincrement);");

                }
                if (vOld <= 2) {
                    try {
                        // Failure is ignored, for example when the table does not exist.
                        db.execSQL("drop table CachedWebRequest;");
                    } catch (Exception e) {
                        // if this fails for some reason don't die
                    }
                }
                if (vOld <= 3) {
                    createIndex(db);
                }
            }
        }

        private void createIndex(SQLiteDatabase db) {
            try {
                SLog.v("Upgrading db with idx_%s_%s", "domain", "key");
                // Produces "CREATE INDEX IF NOT EXISTS idx_domain_key ON CachedValuePair (domain,
                // key);". IF NOT EXISTS makes repeating it harmless.
                String sql = String.format("CREATE INDEX IF NOT EXISTS idx_%s_%s ON %s (%s, %s);", "domain", "key", "CachedValuePair", "domain", "key");
                db.execSQL(sql);
            } catch (Exception e) {
                SLog.e(e);
            }
        }
    }
}
