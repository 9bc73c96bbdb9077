/*
 * Maps a nullable Double to a REAL column. The read statement passes null for a null column and a
 * boxed cursor double otherwise; writes use the base statement.
 */
package com.zaldedex.android.core.data.persistence.coercer;

import com.zaldedex.android.core.data.persistence.PersistUtil;

public class ObjDoubleCoercer extends Coercer{

	@Override
	public PersistUtil.SqliteType toSqliteType() {
		return PersistUtil.SqliteType.REAL;
	}
	
	@Override
	public String getCoercionStringFromDB(String setterName, String columnIndex) {
		return String.format("%s( cursor.isNull( %s ) ? null : new Double( cursor.getDouble( %s ) ) );", setterName, columnIndex, columnIndex);
	}


}
