package com.zaldedex.android.core.util;

import android.app.Application;
import android.content.pm.PackageInfo;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Bundle;

import com.zaldedex.android.core.BaseLogger;
import com.zaldedex.android.core.CSApplicationBase;
import com.zaldedex.android.core.IBaseLogger;
import com.zaldedex.android.core.web.YHttpClient;
import com.zaldedex.android.core.web.YHttpClient.BgNoDataException;
import com.zaldedex.android.core.web.YHttpClient.NoDataException;
import com.yahoo.mobile.client.share.apps.ApplicationBase;

import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.lang.reflect.AccessibleObject;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.net.URI;
import java.net.URISyntaxException;
import java.net.URL;
import java.net.URLEncoder;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.http.HttpResponse;
import org.apache.http.HttpVersion;
import org.apache.http.NameValuePair;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.params.HttpProtocolParams;
import org.apache.http.util.EntityUtils;

/**
 * My grab-bag of tool methods.
 */
public abstract class Functions {

    /**
     * Both timeouts are 20 seconds; they are applied to every client built in
     * getThreadSafeHttpClient.
     */
    private static final int CONNECTION_TIMEOUT_MS = 20000;
    private static final int SOCKET_TIMEOUT_MS = 20000;

    private static final IBaseLogger log = BaseLogger.getInstance(Functions.class);

    private static final IBaseLogger log() {
        return log;
    }

    /**
     * Indexed by Calendar.MONTH, which counts from 0 for January.
     */
    private static final String[] months = {
        "Jan",
        "Feb",
        "Mar",
        "Apr",
        "May",
        "Jun",
        "Jul",
        "Aug",
        "Sep",
        "Oct",
        "Nov",
        "Dec"
    };

    public static void logCalendarTime(String msg, Calendar calendar) {
        StringBuilder sb = new StringBuilder(msg);
        sb.append("Date: ");
        sb.append(months[calendar.get(Calendar.MONTH)]);
        sb.append(" " + calendar.get(Calendar.DATE) + " ");
        sb.append(calendar.get(Calendar.YEAR));
        sb.append(" Time: ");
        sb.append(calendar.get(Calendar.HOUR_OF_DAY) + ":");
        sb.append(calendar.get(Calendar.MINUTE) + ":");
        sb.append(calendar.get(Calendar.SECOND));
        // ZONE_OFFSET is the raw offset from UTC in milliseconds, without daylight saving.
        sb.append(" TZ: " + calendar.get(Calendar.ZONE_OFFSET));
    }

    /**
     * Returns a String representation of a time.
     */
    public static final String timeRemainingString(int timeRemaining) {
        // 605 seconds gives "10:05".
        return String.format("%d:%02d", timeRemaining / 60, timeRemaining % 60);
    }

    /**
     * Convert a time in seconds to a String representation
     */
    public static final String minSec(long secs) {
        return String.format("%d:%02d", secs / 60, secs % 60);
    }

    /**
     * get well-known HttpClient, but with special parameters set
     * 
     * @param keyvals - Pairs of key, value. Keyvals.length % 2 must equal 0. I.e. keyvals.length has to be even.
     */
    public static YHttpClient getThreadSafeHttpClientWithDefaultHeaders(
        final boolean isBackgroundConn,
        final String... keyvals) {

        // Referer is always the first pair, and caller pairs follow it. An odd number of keyvals
        // therefore still makes getThreadSafeHttpClient throw.
        List<String> h = new ArrayList<String>();
        h.add("Referer");
        h.add("yahoo.mobile.android/sportacular");

        if (keyvals != null && keyvals.length > 0) {
            for (String s : keyvals) {
                h.add(s);
            }
        }

        return getThreadSafeHttpClient(isBackgroundConn, h.toArray(new String[0]));
    }

    /**
     * Create a thread safe HttpClient that can be re-used at will across requests.
     * 
     * @throws IllegalArgumentException
     *             - if keyvals.length % 2 != 0. Keyvals.length has to be even.
     * @param keyvals
     *            - Pairs of key, value. Keyvals.length % 2 must equal 0. I.e. keyvals.length has to be even.
     */
    public static YHttpClient getThreadSafeHttpClient(final boolean background, String... keyvals) {

        HttpParams params = new BasicHttpParams();

        HttpConnectionParams.setSocketBufferSize(params, 8 * 1024);
        // The keyvals loop below runs after this line, so a "User-Agent" pair replaces this
        // default.
        params.setParameter("User-Agent", ApplicationBase.getInstance().getUserAgent()); // default user agent

        if (keyvals != null) {
            // Pairs are read as key, value, so an odd count would leave a key without a value.
            if (keyvals.length % 2 != 0) {
                throw new IllegalArgumentException(
                    "Invalid number of keyVals, must be in pairs (keyVals.length % 2 == 0)");
            }
            for (int i = 0; i < keyvals.length; i += 2) {
                // A repeated key keeps only the last value.
                params.setParameter(keyvals[i], keyvals[i + 1]);
            }
        }

        HttpProtocolParams.setVersion(params, HttpVersion.HTTP_1_1);
        HttpProtocolParams.setContentCharset(params, "UTF-8");

        HttpConnectionParams.setConnectionTimeout(params, Functions.CONNECTION_TIMEOUT_MS);
        HttpConnectionParams.setSoTimeout(params, Functions.SOCKET_TIMEOUT_MS);

        // A new client is built on every call, so each request gets its own client and settings.
        YHttpClient client =
            new YHttpClient(
                CSApplicationBase.getInstance_2(),
                background,
                params
                );

        return client;

    }

    /**
     * Simplest http get and return response string.
     * 
     * @param uri
     *            - uri to get
     * @return response entity as String
     * @throws NoDataException
     *             - if YHttpClient detects a timeout or anything that prevents data from actually being returned
     * @throws IOException
     *             - if no content can be returned
     */
    private static final String httpGet(final boolean isBackgroundConn, URI uri, String... headerKeyVals)
        throws NoDataException,
        BgNoDataException,
        IOException {

        HttpResponse r = httpGetResponse(isBackgroundConn, uri, headerKeyVals);
        // EntityUtils.toString decodes with the charset named in the response and falls back to
        // ISO-8859-1 when none is given.
        return EntityUtils.toString(r.getEntity());

    }

    public static final HttpResponse httpGetResponse(String uri) throws IOException, URISyntaxException {
        return httpGetResponse(toURI(uri));
    }

    public static final HttpResponse httpGetResponse(URI uri) throws IOException {
        // Always a foreground client, with no extra params.
        return httpGetResponse(false, uri);
    }

    /**
     * The header pairs (key, value) are sent as request headers.
     */
    private static HttpResponse httpGetResponse(final boolean background, URI uri, String... headerKeyVals) throws IOException {
        log().verbose("httpGet: " + uri);

        YHttpClient client = getThreadSafeHttpClient(background);
        HttpGet get = new HttpGet(uri);
        
        // Sent as a request header here, in addition to the User-Agent client parameter.
        get.addHeader("User-Agent", ApplicationBase.getInstance().getUserAgent());
        if (headerKeyVals != null) {
            for (int i = 0; i + 1 < headerKeyVals.length; i += 2) {
                get.addHeader(headerKeyVals[i], headerKeyVals[i + 1]);
            }
        }

        return client.execute(get);
    }

    /**
     * Simplest http get and return response string.
     * 
     * @param uri
     *            - uri to get
     * @return response entity as String
     * @throws NoDataException
     * @throws IOException
     */
    public static final String httpGet(URI uri, String... headerKeyVals) throws NoDataException, BgNoDataException,
        IOException {
        return httpGet(false, uri, headerKeyVals);
    }

    public static final String httpGetBgk(URI uri, String... headerKeyVals) throws NoDataException, BgNoDataException,
        IOException {
        return httpGet(true, uri, headerKeyVals);
    }

    public static final String httpGetStr(String uri) throws NoDataException, BgNoDataException, IOException,
        URISyntaxException {
        return httpGet(false, toURI(uri));
    }

    public static final String httpGetStrBkg(String uri) throws NoDataException, BgNoDataException, IOException,
        URISyntaxException {
        return httpGet(true, toURI(uri));
    }

    public static final String fbGet(String uid, String oauthToken, long expiration, String uri)
        throws NoDataException,
        BgNoDataException,
        IOException,
        URISyntaxException {

        // Values go in unescaped, so a quote in the uid or token would break the JSON. The
        // expiration is written as a quoted string, e.g. "expires":"3600".
        StringBuilder sb = new StringBuilder();
        sb.append(String.format(
            "{\"user_id\":\"%s\",\"oauth_token\":\"%s\",\"expires\":\"%s\"}",
            uid,
            oauthToken,
            expiration));
        String obj = sb.toString();

        return httpGet(false, toURI(uri), "X-fb-req", obj);
    }

    public static final String fbGetBkg(String uid, String oauthToken, long expiration, String uri)
        throws NoDataException,
        BgNoDataException,
        IOException,
        URISyntaxException {

        StringBuilder sb = new StringBuilder();
        sb.append(String.format(
            "{\"user_id\":\"%s\",\"oauth_token\":\"%s\",\"expires\":\"%s\"}",
            uid,
            oauthToken,
            expiration));
        String obj = sb.toString();

        return httpGet(true, toURI(uri), "X-fb-req", obj);
    }

    /**
     * Do http post and return the response.
     * 
     * @param parameters
     *            - parameters to set as a map of key/value pairs.
     * @param uri
     *            - to post to
     * @return response
     * @throws NoDataException
     *             - if YHttpClient detects a timeout or bad data or anything that prevents data from actually being
     *             returned
     * @throws IOException
     *             - if no content gets returned
     */
    public static final HttpResponse httpPostResponse(
        boolean isBackgroundConn,
        String uri,
        Map<String, String> parameters) throws NoDataException, BgNoDataException, IOException,
        URISyntaxException {
        return httpPostResponse(isBackgroundConn, toURI(uri), parameters);
    }

    public static final HttpResponse httpPostResponse(
        boolean isBackgroundConn,
        URI uri,
        Map<String, String> parameters) throws NoDataException, BgNoDataException, IOException {
        // Logs the full parameter map at verbose level.
        log().verbose("httpPost: %s : %s", uri, log().toString(parameters));

        YHttpClient client = getThreadSafeHttpClient(isBackgroundConn);
        List<NameValuePair> nvps = new ArrayList<NameValuePair>();

        // post params to a list of name-value pairs
        if (parameters != null) {
            // A null map posts an empty form body.
            for (String key : parameters.keySet()) {
                String val = parameters.get(key);
                nvps.add(new BasicNameValuePair(key, val));
            }
        }
        UrlEncodedFormEntity entity = new UrlEncodedFormEntity(nvps, "UTF-8");

        HttpPost post = new HttpPost(uri);
        post.setEntity(entity);
        post.addHeader("User-Agent", ApplicationBase.getInstance().getUserAgent());
        
        HttpResponse response = client.execute(post);

        return response;
    }

    /**
     * Do http post and return response string.
     * 
     * @param parameters
     *            - parameters to set as a map of key/value pairs.
     * @param uri
     *            - to post to
     * @return response entity
     * @throws NoDataException
     *             - if YHttpClient detects a timeout or bad data or anything that prevents data from actually being
     *             returned
     * @throws IOException
     *             - if no content gets returned
     */
    private static final String httpPost(boolean isBackgroundConn, URI uri, Map<String, String> parameters)
        throws NoDataException,
        BgNoDataException,
        IOException {
        HttpResponse response = httpPostResponse(isBackgroundConn, uri, parameters);
        // return contents as string
        return EntityUtils.toString(response.getEntity());
    }

    public static final String httpPost(String uri, Map<String, String> parameters) throws NoDataException,
        BgNoDataException,
        IOException,
        URISyntaxException {
        return httpPost(false, toURI(uri), parameters);
    }

    public static final String httpPostBgk(String uri, Map<String, String> parameters) throws NoDataException,
        BgNoDataException,
        IOException,
        URISyntaxException {
        return httpPost(true, toURI(uri), parameters);
    }

    /**
     * Null or empty input returns null instead of throwing.
     */
    public static URI toURI(String uri) throws URISyntaxException {
        URI val = null;
        if (!StrUtl.isEmpty(uri)) {
            val = toURI(uri, null, 0);
        }
        return val;
    }

    /**
     * Parses a URI, URL-encoding each character the parser rejects and trying again.
     * 
     * @throws URISyntaxException
     */
    private static URI toURI(String uri, String lastUri, int tryNum) throws URISyntaxException {
        URI out = null;

        try {
            // This throw is caught by the catch below with index -1, so once past 100 retries the
            // chain returns null instead of propagating.
            if (tryNum > 100) {
                throw new URISyntaxException(uri, "Unparseable");
            }

            out = new URI(uri);
        } catch (URISyntaxException e) {
            try {
                // get index
                int index = e.getIndex();

                // A failure without a position leaves out as null.
                if (index >= 0 && index < uri.length()) {

                    // encode the character
                    String startUri = uri.substring(0, index);
                    String errChar = uri.substring(index, index + 1);
                    String endUri = uri.substring(index + 1, uri.length());

                    // concat
                    errChar = URLEncoder.encode(errChar, "UTF-8");

                    String fixedUri = startUri + errChar + endUri;

                    // try again
                    out = toURI(fixedUri, uri, tryNum + 1);

                    // if we reached a point where the uri didn't change, throw the URISyntaxException
                    if (lastUri != null && uri.compareTo(lastUri) == 0) {
                        throw e;
                    }
                }

            } catch (UnsupportedEncodingException ee) {
                ee.printStackTrace();
            }
        }

        return out;
    }

    /**
     * Helper function to create numeric suffix used for display (i.e. 1st, 2nd, 3rd, 4th). Expects a number > 0.
     * 
     * @param number
     *            used to build string
     */
    public static final String buildNumericSuffixString(int number) {
        return buildNumericSuffixString(String.valueOf(number));
    }

    /**
     * Helper function to create numeric suffix used for display (i.e. 1st, 2nd, 3rd, 4th). Expects a positive number.
     * If an empty string is passed in, empty string is returned.
     * 
     * If last character is 'T', 'T ' is prefixed to the return value.
     * 
     * @param number
     *            used to build string
     */
    public static final String buildNumericSuffixString(String number) {
        // A null number throws NullPointerException from the StringBuilder constructor.
        StringBuilder numericSuffixString = new StringBuilder(number);

        if (numericSuffixString.length() == 0) {
            // Handle empty string
            return "";
        } else if (numericSuffixString.length() == 1) {
            // Handle ones place
            appendNumericSuffixForSingleDigit(numericSuffixString);
        } else {
        	int lastIndex = numericSuffixString.length() - 1;
	        // A trailing 'T' marks a tie: "12T" gives "T 12th" and "3T" gives "T 3rd".
	        if (numericSuffixString.charAt(lastIndex) == 'T') {
	        	numericSuffixString.deleteCharAt(lastIndex);
	        	
	        	if (numericSuffixString.length() == 1) {
	            	appendNumericSuffixForSingleDigit(numericSuffixString);
	            } else {
	            	// Handle all multi digits like 1st, 2nd, 3rd, 12th, 101st, 102nd, 103rd
	            	appendNumericSuffixForMultiDigit(numericSuffixString);
	            }
	        	
	            numericSuffixString.insert(0, "T ");
	            return numericSuffixString.toString();
	        } else {
	        	appendNumericSuffixForMultiDigit(numericSuffixString);
	        }
        }
        
        return numericSuffixString.toString();
    }

    /**
     * Helper method for buildNumericSuffixString to handle single digit numbers
     * 
     * @param numericSuffixString
     */
    private static final void appendNumericSuffixForSingleDigit(StringBuilder numericSuffixString) {
        switch (numericSuffixString.charAt(0)) {
            case '1':
                numericSuffixString.append("st");
                break;

            case '2':
                numericSuffixString.append("nd");
                break;

            case '3':
                numericSuffixString.append("rd");
                break;

            default:
                numericSuffixString.append("th");
        }
    }

    /**
     * Helper method for buildNumericSuffixString to handle all multi digits like 1st, 2nd, 3rd, 12th, 101st, 102nd,
     * 103rd
     * 
     * @param numericSuffixString
     */
    private static final void appendNumericSuffixForMultiDigit(StringBuilder numericSuffixString) {
        // Handle tens place
        int lastIndex = numericSuffixString.length() - 1;
        // Needs at least two characters. Callers reach this only with length 2 or more.
        int secondToLastIndex = numericSuffixString.length() - 2;
        switch (numericSuffixString.charAt(lastIndex)) {
            case '1':
                // A tens digit of 1 makes 11, 12 and 13 (and 111, 212 ...) take "th".
                if (numericSuffixString.charAt(secondToLastIndex) == '1') {
                    numericSuffixString.append("th");
                } else {
                    numericSuffixString.append("st");
                }
                break;

            case '2':
                if (numericSuffixString.charAt(secondToLastIndex) == '1') {
                    numericSuffixString.append("th");
                } else {
                    numericSuffixString.append("nd");
                }
                break;

            case '3':
                if (numericSuffixString.charAt(secondToLastIndex) == '1') {
                    numericSuffixString.append("th");
                } else {
                    numericSuffixString.append("rd");
                }
                break;

            default:
                numericSuffixString.append("th");
        }
    }

    /**
     * gets drawable from a URL string
     * 
     * @param urlString
     */
    public static final Drawable getDrawableFromURLString(String urlString) {
        Drawable out = null;

        try {
            // Reads through java.net.URL rather than YHttpClient, so the timeouts and headers
            // above do not apply. Any failure returns null.
            InputStream is = (InputStream)new URL(urlString).getContent();
            try {
                out = Drawable.createFromStream(is, urlString);
            } finally {
                is.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return out;
    }

    /**
     * Gets a bitmap from a urlString.
     * 
     * @param urlString
     */
    public static final Bitmap getBitmapFromURLString(boolean isBackgroundConn, String urlString) {
        // Any failure, including a malformed URL, is logged and returns null.
        Bitmap out = null;

        try {
            HttpGet httpGet = new HttpGet(new URL(urlString).toURI());
            YHttpClient client = getThreadSafeHttpClient(isBackgroundConn);
            out = client.executeBitmap(httpGet);
        } catch (Exception e) {
            BaseLogger.error(Functions.class, e);
        }

        return out;
    }

    public static interface CallbackDelegate {
        public void callback(Bundle bundle, Object object);
    }

    public static final void getBitmapFromURLStringAsync(
        final boolean isBackgroundConn,
        final String urlString,
        final CallbackDelegate delegate) {

        try {
            // The delegate is called on this new thread, not the caller's, so any UI work must be
            // posted back by the delegate.
            Thread t = new Thread(new Runnable() {

                @Override
                public void run() {
                    Bundle bundle = new Bundle();
                    bundle.putString("urlString", urlString);

                    try {
                        Bitmap bitmap = getBitmapFromURLString(isBackgroundConn, urlString);
                        // getBitmapFromURLString catches its own failures, so success is true
                        // whenever it returns, even with a null bitmap.
                        bundle.putBoolean("success", true);
                        delegate.callback(bundle, bitmap);
                    } catch (Exception e) {
                    	String msg = "Trouble getting image from url: " + urlString + " for delegate " + String.valueOf(delegate);
                        BaseLogger.error(Functions.class, msg);                        
                        BaseLogger.error(Functions.class, e);
                        bundle.putBoolean("success", false);
                        // If the delegate throws in the success path, it is called again here with
                        // success false.
                        delegate.callback(bundle, null);
                    }
                }
            });

            t.start();
        } catch (Exception e) {
        	String msg = "Trouble getting image from url: " + urlString + " for delegate " + String.valueOf(delegate);        	
            BaseLogger.error(Functions.class, msg);
            BaseLogger.error(Functions.class, e);
        }
    }

    // try and extract period id
    public static int getPeriodAsNum(long sportId, String period) {
        try {
            int nPeriod = 0;
            // sport 6 names its extra periods OT and SO
            if (sportId == 6L) {
                if (period.equalsIgnoreCase("OT")) {
                    nPeriod = 4;
                } else if (period.equalsIgnoreCase("SO")) {
                    nPeriod = 5;
                }
            }

            // Takes the first run of digits: "3rd" gives 3. No digits, a null period or a number
            // too large for int gives 0.
            Pattern p = Pattern.compile("(\\d+)");
            Matcher m = p.matcher(period);
            if (m.find()) {
                nPeriod = Integer.valueOf(m.group(1));
            }

            return nPeriod;

        } catch (Exception e) {
            log().error(e);
        }
        return 0;
    }

    /**
     * A failure returns 0, which cannot be told apart from a parsed "0". Out-of-range text such as
     * "40000" also gives 0.
     */
    public static final short parseShort(String number) {
        short l = 0;
        try {
            l = Short.parseShort(number);
        } catch (NumberFormatException e) {
            BaseLogger.error(Functions.class, e);
        }
        return l;
    }

    public static final int parseInt(String number) {
        int i = 0;
        try {
            i = Integer.parseInt(number);
        } catch (NumberFormatException e) {
            BaseLogger.error(Functions.class, e);
        }
        return i;
    }

    // Returns the value, or N/A if null or empty
    public static String getStringOrNA(String value) {
        return (value == null || value.length() == 0) ? "N/A" : value;
    }

    public static String tryToBuildEncodedURL(String uri) {
        try {
            // Encodes the whole string, ":" and "/" included, so "a b/c" becomes "a+b%2Fc". The
            // result suits a single query value, not a full URL. On failure the input comes back
            // unchanged.
            uri = URLEncoder.encode(uri, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return uri;
    }

    /**
     * Gets integer of App version. 0 indicates invalid state (bad argument or generic packageManager fail)
     * 
     * @param app
     *            - reference
     */
    public static final int getAppVersion(Application app) {
        // 0 means a null app or any PackageManager failure.
        int appVer = 0;
        try {
            if (app != null) {
                PackageInfo packageInfo = app.getPackageManager().getPackageInfo(app.getPackageName(), 0);
                appVer = packageInfo.versionCode;
            }
        } catch (Exception e) {
            BaseLogger.error(Functions.class, "Error obtaining Application.version");
        }
        return appVer;
    }

    public static Long toLong(String string, Long defaultLong) {
        Long fixed = defaultLong;
        try {
            // A null or non-numeric string throws NumberFormatException and leaves the default.
            Long work = Long.valueOf(string);
            if (work != null) {
                fixed = work;
            }
        } catch (Exception e) {
            BaseLogger.warn(Functions.class, "Trouble parsing integer from " + string);
        }
        return fixed;
    }

    public static Integer toInteger(String string, Integer defaultInt) {
        Integer fixed = defaultInt;
        try {
            Integer work = Integer.valueOf(string);
            if (work != null) {
                fixed = work;
            }
        } catch (Exception e) {
            BaseLogger.warn(Functions.class, "Trouble parsing integer from " + string);
        }
        return fixed;
    }

    /**
     * Gets the fields declared by the class, leaving out transient ones. This method also sets all of the returned
     * fields to be accessible.
     * 
     * @param clazz
     *            - class to interrogate.
     * @return list of fields that can be modified (accessible set to true)
     */
    public static List<Field> getAllNonTransientFields(Class<?> clazz) {
        List<Field> fields = new ArrayList<Field>();
        // Only fields declared on clazz itself are returned; superclass fields are not. Static
        // fields are included.
        Field[] f = clazz.getDeclaredFields();
        // Accessibility is set on every declared field before filtering, so the transient ones left
        // out are made accessible too.
        AccessibleObject.setAccessible(f, true);
        for (Field field : f) {
            if (!Modifier.isTransient(field.getModifiers())) {
                fields.add(field);
            }
        }
        return fields;
    }

    /**
     * Create hash map from a list of keys and values, e.g. newHashMap(new String[]{"id", "16"}) maps id to 16. A
     * trailing key without a value is ignored.
     * 
     * @param keyValues
     *            - a list of key and value pairs (>= 2 length)
     * @return hash map made up of keyValue (param) pairs.
     */
    public static Map<String, String> newHashMap(String[] keyValues) {
        Map<String, String> map = null;
        try {
            if (keyValues.length < 2) {
                // Collections.emptyMap is immutable, so callers that put into the result get
                // UnsupportedOperationException on this path.
                map = Collections.emptyMap();
            } else {
                // An odd length drops the last key: {"a","1","b"} gives one pair. A repeated key
                // keeps its last value. A null array is caught and gives an empty map.
                int pairs = keyValues.length / 2;
                map = new HashMap<String, String>(pairs);
                for (int i = 0; i < pairs * 2; i += 2) {
                    map.put(keyValues[i], keyValues[i + 1]);
                }
            }
        } catch (Exception e) {
            BaseLogger.error(Functions.class, e);
            map = Collections.emptyMap();
        }
        return map;
    }

    // Hash a message with SHA-256 and return it as lowercase hex.
    public static final String toSHA256(String message) throws Exception {
        MessageDigest md = MessageDigest.getInstance("SHA-256");
        // getBytes() uses the platform default charset, so non-ASCII input hashes differently
        // under another charset.
        md.update(message.getBytes());
        byte[] digest = md.digest();
        return toHexString(digest, 0, digest.length);
    }

    private static final char[] HEX_CHARS = {
        '0',
        '1',
        '2',
        '3',
        '4',
        '5',
        '6',
        '7',
        '8',
        '9',
        'a',
        'b',
        'c',
        'd',
        'e',
        'f'
    };

    // Converts byte array into hexadecimal string.
    public static final String toHexString(byte[] buffer, int start, int count) {
        // Output is two characters per byte. start + count must not pass buffer.length.
        char[] chars = new char[count * 2];
        for (int i = start, j = 0, end = start + count; i < end; i++, j += 2) {
            // Masking with 0xff stops sign extension: byte -1 becomes 255 and prints as "ff", and
            // 0x0A prints as "0a".
            int b = buffer[i] & 0xff;
            chars[j] = HEX_CHARS[(b >> 4) & 0x0f];
            chars[j + 1] = HEX_CHARS[b & 0x0f];
        }
        return new String(chars);
    }

    /**
     * If an array contains a given element, return its position in the array
     * 
     * @param array
     * @param e
     * @return index or -1 if not found
     */
    public static final int find(Object[] array, Object e) {
        int position = 0;
        for (Object f : array) {
            // Compares by identity, not equals(), so an equal but distinct object is not found. A
            // null e matches the first null element.
            if (f == e) {
                return position;
            }
            position++;
        }
        return -1;
    }

}
