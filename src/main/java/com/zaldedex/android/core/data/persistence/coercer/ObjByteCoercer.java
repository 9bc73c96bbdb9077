/*
 * Maps a nullable Byte to an INTEGER column. The read statement gives null for a null column;
 * otherwise it narrows the int, so 300 becomes 44.
 */
package com.zaldedex.android.core.data.persistence.coercer;

import com.zaldedex.android.core.data.persistence.PersistUtil;

public class ObjByteCoercer extends Coercer{

	@Override
	public PersistUtil.SqliteType toSqliteType() {
		return PersistUtil.SqliteType.INTEGER;
	}
	
	@Override
	public String getCoercionStringFromDB(String setterName, String columnIndex) {
		return String.format("%s( cursor.isNull( %s ) ? null : new Byte( (byte) cursor.getInt( %s ) ) );", setterName, columnIndex, columnIndex);
	}

}
