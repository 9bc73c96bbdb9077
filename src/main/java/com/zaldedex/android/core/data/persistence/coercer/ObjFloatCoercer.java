/*
 * Maps a nullable Float to a REAL column. The read statement passes null for a null column and
 * otherwise the stored value read as a boxed float.
 */
package com.zaldedex.android.core.data.persistence.coercer;

import com.zaldedex.android.core.data.persistence.PersistUtil;

public class ObjFloatCoercer extends Coercer{

	@Override
	public PersistUtil.SqliteType toSqliteType() {
		return PersistUtil.SqliteType.REAL;
	}
	
	@Override
	public String getCoercionStringFromDB(String setterName, String columnIndex) {
		return String.format("%s( cursor.isNull( %s ) ? null : new Float( cursor.getFloat( %s ) ) );", setterName, columnIndex, columnIndex);
	}

}
