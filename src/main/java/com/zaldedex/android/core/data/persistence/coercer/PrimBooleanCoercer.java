/*
 * Maps a primitive boolean to an INTEGER column. The read statement gives true only when the
 * stored int is 1, so 0 or 2 read false.
 */
package com.zaldedex.android.core.data.persistence.coercer;

import com.zaldedex.android.core.data.persistence.PersistUtil;

public class PrimBooleanCoercer extends Coercer{
	@Override
	public PersistUtil.SqliteType toSqliteType() {
		return PersistUtil.SqliteType.INTEGER;
	}

	
	@Override
	public String getCoercionStringFromDB(String setterName, String columnIndex) {
		return String.format("%s( 1 == cursor.getInt( %s ) );", setterName, columnIndex); 
	}

}
