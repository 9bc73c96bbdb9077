/*
 * Describes a file part: a file name, the InputStream that MultiPartEntity copies from, a declared
 * byte length and a content type. The length is summed for Content-Length, while the stream is
 * read to its end.
 */
package com.yahoo.mobile.client.share.network.MultiPartRequest;

import com.yahoo.mobile.client.share.util.Util;

import java.io.InputStream;

/**
*
* Container for a MultiPart Form field.
*
*/
public class MultiPartFormFileField extends MultiPartFormField {

    private String mFileName;
    private InputStream mInputStream;
    private long mLength;

    public MultiPartFormFileField(String fieldName, String fileName, InputStream inputStream, long length, String contentType) {
        // The value is null because file parts are written from the stream, never from
        // getFieldValue.
        super(fieldName, null);
        // A null or empty file name is replaced with "filename" so the filename attribute is never
        // empty.
        if(Util.isEmpty(fileName)) {
            mFileName = "filename";
        } else {
            mFileName = fileName;
        }
        mInputStream = inputStream;
        // Must equal the number of bytes the stream yields; otherwise the computed content length
        // will not match what writeTo writes.
        mLength = length;
        mContentType = contentType;
    }

    public MultiPartFormFileField(String fileName, InputStream inputStream, long length, String contentType) {
        if(Util.isEmpty(fileName)) {
            mFileName = "filename";
        } else {
            mFileName = fileName;
        }
        mInputStream = inputStream;
        mLength = length;
        mContentType = contentType;
    }
    public MultiPartFormFileField() {}

    public String getFileName() {
        return mFileName;
    }

    public InputStream getInputStream() {
        return mInputStream;
    }

    public long getLength() {
        return mLength;
    }
}
