package com.yahoo.android.yconfig.internal.transport;

import com.yahoo.android.yconfig.ConfigManagerError;
import java.io.InputStream;
import org.json.JSONObject;

public class Transport {
    public void close() {
    }
    public ConfigManagerError getError() {
        return null;
    }
    public JSONObject getJsonPayload() {
        return null;
    }
    public InputStream openStream() throws IOException  {
        return null;
    }
    public void run() {
    }
    public static class IOException extends Exception {
        public IOException() {
        }
        public IOException(String p0) {
        }
    }
}
