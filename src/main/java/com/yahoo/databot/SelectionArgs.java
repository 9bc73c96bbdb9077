package com.yahoo.databot;

import java.util.ArrayList;
import java.util.List;

/**
 * Equality criteria for a query: each column put here must equal its value. The selection string
 * holds one "column = ?" per criterion, joined with AND, and the values go separately as
 * parameters, in the same order.
 */
public class SelectionArgs {

    private final List<String> columns = new ArrayList<String>();
    private final List<String> values = new ArrayList<String>();

    /**
     * Adds the criterion column = value. Booleans are matched as SQLite stores them, 1 or 0.
     */
    public SelectionArgs put(String column, Object value) {
        if (column == null) {
            throw new NullPointerException("Null column");
        }
        if (value == null) {
            throw new NullPointerException("Null value for column " + column);
        }
        columns.add(column);
        values.add(toArgument(value));
        return this;
    }

    public boolean isEmpty() {
        return columns.isEmpty();
    }

    /**
     * @return the WHERE clause without the keyword, or null when there is no criterion
     */
    public String buildSelectionString() {
        if (columns.isEmpty()) {
            return null;
        }
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < columns.size(); i++) {
            if (i > 0) {
                sb.append(" AND ");
            }
            sb.append(columns.get(i)).append(" = ?");
        }
        return sb.toString();
    }

    /**
     * @return the values for the placeholders of {@link #buildSelectionString()}, or null when there
     * is no criterion
     */
    public String[] buildSelectionValues() {
        if (values.isEmpty()) {
            return null;
        }
        return values.toArray(new String[values.size()]);
    }

    private static String toArgument(Object value) {
        if (value instanceof Boolean) {
            return ((Boolean) value) ? "1" : "0";
        }
        if (value instanceof byte[]) {
            return new String((byte[]) value);
        }
        return String.valueOf(value);
    }
}
