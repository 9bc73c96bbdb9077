package com.yahoo.databot;

import android.database.Cursor;

/**
 * An entity that reads its own columns. It is identified by SQLite's ROWID rather than by an ID
 * property, and knows the database it was read from.
 */
public abstract class ActiveRecord {

    private Database database;
    private long id = -1;

    /**
     * The table name used for an active record type that names no table: the simple name of its
     * class.
     */
    public static String createPlaceholderTableName(Class<? extends ActiveRecord> type) {
        return type.getSimpleName();
    }

    /**
     * Binds this record to a database row.
     */
    public void attach(Database db, long rowId) {
        this.database = db;
        this.id = rowId;
    }

    public boolean isAttached() {
        return database != null;
    }

    public Database getDatabase() {
        return database;
    }

    /**
     * @return the row id, or -1 when the record is not attached
     */
    public long getId() {
        return id;
    }

    /**
     * Reads this record's values from the current row of the cursor, finding its columns by name.
     */
    public abstract void hydrateFromCursor(Cursor cursor);
}
