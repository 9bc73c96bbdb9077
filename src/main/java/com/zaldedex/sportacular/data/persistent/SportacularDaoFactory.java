/*
 * Sets up the SQLite database behind SportacularDao and hands out DAO instances. The nested open
 * helper creates the schema on a fresh install and adds the CachedValuePair table when upgrading
 * from version 1. Along the way it sets the application's first-run flags. getDao returns a
 * no-database DAO when getting or storing the DAO throws.
 */
package com.zaldedex.sportacular.data.persistent;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.zaldedex.android.core.BaseLogger;
import com.zaldedex.android.core.data.BaseDaoFactory;
import com.zaldedex.sportacular.Sportacular;

public final class SportacularDaoFactory extends BaseDaoFactory<Sportacular>
{
	final public static String DBNAME = SportacularDao.class.getSimpleName() + ".DB";
	/**
	 * Raising this makes SQLiteOpenHelper call onUpgrade with the old value. onUpgrade only has a
	 * step for version 1.
	 */
	final public static int DBVERSION = 2;


	public SportacularDaoFactory(final Sportacular app)
	{
		super(app, new SportacularSQLiteOpenHelper(app, DBNAME, null, DBVERSION));
	}

	static final class SportacularSQLiteOpenHelper extends SQLiteOpenHelper
	{
		private Sportacular app;
		
		public SportacularSQLiteOpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory, int version)
		{
			super(context, name, factory, version);
			// The context must be the Sportacular application, or this cast throws
			// ClassCastException.
			app = (Sportacular)context;
		}

		@Override
		public void onCreate(SQLiteDatabase db)
		{
			BaseLogger.verbose(SportacularSQLiteOpenHelper.class, "-------------- Creating new database: " + DBNAME);
			
			// Set before any table is created, so the flag is raised even if a statement below
			// fails.
			app.setFirstRunSinceInstall(true);
			
			// Columns match the persisted fields plus createtime and an autoincrement id. An error
			// skips the remaining statements and is only logged.
			try
			{
				db.execSQL("create table TestEntity(byteval INTEGER,bytevalObj INTEGER,shortval INTEGER,shortvalObj INTEGER,intval INTEGER,intvalObj INTEGER,longval INTEGER,longvalObj INTEGER,floatval REAL,floatvalObj REAL,doubleval REAL,doublevalObj REAL,booleanval INTEGER,booleanvalObj INTEGER,charval TEXT,charvalObj TEXT,stringvalObj TEXT,id INTEGER primary key autoincrement);");
				db.execSQL("create table CachedWebRequest(request TEXT,parameters TEXT,response TEXT,createtime INTEGER,id INTEGER primary key autoincrement);");
				db.execSQL("create table CachedValuePair(domain TEXT,key TEXT,value TEXT,createtime INTEGER,id INTEGER primary key autoincrement);");
				db.execSQL("CREATE INDEX \"CachedValuePair.key.INDEX\" ON CachedValuePair (key);");
			}
			catch(Throwable ex)
			{
				BaseLogger.error(SportacularDaoFactory.class, ex.getMessage());
			}
		}

		@Override
		public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion)
		{
			if( newVersion != oldVersion )
			{
				BaseLogger.verbose(SportacularSQLiteOpenHelper.class, "Upgrade version " + oldVersion + " to " + newVersion);
				
				app.setFirstRunSinceDbUpgrade(true);
				
				// Version 1 databases lack CachedValuePair, so the table and key index are created
				// with the same statements onCreate uses.
				if(oldVersion == 1)
				{
					BaseLogger.verbose(SportacularSQLiteOpenHelper.class, "Upgrading db with cachedvaluepair");
					db.execSQL("create table CachedValuePair(domain TEXT,key TEXT,value TEXT,createtime INTEGER,id INTEGER primary key autoincrement);");
					db.execSQL("CREATE INDEX \"CachedValuePair.key.INDEX\" ON CachedValuePair (key);");
				}
			}
		}
	}

	@Override
	protected SportacularDao newDao(Sportacular app, SQLiteDatabase db)
	{
		log().verbose("---------------------- Constructing new SportacularDao ----------------------");
		return new SportacularDao(app, db);
	}

	@Override
	public SportacularDao getDao()
	{
		SportacularDao dao;
		try
		{
			// this may throw a sql exception
			dao = (SportacularDao) super.getDao();

			// this may also throw
			setDao(dao);
		}
		catch (Throwable ex)
		{
			// A Throwable from either call is logged, and a no-database DAO is returned in place
			// of the real one.
			log().error(ex);
			dao = SportacularDao.getNoDBInstance(getApp());
		}

		return dao;
	}
}
