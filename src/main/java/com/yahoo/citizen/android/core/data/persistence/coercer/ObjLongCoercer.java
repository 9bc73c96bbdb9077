/*
 * Emits source text that reads a nullable Long from an INTEGER column, mapping SQL NULL to null.
 */
package com.yahoo.citizen.android.core.data.persistence.coercer;

import com.yahoo.citizen.android.core.data.persistence.PersistUtil;

//------------------------------------------------------------------------------
public class ObjLongCoercer extends Coercer {

    @Override
    public String getCoercionStringFromDB( String setter, String field ) {
        // Checks the column for NULL before reading it, so a missing value reads as null instead
        // of a number.
        return String.format( "%s( cursor.isNull( %s ) ? null : new Long( cursor.getLong( %s ) ) );", setter, field, field );
    }

    @Override
    public PersistUtil.SqliteType toSqliteType() {
        return PersistUtil.SqliteType.INTEGER;
    }

}
