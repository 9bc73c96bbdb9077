/*
 * Emits source text that reads a primitive long from an INTEGER column, with no null handling.
 */
package com.yahoo.citizen.android.core.data.persistence.coercer;

import com.yahoo.citizen.android.core.data.persistence.PersistUtil;

//------------------------------------------------------------------------------
public class PrimLongCoercer extends Coercer {

    @Override
    public String getCoercionStringFromDB( String setter, String field ) {
        // For setter setId and field COL this yields setId( cursor.getLong( COL ) );
        return String.format( "%s( cursor.getLong( %s ) );", setter, field );
    }

    @Override
    public PersistUtil.SqliteType toSqliteType() {
        return PersistUtil.SqliteType.INTEGER;
    }

}
