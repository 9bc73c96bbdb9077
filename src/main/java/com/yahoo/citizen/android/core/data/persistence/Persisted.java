/*
 * Base class for persisted objects: it holds the row id, which is -1 until the object is written,
 * and it checks cursors handed to the restore methods.
 */
package com.yahoo.citizen.android.core.data.persistence;

import android.database.Cursor;

import com.yahoo.citizen.android.core.data.PersistenceException;
import com.yahoo.citizen.common.BaseObject;

/**
 * Abstract class to get you an id.
 */
public abstract class Persisted extends BaseObject {
    public static final String ID_COL = "id";
    public static final String CREATETIME_COL = "createtime";

    /**
     * The value -1 marks an unsaved object, and write inserts a row whenever the id is negative.
     */
    @PersistedField(primaryKey = true, autoIncrement = true, column = ID_COL, type = PersistUtil.SqliteType.INTEGER)
    protected long              id   = -1;

    public final static void checkCursor(final Cursor cursor) throws PersistenceException {
        if (null == cursor) {
            throw new PersistenceException("Cursor is null");
        }

        // The cursor moves to the first row only when it has rows and has not been moved yet, so a
        // cursor already on a row keeps its place.
        if ((cursor.getCount() >= 1) && cursor.isBeforeFirst()) {
            cursor.moveToFirst();
        }
    }

    public void copyFrom(Persisted b) {
        this.id = b.id;
    }

    /**
     * Resets the id so the object is no longer treated as persisted.
     */
    void detatchFromPM() {
        setId(-1);
    }

    public long getId() {
        return this.id;
    }

    public void setId(long id) {
        this.id = id;
    }
}
