/*
 * Emits source text that reads a byte-array property from a cursor blob, and declares a BLOB
 * column; storing uses the base put statement unchanged.
 */
package com.yahoo.citizen.android.core.data.persistence.coercer;

import com.yahoo.citizen.android.core.data.persistence.PersistUtil;

//------------------------------------------------------------------------------
public class ArrayByteCoercer extends Coercer {

    @Override
    public String getCoercionStringFromDB( String setter, String field ) {
        // With setter setData and field COL this yields setData( cursor.getBlob( COL ) ); with no
        // null check.
        return String.format( "%s( cursor.getBlob( %s ) );", setter, field );
    }

    @Override
    public PersistUtil.SqliteType toSqliteType() {
        return PersistUtil.SqliteType.BLOB;
    }

}
