/*
 * Maps a nullable Integer to an INTEGER column. The read statement gives null for a null column,
 * otherwise a boxed cursor int; writes use the base statement.
 */
package com.zaldedex.android.core.data.persistence.coercer;

import com.zaldedex.android.core.data.persistence.PersistUtil;

public class ObjIntegerCoercer extends Coercer{

	@Override
	public PersistUtil.SqliteType toSqliteType() {
		return PersistUtil.SqliteType.INTEGER;
	}
	
	@Override
	public String getCoercionStringFromDB(String setterName, String columnIndex) {
		
		return String.format("%s( cursor.isNull( %s ) ? null : new Integer( cursor.getInt( %s ) ) );", setterName, columnIndex, columnIndex);
	}

}
