/*
 * Maps a primitive long to an INTEGER column. The read statement passes cursor.getLong to the
 * setter, and the write statement is inherited.
 */
package com.zaldedex.android.core.data.persistence.coercer;

import com.zaldedex.android.core.data.persistence.PersistUtil;

public class PrimLongCoercer extends Coercer{
	@Override
	public PersistUtil.SqliteType toSqliteType() {
		return PersistUtil.SqliteType.INTEGER;
	}

	
	@Override
	public String getCoercionStringFromDB(String setterName, String columnIndex) {
		return String.format("%s( cursor.getLong( %s ) );", setterName, columnIndex);
	}

}
