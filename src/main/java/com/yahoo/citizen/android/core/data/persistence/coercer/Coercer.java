/*
 * Base for coercers that each emit Java source text to store and read one property type and name
 * its SQLite column type.
 */
package com.yahoo.citizen.android.core.data.persistence.coercer;

import com.yahoo.citizen.android.core.data.persistence.PersistUtil;

//------------------------------------------------------------------------------
public abstract class Coercer {

    public String getCoercionStringToDB( String getter, String field ) {
        // The default keeps the value as is; for getter getAge and field COL it yields fields.put(
        // COL, getAge() );
        return String.format( "fields.put( %s, %s() );", field, getter );
    }

    public abstract String getCoercionStringFromDB( String setter, String field );

    public abstract PersistUtil.SqliteType toSqliteType();
}
