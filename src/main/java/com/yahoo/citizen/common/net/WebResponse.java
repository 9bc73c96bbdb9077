package com.yahoo.citizen.common.net;

import com.yahoo.citizen.common.BaseObject;
import com.yahoo.citizen.common.SLog;
import com.yahoo.citizen.common.lang.ByteArrayWrapper;
import com.yahoo.citizen.common.lang.Pair;
import com.yahoo.kiwi.base.Splitter;
import com.yahoo.kiwi.collect.Lists;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.apache.http.impl.cookie.DateUtils;

/**
 * Status, headers and content of one HTTP exchange. The cache helpers below parse Age, Date,
 * Last-Modified and Cache-Control again on every call rather than storing the results.
 */
public class WebResponse<T> extends BaseObject {

    private final T                              mContent;
    private final List<Pair<String, String>>     mHeaders;
    private final int                            mStatusCode;
    private final String                         mETag;
    private final boolean                        mIsExpired;
    private final boolean                        mIsCachedContent;

    private transient String                     resultString;
    private final long							 mContentLength;
    
    private String 								 mErrorContent;

    /**
     * Create new object
     */
    @Deprecated
    public WebResponse(T content, List<Pair<String, String>> headers, int statusCode, String eTag, boolean isExpired, boolean isCachedContent) {
        mContent = content;
        // This constructor always records a content length of 0, whatever the content holds.
        mContentLength = 0L;
        mHeaders = headers;
        mStatusCode = statusCode;
        mETag = eTag;
        mIsExpired = isExpired;
        mIsCachedContent = isCachedContent;
    }

    /**
     * Create new object, set content length
     */
    public WebResponse(T content, long contentLength, List<Pair<String, String>> headers, int statusCode, String eTag, boolean isExpired, boolean isCachedContent) {
        mContent = content;
        mContentLength = contentLength;
        mHeaders = headers;
        mStatusCode = statusCode;
        mETag = eTag;
        mIsExpired = isExpired;
        mIsCachedContent = isCachedContent;
    }

    /*
     * Create new response object from the headers and status of a connection
     */
    public WebResponse(T content, long contentLength, HttpURLConnection urlConnection, boolean isExpired, boolean isCachedContent) throws IOException {

        // Each value of a repeated header becomes its own pair, in the map's order.
        // HttpURLConnection can report the status line under a null key, which becomes a pair with
        // a null name that getHeader never matches.
        Map<String, List<String>> headersMap = urlConnection.getHeaderFields();
        mHeaders = Lists.newArrayList();

        for (String headerName : headersMap.keySet()) {
            List<String> values = headersMap.get(headerName);

            for (String headerValue : values) {
                mHeaders.add(Pair.newPair(headerName, headerValue));
            }
        }

        mETag = urlConnection.getHeaderField("ETag");
        mStatusCode = urlConnection.getResponseCode();
        mContent = content;
        mContentLength = contentLength;
        mIsExpired = isExpired;
        mIsCachedContent = isCachedContent;
     
    }

	public List<Pair<String, String>> getHeaders() {
        return mHeaders;
    }

    public String getETag() {
        return mETag;
    }

    public T getContent() {
        return mContent;
    }
    
	public long getContentLength() {
		return mContentLength;
	}
	
    public String getErrorContent() {
    	return mErrorContent;
    }

    void setErrorContent(String errorContent) {
        mErrorContent = errorContent;
    }
    
    /**
     * @return true if status code is 200, 204 or 304 (not modified)
     */
    public boolean isSuccess() {
        // 304 counts as success even though the server sent no new body.
        return mStatusCode == 200 || mStatusCode == 304 || mStatusCode == 204;
    }

    public String getHeader(String name) {
        if (mHeaders != null) {
            for (Pair<String, String> header : mHeaders) {
                // The match ignores case and the first pair wins, so only the first value of a
                // repeated header is returned. A null name throws when headers are present.
                if (name.equalsIgnoreCase(header.getFirst())) {
                    return header.getSecond();
                }
            }
        } else {
            SLog.e("headers is null");
        }

        return null;
    }

    /**
     * Assumes the content is a ByteArrayWrapper. If you need the string value of the content object,
     * check first that mContent is an "instanceof" whatever you need
     */
    @Deprecated
    public String getResultString() {
        // Decoded once with the platform default charset and kept. The field is transient, so it
        // is not serialized. Throws ClassCastException if the content is not a ByteArrayWrapper.
        if (resultString == null) {
            ByteArrayWrapper baw = (ByteArrayWrapper) mContent;
            resultString = new String(baw.getByteArray());
        }
        return resultString;
    }

    /**
     * @return Original http status code.
     */
    public int getStatusCode() {
        return mStatusCode;
    }

    /**
     * @return age in seconds or 0 if not present
     */
    public int getAgeSeconds() {
        int ageSeconds = 0;
        try {
            // A missing header leads to parseInt(null), which throws and leaves 0. A non-numeric
            // value does the same.
            ageSeconds = Integer.parseInt(getHeader("Age"));
        } catch (Exception e) {
            if (SLog.isDebug()) {
                SLog.v("could not parse age header: %s", getHeader("Age"));
            }
        }

        return ageSeconds;
    }

    /**
     * @return the number of seconds the content will be fresh; should corresponding to the
     *         'max-age' cache control field
     */
    public Integer getMaxAgeSeconds() {
        return getCacheControlField("max-age");
    }

    /**
     * @return the number of seconds after the max age this content can be stale and
     *         still be valid if there is a cache miss
     */
    public Integer getStaleSeconds() {
        return getCacheControlField("stale-while-revalidate");
    }
    
    private Integer getCacheControlField(String fieldName) {
        Integer integer = null;

        String headerValue = getHeader("Cache-Control");
        if (headerValue != null) {
            String fieldPrefix = fieldName + "=";
            // Tokens are trimmed and matched by prefix. For example, "public, max-age=60,
            // stale-while-revalidate=30" gives 60 for max-age and 30 for stale-while-revalidate.
            // An unparsable value is logged and the search goes on to later tokens. No match
            // returns null.
            for (String token : Splitter.on(",").trimResults().split(headerValue)) {
                if (token.startsWith(fieldPrefix)) {
                    String val = token.substring(fieldPrefix.length());
                    try {
                        return Integer.parseInt(val);
                    } catch (Exception e) {
                        if (SLog.isDebug()) {
                            SLog.v("could not parse %s integer: %s", fieldName, headerValue);
                        }
                    }
                }
            }
        }

        return integer;
    }


    /**
     * @return true if the content is marked as expired
     */
    public boolean isExpired() {
        return mIsExpired;
    }
    
    /**
     * If this is set to true, that means that the content is cached and was not received directly from the server.
     */
    public boolean isCachedContent() {
        return mIsCachedContent;
    }


    /**
     * @return the greater of the 'Age' header or the computed stale seconds
     *         from the 'Date' header
     */
    public long getAgeSafeSeconds() {
        // Example: Age 30 with a Date 45 s old gives 45. Millis are truncated, so 1999 ms counts
        // as 1 s. A Date ahead of the local clock gives a negative value that loses to Age, which
        // is 0 when absent.
        long ageSeconds = getAgeSeconds();
        long dateAgeSeconds = getAgeMillisFromDateHeader() / 1000L;

        return Math.max(dateAgeSeconds, ageSeconds);
    }

    /**
     * 
     * @return the last modified timestamp as millis or the current time as
     *         millis if it cannot be parsed. This will never return null
     */
    public Long getLastModifiedMillisCurrTimeIfNull() {
        Long newDataLastModified = getLastModifiedMillis();

        if (newDataLastModified == null) {
            // A missing or unparsable header falls back to now, so the content counts as just
            // modified.
            newDataLastModified = System.currentTimeMillis();
        }
        return newDataLastModified;
    }

    /**
     * 
     * @return the last modified timestamp as millis or null if it cannot be
     *         parsed
     */
    public Long getLastModifiedMillis() {
        Long l;
        String headerValue = getHeader("Last-Modified");
        try {
            // A null or unparsable value throws here, and the method returns null.
            Date lastModified = DateUtils.parseDate(headerValue);
            l = Long.valueOf(lastModified.getTime());
        } catch (Exception e) {
            l = null;
            if (SLog.isDebug()) {
                SLog.v("could not parse Last-Modified header values: %s", headerValue);
            }
        }

        return l;
    }


    private long getAgeMillisFromDateHeader() {
        long l;
        String dateHeaderValue = getHeader("Date");
        try {
            Date dateHeader = DateUtils.parseDate(dateHeaderValue);
            // Positive when the Date lies in the past by the local clock, and negative when the
            // server clock runs ahead. A missing or unparsable header gives 0.
            l = System.currentTimeMillis() - dateHeader.getTime();
        } catch (Exception e) {
            l = 0L;
            if (SLog.isDebug()) {
                SLog.v("could not parse date header values: %s", dateHeaderValue);
            }
        }

        return l;
    }

    @Override
    public String toString() {
        return "WebResponse [content=" + mContent + ", headers=" + mHeaders + ", statusCode=" + mStatusCode + ", eTag=" + mETag + ", isExpired=" + mIsExpired + ", errorContent=" + mErrorContent + "]";
    }

}
