/*
 * Maps a primitive float to a REAL column. The read statement passes cursor.getFloat to the setter
 * without any null branch.
 */
package com.zaldedex.android.core.data.persistence.coercer;

import com.zaldedex.android.core.data.persistence.PersistUtil;

public class PrimFloatCoercer extends Coercer{
	@Override
	public PersistUtil.SqliteType toSqliteType() {
		return PersistUtil.SqliteType.REAL;
	}

	
	@Override
	public String getCoercionStringFromDB(String setterName, String columnIndex) {
		return String.format("%s( cursor.getFloat( %s ) );", setterName, columnIndex);
	}

}
