/*
 * A persisted entity with one field of each Java primitive type, one of each boxed wrapper type
 * and a String, each marked with @PersistedField, plus one unmarked int. Every field is reached
 * only through a plain getter and setter pair with no checks or conversions, so whatever a setter
 * stores is what the matching getter returns.
 */
package com.zaldedex.sportacular.data.persistent;

import com.yahoo.citizen.android.core.data.persistence.PersistedField;
import com.yahoo.citizen.android.core.data.persistence.PersistedTable;

/**
 * The table name is fixed in the annotation rather than derived here from the class name, so keep
 * it in step with any stored data if the class is renamed.
 */
@PersistedTable(tableName = "TestEntity")
public class TestEntity extends SportacularPersisted {
	// all primitives
	@PersistedField private byte		byteval;
	@PersistedField private short 		shortval;
	@PersistedField private int   		intval;
	@PersistedField private long    	longval;
	@PersistedField private float  		floatval;
	@PersistedField private double  	doubleval;
	@PersistedField private boolean 	booleanval;
	@PersistedField private char    	charval;

	// all primitive object values
	@PersistedField private Byte      bytevalObj;
	@PersistedField private Short     shortvalObj;
	@PersistedField private Integer   intvalObj;
	@PersistedField private Long      longvalObj;
	@PersistedField private Float 	  floatvalObj;
	@PersistedField private Double  	doublevalObj;  
	@PersistedField private Boolean 	booleanvalObj; 
	@PersistedField private Character charvalObj;  
	@PersistedField private String    stringvalObj;
	
	// some non-persisted values
	private int nonPersistedInt;
	
	public byte getByteval() {
		return byteval;
	}
	public void setByteval(byte byteval) {
		this.byteval = byteval;
	}
	
	public Byte getBytevalObj() {
		return bytevalObj;
	}
	public void setBytevalObj(Byte bytevalObj) {
		this.bytevalObj = bytevalObj;
	}
	
	public short getShortval() {
		return shortval;
	}
	public void setShortval(short shortval) {
		this.shortval = shortval;
	}
	
	public Short getShortvalObj() {
		return shortvalObj;
	}
	public void setShortvalObj(Short shortvalObj) {
		this.shortvalObj = shortvalObj;
	}
	
	public int getIntval() {
		return intval;
	}
	public void setIntval(int intval) {
		this.intval = intval;
	}
	
	public Integer getIntvalObj() {
		return intvalObj;
	}
	public void setIntvalObj(Integer intvalObj) {
		this.intvalObj = intvalObj;
	}
	
	public long getLongval() {
		return longval;
	}
	public void setLongval(long longval) {
		this.longval = longval;
	}
	
	public Long getLongvalObj() {
		return longvalObj;
	}
	public void setLongvalObj(Long longvalObj) {
		this.longvalObj = longvalObj;
	}
	
	public float getFloatval() {
		return floatval;
	}
	public void setFloatval(float floatval) {
		this.floatval = floatval;
	}
	
	public Float getFloatvalObj() {
		return floatvalObj;
	}
	public void setFloatvalObj(Float floatvalObj) {
		this.floatvalObj = floatvalObj;
	}
	
	public double getDoubleval() {
		return doubleval;
	}
	public void setDoubleval(double doubleval) {
		this.doubleval = doubleval;
	}
	
	public Double getDoublevalObj() {
		return doublevalObj;
	}
	public void setDoublevalObj(Double doublevalObj) {
		this.doublevalObj = doublevalObj;
	}
	
	/**
	 * The primitive boolean getter uses the is prefix while the Boolean wrapper getter below uses
	 * get, following JavaBeans naming for primitive booleans.
	 */
	public boolean isBooleanval() {
		return booleanval;
	}
	public void setBooleanval(boolean booleanval) {
		this.booleanval = booleanval;
	}
	
	public Boolean getBooleanvalObj() {
		return booleanvalObj;
	}
	public void setBooleanvalObj(Boolean booleanvalObj) {
		this.booleanvalObj = booleanvalObj;
	}
	
	public char getCharval() {
		return charval;
	}
	public void setCharval(char charval) {
		this.charval = charval;
	}
	
	public Character getCharvalObj() {
		return charvalObj;
	}
	public void setCharvalObj(Character charvalObj) {
		this.charvalObj = charvalObj;
	}
	
	public String getStringvalObj() {
		return stringvalObj;
	}
	public void setStringvalObj(String stringvalObj) {
		this.stringvalObj = stringvalObj;
	}
	
	public int getNonPersistedInt() {
		return nonPersistedInt;
	}
	public void setNonPersistedInt(int nonPersistedInt) {
		this.nonPersistedInt = nonPersistedInt;
	}
}
