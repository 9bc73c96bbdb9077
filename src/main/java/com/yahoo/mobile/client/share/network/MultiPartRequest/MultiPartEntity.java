/*
 * Builds a multipart/form-data HTTP body from a list of form fields. Each part is written as a
 * "--boundary" line, header lines, a blank line, then the value or file bytes, and the body ends
 * with a closing "--boundary--" line. getContentLength recomputes exactly the byte layout that
 * writeTo emits, so the two methods must change together. File fields are streamed from their
 * InputStream, while plain fields write their string value. The boundary in mBoundary is shared by
 * both methods and is exposed through getBoundary.
 */
package com.yahoo.mobile.client.share.network.MultiPartRequest;

import com.yahoo.mobile.client.share.logging.Log;
import com.yahoo.mobile.client.share.util.Util;

import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.entity.AbstractHttpEntity;

/**
*
* HTTP entity which can be used to create multipart Http regions.
*
*/
public class MultiPartEntity extends AbstractHttpEntity {

    private static final String TAG = MultiPartEntity.class.getSimpleName();
    /**
     * Prefixes every boundary line and, written a second time after the boundary, marks the final
     * closing line.
     */
    private static final byte[] MIME_BOUNDARY_MARKER = {'-', '-'};
    private static final byte[] CR_LF = {'\r', '\n'};

    /**
     * Never null after construction, because a null or empty argument is replaced with a new empty
     * list.
     */
    private List<MultiPartFormField> mMultiPartFormFields;
    /**
     * The default is dashes followed by the current time in milliseconds; it is replaced only when
     * the constructor receives a non-empty boundary.
     */
    private String mBoundary = "------------------------------" + System.currentTimeMillis();

    /**
     * Holds the file stream currently being copied, so the finally block in writeTo can close it
     * if a write fails partway through.
     */
    private InputStream mInputStream;
    private long mContentLength;

    /**
     * A null or empty userBoundary keeps the default boundary. An empty field list is accepted
     * here, but writeTo will later reject it.
     */
    public MultiPartEntity(String userBoundary, List<MultiPartFormField> multiPartFormFields) {

        if(!Util.isEmpty(userBoundary)) {
            mBoundary = userBoundary;
        }

        if(Util.isEmpty(multiPartFormFields)) {
            mMultiPartFormFields = new ArrayList<MultiPartFormField>();
        } else {
            mMultiPartFormFields = multiPartFormFields;
        }
    }

    @Override
    public boolean isRepeatable() {
        return true;
    }

    @Override
    public long getContentLength() {
        // Reset on each call because the loop below adds to it. Example: boundary "X" with one
        // plain field name "a", value "b" and no type gives 5 + 42 + 2 + 3 + 7 = 59 bytes.
        mContentLength = 0;
        for(int i = 0; i < mMultiPartFormFields.size(); i++) {

            // Opening boundary line: "--", the boundary, then CRLF.
            mContentLength += MIME_BOUNDARY_MARKER.length + mBoundary.length() + CR_LF.length;

            MultiPartFormField multiPartFormField = mMultiPartFormFields.get(i);
            if (multiPartFormField instanceof  MultiPartFormFileField) {
                String contentDisposition = String.format("Content-Disposition: form-data; name=\"%s\"; filename=\"%s\"", multiPartFormField.getFieldName(),
                        ((MultiPartFormFileField) multiPartFormField).getFileName());

                int contentDispositionByteLength = contentDisposition.getBytes().length;
                mContentLength += contentDispositionByteLength + CR_LF.length;

                String fileContentType = String.format("Content-Type: %s", multiPartFormField.getContentType());
                int fileContentTypeLength = fileContentType.getBytes().length;

                // The Content-Type line, plus the empty line that separates the headers from the
                // data.
                mContentLength += fileContentTypeLength + CR_LF.length + CR_LF.length;

                // Uses the length declared on the field, not the stream, so the total is only
                // right when the stream yields exactly that many bytes.
                mContentLength += (int) ((MultiPartFormFileField)multiPartFormField).getLength() + CR_LF.length;
            } else {
                String contentDisposition = String.format("Content-Disposition: form-data; name=\"%s\"", multiPartFormField.getFieldName());
                int contentDispositionByteLength = contentDisposition.getBytes().length;
                mContentLength += contentDispositionByteLength + CR_LF.length;
                // Plain fields add a Content-Type line only when one is set, matching writeTo.
                if(!Util.isEmpty(multiPartFormField.getContentType())) {
                    String fileContentType = String.format("Content-Type: %s", multiPartFormField.getContentType());
                    int fileContentTypeLength = fileContentType.getBytes().length;
                    mContentLength += fileContentTypeLength + CR_LF.length;
                }
                int fieldValueLength = multiPartFormField.getFieldValue().getBytes().length;
                // Empty line between the headers and the value.
                mContentLength += CR_LF.length;
                mContentLength += fieldValueLength + CR_LF.length;
            }
        }
        // Closing line "--boundary--" followed by CRLF, counted once after all parts.
        mContentLength += MIME_BOUNDARY_MARKER.length + mBoundary.length() + MIME_BOUNDARY_MARKER.length + CR_LF.length;

        return mContentLength;
    }

    @Override
    public InputStream getContent() throws IOException, IllegalStateException {
        return null;
    }

    @Override
    public void writeTo(OutputStream outStream) throws IOException {

        // Preconditions: the stream must be non-null and there must be at least one field.
        if(outStream == null) {
            throw new IllegalArgumentException("Output stream may not be null");
        }

        if(Util.isEmpty(mMultiPartFormFields)) {
            throw new IllegalArgumentException("Multipart request form does not contain any fields.");
        }

        DataOutputStream out = null;
        try {
            out = new DataOutputStream(outStream);
            for(int i = 0; i < mMultiPartFormFields.size(); i++) {
                //Write the Boundary Marker
                out.write(MIME_BOUNDARY_MARKER);

                //Write the Boundar id marker of this MultiPart item.
                out.write(mBoundary.getBytes("UTF-8"));

                //End this line and start a new one.
                out.write(CR_LF);

                MultiPartFormField multiPartFormField = mMultiPartFormFields.get(i);
                if (multiPartFormField instanceof  MultiPartFormFileField) {
                    out.write(String.format("Content-Disposition: form-data; name=\"%s\"; filename=\"%s\"",
                            multiPartFormField.getFieldName(), ((MultiPartFormFileField) multiPartFormField).getFileName()).getBytes("UTF-8"));
                    out.write(CR_LF);

                    out.write(String.format("Content-Type: %s", ((MultiPartFormFileField) multiPartFormField).getContentType()).getBytes("UTF-8"));
                    out.write(CR_LF);
                    out.write(CR_LF);

                    //Write file blocks.
                    byte[] buffer = new byte[4096];
                    // Copies in 4096-byte chunks until read returns 0 or -1.
                    mInputStream = ((MultiPartFormFileField)multiPartFormField).getInputStream();
                    long read = mInputStream.read(buffer, 0, buffer.length);
                    while(read > 0L) {
                        out.write(buffer, 0, (int) read);
                        read = mInputStream.read(buffer, 0, buffer.length);
                    }
                    // Closed and cleared here so the finally block does not close it a second
                    // time.
                    mInputStream.close();
                    mInputStream = null;
                    out.write(CR_LF);
                } else {
                    //Write the Content Disposition
                    out.write(String.format("Content-Disposition: form-data; name=\"%s\"", multiPartFormField.getFieldName()).getBytes("UTF-8"));
                    out.write(CR_LF);

                    //Write the Content-Type
                    if(!Util.isEmpty(multiPartFormField.getContentType())) {
                        out.write(String.format("Content-Type: %s", multiPartFormField.getContentType()).getBytes("UTF-8"));
                        out.write(CR_LF);
                    }
                    out.write(CR_LF);

                    //Write the actual contents.
                    out.write(multiPartFormField.getFieldValue().getBytes("UTF-8"));
                    out.write(CR_LF);
                }
            }

            //Write the end marker
            out.write(MIME_BOUNDARY_MARKER);
            out.write(mBoundary.getBytes("UTF-8"));
            out.write(MIME_BOUNDARY_MARKER);
            out.write(CR_LF);
            out.flush();

        } catch (UnsupportedEncodingException enc) {
            if (Log.sLogLevel <= android.util.Log.ERROR) {
                Log.e(TAG, "Error Encoding field", enc);
            }
        } catch (IOException ioe) {
            if (Log.sLogLevel <= android.util.Log.ERROR) {
                Log.e(TAG, "Error writing to outputstream", ioe);
            }
            // I/O errors are logged and then passed on to the caller.
            throw ioe;
        } finally {
            // Closes a file stream left open by a failed copy. Closing the DataOutputStream also
            // closes the caller's outStream.
            if(mInputStream != null) {
                mInputStream.close();
            }

            if(out != null) {
                out.close();
            }
        }
    }

    @Override
    public boolean isStreaming() {
        return false;
    }

    /**
     * The same boundary used in every part, so callers can learn the value in use.
     */
    public String getBoundary() {
        return mBoundary;
    }
}
