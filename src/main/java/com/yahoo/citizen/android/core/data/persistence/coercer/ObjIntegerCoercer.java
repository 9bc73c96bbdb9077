/*
 * Emits source text that reads a nullable Integer from an INTEGER column, mapping SQL NULL to
 * null.
 */
package com.yahoo.citizen.android.core.data.persistence.coercer;

import com.yahoo.citizen.android.core.data.persistence.PersistUtil;

//------------------------------------------------------------------------------
public class ObjIntegerCoercer extends Coercer {

    @Override
    public String getCoercionStringFromDB( String setter, String field ) {
        // The field expression appears twice in the output, once for the NULL check and once for
        // the read.
        return String.format( "%s( cursor.isNull( %s ) ? null : new Integer( cursor.getInt( %s ) ) );", setter, field, field );
    }

    @Override
    public PersistUtil.SqliteType toSqliteType() {
        return PersistUtil.SqliteType.INTEGER;
    }

}
