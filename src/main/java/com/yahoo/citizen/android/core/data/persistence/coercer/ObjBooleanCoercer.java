/*
 * Emits source text that reads a nullable Boolean stored as an INTEGER column, keeping SQL NULL as
 * null.
 */
package com.yahoo.citizen.android.core.data.persistence.coercer;

import com.yahoo.citizen.android.core.data.persistence.PersistUtil;

//------------------------------------------------------------------------------
public class ObjBooleanCoercer extends Coercer {

    @Override
    public String getCoercionStringFromDB( String setter, String field ) {
        // Only a stored 1 reads as true, so 0, 2 or -1 all read as false once the column is not
        // null.
        return String.format( "%s( cursor.isNull( %s ) ? null : new Boolean( 1 == cursor.getInt( %s ) ) );", setter, field, field );
    }

    @Override
    public PersistUtil.SqliteType toSqliteType() {
        return PersistUtil.SqliteType.INTEGER;
    }

}
