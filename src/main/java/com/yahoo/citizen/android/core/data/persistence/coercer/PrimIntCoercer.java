/*
 * Emits source text that reads a primitive int from an INTEGER column, with no null handling.
 */
package com.yahoo.citizen.android.core.data.persistence.coercer;

import com.yahoo.citizen.android.core.data.persistence.PersistUtil;

//------------------------------------------------------------------------------
public class PrimIntCoercer extends Coercer {

    @Override
    public String getCoercionStringFromDB( String setter, String field ) {
        // For setter setCount and field COL this yields setCount( cursor.getInt( COL ) );
        return String.format( "%s( cursor.getInt( %s ) );", setter, field );
    }

    @Override
    public PersistUtil.SqliteType toSqliteType() {
        return PersistUtil.SqliteType.INTEGER;
    }

}
