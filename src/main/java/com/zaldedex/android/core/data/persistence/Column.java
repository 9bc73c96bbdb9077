package com.zaldedex.android.core.data.persistence;

import java.lang.reflect.Field;

/**
 * One persisted column: the class that declares the field, the field and its PersistedField
 * annotation.
 */
class Column {
    private final Class<?> type;
    private final Field field;
    private final PersistedField pf;

    Column(final Class<?> type, final Field field, final PersistedField pf) {
        this.type = type;
        this.field = field;
        this.pf = pf;
    }

    public Class<?> getType() {
        return type;
    }

    public Field getField() {
        return field;
    }

    public PersistedField getPf() {
        return pf;
    }
}
