/*
 * Sorts SQL exceptions into those a caller may absorb and those that must propagate. A fixed set
 * of SQLite exception class names marks the failures that are rethrown; every other SQLException
 * returns normally, so the caller can log it and report failure.
 */
package com.yahoo.databot;

import android.database.SQLException;
import android.database.sqlite.SQLiteException;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

class ExceptionFilter {

    /** SQLite exceptions that are rethrown rather than handled by the caller. */
    private static final Set<String> PASS_THRU =
            Collections.unmodifiableSet(new HashSet(Arrays.asList(new String[]{
                "android.database.sqlite.SQLiteAbortException",
                "android.database.sqlite.SQLiteAccessPermException",
                "android.database.sqlite.SQLiteCantOpenDatabaseException",
                "android.database.sqlite.SQLiteDatabaseCorruptException",
                "android.database.sqlite.SQLiteDatabaseLockedException",
                "android.database.sqlite.SQLiteDiskIOException",
                "android.database.sqlite.SQLiteFullException",
                "android.database.sqlite.SQLiteOutOfMemoryException",
                "android.database.sqlite.SQLiteTableLockedException"
            })));

    /**
     * Returns without effect when the caller may handle the exception itself, for example an
     * exception that is not a SQLiteException.
     */
    void interceptUserFaultOrThrow(final SQLException e) throws SQLiteException {
        // The match uses the exact runtime class name, so a subclass of a listed type is not in
        // the set and does not get rethrown.
        if (e instanceof SQLiteException && PASS_THRU.contains(e.getClass().getName())) {
            throw (SQLiteException) e;
        }
    }
}
