/*
 * run() clears both results, asks the subclass for a stream, buffers all of it, decodes it as
 * UTF-8 and parses a JSONObject. An IOException sets a network error and a JSONException a parse
 * error, leaving the payload null. The finally block closes the stream and then calls the close()
 * hook.
 */
package com.yahoo.android.yconfig.internal.transport;

import com.yahoo.android.yconfig.ConfigManagerError;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Fetches the configuration payload (a JSON object) from somewhere: run() reads the stream the
 * subclass opens; afterwards either getJsonPayload() or getError() has the outcome.
 */
public abstract class Transport {

    private JSONObject mJsonPayload;
    private ConfigManagerError mError;

    protected abstract InputStream openStream() throws IOException;

    protected void close() {
    }

    public void run() {
        // Clearing both first stops the outcome of an earlier run from surviving this one.
        mJsonPayload = null;
        mError = null;
        InputStream in = null;
        try {
            in = openStream();
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[4096];
            int n;
            while ((n = in.read(buf)) > 0) {
                out.write(buf, 0, n);
            }
            // The body is parsed only once fully buffered, since JSONObject needs the whole text.
            mJsonPayload = new JSONObject(out.toString("UTF-8"));
        } catch (IOException e) {
            mError = new ConfigManagerError(ConfigManagerError.ERROR_NETWORK, e.getMessage());
        } catch (JSONException e) {
            mError = new ConfigManagerError(ConfigManagerError.ERROR_PARSE, e.getMessage());
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException ignored) {
                    // Nothing more to read.
                }
            }
            // Runs after the stream is closed, on success and on either caught failure.
            close();
        }
    }

    public JSONObject getJsonPayload() {
        return mJsonPayload;
    }

    public ConfigManagerError getError() {
        return mError;
    }
}
