/*
 * Sends HTTP requests described by WebRequest through one YHttpClient, makes one attempt per entry
 * in the request's socket-timeout list, and turns the byte response into a typed
 * WebResponseWithData using the request's content transformer. load does the network work: it
 * stops on the first attempt that succeeds, maps 401 and 403 responses to specific unauthorized
 * exceptions by matching the WWW-Authenticate header and the body, and keeps the error text for
 * bad statuses. loadOrFail wraps load and turns any non-success response into BadRequestException,
 * ServerErrorException or a plain Exception. In debug builds load also refuses to run on the main
 * thread and logs an equivalent curl command built from method, URL, headers and body. Auth
 * failures are reported to the tracker along with the auth types the request carried.
 */
package com.yahoo.citizen.common.net;

import android.annotation.TargetApi;
import android.os.Build;

import com.zaldedex.sportacular.Sportacular;
import com.yahoo.android.fuel.FuelInjector;
import com.yahoo.android.fuel.Lazy;
import com.yahoo.citizen.android.core.WifiLoginService;
import com.yahoo.citizen.android.core.errors.CoreExceptionHandler;
import com.yahoo.citizen.android.core.util.TimerService;
import com.yahoo.citizen.android.core.util.URLHelper;
import com.yahoo.citizen.android.core.web.YHttpClient;
import com.yahoo.citizen.common.BadOauthPasswordResponseException;
import com.yahoo.citizen.common.BadRequestException;
import com.yahoo.citizen.common.BaseObject;
import com.yahoo.citizen.common.SLog;
import com.yahoo.citizen.common.ServerErrorException;
import com.yahoo.citizen.common.StrUtl;
import com.yahoo.citizen.common.UnauthorizedOauthResponseException;
import com.yahoo.citizen.common.UnauthorizedYahooCrumbResponseException;
import com.yahoo.citizen.common.UnauthorizedYahooResponseException;
import com.yahoo.citizen.common.WrongYtCookiesResponseException;
import com.yahoo.citizen.common.lang.Pair;
import com.yahoo.mobile.ysports.analytics.SportTracker;
import com.yahoo.mobile.ysports.analytics.telemetry.SportacularTelemetryLog;

import java.io.InterruptedIOException;
import java.net.SocketException;
import java.net.SocketTimeoutException;
import java.net.URLEncoder;
import java.util.List;

import javax.net.ssl.SSLException;
import javax.net.ssl.SSLPeerUnverifiedException;

public class WebLoader extends BaseObject implements IWebLoader {

    /**
     * Lazy handles are resolved on get(); the constructor reads this one right after ignite so the
     * client is built with the telemetry log attached.
     */
    private final Lazy<SportacularTelemetryLog> mTelemetryLog = Lazy.attain(this, SportacularTelemetryLog.class);

    private final Lazy<URLHelper> mUrlHelper = Lazy.attain(this, URLHelper.class);
    private final Lazy<WifiLoginService> mWifiLoginService = Lazy.attain(this, WifiLoginService.class);
    private final Lazy<SportTracker> mSportTracker = Lazy.attain(this, SportTracker.class);
    
    private final static String HEADER_WWW_AUTHENTICATE = "WWW-Authenticate";
    /**
     * One client serves every call; load writes the per-attempt timeouts into it before each
     * execute, so the timeouts left on it are those of the most recent attempt.
     */
    private final YHttpClient mClient;
    
    public WebLoader(Sportacular m) {
        super();
        FuelInjector.ignite(m, this);
        
        mClient = YHttpClient.getInstance(m)
                .setTelemetryLog(mTelemetryLog.get());
    }
            														 

    /**
     * Does nothing here; callers that clear the cache through this interface have no effect.
     */
    @Override
    public void clearCache() {}
    
    /**
     * Also does nothing; the type argument is ignored.
     */
    @Override
    public void setCacheBreak(String type) {}
        
  
    @Override
    public <T> WebRequest.Builder<T> newBuilderByBaseUrl(String baseUrl) {
        return new WebRequest.Builder<T>()
                .setBaseUrl(baseUrl);
    }
    
    
    @Override
    public <T> WebRequest.Builder<T> newBuilderByWebServiceMethod(String methodName) {
        // Joins the web service base URL and the method name with a slash, e.g. base ".../api" and
        // "games" gives ".../api/games".
        return newBuilderByBaseUrl(mUrlHelper.get().getWebServiceBaseURL() + "/" + methodName); 
    }
    
    
    @Override
    public <T> WebResponseWithData<T> loadOrFail(WebRequest<T> webRequest) throws Exception {
        // load returns most failed statuses without throwing (only auth and transport problems
        // throw), so this check is what makes a bad status an exception.
        WebResponseWithData<T> response = load(webRequest);
        failOnBadResponse(webRequest, response);       
        return response;
    }
    
    
    protected <T> void failOnBadResponse(WebRequest<T> webRequest, WebResponse<T> response) throws BadRequestException, ServerErrorException,
            Exception {
        if (response == null) {
            // Exception messages use getUrlWithQueryParamsPublic, while the warning log below uses
            // getUrlWithQueryParams.
            throw new Exception("WebResponse returned null when trying to obtain data, url: " + webRequest.getUrlWithQueryParamsPublic());
        }
            
        if (!response.isSuccess()) {
            throwInformativeBadResponseException(webRequest, response);
        }
    }
    
    
    @Override
    public <T> void throwInformativeBadResponseException(WebRequest<T> webRequest, WebResponse<T> response)
            throws BadRequestException, ServerErrorException, Exception {
        SLog.w("failed to load: request: %s, code: %s, headers: %s", webRequest.getUrlWithQueryParams(),
                response.getStatusCode(), response.getHeaders());

        // 4xx gives BadRequestException and 5xx ServerErrorException, each carrying the error
        // content load stored; any other status that isSuccess rejects gives a plain Exception.
        if (is400RangeResponse(response.getStatusCode())) {
            throw new BadRequestException("bad request loading " + webRequest.getUrlWithQueryParamsPublic() + ", status code: "
                    + response.getStatusCode() + " error message: " + response.getErrorContent(), response.getErrorContent());
        } else if (is500RangeResponse(response.getStatusCode())) {
            throw new ServerErrorException("server error loading " + webRequest.getUrlWithQueryParamsPublic() + ", status code: "
                    + response.getStatusCode() + " error message: " + response.getErrorContent(), response.getErrorContent());
        } else {
            throw new Exception("WebResponse returned failure when trying to obtain data status code: " + response.getStatusCode()
                    + " url: " + webRequest.getUrlWithQueryParamsPublic());
        }
    }
    

    /**
     * Half-open range: 400 and 499 are true, 500 is false; the 500 check below uses the same
     * pattern up to 599.
     */
    public static boolean is400RangeResponse(int statusCode) {
        return statusCode >= 400 && statusCode < 500;
    }


    public static boolean is500RangeResponse(int statusCode) {
        return statusCode >= 500 && statusCode < 600;
    }
    
    
    @TargetApi(Build.VERSION_CODES.FROYO)
    @Override
    public <T> WebResponseWithData<T> load(WebRequest<T> webRequest) throws Exception {
        String urlWithQueryParams = webRequest.getUrlWithQueryParams();
        TimerService.filterUrl(urlWithQueryParams);
        
        // curlSb stays null outside debug builds, so every append to it below sits behind an
        // isDebug check.
        StringBuilder curlSb = SLog.isDebug() ? new StringBuilder() : null;
        if (SLog.isDebug()) {
            curlSb.append("curl ");
        }
        
        if (SLog.isDebug()) {
            if (webRequest.getMethod() == WebRequest.MethodType.GET) {
                curlSb.append("'").append(urlWithQueryParams).append("' ");
            } else if (webRequest.getMethod() == WebRequest.MethodType.DELETE) {
                curlSb.append("-X DELETE '").append(urlWithQueryParams).append("' ");
            } else if (webRequest.getMethod() == WebRequest.MethodType.PUT) {
                curlSb.append("-X PUT '").append(urlWithQueryParams).append("' ");
                curlFormattedPostData(webRequest, curlSb);
            } else if (webRequest.getMethod() == WebRequest.MethodType.POST) {
                // No -X flag for POST because curl sends a POST when --data is present;
                // curlFormattedPostData appends at least one --data unless every form value is
                // null.
                curlSb.append("'").append(urlWithQueryParams).append("' ");
                curlFormattedPostData(webRequest, curlSb);
            }
        }
        
        WebResponseWithData<byte[]> byteDataResponse = null;
        // One attempt per element, each element being that attempt's timeout in milliseconds.
        long[] socketTimeouts = webRequest.getSocketTimeouts();
        
        boolean gotValidResponse = false;
        int i;
        Exception requestException = null;
        
        // make the actual request, retrying once per configured timeout until one attempt succeeds

        if (SLog.isDebug()) {
            // Debug-only guard; release builds do not check the thread here.
            if (FuelInjector.inMainThread()) {
                throw new IllegalStateException("Attempting to load data from network on main thread");
            }
            addCurlHeaders(curlSb, webRequest.getHeaders());
        }
        // Stops as soon as one attempt returns; e.g. with timeouts {5000, 15000}, a timeout on the
        // first attempt leads to a second attempt with 15000 ms.
        for (i = 0; !gotValidResponse && i < socketTimeouts.length; i++) {
            requestException = null;
            long timeoutMsForThisAttempt = socketTimeouts[i];
        
            try {
                // Connection and socket timeouts get the same value for this attempt.
                mClient.setConnectionTimeout(timeoutMsForThisAttempt);
                mClient.setSocketTimeout(timeoutMsForThisAttempt);
            
                if (SLog.isDebug()) {
                    SLog.v("%s", curlSb);
                }
                // The attempt index is passed so the client can tell retries apart from first
                // tries.
                byteDataResponse = mClient.execute(webRequest, "webLoader", i);
                gotValidResponse = true;
            } catch (SocketTimeoutException ste) {
                requestException = ste;
                SLog.w("socket timeout for %s: %s", webRequest.getUrlWithQueryParams(), requestException.getMessage());
            } catch (InterruptedIOException outer) {
                requestException = outer;
                SLog.w("interrupted io for %s: %s", webRequest.getUrlWithQueryParams(), requestException.getMessage());
            } catch (SocketException socket) {
                requestException = socket;
                SLog.w("socket exception for %s: %s", webRequest.getUrlWithQueryParams(), requestException.getMessage());
            } catch (SSLPeerUnverifiedException sslPeerException) {
                requestException = sslPeerException;
            } catch (SSLException sslexception) {
                // A certificate hostname mismatch raises the wifi login alert and throws
                // RequireWifiLoginException at once, with no further attempts; any other SSL error
                // is rethrown unchanged.
                if (StrUtl.contains(sslexception.getMessage(), "hostname in certificate didn't match")) {
                    SLog.w("sending require wifi login broadcast");
                    mWifiLoginService.get().alertWifiLoginRequired();
                    throw new CoreExceptionHandler.RequireWifiLoginException(sslexception);
                } else {
                    throw sslexception;
                }
            }
        }
        
        // requestException is reset at the top of each attempt and never set on success, so it is
        // non-null only when the final attempt failed; with {5000, 15000} and two timeouts, the
        // second timeout is thrown.
        if (requestException != null) {
            throw requestException;
        }
        
        // evaluate the response now 
        int statusCode = byteDataResponse.getStatusCode();
        
        // Debug-only dump of a 400 body, decoded as UTF-8.
        if (SLog.isDebug() && statusCode == 400) {
            String content = "empty";
            if (byteDataResponse != null && byteDataResponse.getData() != null) {
                content = new String(byteDataResponse.getData(), "UTF-8");                
            } 
            SLog.v("bad request: %s", content); 
        }
        
        // A 401 or 403 can throw here before any parsing; if it does not throw, the response
        // continues like any other error status.
        throwExceptionIfUnauthorized(webRequest, byteDataResponse);
        
        if (SLog.isDebug() && byteDataResponse.getHeader("Deprecated") != null) {
            SLog.w("DEPRECATED ENDPOINT: %s", webRequest.getUrlWithQueryParams());
        }
        
        // The transformer runs only for a non-empty body with status below 400; e.g. a 200 with
        // content length 0 is not parsed and goes to the warning branch, while 204 and 304 are
        // accepted silently with null content.
        T transformedContent = null;
        String errorContent = null;
        
        // only parse when the server returned content with a good status code
        if (byteDataResponse.getContent() != null && byteDataResponse.getContentLength() > 0
                && statusCode < 400) {
            // parse response
            transformedContent = webRequest.getContentTransformer().fromData(byteDataResponse.getData());

        } 
        else if (statusCode == 304 || statusCode == 204) { // no content, or not modified: empty is expected in this case
        } else {
            SLog.w("no response or bad status code: %s", statusCode);
            // Error text is kept only for 4xx and 5xx; a 3xx other than 304 is logged and left
            // with null content and null error text.
            if (statusCode >= 400) { 
                errorContent = getErrorStringFromBadRequest(byteDataResponse);
            }
        }

        // Returned even for error statuses with null content; loadOrFail is the path that turns
        // them into exceptions. An error status keeps its error text (getErrorContent).
        WebResponseWithData<T> out = new WebResponseWithData<T>(transformedContent, byteDataResponse);
        // throwInformativeBadResponseException reads this value back through getErrorContent when
        // loadOrFail fails the response.
        out.setErrorContent(errorContent);
        return out;
    }
    

    /**
     * this method writes the the formatted post data correctly to the stringbuilder
     * @param webRequest
     * @param curlSb
     * @throws Exception
     */
    private <T> void curlFormattedPostData(WebRequest<T> webRequest, StringBuilder curlSb) throws Exception {
        // Form parameters take precedence; raw post content is used only when the form list is
        // null or empty.
        List<Pair<String, String>> formParams = webRequest.getFormParams();
        if (formParams == null || formParams.isEmpty()) {
            
            if (webRequest.getPostContent() != null) {
                if (SLog.isDebug()) {
                    curlSb.append(String.format("--data '%s' ", new String(webRequest.getPostContent())));
                }
            } else {
                // no post parameters to add, just add a simple "--data ''"
                if (SLog.isDebug()) {
                    curlSb.append("--data '' ");
                }
            }
        } else {
            for (Pair<String, String> pair : formParams) {
                if (pair.getSecond() != null && SLog.isDebug()) {
                    // Values are URL-encoded as UTF-8 and keys are written as they are; a pair
                    // with a null value adds nothing.
                    curlSb.append(String.format("--data '%s=%s' ", pair.getFirst(), URLEncoder.encode(pair.getSecond(), "UTF-8")));
                }
            }
        }
    }
    
    
    private String getErrorStringFromBadRequest(WebResponseWithData<?> resp) {
        // The WWW-Authenticate header takes precedence over the body, e.g. a 401 carrying that
        // header reports "WWW-Authenticate: <value>" rather than the body.
        String oauthFailHeaderString = resp.getHeader(HEADER_WWW_AUTHENTICATE);

        if (oauthFailHeaderString != null && StrUtl.isNotEmpty(oauthFailHeaderString)) {
            return HEADER_WWW_AUTHENTICATE + ": " + oauthFailHeaderString;

        } else if (resp.getData() != null) {
            return new String(resp.getData());

        } else {
            return null;
        }
    }
    
    
    private void throwExceptionIfUnauthorized(WebRequest<?> request, WebResponseWithData<?> webResp)
            throws UnauthorizedOauthResponseException, UnauthorizedYahooResponseException, UnauthorizedYahooCrumbResponseException, BadOauthPasswordResponseException, WrongYtCookiesResponseException {

        // Only 401 and 403 get special handling; every other status passes through untouched.
        switch (webResp.getStatusCode()) {
            case 401: // unauthorized
                handle401Unauthorized(request, webResp); 
                break;
            case 403: // forbidden
                handle403Forbidden(request);
                break;
            default: // do nothing
        }
    }
    
    
    private void handle401Unauthorized(WebRequest<?> request, WebResponseWithData<?> webResp) throws UnauthorizedOauthResponseException,
        UnauthorizedYahooResponseException, WrongYtCookiesResponseException, BadOauthPasswordResponseException, UnauthorizedYahooCrumbResponseException {

        // Whether either cookie auth type was sent decides, at the end, between throwing the
        // catch-all exception and returning normally.
        boolean sentYTCookies = request.hasAuthType(WebRequest.AuthType.MREST_YTCOOKIE_PASSTHRU)
                || request.hasAuthType(WebRequest.AuthType.YTCOOKIE);
        
        SportTracker.leaveBreadCrumb(String.format("401 unauthorized - authTypes were %s", request.prettyAuthTypes()));

        // logStr starts as "none" and every branch below overwrites it, so the finally block
        // reports exactly one label for each 401.
        String authHeader = webResp.getHeader(HEADER_WWW_AUTHENTICATE);
        String logStr = "none";
        try {
            if (authHeader != null) {
                // Header checks run in order and the first match throws; String.matches must match
                // the whole header, which is why the patterns start and end with ".*".
                if (authHeader.contains("invalid_token")) {     
                    // example: WWW-Authenticate: Bearer realm="yahooapis.com", error="invalid_token", error_description="Token is not valid"
                    logStr = "hdrBadOauth";
                    throw new UnauthorizedOauthResponseException("mrest header bad OAuth");
                } else if (authHeader.matches(".*session userId(.*) does not match expected userId(.*).*")) {
                    // example: WWW-Authenticate: session userId: <id> does not match expected userId.
                    logStr = "hdrOthrUsrOauth";
                    throw new UnauthorizedOauthResponseException("mrest header other user OAuth");
                } else if (authHeader.contains("invalid X-YT value")) {
                    // example: WWW-Authenticate: invalid X-YT value
                    logStr = "hdrBadYtMrest";
                    throw new UnauthorizedYahooResponseException("mrest header bad y&t cookie");
                } else if (authHeader.trim().equals("cookie")) {
                    // example: WWW-Authenticate: cookie
                    logStr = "hdrBadYtYql";
                    throw new UnauthorizedYahooResponseException("YQL header bad y&t cookie");
                } else if (authHeader.matches(".*cookie guid(.*) does not match expected userId/guid(.*).*")) {
                    // example: Cookie guid: <guid> does not match expected userId/guid: <guid>
                    logStr = "hdrOthrUsrYtMrest";
                    throw new WrongYtCookiesResponseException("mrest header other user y&t cookie");
                }
            }

            // The body is decoded with the platform default charset and checked only when the
            // header matched nothing.
            String content = null;
            if (webResp.getData() != null) {
                content = new String(webResp.getData());
                
                if (StrUtl.isNotEmpty(content)) {
                    if (content.contains("bad password/username combo")) {
                        // example: {"error":{"extendedStatus":"",
                        //                    "userMessage":"A problem occurred",
                        //                    "systemMessage":"bad password/username combo"},
                        //           "status":"failed"}
                        logStr = "cntRfBadYtMrest";
                        throw new BadOauthPasswordResponseException("mrest content refresh oauth bad y&t cookie");
                    } else if (content.contains("bad yt_cookies") || content.contains("invalid X-YT value")) {
                        // example: {"error":{"extendedStatus":"",
                        //                    "userMessage":"A problem occurred",
                        //                    "systemMessage":"bad yt_cookies"},
                        //           "status":"failed"}
                        logStr = "cntBadYtMrest";
                        throw new UnauthorizedYahooResponseException("mrest content bad y&t cookie");
                    } else if (content.contains("Invalid cookie, please log in again")) {
                        // example: {"error_detail": "Invalid cookie, please log in again", "error": "Error with request Invalid cookie, please log in again"}
                        logStr = "cntBadYtFntsy";
                        throw new UnauthorizedYahooResponseException("fantasy content bad y&t cookie");
                    } else if (content.contains("User is not authorized")) {
                        // example: {"error": {"lang": "en-us", "description": "User is not authorized", "code": "401"}}
                        SLog.w("bad y&t cookies when talking to YQL?: %s", content);
                        logStr = "cntNotAuthYql";
                        throw new UnauthorizedYahooResponseException("YQL content not authorized y&t cookie");
                    } else if (content.contains("HTTP Status 401 - Invalid cookie")) {
                        logStr = "cntInvldCkieYql";
                        throw new UnauthorizedYahooResponseException("YQL content invalid y&gt cookie");
                    } else if (content.contains("This request requires HTTP authentication")) {
                        // The generic "requires HTTP authentication" text is split further: an
                        // "Invalid Crumb" body gets the crumb-specific exception, anything else
                        // gets breadcrumbs and the general unauthorized exception.
                        if (content.contains("Invalid Crumb")) {
                            SLog.w("invalid crumb talking to YQL: %s", content);
                            logStr = "cntBadCrumbYql";
                            throw new UnauthorizedYahooCrumbResponseException("YQL content Invalid crumb");
                        } else {
                            // something with the tomcat stuff? not sure yet, do the default stuff with this.
                            logStr = "cntGenericYql";
                            SportTracker.leaveBreadCrumb(String.format("ambiguous requires HTTP auth - header: %s", authHeader));
                            SportTracker.leaveBreadCrumb(String.format("ambiguous requires HTTP auth - content: %s", content));
                            SLog.e(new Exception("bad y&t cookies when talking to YQL?, look at breadcrumbs"));
                            throw new UnauthorizedYahooResponseException("YQL content: Bad Y&T Cookies?");
                        }
                    }
                }
            }
            
            // something we didn't catch before
            SportTracker.leaveBreadCrumb(String.format("request %s got back unclear 401 response", request.getUrlWithQueryParamsPublic()));
            SportTracker.leaveBreadCrumb(String.format("auth header: %s", authHeader));
            SportTracker.leaveBreadCrumb(String.format("response content: %s", content));
            // Reached when neither header nor body matched; breadcrumbs record URL, header and
            // body before the error is logged.
            SLog.e(new Exception("unclear 401 response, look at breadcrumbs"));
            
            // if the SSO cookies were given then assume the user is at fault, otherwise assume the application is at fault
            if (sentYTCookies) {
                // fall through with warning
                logStr = "fallthruSentYt";
                // Only a request that sent cookie auth throws here; otherwise the method returns
                // normally and load hands back the 401 response with its error content.
                throw new UnauthorizedYahooResponseException("Bad Y&T Cookies catch-all");
            } else {
                // fall through without warning
                logStr = "fallthru";
            }
            
        } finally {
            // Runs on both the throwing and the returning paths, so the label chosen above is
            // logged even when an exception is in flight.
            if (StrUtl.isNotEmpty(logStr)) {
                logAuthIssue(request, logStr);
            }
        }
    }

    private void handle403Forbidden(WebRequest<?> request) throws UnauthorizedYahooResponseException {
        // Only the YTCOOKIE auth type counts here, not the passthrough type; without it the 403 is
        // returned from load like any other error status.
        if (request.hasAuthType(WebRequest.AuthType.YTCOOKIE)) {
            // Y&T cookies were sent but rejected... block by throwing loud exception
            logAuthIssue(request, "hdr403Resp");
            throw new UnauthorizedYahooResponseException("403 response after sending Y&T cookies");
        } else {
            // fall through... we didn't even send any cookies... do something smarter than swallowing response someday?
        }
    }
    
    private void logAuthIssue(WebRequest<?> request, String label) {
        // Every exception is caught and logged, because this runs inside a finally block and an
        // exception escaping from it would replace the auth exception being thrown.
        try {
            SportTracker.FlurryParamBuilder fmBldr = new SportTracker.FlurryParamBuilder("result", label);
            fmBldr.addParam("action", request.getUrlWithQueryParamsPublic());
        
            addQueryParamIfHasAuthType(request, fmBldr, WebRequest.AuthType.MREST_OAUTH, "Oauth");
            addQueryParamIfHasAuthType(request, fmBldr, WebRequest.AuthType.YTCOOKIE, "Yt");
            addQueryParamIfHasAuthType(request, fmBldr, WebRequest.AuthType.MREST_YTCOOKIE_PASSTHRU, "YtThru");
            mSportTracker.get().logFromOutsideActivity("authRequestFailed", fmBldr.build(), false);
            
        } catch (Exception ex) {
            SLog.e(ex);
        }
    }

    /**
     * Adds a boolean flag under paramKey only when the request carried that auth type, so absent
     * types leave no key.
     */
    private void addQueryParamIfHasAuthType(WebRequest<?> request, SportTracker.FlurryParamBuilder fmBldr, WebRequest.AuthType hadAuthType, String paramKey) {
        if (request.hasAuthType(hadAuthType)) {
            fmBldr.addParam(paramKey, true);
        }
    }
  
    private void addCurlHeaders(StringBuilder curlSb, List<Pair<String, String>> headers) {
        // Each header becomes "-H 'name:value' ", without a space after the colon.
        for (Pair<String, String> pair : headers) {
            curlSb.append(String.format("-H '%s:%s' ", pair.getFirst(), pair.getSecond()));
        }
    }
}
