/*
 * Runs hand-triggered network checks against echo, ping and status-code test endpoints. Each
 * private test method builds a WebRequest and runs it in the doInBackground of an anonymous
 * AsyncTaskTestSimple or AsyncTaskTestSafe, then reports a pass or fail through the inherited
 * logResult. Most tests share the WebLoader in wLoader. The authenticated ones use AuthWebLoader
 * with MREST_OAUTH and MREST_YTCOOKIE_PASSTHRU auth types. Error-path tests call loadOrFail and
 * pass only when the caught exception is the class they name. The two output tests also store the
 * response bytes through testActivity's private files and compare them with a stored file for the
 * same HTTP method.
 */
package com.zaldedex.sportacular.hackytests;

import android.content.Context;
import com.google.gson.reflect.TypeToken;
import com.zaldedex.sportacular.Sportacular;
import com.zaldedex.sportacular.activities.TestActivity;
import com.zaldedex.sportacular.data.webdao.AuthWebLoader;
import com.yahoo.android.fuel.Lazy;
import com.yahoo.citizen.android.core.account.GenericAuthService;
import com.yahoo.citizen.android.core.data.webdao.FavoriteTeamsDao;
import com.yahoo.citizen.android.core.service.FavoriteTeamsService;
import com.yahoo.citizen.android.core.util.AsyncPayload;
import com.yahoo.citizen.android.core.util.URLHelper;
import com.yahoo.citizen.common.BadOauthPasswordResponseException;
import com.yahoo.citizen.common.BadRequestException;
import com.yahoo.citizen.common.SLog;
import com.yahoo.citizen.common.ServerErrorException;
import com.yahoo.citizen.common.UnauthorizedYahooCrumbResponseException;
import com.yahoo.citizen.common.UnauthorizedYahooResponseException;
import com.yahoo.citizen.common.WrongYtCookiesResponseException;
import com.yahoo.citizen.common.lang.ByteArrayWrapper;
import com.yahoo.citizen.common.net.ContentTransformerHelper;
import com.yahoo.citizen.common.net.WebLoader;
import com.yahoo.citizen.common.net.WebRequest;
import com.yahoo.citizen.common.net.WebResponse;
import com.yahoo.citizen.common.net.WebResponseWithData;
import com.yahoo.citizen.vdata.data.TeamMVO;
import com.yahoo.kiwi.io.Files;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InterruptedIOException;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Map;

/**
 * Hand-run checks of network calls against test endpoints. These are not real unit tests.
 */
public class NetworkHackyTests extends TestBundle {

    private static final boolean    IS_OLD_NETWORK_STACK = true;
    /**
     * Shared loader for the unauthenticated requests; each test calls wLoader.get() from inside
     * its background task rather than when the test method is entered.
     */
    private final Lazy<WebLoader>   wLoader = Lazy.attain(this, WebLoader.class);
    /**
     * Used by testWrongUserOAuth, whose request asks for MREST_OAUTH and MREST_YTCOOKIE_PASSTHRU
     * auth.
     */
    private final Lazy<AuthWebLoader> aLoader = Lazy.attain(this, AuthWebLoader.class);
    private final Lazy<GenericAuthService> gAuth = Lazy.attain(this, GenericAuthService.class);
    /**
     * Supplies the Context whose private file storage checkOldAndNewIdentical writes and reads.
     */
    private final Lazy<TestActivity> testActivity = Lazy.attain(this, TestActivity.class);
    private final Lazy<Sportacular> app = Lazy.attain(this, Sportacular.class);
    /**
     * Base names of the stored response files. checkOldAndNewIdentical appends "_" and the method
     * name, so a GET response is written to testGetOrig_GET and compared with testGetNew_GET.
     */
    private static final String TEST_ORIG_FILENAME = "testGetOrig";
    private static final String TEST_NEW_FILENAME = "testGetNew";
    private final Lazy<ContentTransformerHelper> transformerHelper = Lazy.attain(this, ContentTransformerHelper.class);

    private final String cookieDomain = "api.sportsapp.example";
    private final String cookieName = "name";

    private void testBadCrumb() {
    }

    private void testUserAgent() {
    }

    private void testGet() {
        // Echo round trip: the server is asked to return the body query value, and the test passes
        // only when the returned bytes, decoded as UTF-8, equal testValue.
        new AsyncTaskTestSimple(this) {
            @Override
            protected Void doInBackground(final Map<String,Object> keyvals) throws Exception {
                try {
                    String testValue = "testGet";
                    // With body=testGet the echo must be exactly the seven characters of
                    // "testGet"; any extra whitespace, quoting or different encoding makes the
                    // equals check log false.
                    String urlStr = "https://api.sportsapp.example/api/v4/test/echoGet?body=" + testValue;


                    WebRequest<ByteArrayWrapper> request = new WebRequest.Builder<ByteArrayWrapper>().
                            setMethod(WebRequest.MethodType.GET).setContentTransformer(WebRequest.TRANSFORMER_byteArrayWrapper).setBaseUrl(urlStr).build();

                    // A network error or a null content ends in the catch below, where it is
                    // logged as an error result rather than as a plain false.
                    WebResponse<ByteArrayWrapper> response = wLoader.get().load(request);

                    String data = new String(response.getContent().getByteArray(), "UTF-8");
                    NetworkHackyTests.this.logResult(data.equals(testValue), "testGet");
                } catch (Exception e) {
                    NetworkHackyTests.this.logResult(e, "testGet error");
                }
                return null;
            }
        }.execute();
    }

    private void testGetAndOutput(){
        // Unlike testGet, a failed load here is only written to SLog and never reported through
        // logResult; any pass or fail comes from checkOldAndNewIdentical.
        new AsyncTaskTestSimple(this) {
            @Override
            protected Void doInBackground(final Map<String,Object> keyvals) throws Exception {
                String urlStr = "https://api.sportsapp.example/api/v4/test/echoGet?body=testGet";
                WebRequest<ByteArrayWrapper> request = new WebRequest.Builder<ByteArrayWrapper>().
                        setMethod(WebRequest.MethodType.GET).setContentTransformer(WebRequest.TRANSFORMER_byteArrayWrapper).setBaseUrl(urlStr).build();
                try{
                    WebResponse<ByteArrayWrapper> response = wLoader.get().load(request);
                    // Passing GET selects the _GET file pair, so GET and POST outputs are stored
                    // and compared separately and never overwrite each other.
                    checkOldAndNewIdentical(response.getContent().getByteArray(), WebRequest.MethodType.GET);
                }catch(Exception e){SLog.e(e);}
                return null;
            }
        }.execute();
    }

    private void testPostAndOutput(){
        new AsyncTaskTestSimple(this) {
            @Override
            protected Void doInBackground(final Map<String,Object> keyvals) throws Exception {
                String urlStr = "https://api.sportsapp.example/api/v4/test/echoPost";
                // The body "testPost" gives echoPost something to return; those returned bytes are
                // what get stored and compared.
                WebRequest<ByteArrayWrapper> request = new WebRequest.Builder<ByteArrayWrapper>().
                        setMethod(WebRequest.MethodType.POST).setPostContent("testPost").setContentTransformer(WebRequest.TRANSFORMER_byteArrayWrapper).
                        setBaseUrl(urlStr).build();
                try{
                    WebResponse<ByteArrayWrapper> response = wLoader.get().load(request);
                    checkOldAndNewIdentical(response.getContent().getByteArray(), WebRequest.MethodType.POST);
                }catch(Exception e){SLog.e(e);}
                return null;
            }
        }.execute();
    }

    /**
     * Stores data as the current orig response for this method type, then reads back the orig and
     * new files and compares them byte for byte. A result is recorded only when both reads yield
     * non-empty content.
     */
    private void checkOldAndNewIdentical(byte[] data, WebRequest.MethodType methodType){
        byte[] old = new byte[0];
        byte[] neu = new byte[0];

        String fileName = TEST_ORIG_FILENAME;
        // For POST this gives "testGetOrig_POST". The orig read below rebuilds the same name
        // inline, so the two expressions must stay in step.
        fileName = fileName.concat("_" + methodType.name());
        try{
            // Context.MODE_PRIVATE makes each call replace the previous orig file instead
            // of appending to it.
            FileOutputStream out = testActivity.get().openFileOutput(fileName, Context.MODE_PRIVATE);
            // A write failure is only logged and does not stop the read and comparison steps
            // below.
            out.write(data);
            out.close();
        }catch(IOException e){SLog.e(e);}
        // A failure on either read is ignored and leaves that array empty. That skips the
        // comparison below rather than failing it.
        // Files.toByteArray closes each stream, whether or not the read succeeds.
        try {
            // openFileInput throws FileNotFoundException when the file does not exist, which the
            // empty catch turns into an empty array.
            FileInputStream fileInputStream = testActivity.get().openFileInput(TEST_ORIG_FILENAME + "_" + methodType.name());
            old = Files.toByteArray(fileInputStream);
        }catch(Exception ignore){}
        try {
            // The new file is only read here. If it has never been created, neu stays empty and
            // the comparison is skipped.
            FileInputStream fileInputStream = testActivity.get().openFileInput(TEST_NEW_FILENAME + "_" + methodType.name());
            neu = Files.toByteArray(fileInputStream);
        }catch(Exception ignore){}
        try{
            // Both sides must be non-empty. With no new file, or an empty response, the method
            // writes a debug line and records no result at all.
            if (old.length>0 && neu.length>0) {
                // Arrays.toString renders each byte as a signed decimal, e.g. {116, 101} becomes
                // "[116, 101]". The two strings are equal exactly when both arrays have the same
                // length and the same bytes in the same order.
                String oldString = Arrays.toString(old);
                String neuString = Arrays.toString(neu);
                logResult(oldString.equals(neuString), "checkOldAndNewIdentical_" + methodType.name());
            }else{
                SLog.d("$$$ did not run checkOldAndNewIdentical_" + methodType.name());
            }
        }catch(Exception e){logResult(e, "checkOldAndNewIdentical_" + methodType.name());}

    }

    /**
     * Sends "testPut" as the body of a PUT to the echo endpoint.
     */
    private void testPut() {
        new AsyncTaskTestSimple(this) {
            @Override
            protected Void doInBackground(final Map<String,Object> keyvals) throws Exception {
                try {
                    String testValue = "testPut";
                    String urlStr = "https://api.sportsapp.example/api/v4/test/echoPut";


                    WebRequest<ByteArrayWrapper> request = new WebRequest.Builder<ByteArrayWrapper>().setMethod(WebRequest.MethodType.PUT).
                            setPostContent(testValue).setContentTransformer(WebRequest.TRANSFORMER_byteArrayWrapper).setBaseUrl(urlStr).build();

                    WebResponse<ByteArrayWrapper> response = wLoader.get().load(request);

                    // Only the status is checked and the echoed body is ignored. Because the label
                    // is testValue, the result shows up as "testPut". Any code other than 200,
                    // including another 2xx, logs false.
                    NetworkHackyTests.this.logResult(response.getStatusCode() == 200, testValue);
                } catch (Exception e) {
                    NetworkHackyTests.this.logResult(e, "testPut error");
                }
                return null;
            }
        }.execute();
    }

    /**
     * Same echo check as testGet, but the value travels as POST content instead of in the query
     * string.
     */
    private void testPost() {
        new AsyncTaskTestSimple(this) {
            @Override
            protected Void doInBackground(final Map<String,Object> keyvals) throws Exception {
                try {
                    String testValue = "testPost";
                    String urlStr = "https://api.sportsapp.example/api/v4/test/echoPost";


                    WebRequest<ByteArrayWrapper> request = new WebRequest.Builder<ByteArrayWrapper>().setMethod(WebRequest.MethodType.POST).
                            setContentTransformer(WebRequest.TRANSFORMER_byteArrayWrapper).
                            setPostContent(testValue).setBaseUrl(urlStr).build();

                    WebResponse<ByteArrayWrapper> response = wLoader.get().load(request);
                    String data = new String(response.getContent().getByteArray(), "UTF-8");
                    // Passes only when echoPost returns exactly the posted text. Trailing bytes or
                    // a different charset make it log false.
                    NetworkHackyTests.this.logResult(data.equals(testValue), "testPost");
                } catch (Exception e) {
                    NetworkHackyTests.this.logResult(e, "testPost error");
                }
                return null;
            }
        }.execute();
    }

    /**
     * DELETE sends no body.
     */
    private void testDelete() {
        new AsyncTaskTestSimple(this) {
            @Override
            protected Void doInBackground(final Map<String,Object> keyvals) throws Exception {
                try {
                    String urlStr = "https://api.sportsapp.example/api/v4/test/echoDelete";


                    WebRequest<ByteArrayWrapper> request = new WebRequest.Builder<ByteArrayWrapper>().setMethod(WebRequest.MethodType.DELETE).
                            setContentTransformer(WebRequest.TRANSFORMER_byteArrayWrapper).setBaseUrl(urlStr).build();

                    WebResponseWithData<ByteArrayWrapper> response = wLoader.get().load(request);
                    // Passes on a 200 status whatever content comes back; the returned bytes are
                    // not read.
                    NetworkHackyTests.this.logResult(response.getStatusCode() == 200, "testDelete");
                } catch (Exception e) {
                    NetworkHackyTests.this.logResult(e, "testDelete error");
                }
                return null;
            }
        }.execute();
    }

    /**
     * Checks that a short socket timeout surfaces as an InterruptedIOException.
     */
    private void testInterruptedIOException() {
        new AsyncTaskTestSimple(this) {
            @Override
            protected Void doInBackground(final Map<String,Object> keyvals) throws Exception {
                try {
                    // The ping endpoint is told through sleep-time-ms to wait 5000 ms before
                    // answering. That is far longer than the 500 ms socket timeout set below, so
                    // the read is expected to time out.
                    WebRequest.Builder<ByteArrayWrapper> builder = wLoader.get().
                            newBuilderByBaseUrl("https://api.sportsapp.example/api/v4/test/ping?cache-control-max-age-secs=1&sleep-time-ms=5000&value=blah");
                    // short timeout values so that we get InterruptedIOException in this test
                    WebRequest<ByteArrayWrapper> request = builder.setSocketTimeouts(new long [] { 500 })
                            .setContentTransformer(WebRequest.TRANSFORMER_byteArrayWrapper).build();

                    wLoader.get().load(request);
                    // Reached only if load returned in time. This exception is caught by the same
                    // catch below and fails the instanceof check, so a response that arrives
                    // counts as a failure.
                    throw new IllegalStateException("Shouldn't get here");
                } catch (Exception e) {
                    // java.net.SocketTimeoutException is a subclass of InterruptedIOException, so
                    // a plain read timeout satisfies this check.
                    NetworkHackyTests.this.logResult(e instanceof InterruptedIOException, "testInterruptedIO");
                }
                return null;
            }
        }.execute();
    }

    private void testBadOAuth() {
    }

    private void testBadYAuth() {
    }

    /**
     * Hands the task to doAuthAppInitThenRunTask together with its label instead of calling
     * execute() directly. The request asks for the favorite teams of the fixed user id 123456789,
     * and the test expects it to be refused.
     */
    private void testWrongUserOAuth() {
        doAuthAppInitThenRunTask(new AsyncTaskTestSimple(this) {
            @Override
            protected Void doInBackground(final Map<String, Object> keyvals) throws Exception {
                try {
                    WebRequest<String> request = new WebRequest.Builder<String>().setBaseUrl("https://api.sportsapp.example/api/v4/ro/user/123456789/favorite_teamsFull").
                            setMethod(WebRequest.MethodType.GET).setContentTransformer(WebRequest.TRANSFORMER_string).
                            setAuthTypes(WebRequest.AuthType.MREST_OAUTH, WebRequest.AuthType.MREST_YTCOOKIE_PASSTHRU).build();
                    WebResponse response = aLoader.get().load(request);

                    // A non-success response is passed to throwInformativeBadResponseException.
                    // The catch below passes only when the resulting exception's message is
                    // exactly "bad login state, and failed clearing credentials".
                    if (!response.isSuccess()) {
                        wLoader.get().throwInformativeBadResponseException(request, response);
                    } else {
                        // A success response is itself a failure: logResult(false) is recorded and
                        // no exception follows, so the catch does not run.
                        NetworkHackyTests.this.logResult(false, "testWrongUserOAuth got success response when it shouldn't");
                    }
                } catch (Exception e) {
                    // The comparison is on the exact message text, with the literal first, so a
                    // null message gives false instead of a NullPointerException. A network error
                    // or any other message also logs false.
                    NetworkHackyTests.this.logResult("bad login state, and failed clearing credentials".equals(e.getMessage()), "testWrongUserOAuth");
                }
                return null;
            }
        }, "testWrongUserOAuth");
    }

    /**
     * Expects a 403 from loadOrFail to surface as BadRequestException, the same class the 400 and
     * 404 tests expect.
     */
    private void test403() {
        new AsyncTaskTestSimple(this) {
            @Override
            protected Void doInBackground(final Map<String,Object> keyvals) throws Exception {
                try {
                    String urlStr = "https://api.sportsapp.example/api/v4/test/statusCode/403";


                    WebRequest<ByteArrayWrapper> request = new WebRequest.Builder<ByteArrayWrapper>().setBaseUrl(urlStr).
                            setMethod(WebRequest.MethodType.POST).
                            setContentTransformer(WebRequest.TRANSFORMER_byteArrayWrapper).build();
                    wLoader.get().loadOrFail(request);
                    // Reached only if loadOrFail returned normally. This exception is not a
                    // BadRequestException, so the catch logs false.
                    throw new IllegalStateException("Shouldn't get here");
                } catch (Exception e) {
                    NetworkHackyTests.this.logResult(e instanceof BadRequestException, "test403");
                }
                return null;
            }
        }.execute();
    }

    /**
     * A 401 with no POST body is expected to come out as BadRequestException. The 401 tests below
     * send a message body and each expect a more specific class.
     */
    private void test401() {
        new AsyncTaskTestSimple(this) {
            WebResponseWithData<String> response;

            @Override
            protected Void doInBackground(final Map<String,Object> keyvals) throws Exception {
                try {
                    String urlStr = "https://api.sportsapp.example/api/v4/test/statusCode/401";


                    WebRequest<String> request = new WebRequest.Builder<String>().setBaseUrl(urlStr).
                            setMethod(WebRequest.MethodType.POST).setContentTransformer(WebRequest.TRANSFORMER_string).build();
                    response = wLoader.get().loadOrFail(request);
                    // Reached only if loadOrFail returned normally; the catch then logs false.
                    throw new IllegalStateException("Shouldn't get here");
                } catch (Exception e) {
                    NetworkHackyTests.this.logResult(e instanceof BadRequestException, "test401");
                }
                return null;
            }
        }.execute();
    }

    /**
     * All 401 variants hit the same statusCode/401 endpoint and differ only in the POST body. This
     * body, "bad yt_cookies", expects UnauthorizedYahooResponseException, the same class that
     * test401BadUserNamePassword and test401BadYQLYTCookies expect for their bodies.
     */
    private void test401BadYTCookies() {
        new AsyncTaskTestSimple(this) {
            WebResponseWithData<String> response;

            @Override
            protected Void doInBackground(final Map<String,Object> keyvals) throws Exception {
                try {
                    String errorMessage = "bad yt_cookies";
                    String urlStr = "https://api.sportsapp.example/api/v4/test/statusCode/401";


                    WebRequest<String> request = new WebRequest.Builder<String>().setBaseUrl(urlStr).
                            setMethod(WebRequest.MethodType.POST).setPostContent(errorMessage).setContentTransformer(WebRequest.TRANSFORMER_string).build();
                    response = wLoader.get().loadOrFail(request);
                    // As in the other error tests, a normal return reaches this throw, whose
                    // exception fails the instanceof check below.
                    throw new IllegalStateException("Shouldn't get here");
                } catch (Exception e) {
                    NetworkHackyTests.this.logResult(e instanceof UnauthorizedYahooResponseException, "test401BadYTCookies");
                }
                return null;
            }
        }.execute();
    }

    /**
     * With the body "That user is not logged in", the test passes only on
     * WrongYtCookiesResponseException. A more general unauthorized exception logs false here.
     */
    private void test401UserNotLoggedIn() {
        new AsyncTaskTestSimple(this) {
            WebResponseWithData<String> response;

            @Override
            protected Void doInBackground(final Map<String,Object> keyvals) throws Exception {
                try {
                    String errorMessage = "That user is not logged in";
                    String urlStr = "https://api.sportsapp.example/api/v4/test/statusCode/401";


                    WebRequest<String> request = new WebRequest.Builder<String>().setBaseUrl(urlStr).
                            setMethod(WebRequest.MethodType.POST).setPostContent(errorMessage).setContentTransformer(WebRequest.TRANSFORMER_string).build();
                    response = wLoader.get().loadOrFail(request);
                    throw new IllegalStateException("Shouldn't get here");
                } catch (Exception e) {
                    NetworkHackyTests.this.logResult(e instanceof WrongYtCookiesResponseException, "test401UserNotLoggedIn");
                }
                return null;
            }
        }.execute();
    }

    /**
     * With the body "bad password/username combo", the test passes only on
     * BadOauthPasswordResponseException.
     */
    private void test401BadOauthPasswordResponse() {
        new AsyncTaskTestSimple(this) {
            WebResponseWithData<String> response;

            @Override
            protected Void doInBackground(final Map<String,Object> keyvals) throws Exception {
                try {
                    String errorMessage = "bad password/username combo";
                    String urlStr = "https://api.sportsapp.example/api/v4/test/statusCode/401";


                    WebRequest<String> request = new WebRequest.Builder<String>().setBaseUrl(urlStr).
                            setMethod(WebRequest.MethodType.POST).setPostContent(errorMessage).setContentTransformer(WebRequest.TRANSFORMER_string).build();
                    response = wLoader.get().loadOrFail(request);
                    throw new IllegalStateException("Shouldn't get here");
                } catch (Exception e) {
                    NetworkHackyTests.this.logResult(e instanceof BadOauthPasswordResponseException, "test401BadOauthPasswordResponse");
                }
                return null;
            }
        }.execute();
    }

    /**
     * The body "Invalid cookie, please log in again" is expected to give the general
     * UnauthorizedYahooResponseException, not one of the more specific 401 classes.
     */
    private void test401BadUserNamePassword() {
        new AsyncTaskTestSimple(this) {
            WebResponseWithData<String> response;

            @Override
            protected Void doInBackground(final Map<String,Object> keyvals) throws Exception {
                try {
                    String errorMessage = "Invalid cookie, please log in again";
                    String urlStr = "https://api.sportsapp.example/api/v4/test/statusCode/401";


                    WebRequest<String> request = new WebRequest.Builder<String>().setBaseUrl(urlStr).
                            setMethod(WebRequest.MethodType.POST).setPostContent(errorMessage).setContentTransformer(WebRequest.TRANSFORMER_string).build();
                    response = wLoader.get().loadOrFail(request);
                    throw new IllegalStateException("Shouldn't get here");
                } catch (Exception e) {
                    NetworkHackyTests.this.logResult(e instanceof UnauthorizedYahooResponseException, "test401BadUserNamePassword");
                }
                return null;
            }
        }.execute();
    }

    /**
     * This body is the test401BadYQLYTCookies body plus " - Invalid Crumb", yet it must produce
     * UnauthorizedYahooCrumbResponseException. Run together, the two tests check that the crumb
     * suffix is told apart from the bare message.
     */
    private void test401InvalidCrumb() {
        new AsyncTaskTestSimple(this) {
            WebResponseWithData<String> response;

            @Override
            protected Void doInBackground(final Map<String,Object> keyvals) throws Exception {
                try {
                    String errorMessage = "This request requires HTTP authentication - Invalid Crumb";
                    String urlStr = "https://api.sportsapp.example/api/v4/test/statusCode/401";


                    WebRequest<String> request = new WebRequest.Builder<String>().setBaseUrl(urlStr).
                            setMethod(WebRequest.MethodType.POST).setPostContent(errorMessage).setContentTransformer(WebRequest.TRANSFORMER_string).build();
                    response = wLoader.get().loadOrFail(request);
                    throw new IllegalStateException("Shouldn't get here");
                } catch (Exception e) {
                    NetworkHackyTests.this.logResult(e instanceof UnauthorizedYahooCrumbResponseException, "test401InvalidCrumb");
                }
                return null;
            }
        }.execute();
    }

    /**
     * This body is the crumb body without its " - Invalid Crumb" suffix, and it expects the
     * general UnauthorizedYahooResponseException.
     */
    private void test401BadYQLYTCookies() {
        new AsyncTaskTestSimple(this) {
            WebResponseWithData<String> response;

            @Override
            protected Void doInBackground(final Map<String,Object> keyvals) throws Exception {
                try {
                    String errorMessage = "This request requires HTTP authentication";
                    String urlStr = "https://api.sportsapp.example/api/v4/test/statusCode/401";


                    WebRequest<String> request = new WebRequest.Builder<String>().setBaseUrl(urlStr).
                            setMethod(WebRequest.MethodType.POST).setPostContent(errorMessage).setContentTransformer(WebRequest.TRANSFORMER_string).build();
                    response = wLoader.get().loadOrFail(request);
                    throw new IllegalStateException("Shouldn't get here");
                } catch (Exception e) {
                    NetworkHackyTests.this.logResult(e instanceof UnauthorizedYahooResponseException, "test401BadYQLYTCookies");
                }
                return null;
            }
        }.execute();
    }

    /**
     * A 503 must surface as ServerErrorException; test500 expects the same class for a 500.
     */
    private void test503() {
        new AsyncTaskTestSimple(this) {
            @Override
            protected Void doInBackground(final Map<String,Object> keyvals) throws Exception {
                try {
                    String urlStr = "https://api.sportsapp.example/api/v4/test/statusCode/503";


                    WebRequest<ByteArrayWrapper> request = new WebRequest.Builder<ByteArrayWrapper>().setBaseUrl(urlStr).
                            setMethod(WebRequest.MethodType.POST).
                            setContentTransformer(WebRequest.TRANSFORMER_byteArrayWrapper).build();
                    wLoader.get().loadOrFail(request);
                    // Reached only if loadOrFail returned normally; the catch then logs false.
                    throw new IllegalStateException("Shouldn't get here");
                } catch (Exception e) {
                    NetworkHackyTests.this.logResult(e instanceof ServerErrorException, "test503");
                }
                return null;
            }
        }.execute();
    }

    /**
     * Shares ServerErrorException with test503. Together the two check that more than one 5xx code
     * is classified as a server error.
     */
    private void test500() {
        new AsyncTaskTestSimple(this) {
            @Override
            protected Void doInBackground(final Map<String,Object> keyvals) throws Exception {
                try {
                    String urlStr = "https://api.sportsapp.example/api/v4/test/statusCode/500";


                    WebRequest<ByteArrayWrapper> request = new WebRequest.Builder<ByteArrayWrapper>().setBaseUrl(urlStr).
                            setMethod(WebRequest.MethodType.POST).
                            setContentTransformer(WebRequest.TRANSFORMER_byteArrayWrapper).build();
                    wLoader.get().loadOrFail(request);
                    throw new IllegalStateException("Shouldn't get here");
                } catch (Exception e) {
                    NetworkHackyTests.this.logResult(e instanceof ServerErrorException, "test500");
                }
                return null;
            }
        }.execute();
    }

    /**
     * A 404 is expected as BadRequestException, grouped with 400 and 403 rather than being a class
     * of its own.
     */
    private void test404() {
        new AsyncTaskTestSimple(this) {
            @Override
            protected Void doInBackground(final Map<String,Object> keyvals) throws Exception {
                try {
                    String urlStr = "https://api.sportsapp.example/api/v4/test/statusCode/404";


                    WebRequest<ByteArrayWrapper> request = new WebRequest.Builder<ByteArrayWrapper>().setBaseUrl(urlStr).
                            setMethod(WebRequest.MethodType.POST).
                            setContentTransformer(WebRequest.TRANSFORMER_byteArrayWrapper).build();
                    wLoader.get().loadOrFail(request);
                    throw new IllegalStateException("Shouldn't get here");
                } catch (Exception e) {
                    NetworkHackyTests.this.logResult(e instanceof BadRequestException, "test404");
                }
                return null;
            }
        }.execute();
    }

    /**
     * The only status test where loadOrFail must return normally.
     */
    private void test204() {
        new AsyncTaskTestSimple(this) {
            @Override
            protected Void doInBackground(final Map<String,Object> keyvals) throws Exception {
                try {
                    String urlStr = "https://api.sportsapp.example/api/v4/test/statusCode/204";


                    WebRequest<ByteArrayWrapper> request = new WebRequest.Builder<ByteArrayWrapper>().setBaseUrl(urlStr).
                            setMethod(WebRequest.MethodType.POST).
                            setContentTransformer(WebRequest.TRANSFORMER_byteArrayWrapper).build();
                    WebResponse<ByteArrayWrapper> response = wLoader.get().loadOrFail(request);
                    // A 204 carries no body, so getContent() must be null. Non-null content, even
                    // if empty, logs false, and any exception is logged as an error.
                    NetworkHackyTests.this.logResult(response.getContent() == null, "test204");
                } catch (Exception e) {
                    NetworkHackyTests.this.logResult(e, "test204 error");
                }
                return null;
            }
        }.execute();
    }

    /**
     * A 400 must surface as BadRequestException.
     */
    private void test400() {
        new AsyncTaskTestSimple(this) {
            @Override
            protected Void doInBackground(final Map<String,Object> keyvals) throws Exception {
                try {
                    String urlStr = "https://api.sportsapp.example/api/v4/test/statusCode/400";


                    WebRequest<ByteArrayWrapper> request = new WebRequest.Builder<ByteArrayWrapper>().setBaseUrl(urlStr).
                            setMethod(WebRequest.MethodType.POST).
                            setContentTransformer(WebRequest.TRANSFORMER_byteArrayWrapper).build();
                    wLoader.get().loadOrFail(request);
                    throw new IllegalStateException("Shouldn't get here");
                } catch (Exception e) {
                    NetworkHackyTests.this.logResult(e instanceof BadRequestException, "test400");
                }
                return null;
            }
        }.execute();
    }

    /**
     * Checks that cancelling a task mid-request ends it well before the server's 5000 ms ping
     * delay. It runs on the calling thread and only starts the task; the result is logged from
     * onCancelled.
     */
    private void testCancel() {
        try {
            String urlStr = "https://api.sportsapp.example/api/v4/test/ping?cache-control-max-age-secs=1&sleep-time-ms=5000&value=blah";

            final WebRequest<ByteArrayWrapper> request = new WebRequest.Builder<ByteArrayWrapper>().
			        setMethod(WebRequest.MethodType.GET).setContentTransformer(WebRequest.TRANSFORMER_byteArrayWrapper).setBaseUrl(urlStr).build();
            // Typed with the response so that onCancelled receives a payload that may hold a
            // loaded response.
            AsyncTaskTestSafe<WebResponseWithData<ByteArrayWrapper>> task = new AsyncTaskTestSafe<WebResponseWithData<ByteArrayWrapper>> (this) {
                long t0, t1, timeElapsed;

                @Override
                protected void onPreExecute() {
                    super.onPreExecute();
                    // t0 is set when the task starts, so timeElapsed measures from start to the
                    // cancel callback.
                    t0 = (new Date()).getTime();
                }

                @Override
                protected WebResponseWithData<ByteArrayWrapper> doInBackground(final Map<String,Object> keyvals) throws Exception {
                    SLog.d("$$$ testCancelMayInterrupt doInbackground $$$");
                    // The ping call sleeps 5000 ms on the server side, so the cancel below should
                    // arrive while this call is still waiting.
                    return wLoader.get().loadOrFail(request);
                }


                @Override
                protected void onCancelled(final Map<String,Object> keyvals, AsyncPayload<WebResponseWithData<ByteArrayWrapper>> payload) {
                    WebResponseWithData<ByteArrayWrapper> response = null;
                    // If getData throws, the exception is swallowed and response stays null, which
                    // counts toward a pass.
                    try{ response = payload.getData(); }catch(Exception e){}

                    t1 = (new Date()).getTime();
                    // Example: with the callback at 620 ms, timeElapsed is 620, inside the open
                    // range (500, 5000), so a null response passes. A callback at exactly 500 ms,
                    // or one after the full 5000 ms delay, logs false.
                    timeElapsed = t1 - t0;
                    // the ping endpoint delays for 5000ms and since we cancelled the thread the entire execution time ought to be less than that.
                    NetworkHackyTests.this.logResult(timeElapsed>500 && timeElapsed<5000 && response==null, "testCancel response is null and test sleep duration < onCancelled < ymrest ping delay");
                }
            };
            task.execute();
            // Blocks the calling thread for 500 ms so the request is under way when cancel(true)
            // is called.
            Thread.sleep(500);
            task.cancel(true);
        } catch (Exception e) {
            // Catches only failures in building the request, starting the task, sleeping or
            // cancelling. The task's own outcome is logged in onCancelled.
            logResult(e, "testCancel error");
        }
    }

    // Checks that the client negotiates TLS 1.0 or later.
    private void XXX_testSSL() {
        // Attains its own loader locally instead of using the wLoader field.
        final Lazy<WebLoader> webLoader = Lazy.attain(this, WebLoader.class);
        AsyncTaskTestSimple task = new AsyncTaskTestSimple(this) {
            @Override
            protected Void doInBackground(final Map<String,Object> keyvals) throws Exception {
                SLog.d("ATH::TestActivity.doInBackground");
                try {
                    SLog.d("ATH::TestActivity.doInBackground - request");
                    WebRequest<ByteArrayWrapper> request = new WebRequest.Builder<ByteArrayWrapper>().
                            setMethod(WebRequest.MethodType.GET).setBaseUrl("https://www.howsmyssl.com").build();

                    SLog.d("ATH::TestActivity.doInBackground - load");
                    WebResponseWithData<ByteArrayWrapper> response = webLoader.get().load(request);

                    SLog.d("ATH::TestActivity.doInBackground - response %s", response);
                    if (response != null) {
                        SLog.d("ATH::TestActivity.doInBackground - response.content %s", response.getContent());
                    }
                    byte[] data = response.getContent().getByteArray();
                    final String dataStr = new String(data, "UTF-8");
                    SLog.d("ATH::TestActivity.doInBackground - response: "+dataStr);
                    // A plain substring search on the page text. If the phrase is missing, the
                    // method throws, and the catch below only logs it, so this method never
                    // records a result through logResult.
                    if(!dataStr.contains("Your client is using TLS")){
                        throw new Exception("Client does not support TLS 1.0+");
                    }
                }catch (Exception e) {
                    SLog.e(e);
                }
                return null;
            }
        };
        task.execute();
    }

    /**
     * Loads the signed-in user's favorite teams through AuthWebLoader and logs each team name. It
     * records no pass or fail; errors reach SLog only.
     */
    private void testGetFavorites() {
        SLog.d("ATH::TestActivity.testGetFavorites");
        final Lazy<FavoriteTeamsDao> dataAccess = Lazy.attain(this, FavoriteTeamsDao.class);
        final Lazy<FavoriteTeamsService> favoriteTeamsService = Lazy.attain(this, FavoriteTeamsService.class);
        final Lazy<URLHelper> urlHelper = Lazy.attain(this, URLHelper.class);
        final Lazy<AuthWebLoader> authWebLoader = Lazy.attain(this, AuthWebLoader.class);
        final Lazy<WebLoader> webLoader = Lazy.attain(this, WebLoader.class);
        final Lazy<ContentTransformerHelper> transformerHelperProvider = Lazy.attain(this, ContentTransformerHelper.class);
        final Lazy<GenericAuthService> auth = Lazy.attain(this, GenericAuthService.class);
        AsyncTaskTestSimple task = new AsyncTaskTestSimple(this) {
            @Override
            protected Void doInBackground(final Map<String,Object> keyvals) throws Exception {
                try {
                    // The path embeds the user id from GenericAuthService; an id of abc gives
                    // "/ro/user/abc/favorite_teamsFull", which is appended to the MREST SSL base
                    // URL.
                    final String methodName = String.format("/ro/user/%s/favorite_teamsFull",
                            auth.get().getUserId());

                    final String requestUrl = urlHelper.get().getMrestSslApiURL()+methodName;
                    final WebRequest.Builder<List<TeamMVO>> wrb = webLoader.get().newBuilderByBaseUrl(requestUrl);
                    // The anonymous TypeToken subclass keeps the full List<TeamMVO> type at
                    // runtime, so forType can build a transformer for the element type. Passing a
                    // raw List would lose it.
                    wrb.setContentTransformer(transformerHelperProvider.get().<List<TeamMVO>>forType(new TypeToken<List<TeamMVO>>(){}));
                    wrb.setAuthTypes(WebRequest.AuthType.MREST_OAUTH, WebRequest.AuthType.MREST_YTCOOKIE_PASSTHRU);

                    // The request is built with both auth types set above and sent through
                    // AuthWebLoader.loadOrFail; a failure goes to the catch below.
                    WebResponse<List<TeamMVO>> response = authWebLoader.get().loadOrFail(wrb.build());
                    List<TeamMVO> teamMVOs = response.getContent();
                    // An empty list logs nothing, and a null content throws here and is logged by
                    // the catch.
                    for(TeamMVO team : teamMVOs){
                        SLog.d("ATH::TestActivity.testGetFavorites Team %s", team.getName());
                    }



                }catch (Exception e) {
                    SLog.e(e);
                }

                return null;
            }
        };

        task.execute();
    }

    /**
     * Fetches the startup values with a fixed set of query parameters and logs the raw response.
     * It checks nothing and records no result.
     */
    private void testStartupValues() {
        try {
            final Lazy<WebLoader> webLoader = Lazy.attain(this, WebLoader.class);
            AsyncTaskTestSimple task = new AsyncTaskTestSimple(this) {
                @Override
                protected Void doInBackground(final Map<String,Object> keyvals) throws Exception {
                    SLog.d("ATH::TestActivity.doInBackground");
                    try {
                        SLog.d("ATH::TestActivity.doInBackground - request");
                        // The tz value is URL-encoded, with %2F standing for the slash in
                        // America/Los_Angeles; the other parameters are sent as literal values.
                        WebRequest<ByteArrayWrapper> request = new WebRequest.Builder<ByteArrayWrapper>().
                                setMethod(WebRequest.MethodType.GET).setBaseUrl("https://api.sportsapp.example/api/v4/common/startupValues?appId=YOUR_APP_ID&appVersion=170&countryCode=US&deviceVersion=4.4.4&platform=ANDRD&tz=America%2FLos_Angeles").build();

                        SLog.d("ATH::TestActivity.doInBackground - load");
                        WebResponseWithData<ByteArrayWrapper> response = webLoader.get().load(request);

                        SLog.d("ATH::TestActivity.doInBackground - response %s", response);
                        if (response != null) {
                            SLog.d("ATH::TestActivity.doInBackground - response.content %s", response.getContent());
                        }
                        // If the response content is null, this line throws and the catch below
                        // logs the error.
                        byte[] data = response.getContent().getByteArray();
                        final String dataStr = new String(data, "UTF-8");
                        SLog.d("ATH::TestActivity.doInBackground - response: "+dataStr);
                    }catch (Exception e) {
                        SLog.e(e);
                    }

                    return null;
                }
            };

            task.execute();
        }catch(Exception e) {
            SLog.e(e);
        }
    }
}
