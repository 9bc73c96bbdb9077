/*
 * Emits source text that reads a primitive boolean from an INTEGER column, with no null handling.
 */
package com.yahoo.citizen.android.core.data.persistence.coercer;

import com.yahoo.citizen.android.core.data.persistence.PersistUtil;

//------------------------------------------------------------------------------
public class PrimBooleanCoercer extends Coercer {

    @Override
    public String getCoercionStringFromDB( String setter, String field ) {
        // Only a stored 1 gives true; 0, 2 or any other value gives false.
        return String.format( "%s( 1 == cursor.getInt( %s ) );", setter, field );
    }

    @Override
    public PersistUtil.SqliteType toSqliteType() {
        return PersistUtil.SqliteType.INTEGER;
    }

}
