/*
 * Pairs a content string with its ETag value; both are set once in the constructor and only read
 * afterwards.
 */
package com.yahoo.mobile.tourneypickem.data;

public class ETagString {

    private final String mContent;
    public final String eTag;

    public ETagString(String content, String eTag) {
        mContent = content;
        this.eTag = eTag;
    }

    public String getContent() {
        return mContent;
    }

    public String getETag() {
        return eTag;
    }

}
