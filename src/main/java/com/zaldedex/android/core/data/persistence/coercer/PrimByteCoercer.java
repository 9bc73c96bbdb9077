/*
 * Maps a primitive byte to an INTEGER column. The read statement narrows the cursor int to a byte,
 * so a stored 200 reads back as -56.
 */
package com.zaldedex.android.core.data.persistence.coercer;

import com.zaldedex.android.core.data.persistence.PersistUtil;

public class PrimByteCoercer extends Coercer{
	@Override
	public PersistUtil.SqliteType toSqliteType() {
		return PersistUtil.SqliteType.INTEGER;
	}

	
	@Override
	public String getCoercionStringFromDB(String setterName, String columnIndex) {
		return String.format("%s( (byte) cursor.getInt( %s ) );", setterName, columnIndex);
	}

}
