/*
 * Maps a nullable Long to an INTEGER column. The read statement passes null for a null column and
 * a boxed cursor long otherwise; writing is inherited.
 */
package com.zaldedex.android.core.data.persistence.coercer;

import com.zaldedex.android.core.data.persistence.PersistUtil;

public class ObjLongCoercer extends Coercer{
	
	@Override
	public PersistUtil.SqliteType toSqliteType() {
		return PersistUtil.SqliteType.INTEGER;
	}
	
	@Override
	public String getCoercionStringFromDB(String setterName, String columnIndex) {
		return String.format("%s( cursor.isNull( %s ) ? null : new Long( cursor.getLong( %s ) ) );", setterName, columnIndex, columnIndex);
	}
}
