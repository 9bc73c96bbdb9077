/*
 * Maps CachedItemPersisted to its SQLite table in the layout that PersistUtil.generateSqlClass
 * builds: a CREATE statement, column names and their cursor positions, and static restore, write
 * and delete methods. Restore reads one cursor row by column index, write inserts or updates
 * depending on whether the object already has an id, and delete removes the row by id.
 */
package com.yahoo.citizen.android.core.data.persistence;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.yahoo.citizen.android.core.data.CachedItemPersisted;
import com.yahoo.citizen.android.core.data.PersistenceException;

public abstract class SQL {

    public static String[] TABLE_NAMES = new String[] { "CachedItemPersisted" };

    public static class CachedItemSQL {
        public static class TABLE {

            /**
             * The id column comes last, and one CREATE INDEX statement each follows for cacheName
             * and key.
             */
            public static final String v1                = "create table CachedItem(cacheName TEXT,key TEXT,extra TEXT,staleMillis INTEGER,maxAgeMillis INTEGER,createtime INTEGER,id INTEGER primary key autoincrement);CREATE INDEX \"CachedItem.cacheName.INDEX\" ON CachedItem (cacheName);CREATE INDEX \"CachedItem.key.INDEX\" ON CachedItem (key);";
            public static final String name              = "CachedItem";
            /**
             * These are listed in the same order as COLIDX, so a query that projects these fields
             * gives a cursor whose positions match the COLIDX constants.
             */
            public static final String[] fields          = new String[] {
                COL.cacheName,
                COL.key,
                COL.extra,
                COL.staleMillis,
                COL.maxAgeMillis,
                COL.createtime,
                COL.id };
        }

        public static class COL {

            public static final String cacheName      = "cacheName";
            public static final String key            = "key";
            public static final String extra          = "extra";
            public static final String staleMillis    = "staleMillis";
            public static final String maxAgeMillis   = "maxAgeMillis";
            public static final String createtime     = "createtime";
            public static final String id             = "id";
        }

        /**
         * These positions hold only for cursors whose columns come in TABLE.fields order, because
         * restore reads by index and not by name.
         */
        public static class COLIDX {

            public static final int cacheName      = 0;
            public static final int key            = 1;
            public static final int extra          = 2;
            public static final int staleMillis    = 3;
            public static final int maxAgeMillis   = 4;
            public static final int createtime     = 5;
            public static final int id             = 6;
        }

        public static CachedItemPersisted restore(Cursor cursor) throws PersistenceException {
            // A null cursor is rejected, and an unread cursor is moved to its first row, so the
            // reads below take the current row.
            Persisted.checkCursor(cursor);
            CachedItemPersisted obj = new CachedItemPersisted();
            obj.setCacheName(cursor.getString(COLIDX.cacheName));
            obj.setKey(cursor.getString(COLIDX.key));
            obj.setExtra(cursor.getString(COLIDX.extra));
            obj.setStaleMillis(cursor.getLong(COLIDX.staleMillis));
            obj.setMaxAgeMillis(cursor.getLong(COLIDX.maxAgeMillis));
            obj.setCreateTime(cursor.getLong(COLIDX.createtime));
            // The id is restored as well, so writing this object back updates its row instead of
            // inserting a copy.
            obj.setId(cursor.getLong(COLIDX.id));
            return obj;
        }

        public static long write(SQLiteDatabase db, CachedItemPersisted obj) throws PersistenceException {
            try {
                ContentValues fields = new ContentValues();
                fields.put(CachedItemSQL.COL.cacheName, obj.getCacheName());
                fields.put(CachedItemSQL.COL.key, obj.getKey());
                fields.put(CachedItemSQL.COL.extra, obj.getExtra());
                fields.put(CachedItemSQL.COL.staleMillis, obj.getStaleMillis());
                fields.put(CachedItemSQL.COL.maxAgeMillis, obj.getMaxAgeMillis());
                fields.put(CachedItemSQL.COL.createtime, obj.getCreateTime());
                // The id is left out of the values so SQLite assigns it on insert; a negative id
                // such as -1 is replaced by the new row id that insertOrThrow returns, for example
                // 42.
                if (obj.getId() < 0) {
                    obj.setId(db.insertOrThrow(CachedItemSQL.TABLE.name, null, fields));
                } else {
                    // The count of updated rows is not used, so the same id is returned whether or
                    // not a row matched.
                    db.update(CachedItemSQL.TABLE.name, fields, CachedItemSQL.COL.id + "=" + obj.getId(), null);
                }

                return obj.getId();
            } catch (Throwable e) {
                // Any failure, including an SQLException from insertOrThrow, reaches the caller
                // wrapped in a PersistenceException.
                throw new PersistenceException(e);
            }
        }
        public static void delete(SQLiteDatabase db, CachedItemPersisted obj) throws PersistenceException {
            // A null object or an id of -1 means no row was stored, so the method returns without
            // touching the database.
            if ( null == obj || obj.getId() == -1 ) { return; }
            try{ 
                // The id is passed as a bound argument instead of being concatenated into the
                // where clause as write does.
                String where = CachedItemSQL.COL.id + "=?";
                String args[] = new String[] { String.valueOf( obj.getId() ) };
                db.delete( CachedItemSQL.TABLE.name, where, args );
            } catch ( Throwable e ) {
                throw new PersistenceException( e );
            }
        }

    }
}
