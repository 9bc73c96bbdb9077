/*
 * Maps each stream column constant to the column name string it stands for, which callers read
 * back through getValue.
 */
package com.yahoo.doubleplay.model;

public enum StreamColumns {

    UNIQUE_ID("_id"), USERNAME("username"), CONTENT_ID("cid"), CONTENT_CATEGORY("category"),
    INFLATE_STATUS("status"), CONTENT_TYPE("type"), CONTENT_PUBLISHED_TIME("published"),
    CREATED_AT("created_at"), CONTENT_RANK("rank");

    private final String mValue;

    StreamColumns(String column) {
        mValue = column;
    }

    public String getValue() {
        return mValue;
    }

}
