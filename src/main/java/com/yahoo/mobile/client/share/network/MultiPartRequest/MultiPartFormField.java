/*
 * Holds a plain form part's name, string value and optional content type for MultiPartEntity to
 * write. Neither constructor sets mContentType, so it stays null unless a subclass assigns it.
 */
package com.yahoo.mobile.client.share.network.MultiPartRequest;

/**
*
* Container for a MultiPart Form field.
*
*/
public class MultiPartFormField {

    protected String mFieldName;
    protected String mFieldValue;
    protected String mContentType;

    public MultiPartFormField(String fieldName, String fieldValue) {
        this.mFieldName = fieldName;
        this.mFieldValue = fieldValue;
    }

    public MultiPartFormField() {}

    public String getFieldName() {
        return mFieldName;
    }

    public String getFieldValue() {
        return mFieldValue;
    }

    public String getContentType() {
        return mContentType;
    }
}
