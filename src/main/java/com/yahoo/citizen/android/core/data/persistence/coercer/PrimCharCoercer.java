/*
 * Emits source text that stores a primitive char as one-character TEXT and reads it back through
 * PersistUtil.toChar.
 */
package com.yahoo.citizen.android.core.data.persistence.coercer;

import com.yahoo.citizen.android.core.data.persistence.PersistUtil;

//------------------------------------------------------------------------------
public class PrimCharCoercer extends Coercer {

    @Override
    public String getCoercionStringToDB( String getter, String field ) {
        // A char cannot be null, so no null check is emitted; for getter getC a value of x is put
        // as "x".
        return String.format( "fields.put( %s, String.valueOf( %s() ) );", field, getter );
    }

    @Override
    public String getCoercionStringFromDB( String setter, String field ) {
        // The read text has no NULL check, unlike the boxed Character coercer.
        return String.format( "%s( PersistUtil.toChar( cursor.getString( %s ) ) );", setter, field );
    }

    @Override
    public PersistUtil.SqliteType toSqliteType() {
        return PersistUtil.SqliteType.TEXT;
    }

}
