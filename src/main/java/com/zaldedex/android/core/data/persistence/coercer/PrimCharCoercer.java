/*
 * Stores a primitive char as a one-character TEXT value using String.valueOf and reads it back
 * through PersistUtil.toChar. Unlike the Character coercer, neither emitted statement has a null
 * branch.
 */
package com.zaldedex.android.core.data.persistence.coercer;

import com.zaldedex.android.core.data.persistence.PersistUtil;

public class PrimCharCoercer extends Coercer{

	@Override
	public PersistUtil.SqliteType toSqliteType() {
		return PersistUtil.SqliteType.TEXT;
	}
	
	@Override
	public String getCoercionStringToDB( final String getterName, final String columnName ) {
		return String.format("fields.put( %s, String.valueOf( %s() ) );", columnName, getterName );
	}
	
	@Override
	public String getCoercionStringFromDB(String setterName, String columnIndex) {
		return String.format("%s( PersistUtil.toChar( cursor.getString( %s ) ) );", setterName, columnIndex);
	}
	
}
