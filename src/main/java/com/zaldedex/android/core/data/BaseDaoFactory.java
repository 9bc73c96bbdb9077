package com.zaldedex.android.core.data;

import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.zaldedex.android.core.BaseObject;
import com.zaldedex.android.core.CSApplicationBase;

/**
 * Supplies BaseDao instances through the subclass's newDao, bound to the open helper's writable
 * database.
 */
public abstract class BaseDaoFactory<T extends CSApplicationBase> extends BaseObject {
    private SQLiteOpenHelper openHelper = null;
    private T app = null;
    private BaseDao<T> dao = null;

    /**
     * Public constructor, taking the context required to initialize the database and the context
     * where the DAO objects will be used.
     *
     * @param context    The application context.
     * @param openHelper The offline persistence implementation.
     */
    public BaseDaoFactory(T context, SQLiteOpenHelper openHelper) {
        this.app = context;
        this.openHelper = openHelper;
    }

    /**
     * The data access layer handling offline persistence and application data management.
     *
     * @return The data access layer.
     */
    public BaseDao<T> getDao()
            throws PersistenceException {
        // Both are checked before any database is opened.
        if (this.app == null)
            throw new PersistenceException("context is null");
        if (openHelper == null)
            throw new PersistenceException("openHelper is null");

        try {
            SQLiteDatabase newDb = openHelper.getWritableDatabase();
            // A cached dao is reused only while the helper returns the same database object.
            // getDao never stores what newDao returns; the cache is filled only through setDao.
            if (dao != null) {
                if (dao.db() == newDb) {
                    return dao;
                }
            }
            return newDao(app, openHelper.getWritableDatabase());
        }
        catch (Throwable e) {
            throw new PersistenceException(e);
        }

    }

    /**
     * The data access layer handling offline persistence and application data management.
     *
     * @param dao The dao.
     */
    protected void setDao(BaseDao<T> dao) {
        this.dao = dao;
    }

    /**
     * Method to supply the persistence implementation.
     *
     * @param openHelper The persistence implementation.
     */
    public void setOpenHelper(SQLiteOpenHelper openHelper) {
        this.openHelper = openHelper;
    }

    protected abstract BaseDao<T> newDao(T app, SQLiteDatabase appDB);

    public T getApp() {
        return this.app;
    }
}
