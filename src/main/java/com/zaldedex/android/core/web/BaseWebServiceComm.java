/*
 * Performs one synchronous HTTP call to a service method and returns the response body as text.
 * The request URL is the base URL joined to the method name with a slash. GET sends the parameter
 * map as a query string, POST passes it to the post helper, and the other verbs are rejected. The
 * call is timed and logged at start, on failure and when finished, and any status other than 200
 * becomes an exception. Subclasses typically fill the parameters in their constructor, choose a
 * verb with setMethodType, then call sendRequestInline.
 */
package com.zaldedex.android.core.web;

import com.zaldedex.android.core.BaseObject;
import com.zaldedex.android.core.util.Functions;
import com.zaldedex.android.core.util.StopWatch;
import com.zaldedex.android.core.util.StrUtl;

import java.util.Map;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.StatusLine;
import org.apache.http.client.HttpResponseException;
import org.apache.http.util.EntityUtils;

/**
 * Isolate as much as possible - http stuff for easy maintenance
 */
public class BaseWebServiceComm extends BaseObject {

    //=======CONSTANTS START==========//
    public static final long WEBREQ_MAXAGE = 1000 * 30;

    /**
     * Only GET and POST are handled by sendRequestInline; PUT and DELETE make it throw
     * UnsupportedOperationException.
     */
    public enum HttpMethodType {
        GET, POST, PUT, DELETE;
    }
    //=======CONSTANTS END==========//

    //=======MEMBERS START==========//
    protected  HttpMethodType methodType = HttpMethodType.GET;

    protected String webServiceURL;
    protected String methodName;
    protected Map<String,String> parameters;

    private final WSCDelegate delegate;
    //=======MEMBERS END==========//


    //=======CONVENIENCE CONSTRUCTORS START==========//
    public BaseWebServiceComm(String webServiceURL, String methodName, Map<String,String> parameters) {
        this.webServiceURL = webServiceURL;
        this.methodName = methodName;
        this.parameters = parameters;
        this.delegate = null;
    }

    public BaseWebServiceComm(String webServiceURL, String methodName, Map<String,String> parameters,WSCDelegate delegate) {
        this.webServiceURL = webServiceURL;
        this.methodName = methodName;
        this.parameters = parameters;
        this.delegate = delegate;
    }
    //=======CONVENIENCE CONSTRUCTORS END==========//


    //=======CUSTOM METHODS START==========//
    public void setMethodType(HttpMethodType type) {
        this.methodType = type;
    }

    /**
     * convenience function - basically a GET with querystring params in URI
     */
    private String appendQueryString(String url) {
        // For parameters a=1 the URL base/method becomes base/method?a=1; an empty query string,
        // or an exception while building it, leaves the URL unchanged.
        try {
            String qs = StrUtl.toQueryString(parameters);
            if(!StrUtl.isEmpty(qs))
                url += "?" + qs;
        } catch (Exception e) {
            log().error(e);
        }

        return url;
    }

    /**
     * Handles http response codes that are not 200 OK
     * If you extend me you usually construct parameters in your constructor call
     */
    protected String sendRequestInline() throws HttpResponseException , Exception {

        HttpResponse response;
        StopWatch timer = new StopWatch();
        try {

            log().verbose("###### STARTING WSC Request: " + methodName + " & " + parameters);
            timer.toggle();

            String url = String.format("%s/%s", webServiceURL, methodName);

            switch (this.methodType) {
                case GET:
                    url = appendQueryString(url);
                    response = Functions.httpGetResponse(url);
                    break;
                case POST:
                    response = Functions.httpPostResponse(false, url, parameters);
                    break;
                default:
                    //TODO: need to implement other 'verbs'
                    throw new UnsupportedOperationException("You'll need to implement an http type for: " + methodName);
            }

            StatusLine statusLine = response.getStatusLine();
            log().verbose("URL: " + url);
            log().verbose("###### WSC ResponseCode: " + statusLine.getStatusCode() + " for " + methodName+ " & " + parameters + ", timetaken=" + timer.toggle());
            // Only 200 returns the body; any other code, such as 404, is thrown as
            // HttpResponseException carrying the code and reason phrase.
            if (statusLine.getStatusCode() == HttpStatus.SC_OK)
                    return EntityUtils.toString(response.getEntity());
            else
                throw new HttpResponseException(statusLine.getStatusCode(),statusLine.getReasonPhrase());

        } catch (Exception e) {
            // Every exception, including the unsupported-verb and non-200 ones, is logged with the
            // method and parameters and then rethrown unchanged.
            log().error("###### FAILED WSC Request: " + methodName + " & " + parameters, e);
            throw (e);
        } finally {
            // Runs whether the request succeeded or failed, so each call ends with a finished log
            // line.
            log().verbose("###### FINISHED WSC Request: " + methodName + " & {" + log().toString(parameters) + "}, timetaken=" + timer.toggle());
        }

    }
}
