/*
 * Binds the shared-preference base class to the CachedValuePair table. The hooks return fixed
 * names and the field list from SQL.CachedValuePairSQL, and they pass row restore, write and
 * delete to that helper using the inherited db.
 */
package com.zaldedex.sportacular.data;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.zaldedex.sportacular.Sportacular;
import com.zaldedex.sportacular.data.persistent.SQL;
import com.yahoo.citizen.android.core.data.CachedValuePair;
import com.yahoo.citizen.android.core.data.PersistenceException;
import com.yahoo.citizen.android.core.data.YSharedPreferences;

public class SportacularSharedPreferences extends YSharedPreferences<Sportacular> {

    public SportacularSharedPreferences(Sportacular app, String domain, SQLiteDatabase db) {
        super(app, domain, db);
    }

    @Override
    protected String getDomain() {
        return "domain";
    }

    @Override
    protected String getTableName() {
        return "CachedValuePair";
    }

    @Override
    protected String getKeyName() {
        return "key";
    }

    @Override
    protected String[] getFields() {
        return SQL.CachedValuePairSQL.TABLE.fields;
    }

    /**
     * restore cannot declare the checked PersistenceException, so a failed row read surfaces as an
     * unchecked RuntimeException that wraps it.
     */
    @Override
    protected CachedValuePair restore(Cursor cursor) {
        try {
            return SQL.CachedValuePairSQL.restore(cursor);
        } catch(PersistenceException pe) {
            // bubble up
            throw new RuntimeException(pe);
        }
    }

    /**
     * Returns the helper's long result; unlike restore, write and delete let PersistenceException
     * reach the caller.
     */
    @Override
    protected long write(CachedValuePair value) throws PersistenceException {
        return SQL.CachedValuePairSQL.write(db, value);
    }

    @Override
    protected void delete(CachedValuePair value) throws PersistenceException {
        SQL.CachedValuePairSQL.delete(db, value);
    }

}
