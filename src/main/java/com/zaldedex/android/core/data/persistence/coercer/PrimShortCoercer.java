/*
 * Maps a primitive short to an INTEGER column. The read statement passes cursor.getShort to the
 * setter; writing uses the base fields.put statement.
 */
package com.zaldedex.android.core.data.persistence.coercer;

import com.zaldedex.android.core.data.persistence.PersistUtil;

public class PrimShortCoercer extends Coercer{
	@Override
	public PersistUtil.SqliteType toSqliteType() {
		return PersistUtil.SqliteType.INTEGER;
	}

	
	@Override
	public String getCoercionStringFromDB(String setterName, String columnIndex) {
		return String.format("%s( cursor.getShort( %s ) );", setterName, columnIndex);
	}
}
