/*
 * Carries a column, a comparison operator and a value that together describe one database trim
 * condition, all read through getters. Each operator maps to an SQL comparison fragment that ends
 * in a "?" placeholder for a bound argument.
 */
package com.yahoo.doubleplay.model;

public class DoublePlayDbTrimPolicy {


    private StreamColumns mColumnName;
    private DBOperator mOperator;
    private String mDbValue;

    public StreamColumns getColumnName() {
        return mColumnName;
    }

    public DBOperator getDBOperator() {
        return mOperator;
    }

    public String getDbValue() {
        return mDbValue;
    }

    public enum DBOperator {

        /**
         * E.g. EQUALS yields "=?", so the value is passed as a selection argument rather than
         * placed in the SQL text.
         */
        EQUALS("=?"),
        LESS_THAN("<?"),
        GREATER_THAN(">?"),
        GREATER_THAN_OR_EQUALTO(">=?"),
        LESS_THAN_OR_EQUALTO("<=?");
        private final String mOperator;
        private DBOperator(String operator) {
            mOperator = operator;
        }

        public String getOperator() {
            return mOperator;
        }
    }
}
