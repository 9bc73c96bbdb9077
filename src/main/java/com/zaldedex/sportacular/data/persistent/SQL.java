/*
 * Table definitions and row mapping for two SQLite tables, TestEntity and CachedValuePair. Each
 * nested class pairs COLIDX (column positions), COL (column names) and TABLE (table name, create
 * statement and projection) with restore, write and delete. restore reads the cursor's current row
 * by position, so the query must select TABLE.fields in that order. write inserts when the
 * object's id is negative and otherwise updates the row with that id; delete removes the row by
 * id.
 */
package com.zaldedex.sportacular.data.persistent;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.yahoo.citizen.android.core.data.CachedValuePair;
import com.yahoo.citizen.android.core.data.PersistenceException;
import com.yahoo.citizen.android.core.data.persistence.PersistUtil;
import com.yahoo.citizen.android.core.data.persistence.Persisted;

public abstract class SQL {

    /**
     * Names of every table defined here, one per nested class.
     */
    public static final String[] TABLE_NAMES= {TestEntitySQL.TABLE.name, CachedValuePairSQL.TABLE.name};
    
    public static class TestEntitySQL {
        /**
         * Positions match the order of TABLE.fields and of the create statement; id is last, at 17
         * of 18 columns. Changing a column means changing all three together.
         */
        public static class COLIDX {
            public static final int byteval=0;
            public static final int bytevalObj=1;
            public static final int shortval=2;
            public static final int shortvalObj=3;
            public static final int intval=4;
            public static final int intvalObj=5;
            public static final int longval=6;
            public static final int longvalObj=7;
            public static final int floatval=8;
            public static final int floatvalObj=9;
            public static final int doubleval=10;
            public static final int doublevalObj=11;
            public static final int booleanval=12;
            public static final int booleanvalObj=13;
            public static final int charval=14;
            public static final int charvalObj=15;
            public static final int stringvalObj=16;
            public static final int id=17;
        } 
        public static class COL {
            public static final String byteval= "byteval";
            public static final String bytevalObj= "bytevalObj";
            public static final String shortval= "shortval";
            public static final String shortvalObj= "shortvalObj";
            public static final String intval= "intval";
            public static final String intvalObj= "intvalObj";
            public static final String longval= "longval";
            public static final String longvalObj= "longvalObj";
            public static final String floatval= "floatval";
            public static final String floatvalObj= "floatvalObj";
            public static final String doubleval= "doubleval";
            public static final String doublevalObj= "doublevalObj";
            public static final String booleanval= "booleanval";
            public static final String booleanvalObj= "booleanvalObj";
            public static final String charval= "charval";
            public static final String charvalObj= "charvalObj";
            public static final String stringvalObj= "stringvalObj";
            public static final String id= "id";
        } 
        public static class TABLE {
            public static final String name= "TestEntity";
            /**
             * Booleans are stored as INTEGER, chars as TEXT and floats as REAL; id is the
             * autoincrement primary key that write and delete key on.
             */
            public static final String v1= "create table TestEntity(byteval INTEGER,bytevalObj INTEGER,shortval INTEGER," +
            		"shortvalObj INTEGER,intval INTEGER,intvalObj INTEGER,longval INTEGER,longvalObj INTEGER,floatval REAL," +
            		"floatvalObj REAL,doubleval REAL,doublevalObj REAL,booleanval INTEGER,booleanvalObj INTEGER,charval TEXT" +
            		",charvalObj TEXT,stringvalObj TEXT,id INTEGER primary key autoincrement);";
            /**
             * Used as the query projection so cursor positions line up with COLIDX.
             */
            public static final String[] fields =  {COL.byteval,COL.bytevalObj,COL.shortval,COL.shortvalObj,COL.intval,COL.intvalObj,COL.longval,COL.longvalObj,COL.floatval,COL.floatvalObj,COL.doubleval,COL.doublevalObj,COL.booleanval,COL.booleanvalObj,COL.charval,COL.charvalObj,COL.stringvalObj,COL.id};
        } 
        /**
         * Builds a new TestEntity from the cursor's current row after Persisted.checkCursor has
         * checked the cursor.
         */
        public static TestEntity restore(Cursor cursor) throws PersistenceException {
            Persisted.checkCursor(cursor);
            TestEntity obj= new TestEntity();
            // The cast keeps the low 8 bits, so a stored 300 reads back as 44.
            obj.setByteval((byte)cursor.getInt(COLIDX.byteval));
            obj.setBytevalObj((Byte)(byte)cursor.getInt(COLIDX.bytevalObj));
            obj.setShortval(cursor.getShort(COLIDX.shortval));
            obj.setShortvalObj(cursor.getShort(COLIDX.shortvalObj));
            obj.setIntval(cursor.getInt(COLIDX.intval));
            obj.setIntvalObj((Integer)cursor.getInt(COLIDX.intvalObj));
            obj.setIntvalObj((Integer)cursor.getInt(COLIDX.intvalObj));
            obj.setLongval(cursor.getLong(COLIDX.longval));
            obj.setLongvalObj((Long)cursor.getLong(COLIDX.longvalObj));
            obj.setFloatval(cursor.getFloat(COLIDX.floatval));
            // isNull is checked first so a NULL column restores as null instead of 0.0.
            obj.setFloatvalObj(cursor.isNull(COLIDX.floatvalObj) ? null : (Float)cursor.getFloat(COLIDX.floatvalObj));
            obj.setDoubleval(cursor.getDouble(COLIDX.doubleval));
            obj.setDoublevalObj((Double)cursor.getDouble(COLIDX.doublevalObj));
            // Only a stored 1 restores as true; 0, or any other value, gives false.
            obj.setBooleanval(1 == cursor.getInt(COLIDX.booleanval));
            obj.setBooleanvalObj((Boolean)(1 == cursor.getInt(COLIDX.booleanvalObj)));
            // Chars live as text and are turned back into a char by PersistUtil.toChar.
            obj.setCharval(PersistUtil.toChar(cursor.getString(COLIDX.charval)));
            obj.setCharvalObj(cursor.isNull(COLIDX.charvalObj) ? null : (Character)PersistUtil.toChar(cursor.getString(COLIDX.charvalObj)));
            obj.setStringvalObj(cursor.getString(COLIDX.stringvalObj));
            obj.setId(cursor.getLong(COLIDX.id));
            return obj;
        }
        /**
         * Saves every field except id, then inserts or updates by the object's id and returns that
         * id; any Throwable, such as a failed insertOrThrow, is wrapped in PersistenceException.
         */
        public static long write(SQLiteDatabase db, TestEntity obj) throws PersistenceException {
            try {
                ContentValues fields= new ContentValues();
                fields.put(COL.byteval, obj.getByteval());
                fields.put(COL.bytevalObj, obj.getBytevalObj());
                fields.put(COL.shortval, obj.getShortval());
                fields.put(COL.shortvalObj, obj.getShortvalObj());
                fields.put(COL.intval, obj.getIntval());
                fields.put(COL.intvalObj, obj.getIntvalObj());
                fields.put(COL.longval, obj.getLongval());
                fields.put(COL.longvalObj, obj.getLongvalObj());
                fields.put(COL.floatval, obj.getFloatval());
                fields.put(COL.floatvalObj, obj.getFloatvalObj());
                fields.put(COL.doubleval, obj.getDoubleval());
                fields.put(COL.doublevalObj, obj.getDoublevalObj());
                // Android binds a Boolean as 1 or 0, which restore reads back with its 1 == check.
                fields.put(COL.booleanval, obj.isBooleanval());
                fields.put(COL.booleanvalObj, obj.getBooleanvalObj());
                // A char is written as a one-character string, the form restore expects for
                // toChar.
                fields.put(COL.charval, String.valueOf(obj.getCharval()));
                fields.put(COL.charvalObj, obj.getCharvalObj() == null ? null : String.valueOf(obj.getCharvalObj()));
                fields.put(COL.stringvalObj, obj.getStringvalObj());
                // A negative id marks an unsaved object: for example, id -1 inserts and stores the
                // new row id on obj, while id 5 updates row 5. An update that matches no row
                // changes nothing.
                if( obj.getId() < 0 ) {
                    obj.setId(db.insertOrThrow(TABLE.name, null, fields));
                } else {
                    // The id is a long, so concatenating it yields a clause of digits only, for
                    // example "id=5".
                    db.update(TABLE.name, fields, COL.id + "=" + obj.getId(), null);
                }
                return obj.getId();
            } catch(Throwable t) {
                throw new PersistenceException(t);
            }
        }
        /**
         * Returns without touching the database for null or an id of -1, the unsaved marker;
         * otherwise deletes the row whose id matches, binding the id as an argument.
         */
        public static void delete(SQLiteDatabase db, TestEntity obj) throws PersistenceException {
            //no children to delete
            if( obj==null || obj.getId()==-1L ) {
                return;
            }
            try {
                String whereClause= COL.id + "=?";
                String[] whereArgs = {String.valueOf(obj.getId())};
                db.delete(TABLE.name, whereClause, whereArgs);
            } catch(Throwable t) {
                throw new PersistenceException(t);
            }
        }
    }
    
    
    /**
     * Same pattern for the CachedValuePair table: domain, key, value, createtime and the id
     * primary key.
     */
    public static class CachedValuePairSQL {
        /**
         * Must match the order of TABLE.fields, with id last at 4.
         */
        public static class COLIDX {
            public static final int domain=0;
            public static final int key=1;
            public static final int value=2;
            public static final int createtime=3;
            public static final int id=4;
        } 
        public static class COL {
            public static final String domain= "domain";
            public static final String key= "key";
            public static final String value= "value";
            public static final String createtime= "createtime";
            public static final String id= "id";
        } 
        public static class TABLE {
            public static final String name= "CachedValuePair";
            /**
             * Every column is text except createtime, an INTEGER read back with getLong, and the
             * id key.
             */
            public static final String v1= "create table CachedValuePair(domain TEXT,key TEXT,value TEXT,createtime INTEGER,id INTEGER primary key autoincrement);";
            public static final String[] fields =  {COL.domain,COL.key,COL.value,COL.createtime,COL.id};
        } 
        /**
         * Fills a new CachedValuePair from the current row, reading columns by position.
         */
        public static CachedValuePair restore(Cursor cursor) throws PersistenceException {
            Persisted.checkCursor(cursor);
            CachedValuePair obj= new CachedValuePair();
            obj.setDomain(cursor.getString(COLIDX.domain));
            obj.setKey(cursor.getString(COLIDX.key));
            obj.setValue(cursor.getString(COLIDX.value));
            obj.setCreateTime(cursor.getLong(COLIDX.createtime));
            obj.setId(cursor.getLong(COLIDX.id));
            return obj;
        }
        /**
         * Same insert-or-update rule as TestEntitySQL.write: a negative id inserts and records the
         * new row id, otherwise the row is updated by id; errors become PersistenceException.
         */
        public static long write(SQLiteDatabase db, CachedValuePair obj) throws PersistenceException {
            try {
                ContentValues fields= new ContentValues();
                fields.put(COL.domain, obj.getDomain());
                fields.put(COL.key, obj.getKey());
                fields.put(COL.value, obj.getValue());
                fields.put(COL.createtime, obj.getCreateTime());
                if( obj.getId() < 0 ) {
                    obj.setId(db.insertOrThrow(TABLE.name, null, fields));
                } else {
                    db.update(TABLE.name, fields, COL.id + "=" + obj.getId(), null);
                }
                return obj.getId();
            } catch(Throwable t) {
                throw new PersistenceException(t);
            }
        }
        /**
         * Skips null or id -1; otherwise deletes the row with that id.
         */
        public static void delete(SQLiteDatabase db, CachedValuePair obj) throws PersistenceException {
            //no children to delete
            if( obj==null || obj.getId()==-1L ) {
                return;
            }
            try {
                String whereClause= COL.id + "=?";
                String[] whereArgs = {String.valueOf(obj.getId())};
                db.delete(TABLE.name, whereClause, whereArgs);
            } catch(Throwable t) {
                throw new PersistenceException(t);
            }
        }
    }
}
