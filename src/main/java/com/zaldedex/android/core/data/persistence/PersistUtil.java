/*
 * Turns classes carrying PersistedTable into SQLite schema text and Java source for a generated
 * class named SQL, by reflecting over their PersistedField fields. generateSqlClass walks the
 * given classes, and for each annotated one generateSqlMapping emits table constants, COL name
 * constants and COLIDX position constants. It then adds restore and write methods, whose
 * per-column lines come from the Coercer picked for each field's Java type. Column order is
 * getDeclaredFields of the class and then each superclass, and COLIDX values are positions in that
 * list. The schema includes deprecated columns, while the generated field list, restore and write
 * leave them out.
 */
package com.zaldedex.android.core.data.persistence;

import com.zaldedex.android.core.BaseLogger;
import com.zaldedex.android.core.data.BaseDao;
import com.zaldedex.android.core.data.PersistenceException;
import com.zaldedex.android.core.data.persistence.coercer.Coercer;
import com.zaldedex.android.core.data.persistence.coercer.ObjBooleanCoercer;
import com.zaldedex.android.core.data.persistence.coercer.ObjByteCoercer;
import com.zaldedex.android.core.data.persistence.coercer.ObjCharacterCoercer;
import com.zaldedex.android.core.data.persistence.coercer.ObjDoubleCoercer;
import com.zaldedex.android.core.data.persistence.coercer.ObjFloatCoercer;
import com.zaldedex.android.core.data.persistence.coercer.ObjIntegerCoercer;
import com.zaldedex.android.core.data.persistence.coercer.ObjLongCoercer;
import com.zaldedex.android.core.data.persistence.coercer.ObjShortCoercer;
import com.zaldedex.android.core.data.persistence.coercer.ObjStringCoercer;
import com.zaldedex.android.core.data.persistence.coercer.PrimBooleanCoercer;
import com.zaldedex.android.core.data.persistence.coercer.PrimByteCoercer;
import com.zaldedex.android.core.data.persistence.coercer.PrimCharCoercer;
import com.zaldedex.android.core.data.persistence.coercer.PrimDoubleCoercer;
import com.zaldedex.android.core.data.persistence.coercer.PrimFloatCoercer;
import com.zaldedex.android.core.data.persistence.coercer.PrimIntCoercer;
import com.zaldedex.android.core.data.persistence.coercer.PrimLongCoercer;
import com.zaldedex.android.core.data.persistence.coercer.PrimShortCoercer;
import com.zaldedex.android.core.util.StrUtl;

import java.lang.reflect.AccessibleObject;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

public abstract class PersistUtil {

	/**
	 * One shared instance per supported type. getCoercer hands out only these, so every generated
	 * mapping reuses them.
	 */
	public static final Coercer PRIM_BYTE_COERCER = new PrimByteCoercer();
	public static final Coercer PRIM_SHORT_COERCER = new PrimShortCoercer();
	public static final Coercer PRIM_INT_COERCER = new PrimIntCoercer();
	public static final Coercer PRIM_LONG_COERCER = new PrimLongCoercer();
	public static final Coercer PRIM_FLOAT_COERCER = new PrimFloatCoercer();
	public static final Coercer PRIM_DOUBLE_COERCER = new PrimDoubleCoercer();
	public static final Coercer PRIM_BOOLEAN_COERCER = new PrimBooleanCoercer();
	public static final Coercer PRIM_CHAR_COERCER = new PrimCharCoercer();
	public static final Coercer OBJ_BYTE_COERCER = new ObjByteCoercer();
	public static final Coercer OBJ_SHORT_COERCER = new ObjShortCoercer();
	public static final Coercer OBJ_INTEGER_COERCER = new ObjIntegerCoercer();
	public static final Coercer OBJ_LONG_COERCER = new ObjLongCoercer();
	public static final Coercer OBJ_FLOAT_COERCER = new ObjFloatCoercer();
	public static final Coercer OBJ_DOUBLE_COERCER = new ObjDoubleCoercer();
	public static final Coercer OBJ_BOOLEAN_COERCER = new ObjBooleanCoercer();
	public static final Coercer OBJ_CHARACTER_COERCER = new ObjCharacterCoercer();
	public static final Coercer OBJ_STRING_COERCER = new ObjStringCoercer();

	public static enum SqliteType {
		INVALID, NULL, INTEGER, REAL, TEXT, BLOB
	}

	/**
	 * Chooses by exact Java type: the eight primitives, then their boxed forms and String. Any
	 * other type, such as an enum or an array, throws PersistenceException, which stops schema and
	 * code generation for that class.
	 */
	public static final Coercer getCoercer(Field field) throws PersistenceException {
		Coercer coercer;
		if (field.getType().isPrimitive()) {
			if (field.getType() == byte.class) {
				coercer = PRIM_BYTE_COERCER;
			} else if (field.getType() == short.class) {
				coercer = PRIM_SHORT_COERCER;
			} else if (field.getType() == int.class) {
				coercer = PRIM_INT_COERCER;
			} else if (field.getType() == long.class) {
				coercer = PRIM_LONG_COERCER;
			} else if (field.getType() == float.class) {
				coercer = PRIM_FLOAT_COERCER;
			} else if (field.getType() == double.class) {
				coercer = PRIM_DOUBLE_COERCER;
			} else if (field.getType() == boolean.class) {
				coercer = PRIM_BOOLEAN_COERCER;
			} else if (field.getType() == char.class) {
				coercer = PRIM_CHAR_COERCER;
			} else {
				throw new PersistenceException("Unhandled coercion");
			}
		} else if (field.getType() == Byte.class) {
			coercer = OBJ_BYTE_COERCER;
		} else if (field.getType() == Short.class) {
			coercer = OBJ_SHORT_COERCER;
		} else if (field.getType() == Integer.class) {
			coercer = OBJ_INTEGER_COERCER;
		} else if (field.getType() == Long.class) {
			coercer = OBJ_LONG_COERCER;
		} else if (field.getType() == Float.class) {
			coercer = OBJ_FLOAT_COERCER;
		} else if (field.getType() == Double.class) {
			coercer = OBJ_DOUBLE_COERCER;
		} else if (field.getType() == Boolean.class) {
			coercer = OBJ_BOOLEAN_COERCER;
		} else if (field.getType() == Character.class) {
			coercer = OBJ_CHARACTER_COERCER;
		} else if (field.getType() == String.class) {
			coercer = OBJ_STRING_COERCER;
		} else {
			throw new PersistenceException("Unhandled coercion");
		}
		return coercer;
	}

	/**
	 * Emits the package and the imports the generated methods need, then TABLE_NAMES, then one
	 * nested class per annotated table. Classes without PersistedTable get no nested class. Any
	 * failure is logged and rethrown wrapped in PersistenceException.
	 */
	public static final String generateSqlClass(String packageName, List<Class<? extends Persisted>> classes) throws PersistenceException {
		try {
			StringBuilder sb = new StringBuilder();
			sb.append("package " + packageName + ";\n");
			sb.append("import android.app.Application;\n");
			sb.append("import android.content.ContentValues;\n");
			sb.append("import android.database.Cursor;\n");
			sb.append("import " + BaseDao.class.getCanonicalName() + ";\n");
			sb.append("import " + PersistenceException.class.getCanonicalName() + ";\n");
			sb.append("import " + PersistUtil.class.getCanonicalName() + ";\n");
			sb.append("import " + Persisted.class.getCanonicalName() + ";\n");
			sb.append("public abstract class SQL {\n");
			// Entries are every listed class's quoted simple name, joined with ",", whether or not
			// it has PersistedTable and ignoring any tableName it sets. For example, classes Foo
			// and Bar give "Foo" and "Bar".
			sb.append("    public static String[] TABLE_NAMES = new String[] { " + generateTableNames(classes) + " };\n\n\n");
			for (Class<? extends Persisted> clazz : classes) {
				PersistedTable pt = clazz.getAnnotation(PersistedTable.class);
				if (pt != null) {
					sb.append(generateSqlMapping(clazz)).append("\n\n");
				}
			}
			sb.append("}\n");
			return sb.toString();
		} catch (Exception e) {
			BaseLogger.error(PersistUtil.class, e);
			throw new PersistenceException(e);
		}
	}

	private static final String generateTableNames(List<Class<? extends Persisted>> classes) throws Exception {
		return StrUtl.toDelimited(",", classes, new StrUtl.DelimDelegate() {
			@Override
			public String process(Object in) {
				Class<? extends Persisted> clazz = (Class<? extends Persisted>) in;
				return "\"" + clazz.getSimpleName() + "\"";
			}
		});
	}

	/**
	 * Returns an empty string when the class has no non-deprecated persisted columns, so no nested
	 * class appears for it. Otherwise the nested class is named from the table name; for example,
	 * table Game gives GameSQL with TABLE.name "Game".
	 */
	private static final String generateSqlMapping(Class<? extends Persisted> clazz) throws Exception {
		List<Column> columns = getAllPersistedColumns(clazz);
		if (columns.size() == 0) {
			return "";
		}
		String tableName = getTableName(clazz);
		StringBuilder sb = new StringBuilder();
		sb.append("    public static class " + tableName + "SQL {\n");
		sb.append("        public static class TABLE {\n");
		// v1 carries the whole generateSchema text, deprecated columns and CREATE INDEX statements
		// included.
		sb.append("            public static final String v1 = \"").append(generateSchema(clazz)).append("\";\n");
		sb.append("            public static final String name = \"").append(getTableName(clazz)).append("\";\n");
		sb.append("            public static final String[] fields = new String[] {\n");
		for (int i = 0; i < columns.size(); i++) {
			Column column = columns.get(i);
			// A comma follows every entry except the last. With three columns, i=0 and i=1 get
			// ",\n" and i=2 gets "\n".
			sb.append("              COL." + getColumnName(column)).append(columns.size() > i + 1 ? ",\n" : "\n");
		}
		sb.append("            };\n");
		sb.append("        }\n\n");
		sb.append("        public static class COL {\n");
		for (Column column : columns) {
			sb.append("            public static final String " + getColumnName(column) + " = \"" + getColumnName(column) + "\";\n");
		}
		sb.append("        }\n\n");
		sb.append("        public static class COLIDX {\n");
		// Restore reads the cursor by these positions, which follow the same order as
		// TABLE.fields. A cursor from a query projecting TABLE.fields therefore lines up with
		// them.
		for (int i = 0; i < columns.size(); i++) {
			sb.append("            public static final int " + getColumnName(columns.get(i)) + " = " + i + ";\n");
		}
		sb.append("        }\n\n");
		sb.append(generateRestore(clazz));
		sb.append(generateWrite(clazz));
		sb.append("    }\n");
		return sb.toString();
	}

	/**
	 * Generates restore(Cursor), which checks the cursor through Persisted.checkCursor and builds
	 * the object with a no-argument constructor. For each column it adds the coercer's text that
	 * reads the value at its COLIDX position and passes it to the setter named by getSetter. The
	 * target class therefore needs that constructor and those setters.
	 */
	private static final String generateRestore(Class<? extends Persisted> clazz) throws PersistenceException {
		List<Column> columns = getAllPersistedColumns(clazz);
		if (columns.size() == 0) {
			return "";
		}
		String tableName = getTableName(clazz);
		StringBuilder sb = new StringBuilder();
		sb.append("        public static " + clazz.getSimpleName() + " restore( Cursor cursor ) throws PersistenceException {\n");
		sb.append("            " + Persisted.class.getSimpleName() + ".checkCursor( cursor );\n");
		sb.append("            " + clazz.getSimpleName() + " obj = new " + clazz.getSimpleName() + "();");
		for (Column column : columns) {
			sb.append("            " + PersistUtil.getCoercer(column.getField()).getCoercionStringFromDB("obj." + getSetter(column), tableName + "SQL.COLIDX." + getColumnName(column))).append("\n");
		}
		sb.append("            return obj;");
		sb.append("        }\n\n");
		return sb.toString();
	}

	/**
	 * Generates write(dao, obj), which fills a ContentValues through each coercer's to-DB text
	 * using the getters named by getGetter. The generated update refers to COL.id, so the class
	 * needs a column named id for the output to compile. Any Throwable thrown at run time becomes
	 * a PersistenceException.
	 */
	private static final String generateWrite(Class<? extends Persisted> clazz) throws PersistenceException {
		List<Column> columns = getAllPersistedColumns(clazz);
		if (columns.size() == 0) {
			return "";
		}
		String tableName = getTableName(clazz);
		StringBuilder sb = new StringBuilder();
		sb.append("        public static long write( BaseDao<? extends Application> dao, " + clazz.getSimpleName() + " obj ) throws PersistenceException {\n");
		sb.append("            try {\n");
		sb.append("                ContentValues fields = new ContentValues();\n");
		for (Column column : columns) {
			// Only a column named exactly "id" is left out of the values. The
			// id comes from insertOrThrow or is used in the where clause.
			if (getColumnName(column).compareTo("id") != 0) { // ignore id col
				sb.append("                " + PersistUtil.getCoercer(column.getField()).getCoercionStringToDB("obj." + getGetter(column), tableName + "SQL.COL." + getColumnName(column))).append("\n");
			}
		}
		// A negative id means a new row: for example, an object with id -1 gets the row id
		// returned by insertOrThrow. An object with id 7 updates the row where id=7, and either
		// way the resulting id is returned.
		sb.append("                if ( obj.getId() < 0 ) {\n");
		sb.append("                    obj.setId( dao.db().insertOrThrow( " + tableName + "SQL.TABLE.name, null, fields ) );\n");
		sb.append("                } else {\n");
		sb.append("                    dao.db().update( " + tableName + "SQL.TABLE.name, fields, " + tableName + "SQL.COL.id + \"=\" + obj.getId(), null );\n");
		sb.append("                }\n");
		sb.append("                return obj.getId();\n");
		sb.append("            } catch ( Throwable e ) { throw new PersistenceException( e ); }\n");
		sb.append("        }\n\n");
		return sb.toString();
	}

	/**
	 * Uses the getter named in PersistedField when one is given. Otherwise it capitalises the
	 * field name and adds "is" for primitive boolean only, or "get" for every other type including
	 * Boolean. For example, boolean active gives isActive and int score gives getScore.
	 */
	private static final String getGetter(Column column) throws PersistenceException {
		if (column == null)
			throw new PersistenceException("Column is null");
		String setter = column.getPf().getter();
		if (StrUtl.isEmpty(setter)) {
			setter = column.getField().getName();
			setter = PersistUtil.getGetterPrefix(column) + String.valueOf(setter.charAt(0)).toUpperCase() + setter.substring(1);
		}
		return setter;
	}

	/**
	 * Applies the same rule with "set", so field awayScore gives setAwayScore. A one-letter field
	 * works too, since x gives setX through an empty substring(1).
	 */
	private static final String getSetter(Column column) throws PersistenceException {
		if (column == null)
			throw new PersistenceException("Column is null");
		String setter = column.getPf().setter();
		if (StrUtl.isEmpty(setter)) {
			setter = column.getField().getName();
			setter = "set" + String.valueOf(setter.charAt(0)).toUpperCase() + setter.substring(1);
		}
		return setter;
	}

	private static final String getGetterPrefix(Column column) {
		return column.getField().getType() == boolean.class ? "is" : "get";
	}

	/**
	 * Returns "" for a class without PersistedTable. Otherwise it builds "create table name(...);"
	 * and then appends one CREATE INDEX statement per indexed column, all in a single string.
	 * Modifiers follow the SQLite type in a fixed order: primary key, autoincrement, not null. For
	 * example, a non-nullable auto-increment primary key id becomes "id <type> primary key
	 * autoincrement not null".
	 */
	public static final String generateSchema(Class<? extends Persisted> clazz) throws PersistenceException {
		try {
			PersistedTable pt = clazz.getAnnotation(PersistedTable.class);
			if (pt == null) {
				return "";
			}
			String tableName = getTableName(clazz);
			StringBuilder indexSql = new StringBuilder();
			StringBuilder sb = new StringBuilder();
			sb.append("create table ").append(tableName).append("(");
			List<Column> columns = getAllPersistedColumns(clazz, true); // the query needs to contain deprecated columns
			for (int i = 0; i < columns.size(); i++) {
				Column column = columns.get(i);
				String columnName = getColumnName(column);
				// The index name holds dots, so it is wrapped in SQLite bracket quoting, for
				// example [Game.homeId.INDEX].
				String columnIndexName = "[" + tableName + "." + columnName + ".INDEX]";
				sb.append(columnName);
				sb.append(" ").append(PersistUtil.getCoercer(column.getField()).toSqliteType());
				if (column.getPf().primaryKey()) {
					sb.append(" primary key");
				}
				if (column.getPf().autoIncrement()) {
					sb.append(" autoincrement");
				}
				if (!column.getPf().nullable()) {
					sb.append(" not null");
				}
				// The comma goes only between columns, so the closing ");" directly follows the
				// last one.
				if (columns.size() - 1 > i) {
					sb.append(",");
				}
				if (column.getPf().index()) {
					indexSql.append("CREATE INDEX " + columnIndexName + " ON " + tableName + " (" + columnName + ");");
				}
			}
			sb.append(");");
			sb.append(indexSql.toString());
			return sb.toString();
		} catch (Exception e) {
			BaseLogger.error(PersistUtil.class, e);
			throw new PersistenceException(e);
		}
	}

	private static final List<Column> getAllPersistedColumns(Class<?> clazz) {
		List<Column> columns = new ArrayList<Column>();
		getAllPersistedColumns(columns, clazz, false);
		return columns;
	}

	private static final List<Column> getAllPersistedColumns(Class<?> clazz, boolean includeDeprecated) {
		List<Column> columns = new ArrayList<Column>();
		getAllPersistedColumns(columns, clazz, includeDeprecated);
		return columns;
	}

	/**
	 * Adds the given class's own fields first, then recurses into each superclass up to Object, so
	 * inherited columns follow the subclass's columns. Non-deprecated fields are always kept, and
	 * deprecated ones only when includeDeprecated is true. Results are appended to the caller's
	 * list, which is also returned.
	 */
	private static final List<Column> getAllPersistedColumns(List<Column> columns, Class<?> type, boolean includeDeprecated) {
		Field[] theseFields = type.getDeclaredFields();
		AccessibleObject.setAccessible(theseFields, true);
		for (Field field : theseFields) {
			PersistedField pf = field.getAnnotation(PersistedField.class);
			if (pf != null) {
				if (pf.deprecated() == false || pf.deprecated() == includeDeprecated) {
					columns.add(new Column(type, field, pf));
				}
			}
		}
		if (type.getSuperclass() != null) {
			getAllPersistedColumns(columns, type.getSuperclass(), includeDeprecated);
		}
		return columns;
	}

	/**
	 * Uses PersistedField.column when it is non-empty, else the Java field name.
	 */
	private static final String getColumnName(Column column) throws PersistenceException {
		if (column == null)
			throw new PersistenceException("Field is null");
		return StrUtl.isEmpty(column.getPf().column()) ? column.getField().getName() : column.getPf().column();
	}

	/**
	 * Fails for a class without PersistedTable. Otherwise the name is the annotation's tableName
	 * when non-empty, else the class's simple name.
	 */
	private static final String getTableName(Class<? extends Persisted> clazz, PersistedTable pt) throws PersistenceException {
		if (clazz == null)
			throw new PersistenceException("clazz is null");
		if (pt == null)
			throw new PersistenceException("Class: " + clazz.getSimpleName() + " is not a " + PersistedTable.class.getSimpleName());
		return StrUtl.isEmpty(pt.tableName()) ? clazz.getSimpleName() : pt.tableName();
	}

	private static final String getTableName(Class<? extends Persisted> clazz) throws PersistenceException {
		if (clazz == null)
			throw new PersistenceException("clazz is null");
		PersistedTable pt = clazz.getAnnotation(PersistedTable.class);
		return getTableName(clazz, pt);
	}

	/**
	 * Returns the first character, or char 0 when StrUtl.isEmpty reports the string as empty.
	 */
	public static final char toChar(String str) {
		return !StrUtl.isEmpty(str) ? str.charAt(0) : (char) 0;
	}
}
