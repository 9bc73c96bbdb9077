package com.zaldedex.android.core.data.persistence.coercer;

import com.zaldedex.android.core.data.persistence.PersistUtil;

public class ObjBooleanCoercer extends Coercer{

	@Override
	public PersistUtil.SqliteType toSqliteType() {
		return PersistUtil.SqliteType.INTEGER;
	}
	
	@Override
	public String getCoercionStringFromDB(String setterName, String columnIndex) {
		// A null column reads back as null; only a stored 1 reads back as true; any other value, such as 2, gives false.
		return String.format("%s( cursor.isNull( %s ) ? null : new Boolean( 1 == cursor.getInt( %s ) ) );", setterName, columnIndex, columnIndex); 
	}
}
