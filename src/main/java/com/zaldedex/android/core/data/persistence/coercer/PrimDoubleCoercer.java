/*
 * Maps a primitive double to a REAL column. The read statement passes cursor.getDouble to the
 * setter, and writes use the inherited base statement.
 */
package com.zaldedex.android.core.data.persistence.coercer;

import com.zaldedex.android.core.data.persistence.PersistUtil;

public class PrimDoubleCoercer extends Coercer{
	@Override
	public PersistUtil.SqliteType toSqliteType() {
		return PersistUtil.SqliteType.REAL;
	}

	
	@Override
	public String getCoercionStringFromDB(String setterName, String columnIndex) {
		return String.format("%s( cursor.getDouble( %s ) );", setterName, columnIndex);
	}



}
