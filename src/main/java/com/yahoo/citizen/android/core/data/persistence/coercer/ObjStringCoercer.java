/*
 * Emits source text that reads a String property from a TEXT column; storing uses the base put
 * statement.
 */
package com.yahoo.citizen.android.core.data.persistence.coercer;

import com.yahoo.citizen.android.core.data.persistence.PersistUtil;

//------------------------------------------------------------------------------
public class ObjStringCoercer extends Coercer {

    @Override
    public String getCoercionStringFromDB( String setter, String field ) {
        // No null check is emitted here, so the cursor's own result for a NULL column goes
        // straight to the setter.
        return String.format( "%s( cursor.getString( %s ) );", setter, field );
    }

    @Override
    public PersistUtil.SqliteType toSqliteType() {
        return PersistUtil.SqliteType.TEXT;
    }

}
