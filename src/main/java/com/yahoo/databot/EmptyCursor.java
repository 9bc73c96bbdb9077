/*
 * Cursor with zero rows and zero columns. AbstractCursor derives position and movement from
 * getCount, so the cursor starts and stays past its end. Each typed getter throws
 * CursorIndexOutOfBoundsException, because no row can ever be current.
 */
package com.yahoo.databot;

import android.database.AbstractCursor;
import android.database.CursorIndexOutOfBoundsException;

/**
 * A cursor with no columns and no rows. Every row read fails, as on any cursor past its end.
 */
class EmptyCursor extends AbstractCursor {

    /**
     * One shared zero-length array, returned by every getColumnNames call.
     */
    private static final String[] NO_COLUMNS = new String[0];

    @Override
    public int getCount() {
        return 0;
    }

    @Override
    public String[] getColumnNames() {
        return NO_COLUMNS;
    }

    /**
     * Builds the exception for the getters; because it is returned rather than thrown here, each
     * getter ends in a throw statement and needs no return value.
     */
    private static CursorIndexOutOfBoundsException noRow() {
        return new CursorIndexOutOfBoundsException("Empty cursor has no rows");
    }

    @Override
    public String getString(int column) {
        throw noRow();
    }

    @Override
    public short getShort(int column) {
        throw noRow();
    }

    @Override
    public int getInt(int column) {
        throw noRow();
    }

    @Override
    public long getLong(int column) {
        throw noRow();
    }

    @Override
    public float getFloat(int column) {
        throw noRow();
    }

    @Override
    public double getDouble(int column) {
        throw noRow();
    }

    @Override
    public boolean isNull(int column) {
        throw noRow();
    }
}
