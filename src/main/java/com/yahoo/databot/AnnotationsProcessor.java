/*
 * Builds persistence metadata for entity classes once per class, caches it, and derives SQL column
 * lists and FROM clauses from it. getMetadata runs the reflection strategy on a cache miss and
 * checks each embedded and many-to-one property by loading that property's type recursively. It
 * then stores the result in a map guarded by the instance lock. getProjection flattens regular
 * embedded types and appends the columns of many-to-one targets, while getTableNameWithJoins adds
 * one LEFT JOIN per many-to-one field. Both store their output on the metadata object, so later
 * calls return the same array or string.
 */
package com.yahoo.databot;

import android.os.Build;
import android.util.Log;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.persistence.Embeddable;

/**
 * Processes an entity class to build its {@link PersistenceMetadata}.
 */
class AnnotationsProcessor {
    /**
     * Shared instance; the constructor is private, so every caller uses this one cache and one
     * strategy.
     */
    static final AnnotationsProcessor INSTANCE = new AnnotationsProcessor();

    private final Map<Class<?>, PersistenceMetadata> data = new HashMap<Class<?>, PersistenceMetadata>();
    private final ReflectionStrategy reflectionStrategy;

    /**
     * Below API 19 it tries the Harmony-based strategy; if constructing that throws, the warning
     * is logged and the base strategy stays in use.
     */
    private AnnotationsProcessor() {
        ReflectionStrategy strategy = new BaseReflectionStrategy();
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
            try {
                strategy = new HarmonyReflectionStrategy();
            } catch (Exception e) {
                Log.w("Databot", "Error creating Harmony-based reflection strategy", e);
            }
        }
        reflectionStrategy = strategy;

        if (Log.isLoggable("Databot", Log.INFO)) {
            Log.i("Databot", "Using " + reflectionStrategy.getClass().getSimpleName());
        }
    }

    /**
     * Runs the strategy without consulting or filling the cache and logs the elapsed milliseconds;
     * cached access goes through getMetadata.
     */
    PersistenceMetadata processClass(Class<?> entityType) {
        long start = System.currentTimeMillis();
        PersistenceMetadata meta = reflectionStrategy.processClass(entityType);
        if (Log.isLoggable("Databot", Log.INFO)) {
            Log.i("Databot", "Loaded metadata from class " + entityType.getName() + " in " +
                    (System.currentTimeMillis() - start) + "ms");
        }
        return meta;
    }

    /**
     * On a miss it processes the class and checks every embedded and many-to-one property before
     * caching. The lock is reentrant, so the recursive calls below run while it is already held.
     */
    synchronized PersistenceMetadata getMetadata(Class<?> entityType) {
        PersistenceMetadata pm = data.get(entityType);
        if (pm == null) {
            pm = processClass(entityType);
            for (PersistenceMetadata.Property prop : pm.properties) {
                if (prop instanceof PersistenceMetadata.EmbeddedProperty) {
                    // ensure we can indeed persist the embedded type
                    PersistenceMetadata epm = getMetadata(((PersistenceMetadata.EmbeddedProperty) prop).embeddedType);
                    // An embedded type must be @Embeddable or JSON-embeddable; for example, a
                    // field of a plain @Entity type marked @Embedded fails here.
                    if (!(epm.isEmbeddable || epm.isEmbeddableJson)) {
                        throw new IllegalArgumentException(String.format("Field %s in class %s maps to embedded type %s that neither is " +
                                        "defined as an embeddable type nor can be embedded as JSON data, annotate it with %s if it is " +
                                        "embeddable or add at least the %s annotation if it is to be stored as JSON",
                                prop.name,
                                entityType.getName(),
                                ((PersistenceMetadata.EmbeddedProperty) prop).embeddedType.getName(),
                                Embeddable.class.getName(),
                                EmbeddableJson.class.getName()));
                    }
                } else if (prop instanceof PersistenceMetadata.ManyToOneProperty) {
                    // Loaded only so the referenced type's own checks run now rather than at query
                    // time.
                    getMetadata(((PersistenceMetadata.ManyToOneProperty) prop).referencedType);
                }
            }
            // Stored only after every nested check passed, so a class that fails is never cached
            // and throws again on each call.
            data.put(entityType, pm);
        }
        return pm;
    }

    /**
     * Same as getMetadata, but the referenced type also needs an ID column, because the join
     * condition compares against it.
     */
    PersistenceMetadata getMetadataAsManyToOne(Class<?> entityType) {
        PersistenceMetadata meta = getMetadata(entityType);
        if (meta.idProperty == null && !meta.isActiveRecord()) {
            // it's ok if an ActiveRecord-compatible doesn't define an ID property
            throw new IllegalStateException("Many-to-one entity of type " + meta.entityType.getName() + " doesn't define an ID property");
        }
        return meta;
    }

    boolean isJsonProperty(PersistenceMetadata.EmbeddedProperty prop) {
        PersistenceMetadata embedMeta = getMetadata(prop.embeddedType);
        return !embedMeta.isEmbeddable && embedMeta.isEmbeddableJson;
    }

    synchronized String[] getProjection(Class<?> entityType) {
        PersistenceMetadata meta = getMetadata(entityType);
        if (meta.projection == null) {
            List<String> cols = new ArrayList<String>();
            meta.sortProperties();
            String qualifiedTable = null;
            if (meta.hasJoinTables()) {
                qualifiedTable = meta.getTableNameOrActiveRecordPlaceholder();
            }
            // The ID column is requested only at this top level; nested embedded and many-to-one
            // walks pass false.
            contributeToProjection(cols, entityType, true, null, qualifiedTable, meta.isActiveRecord());
            meta.projection = cols.toArray(new String[cols.size()]);
        }
        return meta.projection;
    }

    /**
     * Appends columns to cols in property order. overrides renames columns of an embedded type, a
     * non-null qualifiedTable prefixes each column with that table, and requireColumnAnnotation
     * drops plain properties whose hasAnnotation is false.
     */
    private void contributeToProjection(List<String> cols, Class<?> entityType, boolean includeId,
                                        PersistenceMetadata.ColumnOverrides overrides, String qualifiedTable,
                                        boolean requireColumnAnnotation) {
        PersistenceMetadata pm = getMetadata(entityType);
        if (includeId && pm.idProperty != null) {
            cols.add(qualifiedTable != null
                    ? pm.idProperty.getQualifiedOverriddenColumn(qualifiedTable, overrides)
                    : pm.idProperty.column);
        }
        for (PersistenceMetadata.Property prop : pm.properties) {
            if (prop instanceof PersistenceMetadata.EmbeddedProperty) {
                PersistenceMetadata.EmbeddedProperty embedProp = (PersistenceMetadata.EmbeddedProperty) prop;
                PersistenceMetadata epm = getMetadata(embedProp.embeddedType);
                if (epm.isEmbeddableJson && !epm.isEmbeddable) {
                    // this property will be translated to/from JSON, include it with overrides
                    cols.add(qualifiedTable != null
                            ? prop.getQualifiedOverriddenColumn(qualifiedTable, overrides)
                            : prop.getOverriddenColumn(overrides));
                } else {
                    // the entity type is a regular embedded type, recurse with the field's own column overrides
                    contributeToProjection(cols, embedProp.embeddedType, false, embedProp.embeddedColumnOverrides, qualifiedTable, requireColumnAnnotation);
                }
            } else {
                // The many-to-one field's own foreign-key column falls under the same rule as
                // plain columns.
                if (!requireColumnAnnotation || prop.hasAnnotation) {
                    // add the column unless an annotation is required and missing
                    cols.add(qualifiedTable != null
                            ? prop.getQualifiedOverriddenColumn(qualifiedTable, overrides)
                            : prop.getOverriddenColumn(overrides));
                }

                // The referenced entity's columns follow, qualified with its own table name, so
                // they stay distinct from the outer table's columns in the joined result.
                if (prop instanceof PersistenceMetadata.ManyToOneProperty) {
                    PersistenceMetadata.ManyToOneProperty mtone = (PersistenceMetadata.ManyToOneProperty) prop;
                    PersistenceMetadata mtometa = getMetadata(mtone.referencedType);
                    mtometa.sortProperties();
                    contributeToProjection(cols, mtone.referencedType, false,
                            overrides, // TODO which overrides? inherit (variable 'overrides') like we are doing or the ones from the many-to-one object?
                            mtometa.getTableNameOrActiveRecordPlaceholder(),
                            mtometa.isActiveRecord());
                }
            }
        }
    }

    /**
     * Builds the clause once and caches it in joinTableName. Example: table orders with a
     * many-to-one column customer_id pointing at customers, whose ID column is _id, gives "orders
     * LEFT JOIN customers ON orders.customer_id=customers._id". Only direct many-to-one properties
     * add joins, and a null table name starts the clause empty.
     */
    synchronized String getTableNameWithJoins(Class<?> entityType) {
        PersistenceMetadata meta = getMetadata(entityType);
        if (meta.joinTableName == null) {
            String tableName = meta.getTableNameOrActiveRecordPlaceholder();
            StringBuilder from = new StringBuilder(tableName != null ? tableName : "");
            for (PersistenceMetadata.Property prop : meta.properties) {
                if (prop instanceof PersistenceMetadata.ManyToOneProperty) {
                    // Throws if the target has no ID property and is not active-record.
                    PersistenceMetadata mtometa = getMetadataAsManyToOne(((PersistenceMetadata.ManyToOneProperty) prop).referencedType);
                    String mtoTableName = mtometa.getTableNameOrActiveRecordPlaceholder();
                    from.append(" LEFT JOIN ")
                            .append(mtoTableName)
                            .append(" ON ")
                            .append(tableName)
                            .append('.')
                            .append(prop.column)
                            .append('=')
                            .append(mtoTableName)
                            .append('.')
                            .append(mtometa.getIdPropertyColumn());
                }
            }
            meta.joinTableName = from.toString();
        }
        return meta.joinTableName;
    }
}
