/*
 * Emits source text that stores a nullable Character as one-character TEXT and reads it back
 * through PersistUtil.toChar.
 */
package com.yahoo.citizen.android.core.data.persistence.coercer;

import com.yahoo.citizen.android.core.data.persistence.PersistUtil;

//------------------------------------------------------------------------------
public class ObjCharacterCoercer extends Coercer {

    @Override
    public String getCoercionStringToDB( String getter, String field ) {
        // Null stays null, otherwise the char becomes a one-character string; for getter getC and
        // field COL a value of x is put as "x".
        return String.format( "fields.put( %s, %s() == null ? null : String.valueOf( %s() ) );", field, getter, getter );
    }

    @Override
    public String getCoercionStringFromDB( String setter, String field ) {
        // The null check runs first, so PersistUtil.toChar only sees text from a non-null column.
        return String.format( "%s( cursor.isNull( %s ) ? null : new Character( PersistUtil.toChar( cursor.getString( %s ) ) ) );", setter, field, field );
    }

    @Override
    public PersistUtil.SqliteType toSqliteType() {
        return PersistUtil.SqliteType.TEXT;
    }

}
