/*
 * Sends user feedback to a backend as a multipart form POST on a background thread. The
 * constructor captures the feedback text, a reporter id, the blur and log choices and two
 * screenshot Uris, and builds a DeviceInfo for the platform and version fields. doInBackground
 * first calls buildFeedbackMultiPartEntity, which picks the form parts from those captured values
 * and from FeedbackManager. It then posts the entity with a cookie header and returns the response
 * body. That returned string is what AsyncTask hands to onPostExecute.
 */
package com.yahoo.mobile.client.android.libs.feedback;

import android.content.Context;
import android.net.Uri;
import android.os.AsyncTask;

import com.yahoo.mobile.client.android.snoopy.YIDCookie;
import com.yahoo.mobile.client.share.logging.Log;
import com.yahoo.mobile.client.share.network.DefaultNetworkApi;
import com.yahoo.mobile.client.share.network.HttpConnInputStream;
import com.yahoo.mobile.client.share.network.HttpConnector;
import com.yahoo.mobile.client.share.network.MultiPartRequest.MultiPartEntity;
import com.yahoo.mobile.client.share.network.MultiPartRequest.MultiPartFormField;
import com.yahoo.mobile.client.share.network.MultiPartRequest.MultiPartFormFileField;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.List;

/**
 * Uses DefaultNetworkApi to send feedback
 */
public abstract class BackendFeedbackSenderNetwork extends AsyncTask<Void, Void, String> {

    private static final String TAG = "BFSN";
    private static final String FEEDBACK_BACKEND_URL = "https://feedback.mobile.yahoo.com/api/v2/feedback";

    /**
     * Network stack handed to the HttpConnector that doInBackground creates for the POST.
     */
    private DefaultNetworkApi mNetworkApi;
    private String mDescription;
    private String mBackyardId;
    private Context mContext;
    private DeviceInfo mDeviceInfo;

    /**
     * Chooses which screenshot is attached outside production: true picks mBlurScreenshotUri,
     * false picks mScreenshotUri.
     */
    private boolean mBlurred;
    /**
     * When true, the contents of the shared log buffer are attached as a logs.txt file part.
     */
    private boolean mIncludeLogs;

    private Uri mScreenshotUri;
    private Uri mBlurScreenshotUri;

    public BackendFeedbackSenderNetwork(Context context, String description, String backyardID,
                                        boolean blurred, boolean includeLogs,
                                        Uri screenshotUri, Uri blurScreenshotUri){
        mContext = context;
        mNetworkApi = new DefaultNetworkApi(context);
        mDescription = description;
        mBackyardId = backyardID;
        mBlurred = blurred;
        mIncludeLogs = includeLogs;
        mScreenshotUri = screenshotUri;
        mBlurScreenshotUri = blurScreenshotUri;

        // DeviceInfo reads Build and package data here, on the thread that constructs the task,
        // not later in doInBackground.
        mDeviceInfo = new DeviceInfo(context);
    }

    /**
     * Adds form parts in a fixed order: product, description, platform and version, then optional
     * logs, then a reporter field and either tags or a screenshot. The branch depends on
     * Util.isProduction. In production, email is sent only when FeedbackManager has a user id, and
     * no screenshot is attached. Otherwise an email field is always sent, and at most one
     * screenshot is attached.
     */
    private MultiPartEntity buildFeedbackMultiPartEntity(){

        // Form fields
        MultiPartFormField formFieldProduct = new MultiPartFormField("product", FeedbackManager.getInstance().getProductId());
        MultiPartFormField formFieldDescription = new MultiPartFormField("description", mDescription);

        MultiPartFormField formFieldPlatform = new MultiPartFormField("platform", mDeviceInfo.getAndroidVersion());
        MultiPartFormField formFieldVersion = new MultiPartFormField("version", mDeviceInfo.getAppVersionName());

        List<MultiPartFormField> formEntries = new ArrayList<MultiPartFormField>();
        formEntries.add(formFieldProduct);
        formEntries.add(formFieldDescription);
        formEntries.add(formFieldPlatform);
        formEntries.add(formFieldVersion);

        // Attach logs
        if(mIncludeLogs) {
            // The log bytes are wrapped in memory, and their length is passed so the part size is
            // known up front; a null buffer means no logs part.
            byte[] bytes = Log.getLogBuffer().readLogBytes();
            if (bytes != null) {
                InputStream inputStream = new ByteArrayInputStream(bytes);
                if (inputStream != null) {
                    MultiPartFormFileField fileEntry = new MultiPartFormFileField("attach", "logs.txt", inputStream, bytes.length, "text/plain");
                    formEntries.add(fileEntry);
                }
            }
        }

        // When in production, pass in the user provided by the app
        if(Util.isProduction()){
            String feedbackUser = FeedbackManager.getInstance().getUserId();
            if(feedbackUser != null) {
                MultiPartFormField userFormField = new MultiPartFormField("email", feedbackUser);
                formEntries.add(userFormField);
            }

            // Add tags if present
            if(UserFeedbackActivity.mTagForFeedback != null) {
                MultiPartFormField tagsFormField = new MultiPartFormField("tags", UserFeedbackActivity.mTagForFeedback);
                formEntries.add(tagsFormField);
            }
        }
        else {
            // This includes the backyard id plugin, user and screenshot triage
            MultiPartFormField userFormField;
            // Reporter precedence is the backyard id, then FeedbackManager's user id, then the
            // literal Anonymous. For example, with a null backyard id and a user id of user42,
            // email becomes user42.
            if (mBackyardId != null) {
                userFormField = new MultiPartFormField("email", mBackyardId.toString());
            } else if (FeedbackManager.getInstance().getUserId() != null) {
                userFormField = new MultiPartFormField("email", FeedbackManager.getInstance().getUserId());
            } else {
                userFormField = new MultiPartFormField("email", "Anonymous");
            }

            formEntries.add(userFormField);

            // If the user decides not to blur the screenshot, it is included in the form
            if(!mBlurred && mScreenshotUri != null) {
                // The Uri's string form is used directly as a file path, and the part length comes
                // from File.length, which is 0 for a file that does not exist.
                File imageFile = new File(mScreenshotUri.toString());
                InputStream imageInputStream = null;

                try {
                    imageInputStream = new FileInputStream(imageFile);
                } catch (IOException e) {
                    e.printStackTrace();
                }

                MultiPartFormFileField screenshotField = new
                        MultiPartFormFileField("screenshot",
                        "screenshot.png", imageInputStream, imageFile.length(), "image/png");

                formEntries.add(screenshotField);
            }
            else if (mBlurred && mBlurScreenshotUri != null){
                File imageFile = new File(mBlurScreenshotUri.toString());
                InputStream imageInputStream = null;

                try {
                    imageInputStream = new FileInputStream(imageFile);
                } catch (IOException e) {
                    e.printStackTrace();
                }

                MultiPartFormFileField screenshotField = new
                        MultiPartFormFileField("screenshot",
                        "screenshot.png", imageInputStream, imageFile.length(), "image/png");

                formEntries.add(screenshotField);
            }
        }

        MultiPartEntity entity = new MultiPartEntity(null, formEntries);

        return entity;
    }

    @Override
    protected String doInBackground(Void... voids) {
        // Collects the response body. It is set to null on an IOException, so a failed send
        // returns null while a missing response stream returns an empty string.
        StringBuilder stringBuilder = new StringBuilder();

        String url = FEEDBACK_BACKEND_URL;
        String snoopyBcookie = YIDCookie.getCachedBcookie();

        HttpConnector httpConnector = new HttpConnector(mContext, mNetworkApi);
        // The entity is built before the request because its boundary goes into the Content-Type
        // header; the header and the body must use the same boundary.
        MultiPartEntity multipartEntity = buildFeedbackMultiPartEntity();

        BufferedReader reader = null;
        try{
            // Cookies
            String bcookieToSet = snoopyBcookie.startsWith("B=") ? snoopyBcookie : "B=" + snoopyBcookie;

            // Headers
            String[] headers = {"Content-Type", "multipart/form-data; boundary=" + multipartEntity.getBoundary(),
                    "cookie", bcookieToSet};

            HttpConnInputStream postResponseStream = httpConnector.doHttpPostRequest(url, headers, null, null, true, multipartEntity);
            if(postResponseStream != null) {
                reader = new BufferedReader(new InputStreamReader(postResponseStream, Charset.defaultCharset()), 4096);

                String line;
                // readLine strips line terminators, so a multi-line response is joined into one
                // string with no separators.
                while ((line = reader.readLine()) != null) {
                    stringBuilder.append(line);
                }

                Log.d(TAG, "RESPONSE: " + stringBuilder.toString());
            } else {
                Log.d(TAG, "No response.");
            }
        }
        catch(IOException e){
            Log.w(TAG, "Could not send feedback");
            stringBuilder = null;
        }
        finally{
            // Closing the BufferedReader also closes the wrapped response stream.
            if(reader != null){
                try{
                    reader.close();
                }
                catch (IOException e){
                    Log.w(TAG, "Error closing reader");
                }
            }
        }

        return stringBuilder != null ? stringBuilder.toString() : null;
    }
}
