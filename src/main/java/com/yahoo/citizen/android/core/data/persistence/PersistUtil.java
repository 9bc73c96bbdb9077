package com.yahoo.citizen.android.core.data.persistence;

import com.yahoo.citizen.android.core.data.PersistenceException;
import com.yahoo.citizen.android.core.data.persistence.coercer.ArrayByteCoercer;
import com.yahoo.citizen.android.core.data.persistence.coercer.Coercer;
import com.yahoo.citizen.android.core.data.persistence.coercer.ObjBooleanCoercer;
import com.yahoo.citizen.android.core.data.persistence.coercer.ObjByteCoercer;
import com.yahoo.citizen.android.core.data.persistence.coercer.ObjCharacterCoercer;
import com.yahoo.citizen.android.core.data.persistence.coercer.ObjDoubleCoercer;
import com.yahoo.citizen.android.core.data.persistence.coercer.ObjFloatCoercer;
import com.yahoo.citizen.android.core.data.persistence.coercer.ObjIntegerCoercer;
import com.yahoo.citizen.android.core.data.persistence.coercer.ObjLongCoercer;
import com.yahoo.citizen.android.core.data.persistence.coercer.ObjShortCoercer;
import com.yahoo.citizen.android.core.data.persistence.coercer.ObjStringCoercer;
import com.yahoo.citizen.android.core.data.persistence.coercer.PrimBooleanCoercer;
import com.yahoo.citizen.android.core.data.persistence.coercer.PrimByteCoercer;
import com.yahoo.citizen.android.core.data.persistence.coercer.PrimCharCoercer;
import com.yahoo.citizen.android.core.data.persistence.coercer.PrimDoubleCoercer;
import com.yahoo.citizen.android.core.data.persistence.coercer.PrimFloatCoercer;
import com.yahoo.citizen.android.core.data.persistence.coercer.PrimIntCoercer;
import com.yahoo.citizen.android.core.data.persistence.coercer.PrimLongCoercer;
import com.yahoo.citizen.android.core.data.persistence.coercer.PrimShortCoercer;
import com.yahoo.citizen.common.SLog;
import com.yahoo.citizen.common.StrUtl;
import com.yahoo.kiwi.base.Function;
import com.yahoo.kiwi.collect.Iterables;
import com.yahoo.kiwi.collect.Lists;

import java.lang.reflect.AccessibleObject;
import java.lang.reflect.Field;
import java.util.List;

public abstract class PersistUtil {
    // Shared coercer instances returned by getCoercer.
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
    public static final Coercer ARRAY_BYTE_COERCER = new ArrayByteCoercer();

    public static final Coercer getCoercer(Field field) throws PersistenceException {
        final Coercer coercer;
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
                throw new PersistenceException("Unhandled coercion for "
                        + field.getType().getSimpleName()
                        + ", "
                        + field.getType()
                        .getName());
            }
        } else {
            if (field.getType() == Byte.class) {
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
            } else if (field.getType().isArray() && (field.getType().getComponentType() == byte.class)) {
                coercer = ARRAY_BYTE_COERCER;
            } else {
                throw new PersistenceException("Unhandled coercion for "
                        + field.getType().getSimpleName()
                        + ", "
                        + field.getType()
                        .getName());
            }
        }
        return coercer;
    }

    /**
     * Generates the Java source of the SQL class for the given persisted
     * classes in the given package.
     */
    public static final String generateSqlClass(String packageName,
                                                List<Class<? extends Persisted>> classes) throws PersistenceException {
        String ret = "";
        try {
            StringBuilder sb = new StringBuilder();

            // The java imports we need.
            sb.append("package " + packageName + ";\n");
            sb.append("import android.content.ContentValues;\n");
            sb.append("import android.database.Cursor;\n");
            sb.append("import android.database.sqlite.SQLiteDatabase;\n");
            sb.append("import " + PersistenceException.class.getCanonicalName() + ";\n");

            if (!packageName.equals(PersistUtil.class.getPackage().getName())) {
                sb.append("import " + PersistUtil.class.getCanonicalName() + ";\n");
                sb.append("import " + Persisted.class.getCanonicalName() + ";\n");
            }

            sb.append("/**\n");
            sb.append("** This file is generated. DO NOT EDIT. Use GenerateSQL.java to re-generate.\n");
            sb.append("*/\n");

            sb.append("public abstract class SQL {\n");
            // Listings of all the tables and columns
            sb.append("    public static String[] TABLE_NAMES = new String[] { "
                    + generateTableNames(classes) + " };\n\n\n");

            // The SQL mappings for all the objects
            for (Class<? extends Persisted> clazz : classes) {
                PersistedTable pt = clazz.getAnnotation(PersistedTable.class);
                if (pt != null) {
                    sb.append(generateSqlMapping(clazz)).append("\n\n");
                }
            }

            sb.append("}\n");

            ret = sb.toString();
        } catch (Exception e) {
            SLog.e(e);
            throw new PersistenceException(e);
        }

        return ret;
    }

    /**
     * Format a List of classes as their quoted simple names joined by commas,
     * suitable for use within an array literal.
     */
    private static final String generateTableNames(List<Class<? extends Persisted>> classes) throws Exception {
        final Function<Class<? extends Persisted>, String> classToName = new Function<Class<? extends Persisted>, String>() {
            @Override
            public String apply(final Class<? extends Persisted> input) {
                return "\"" + input.getSimpleName() + "\"";
            }
        };

        final Iterable<String> names = Iterables.transform(classes, classToName);

        return StrUtl.JOINER_COMMA.join(Lists.newArrayList(names));
    }

    /**
     * Given a class, provide the mapping from table to object. Here we'll
     * generate the code to save, restore, and delete the object. We'll also
     * generate constants for the table and field names.
     */
    private static final String generateSqlMapping(Class<? extends Persisted> clazz) throws Exception {
        final String ret;
        List<Column> columns = getAllPersistedColumns(clazz);
        if (columns.size() == 0) {
            ret = "";
        } else {
            String tableName = getTableName(clazz);

            StringBuilder sb = new StringBuilder();
            sb.append("    public static class " + tableName + "SQL {\n");
            sb.append("        public static class TABLE {\n");
            sb.append("            public static final String v1 = \"")
                    .append(generateSchema(clazz))
                    .append("\";\n");
            sb.append("            public static final String name = \"")
                    .append(getTableName(clazz))
                    .append("\";\n");
            sb.append("            public static final String[] fields = new String[] {\n");
            for (int i = 0; i < columns.size(); i++) {
                Column column = columns.get(i);
                sb.append("              COL." + getColumnName(column))
                        .append(columns.size() > i + 1 ? ",\n" : "\n");
            }
            sb.append("            };\n");
            sb.append("        }\n\n");
            sb.append("        public static class COL {\n");
            for (Column column : columns) {
                sb.append("            public static final String " + getColumnName(column) + " = \""
                        + getColumnName(column) + "\";\n");
            }
            sb.append("        }\n\n");
            sb.append("        public static class COLIDX {\n");
            for (int i = 0; i < columns.size(); i++) {
                sb.append("            public static final int " + getColumnName(columns.get(i)) + " = " + i
                        + ";\n");
            }
            sb.append("        }\n\n");
            sb.append(generateRestore(clazz));
            sb.append(generateWrite(clazz));
            sb.append(generateDelete(clazz));
            sb.append("    }\n");

            ret = sb.toString();
        }

        return ret;
    }

    /**
     * The method body for restoring a class from the SQL database.
     */
    private static final String generateRestore(Class<? extends Persisted> clazz) throws PersistenceException {
        final String ret;
        List<Column> columns = getAllPersistedColumns(clazz);
        if (columns.size() == 0) {
            ret = "";
        } else {
            String tableName = getTableName(clazz);
            String className = clazz.getCanonicalName();

            StringBuilder sb = new StringBuilder();
            sb.append("        public static " + className + " restore( Cursor cursor ) throws PersistenceException {\n");
            sb.append("            " + Persisted.class.getSimpleName() + ".checkCursor( cursor );\n");
            sb.append("            " + className + " obj = new " + className + "();");

            for (Column column : columns) {
                sb.append("            " + getCoercer(column.getField()).getCoercionStringFromDB(
                        "obj." + getSetter(column), tableName + "SQL.COLIDX." + getColumnName(column)))
                        .append("\n");
            }

            sb.append("            return obj;");
            sb.append("        }\n\n");

            ret = sb.toString();
        }

        return ret;
    }

    /**
     * Method body for writing an object to SQL.
     */
    private static final String generateWrite(Class<? extends Persisted> clazz) throws PersistenceException {
        final String ret;
        List<Column> columns = getAllPersistedColumns(clazz);
        if (columns.size() == 0) {
            ret = "";
        } else {
            String tableName = getTableName(clazz);
            String className = clazz.getCanonicalName();

            StringBuilder sb = new StringBuilder();
            sb.append("        public static long write( SQLiteDatabase db, " + className
                    + " obj ) throws PersistenceException {\n");
            sb.append("            try {\n");
            sb.append("                ContentValues fields = new ContentValues();\n");

            for (Column column : columns) {
                if (getColumnName(column).compareTo(Persisted.ID_COL) != 0) {
                    sb.append("                " + getCoercer(column.getField()).getCoercionStringToDB(
                            "obj." + getGetter(column), tableName + "SQL.COL." + getColumnName(column)))
                            .append("\n");
                }
            }

            sb.append("                if ( obj.getId() < 0 ) {\n");
            sb.append("                    obj.setId( db.insertOrThrow( " + tableName
                    + "SQL.TABLE.name, null, fields ) );\n");
            sb.append("                } else {\n");
            sb.append("                    db.update( " + tableName + "SQL.TABLE.name, fields, " + tableName
                    + "SQL.COL.id + \"=\" + obj.getId(), null );\n");
            sb.append("                }\n");
            sb.append("                return obj.getId();\n");
            sb.append("            } catch ( Throwable e ) { throw new PersistenceException( e ); }\n");
            sb.append("        }\n\n");

            ret = sb.toString();
        }

        return ret;
    }

    private static final String generateDelete(Class<? extends Persisted> clazz) throws PersistenceException {
        final String ret;
        List<Column> columns = getAllPersistedColumns(clazz);
        if (columns.size() == 0) {
            ret = "";
        } else {
            String tableName = getTableName(clazz);
            String className = clazz.getCanonicalName();

            final String methodHead = "        public static void delete( SQLiteDatabase db, " + className
                    + " obj ) throws PersistenceException {\n";
            final String baseHead = "\t\t\tif ( null == obj || obj.getId() == -1 ) { return; }\n";
            final String tryHead = "\t\t\ttry{ \n";
            final String whereString = "\t\t\t\tString where = " + tableName + "SQL.COL.id + \"=?\";\n";
            final String argHead = "\t\t\t\tString args[] = new String[] { String.valueOf( obj.getId() ) };\n";
            final String execString = "\t\t\t\tdb.delete( " + tableName + "SQL.TABLE.name, where, args );\n";
            final String baseTail = "\t\t\t} catch ( Throwable e ) {\n\t\t\t\tthrow new PersistenceException( e );\n\t\t\t}\n\t\t}\n";

            ret = methodHead +
                    baseHead +
                    tryHead +
                    whereString +
                    argHead +
                    execString +
                    baseTail;
        }

        return ret;
    }

    /**
     * Get the getter method name to retrieve the value for a column. If no
     * getter is provided, we derive one from the field's name.
     */
    private static final String getGetter(final Column column) throws PersistenceException {
        if (column == null) {
            throw new PersistenceException("Column is null");
        }
        String ret = column.getPf().getter();
        if (StrUtl.isEmpty(ret)) {
            // try to derive the getter from the name, assuming "is" or "get"
            ret = column.getField().getName();
            ret = getGetterPrefix(column) + String.valueOf(ret.charAt(0)).toUpperCase()
                    + ret.substring(1);
        }

        return ret;
    }

    /**
     * Get the setter to set the value for a column. If no setter is provided,
     * we derive one from the field's name.
     */
    private static final String getSetter(final Column column) throws PersistenceException {
        if (column == null) {
            throw new PersistenceException("Column is null");
        }
        String ret = column.getPf().setter();
        if (StrUtl.isEmpty(ret)) {
            ret = column.getField().getName();
            // try to derive the setter from the name, assuming "set"
            ret = "set" + String.valueOf(ret.charAt(0)).toUpperCase() + ret.substring(1);
        }

        return ret;
    }

    private static final String getGetterPrefix(Column column) {
        String ret = "get";
        final Class<?> type = column.getField().getType();
        if (type == boolean.class) {
            ret = "is";
        }
        return ret;
    }

    /**
     * Create the schema for a given Persisted object. This ends up being a
     * complete CREATE TABLE request, including both table and column names,
     * types and nullability, followed by any CREATE INDEX statements.
     */
    public static final String generateSchema(Class<? extends Persisted> clazz) throws PersistenceException {
        try {
            final PersistedTable pt = clazz.getAnnotation(PersistedTable.class);
            final String ret;
            if (pt == null) {
                ret = "";
            } else {
                final StringBuilder indexSql = new StringBuilder();
                final String tableName = getTableName(clazz);
                final StringBuilder sb = new StringBuilder();
                sb.append("create table ").append(tableName).append("(");
                final List<Column> columns = getAllPersistedColumns(clazz, true);
                for (int i = 0; i < columns.size(); i++) {
                    final Column column = columns.get(i);
                    final String columnName = getColumnName(column);
                    final String columnIndexName = "[" + tableName + "." + columnName + ".INDEX]";

                    sb.append(columnName);
                    sb.append(" ").append(getCoercer(column.getField()).toSqliteType());
                    if (column.getPf().primaryKey()) {
                        sb.append(" primary key");
                    }
                    if (column.getPf().autoIncrement()) {
                        sb.append(" autoincrement");
                    }
                    if (!column.getPf().nullable()) {
                        sb.append(" not null");
                    }
                    if ((columns.size() - 1) > i) {
                        sb.append(",");
                    }

                    if (column.getPf().index()) {
                        indexSql.append("CREATE INDEX " + columnIndexName + " ON " + tableName + " ("
                                + columnName + ");");
                    }

                }

                sb.append(");");
                sb.append(indexSql.toString());
                ret = sb.toString();
            }

            return ret;
        } catch (Exception e) {
            System.out.println("error:" + e.getMessage());
            e.printStackTrace();
            SLog.e(e);
            throw new PersistenceException(e);
        }
    }

    /**
     * Extract the non-deprecated persistable fields from a class and its
     * superclasses.
     */
    private static final List<Column> getAllPersistedColumns(final Class<?> clazz) {
        final List<Column> ret = Lists.newArrayList();
        getAllPersistedColumns(ret, clazz, false);
        return ret;
    }

    /**
     * Extract all the persistable fields from a class and its superclasses.
     *
     * @param clazz             the Class to be scanned.
     * @param includeDeprecated true if fields marked as deprecated persisted fields should be included
     * @return the list of columns
     */
    private static final List<Column> getAllPersistedColumns(final Class<?> clazz,
                                                             final boolean includeDeprecated) {
        final List<Column> ret = Lists.newArrayList();
        getAllPersistedColumns(ret, clazz, includeDeprecated);
        return ret;
    }

    /**
     * Extract all the persistable fields from a class and its superclasses.
     *
     * @param columns           the list which should be updated with any discovered columns
     * @param type              the type to be scanned.
     * @param includeDeprecated true if fields marked as deprecated persisted fields should be included
     * @return the list of columns
     */
    private static final List<Column> getAllPersistedColumns(final List<Column> columns, final Class<?> type,
                                                             final boolean includeDeprecated) {
        Field[] theseFields = type.getDeclaredFields();
        AccessibleObject.setAccessible(theseFields, true);
        for (Field field : theseFields) {

            PersistedField pf = field.getAnnotation(PersistedField.class);
            if (pf != null) {
                if (!pf.deprecated() || includeDeprecated) {
                    columns.add(new Column(type, field, pf));
                }
            }
        }

        // Now recurse to superclasses
        if (type.getSuperclass() != null) {
            getAllPersistedColumns(columns, type.getSuperclass(), includeDeprecated);
        }

        return columns;
    }

    private static final String getColumnName(final Column column) throws PersistenceException {
        if (column == null) {
            throw new PersistenceException("Field is null");
        }
        return StrUtl.isEmpty(column.getPf().column()) ? column.getField().getName()
                : column.getPf().column();
    }

    /**
     * Internal method for getting the SQL table name from a PersistedTable
     * annotation.
     */
    private static final String getTableName(Class<? extends Persisted> clazz, PersistedTable pt)
            throws PersistenceException {
        if (clazz == null) {
            throw new PersistenceException("clazz is null");
        }
        if (pt == null) {
            throw new PersistenceException("Class: " + clazz.getSimpleName() + " is not a "
                    + PersistedTable.class.getSimpleName());
        }

        return StrUtl.isEmpty(pt.tableName()) ? clazz.getSimpleName() : pt.tableName();
    }

    /**
     * Get the SQL table name given only the clazz, reading its PersistedTable annotation.
     */
    private static final String getTableName(Class<? extends Persisted> clazz) throws PersistenceException {
        if (clazz == null) {
            throw new PersistenceException("clazz is null");
        }
        final PersistedTable pt = clazz.getAnnotation(PersistedTable.class);
        return getTableName(clazz, pt);
    }

    /**
     * Safe utility method to get the first character of an incoming value or \0
     * (the null character) if the String is empty.
     */
    public static final char toChar(String value) {
        return !StrUtl.isEmpty(value) ? value.charAt(0) : '\0';
    }

    /**
     * The list of recognized sqlite types. Java types must be mapped to these
     * types.
     */
    public enum SqliteType {
        INVALID, NULL, INTEGER, REAL, TEXT, BLOB;
    }

}
