/*
 * Maps a String to a TEXT column. The read statement hands cursor.getString straight to the
 * setter, with no separate null check emitted.
 */
package com.zaldedex.android.core.data.persistence.coercer;

import com.zaldedex.android.core.data.persistence.PersistUtil;

public class ObjStringCoercer extends Coercer{
	@Override
	public PersistUtil.SqliteType toSqliteType() {
		return PersistUtil.SqliteType.TEXT;
	}


	@Override
	public String getCoercionStringFromDB(String setterName, String columnIndex) {
		return String.format("%s( cursor.getString( %s ) );", setterName, columnIndex);
	}

}
