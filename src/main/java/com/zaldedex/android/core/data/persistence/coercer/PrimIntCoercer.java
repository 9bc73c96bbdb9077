/*
 * Maps a primitive int to an INTEGER column. The read statement passes cursor.getInt to the
 * setter, and writing is inherited unchanged.
 */
package com.zaldedex.android.core.data.persistence.coercer;

import com.zaldedex.android.core.data.persistence.PersistUtil;

public class PrimIntCoercer extends Coercer{
	@Override
	public PersistUtil.SqliteType toSqliteType() {
		return PersistUtil.SqliteType.INTEGER;
	}

	
	@Override
	public String getCoercionStringFromDB(String setterName, String columnIndex) {
		return String.format("%s( cursor.getInt( %s ) );", setterName, columnIndex);
	}

}
