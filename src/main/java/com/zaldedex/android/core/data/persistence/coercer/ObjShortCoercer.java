/*
 * Maps a nullable Short to an INTEGER column. The read statement yields null for a null column,
 * otherwise a boxed short from cursor.getShort.
 */
package com.zaldedex.android.core.data.persistence.coercer;

import com.zaldedex.android.core.data.persistence.PersistUtil;

public class ObjShortCoercer extends Coercer{

	@Override
	public PersistUtil.SqliteType toSqliteType() {
		return PersistUtil.SqliteType.INTEGER;
	}


	@Override
	public String getCoercionStringFromDB(String setterName, String columnIndex) {		
		return String.format("%s( cursor.isNull( %s ) ? null : new Short( cursor.getShort( %s ) ) );", setterName, columnIndex, columnIndex);
	}
}
