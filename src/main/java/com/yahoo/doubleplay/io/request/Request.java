package com.yahoo.doubleplay.io.request;

import android.net.Uri;

import com.yahoo.doubleplay.model.BaseModel;

import java.io.IOException;
import java.util.List;

import org.apache.http.NameValuePair;
import org.json.JSONException;

/**
 * Base class for all the requests for Double Play.
 *
 */
public abstract class Request {
    /**
     * The logic to fill the processed data(e.g. Parsed responses) to the given
     * delegate object.
     *
     * @param delegate Object to be filled with data.
     * @throws IOException
     * @throws JSONException
     */
    public abstract void fillData(BaseModel delegate) throws IOException, JSONException;

    /**
     * Builds only a path and query, with no scheme or authority, so the result is a relative Uri.
     * A null or empty list adds no query string. Parameters keep their list order.
     */
    protected Uri buildUri(String path, List<NameValuePair> params){
        Uri.Builder builder = new Uri.Builder();

        builder.path(path);

        if (params != null && params.size() > 0) {
            for (NameValuePair param : params) {
                builder.appendQueryParameter(param.getName(), param.getValue());
            }
        }

        return builder.build();
    }
}
