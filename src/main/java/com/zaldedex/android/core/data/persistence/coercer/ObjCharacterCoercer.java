/*
 * Stores a nullable Character as TEXT, written as a one-character string and read back through
 * PersistUtil.toChar. Null stays null in both directions.
 */
package com.zaldedex.android.core.data.persistence.coercer;

import com.zaldedex.android.core.data.persistence.PersistUtil;

public class ObjCharacterCoercer extends Coercer{
	@Override
	public PersistUtil.SqliteType toSqliteType() {
		return PersistUtil.SqliteType.TEXT;
	}
	
	@Override
	public String getCoercionStringToDB( final String getterName, final String columnName ) {
		// The emitted text calls the getter twice, once for the null test and once for the value,
		// so the getter should return the same result both times.
		return String.format("fields.put( %s, %s() == null ? null : String.valueOf( %s() ) );", columnName, getterName, getterName );
	}
	
	@Override
	public String getCoercionStringFromDB(String setterName, String columnIndex) {
		return String.format("%s( cursor.isNull( %s ) ? null : new Character( PersistUtil.toChar( cursor.getString( %s ) ) ) );", setterName, columnIndex, columnIndex);
	}
}
