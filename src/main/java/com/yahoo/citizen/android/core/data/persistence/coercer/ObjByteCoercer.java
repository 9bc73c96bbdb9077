/*
 * Emits source text that reads a nullable Byte from an INTEGER column, mapping SQL NULL to null.
 */
package com.yahoo.citizen.android.core.data.persistence.coercer;

import com.yahoo.citizen.android.core.data.persistence.PersistUtil;

//------------------------------------------------------------------------------
public class ObjByteCoercer extends Coercer {

    @Override
    public String getCoercionStringFromDB( String setter, String field ) {
        // The (byte) cast keeps only the low eight bits, so a stored 300 reads back as 44.
        return String.format( "%s( cursor.isNull( %s ) ? null : new Byte( (byte) cursor.getInt( %s ) ) );", setter, field, field );
    }

    @Override
    public PersistUtil.SqliteType toSqliteType() {
        return PersistUtil.SqliteType.INTEGER;
    }

}
