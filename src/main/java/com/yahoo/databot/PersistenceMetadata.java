/*
 * Holds what is known about one persistent class: table names, embeddable flags, id property,
 * other mapped properties and a projection. define registers properties, sending the id property
 * to its own slot, appending the rest and clearing the sorted flag; sortProperties then orders
 * them lazily. Many-to-one properties that reference an ActiveRecord type are also kept in a
 * second list. For ActiveRecord entity types the id column becomes ROWID and a missing table name
 * is replaced by a placeholder.
 */
package com.yahoo.databot;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;

class PersistenceMetadata {

	/**
	 * Orders plain properties first, then embedded ones, then many-to-one ones; among many-to-one,
	 * those not referencing an ActiveRecord precede those that do, and remaining ties fall back to
	 * name. Example: [ManyToOne author, Embedded address, Property title] sorts to title, address,
	 * author.
	 */
	private static final Comparator<Property> PROPERTY_COMPARATOR = new Comparator<Property>() {
		public int compare(Property lhs, Property rhs) {
			final Class<? extends Property> leftClass = lhs.getClass();
			final Class<? extends Property> rightClass = rhs.getClass();
			
			final int comparison;
			
			if (leftClass == rightClass) {
				if (leftClass  == ManyToOneProperty.class) {
					final boolean leftIsActiveRecord = ActiveRecord.class.isAssignableFrom(((ManyToOneProperty) lhs).referencedType);
					final boolean rightIsActiveRecord = ActiveRecord.class.isAssignableFrom(((ManyToOneProperty) rhs).referencedType);;
					if (!rightIsActiveRecord && leftIsActiveRecord) {
						// always sort non-activerecord types first
						comparison = 1;	
					} else if (!leftIsActiveRecord && rightIsActiveRecord) {
						comparison = -1;
					} else {
						comparison = lhs.name.compareTo(rhs.name);
					}
				} else {
					comparison = lhs.name.compareTo(rhs.name);
				}
			} else {
				// Different classes: ManyToOne always sorts last, then EmbeddedProperty; the final
				// branch puts the left side first.
				if (leftClass == ManyToOneProperty.class) {
					comparison = 1;
				} else if (rightClass == ManyToOneProperty.class) {
					comparison = -1;
				} else if (leftClass == EmbeddedProperty.class) {
					comparison = 1;
				} else {
					comparison = -1;
				}
			}
			
			return comparison;
		}
	};

	Class<?> entityType;
	String tableName;
	String joinTableName;
	boolean isEmbeddable;
	boolean isEmbeddableJson;
	final List<Property> properties = new ArrayList<Property>();
	final List<ManyToOneProperty> manyToOneActiveRecordProperties = new ArrayList<ManyToOneProperty>();
	IdProperty idProperty;
	String[] projection;
	boolean propertiesSorted;

	/**
	 * A second IdProperty replaces the first; other properties are appended even when one with the
	 * same name exists, and each append marks the list unsorted.
	 */
	void define(Property p) {
		if (p instanceof IdProperty) {
			idProperty = (IdProperty) p;
		} else {
			properties.add(p);
			propertiesSorted = false;
			
			if (p instanceof ManyToOneProperty) {
				if (ActiveRecord.class.isAssignableFrom(((ManyToOneProperty) p).referencedType)) {
					manyToOneActiveRecordProperties.add((ManyToOneProperty) p);
				}
			}
		}
	}
	
	/**
	 * Sorts only when define has added something since the last sort, so repeated calls cost
	 * nothing.
	 */
	void sortProperties() {
		if (!propertiesSorted) {
			Collections.sort(properties, PROPERTY_COMPARATOR);
			propertiesSorted = true;
		}
	}
	
	/**
	 * If any of the properties are ManyToOne properties, we need to have them in join tables
	 */
	boolean hasJoinTables() {
		// Stops at the first ManyToOneProperty; an empty list yields false.
		boolean result = false;
		for (Property prop : properties) {
			if (prop instanceof ManyToOneProperty) {
				result = true;
				break;
			}
		}
		
		return result;
	} 
	
	@SuppressWarnings({ "rawtypes", "unchecked" })
	String getTableNameOrActiveRecordPlaceholder() {
		// Only ActiveRecord types with no table name get the placeholder; otherwise tableName is
		// returned, possibly null.
		return (isActiveRecord() && tableName == null) ? ActiveRecord.createPlaceholderTableName((Class) entityType) : tableName;
	}
	
	boolean isActiveRecord() {
		return isActiveRecordType(entityType);
	}
	
	static final boolean isActiveRecordType(Class<?> type) {
		return type != null && ActiveRecord.class.isAssignableFrom(type);
	}
	
	String getIdPropertyColumn() {
		// ActiveRecord entities use SQLite's implicit ROWID; any other type needs define to have
		// set idProperty first.
		return isActiveRecord() ? "ROWID" : idProperty.column;
	}
	
	static class Property {
		Field field;
		String name;
		String column;
		Class<?> numberType;
		boolean isByteArray;
		boolean hasAnnotation;
		
		/**
		 * Each numeric check accepts the boxed and the primitive form; a null numberType matches
		 * none of them.
		 */
		boolean isBoolean() {
			return numberType == Boolean.class || numberType == boolean.class;
		}

		boolean isDouble() {
			return numberType == Double.class || numberType == double.class;
		}
		
		boolean isLong() {
			return numberType == Long.class || numberType == long.class;
		}
		
		boolean isFloat() {
			return numberType == Float.class || numberType == float.class;
		}
		
		boolean isInteger() {
			return numberType == Integer.class || numberType == int.class;
		}
		  
		boolean isShort() {
			return numberType == Short.class || numberType == short.class;
		}
		
		/**
		 * An override wins only when present with a non-null column; e.g. name street with
		 * overrides {street -> home_street} gives home_street, and null overrides give column.
		 */
		String getOverriddenColumn(ColumnOverrides overrides) {
			String col = null;
			if (overrides != null) {
				ColumnOverride override = overrides.get(this.name);
				if (override != null) {
					col = override.column;
				}
			}

			if (col == null) {
				col = this.column;
			}
			
			return col;
		}
		
		String getQualifiedOverriddenColumn(String tableName, ColumnOverrides overrides) {
			String overriddenColumn = getOverriddenColumn(overrides);
			// A null table leaves the column unqualified; table addr turns home_street into
			// addr.home_street.
			if (tableName != null) {
				overriddenColumn = tableName + "." + overriddenColumn;
			}
			return overriddenColumn;
		}
	}
	
	static class IdProperty extends Property {
		boolean isAutoGenerated;

		public IdProperty(boolean isAutoGenerated) {
			this.isAutoGenerated = isAutoGenerated;
		}
	}
	
	static class ColumnOverride {
		String column;
		String field;
	}
	
	static class ColumnOverrides extends HashMap<String, ColumnOverride> {

		private static final long serialVersionUID = 1L;
		
		/**
		 * Keyed by field name, so adding the same field again replaces the earlier override.
		 */
		void add(String field, String column) {
			ColumnOverride columnOverride = new ColumnOverride();
			columnOverride.field = field;
			columnOverride.column = column;
			
			this.put(field, columnOverride);
		}
	}
	
	static class ManyToOneProperty extends Property {
		Class<?> referencedType;

		boolean isActiveRecord() {
			return isActiveRecordType(referencedType);
		}
	}
	
	static class EmbeddedProperty extends Property {
		Class<?> embeddedType;
		/**
		 * Starts empty for each embedded property and is keyed by field name.
		 */
		final ColumnOverrides embeddedColumnOverrides = new ColumnOverrides();
	}
}
