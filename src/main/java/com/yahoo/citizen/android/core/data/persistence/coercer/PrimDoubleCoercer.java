/*
 * Emits source text that reads a primitive double from a REAL column, with no null handling.
 */
package com.yahoo.citizen.android.core.data.persistence.coercer;

import com.yahoo.citizen.android.core.data.persistence.PersistUtil;

//------------------------------------------------------------------------------
public class PrimDoubleCoercer extends Coercer {

    @Override
    public String getCoercionStringFromDB( String setter, String field ) {
        // For setter setRate and field COL this yields setRate( cursor.getDouble( COL ) );
        return String.format( "%s( cursor.getDouble( %s ) );", setter, field );
    }

    @Override
    public PersistUtil.SqliteType toSqliteType() {
        return PersistUtil.SqliteType.REAL;
    }

}
