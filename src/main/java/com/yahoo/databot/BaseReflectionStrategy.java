/*
 * Builds persistence metadata for one class by reading JPA annotations through reflection. Class
 * annotations decide whether the class is JSON-embeddable, @Embeddable, or an entity with a table
 * name. For a JSON-embeddable class no fields are examined and no properties are defined.
 * Otherwise each declared field that is not static, final or @Transient becomes an ID, embedded,
 * many-to-one or plain property, is made accessible, and is registered with meta.define.
 * Annotation values are read through protected getters, so a subclass can change how they are
 * obtained.
 */
package com.yahoo.databot;

import com.yahoo.databot.PersistenceMetadata.EmbeddedProperty;
import com.yahoo.databot.PersistenceMetadata.IdProperty;
import com.yahoo.databot.PersistenceMetadata.ManyToOneProperty;
import com.yahoo.databot.PersistenceMetadata.Property;

import java.lang.annotation.Annotation;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;

import javax.persistence.AttributeOverride;
import javax.persistence.AttributeOverrides;
import javax.persistence.Column;
import javax.persistence.Embeddable;
import javax.persistence.Embedded;
import javax.persistence.GeneratedValue;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.Table;
import javax.persistence.Transient;

/**
 * Default reflection strategy.
 * Just annotation mapping, nothing else.
 */
class BaseReflectionStrategy implements ReflectionStrategy {
    @Override
    public PersistenceMetadata processClass(Class<?> entityType) {
        PersistenceMetadata meta = new PersistenceMetadata();
        meta.entityType = entityType;

        javax.persistence.Entity atEntity = null;
        Table atTable = null;
        Embeddable atEmbeddable = null;

        // Only the first annotation of each kind is kept; @EmbeddableJson sets its flag directly.
        for (Annotation annot : entityType.getAnnotations()) {
            if (atEntity == null && annot instanceof javax.persistence.Entity) {
                atEntity = (javax.persistence.Entity) annot;
            } else if (atEmbeddable == null && annot instanceof Embeddable) {
                atEmbeddable = (Embeddable) annot;
            } else if (atTable == null && annot instanceof Table) {
                atTable = (Table) annot;
            } else if (annot instanceof EmbeddableJson) {
                meta.isEmbeddableJson = true;
            }
        }

        // A JSON-embeddable class skips both validation and field scanning.
        if (!meta.isEmbeddableJson) {
            // Classes implementing Entity need no annotation, and tableName is not set for them
            // here.
            if (!Entity.class.isAssignableFrom(entityType)) {
                if (atEntity == null && atEmbeddable == null) {
                    throw new IllegalArgumentException(String.format("Class %s doesn't have an %s or %s annotation and doesn't implement %s",
                            entityType.getName(),
                            javax.persistence.Entity.class.getName(),
                            Embeddable.class.getName(),
                            Entity.class.getName()));
                }

                // When both @Entity and @Embeddable are present, embeddable wins and no table name
                // is set.
                if (atEmbeddable != null) {
                    meta.isEmbeddable = true;
                } else {
                    // @Table is optional, fall back to the @Entity name
                    meta.tableName = atTable != null ? getTableName(atTable) : getEntityName(atEntity);
                }
            }

            // Only fields declared on this class are scanned; superclass fields are not.
            for (Field f : entityType.getDeclaredFields()) {
                int modifiers = f.getModifiers();
                // static and final fields are not persisted
                if (!Modifier.isStatic(modifiers) && !Modifier.isFinal(modifiers) && f.getAnnotation(Transient.class) == null) {
                    Column atColumn = getAnnotation(f, Column.class);
                    Embedded atEmbedded = getAnnotation(f, Embedded.class);
                    ManyToOne atManyToOne = getAnnotation(f, ManyToOne.class);
                    String columnName;
                    if (atColumn != null) {
                        columnName = getColumnName(atColumn);
                    } else {
                        columnName = f.getName();
                    }

                    boolean id = f.getAnnotation(Id.class) != null;
                    // Lets later reads and writes through prop.field reach private fields.
                    f.setAccessible(true);

                    Property prop;
                    // Precedence when several annotations are present is @Id, then @Embedded, then
                    // @ManyToOne.
                    if (id) {
                        prop = new IdProperty(f.getAnnotation(GeneratedValue.class) != null);
                        prop.hasAnnotation = true;
                        // An ID field without @Column maps to column _id.
                        if (atColumn == null) {
                            columnName = "_id";
                        }
                    } else if (atEmbedded != null) {
                        EmbeddedProperty embed = new EmbeddedProperty();
                        embed.embeddedType = f.getType();
                        // @AttributeOverrides takes precedence; a single @AttributeOverride is
                        // read only when the plural form is absent. Each entry maps an embedded
                        // property name to a replacement column.
                        AttributeOverrides overrides = getAnnotation(f, AttributeOverrides.class);
                        if (overrides != null) {
                            for (AttributeOverride override : getOverridesValue(overrides)) {
                                embed.embeddedColumnOverrides.add(getAttributeOverrideName(override), getAttributeOverrideColumnName(override));
                            }
                        } else {
                            AttributeOverride override = getAnnotation(f, AttributeOverride.class);
                            if (override != null) {
                                embed.embeddedColumnOverrides.add(getAttributeOverrideName(override), getAttributeOverrideColumnName(override));
                            }
                        }
                        prop = embed;
                        prop.hasAnnotation = true;
                    } else if (atManyToOne != null) {
                        ManyToOneProperty mtone = new ManyToOneProperty();
                        mtone.referencedType = f.getType();
                        JoinColumn atJoinColumn = getAnnotation(f, JoinColumn.class);
                        // The @JoinColumn name replaces any @Column name; with neither annotation
                        // the field name is used.
                        if (atJoinColumn != null) {
                            columnName = getJoinColumnName(atJoinColumn);
                        }
                        prop = mtone;
                        prop.hasAnnotation = true;
                    } else {
                        prop = new Property();
                        // A plain field counts as annotated only with @Column, which matters when
                        // the projection requires annotations.
                        prop.hasAnnotation = atColumn != null;
                    }

                    // The type check applies only to plain and ID properties; the exact class
                    // comparison excludes subclasses of Property. A field of type java.util.Date
                    // that is not @Transient reaches the throw below.
                    if (prop.getClass() == Property.class || prop instanceof IdProperty) {
                        if (isNumberType(f.getType())) {
                            prop.numberType = f.getType();
                        } else if (f.getType() == byte[].class) {
                            prop.isByteArray = true;
                        } else if (!CharSequence.class.isAssignableFrom(f.getType())) {
                            throw new IllegalArgumentException(String.format("Field %s in class %s maps to column %s but is not a persistable type, " +
                                            "annotate this field with %s to exclude it from persistence",
                                    f.getName(),
                                    entityType.getName(),
                                    columnName,
                                    Transient.class.getName()));
                        }
                    }
                    prop.name = f.getName();
                    prop.field = f;
                    prop.column = columnName;

                    meta.define(prop);
                }
            }
        }

        return meta;
    }

    protected <T extends Annotation> T getAnnotation(Class<?> entityType, Class<T> annotationClass) {
        return entityType.getAnnotation(annotationClass);
    }

    protected <T extends Annotation> T getAnnotation(Field f, Class<T> annotationClass) {
        return f.getAnnotation(annotationClass);
    }

    protected String getColumnName(Column c) {
        return c.name();
    }

    protected String getJoinColumnName(JoinColumn j) {
        return j.name();
    }

    protected String getEntityName(javax.persistence.Entity e) {
        return e.name();
    }

    protected String getTableName(Table t) {
        return t.name();
    }

    protected String getAttributeOverrideName(AttributeOverride o) {
        return o.name();
    }

    protected String getAttributeOverrideColumnName(AttributeOverride o) {
        return o.column().name();
    }

    protected AttributeOverride[] getOverridesValue(AttributeOverrides o) {
        return o.value();
    }

    /**
     * Accepts boxed Boolean, any Number subclass, and primitive boolean, long, double, int, float
     * and short. Primitive byte and char are not listed, so such fields fall through to the byte[]
     * and CharSequence checks.
     */
    boolean isNumberType(Class<?> c) {
        return c == Boolean.class || c == Boolean.TYPE
                || Number.class.isAssignableFrom(c)
                || c == Long.TYPE || c == Double.TYPE || c == Integer.TYPE || c == Float.TYPE || c == Short.TYPE;
    }
}
