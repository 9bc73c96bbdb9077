/*
 * Emits source text that reads a primitive byte from an INTEGER column by narrowing the int.
 */
package com.yahoo.citizen.android.core.data.persistence.coercer;

import com.yahoo.citizen.android.core.data.persistence.PersistUtil;

//------------------------------------------------------------------------------
public class PrimByteCoercer extends Coercer {

    @Override
    public String getCoercionStringFromDB( String setter, String field ) {
        // The cast keeps the low eight bits, so a stored 200 reads back as -56.
        return String.format( "%s( (byte) cursor.getInt( %s ) );", setter, field );
    }

    @Override
    public PersistUtil.SqliteType toSqliteType() {
        return PersistUtil.SqliteType.INTEGER;
    }

}
