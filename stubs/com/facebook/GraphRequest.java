// Stand-in for the Facebook SDK's GraphRequest: a request to Facebook's Graph API. The real one
// calls graph.facebook.com. This one calls the app's own server (the server replacement answers
// the Graph calls the app makes): GET {base}graph/me?access_token=<token>&<parameters>, where base
// is the app's server setting (app.tasks.HttpHelper.baseUrl(): the system property tordeno.server
// when set, otherwise the string resource tordeno_server). A 200 answer's body is the JSON object;
// any other status, or no answer, is an error.
package com.facebook;

import android.os.AsyncTask;
import android.os.Bundle;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

import app.tasks.HttpHelper;

public class GraphRequest {

    public interface GraphJSONObjectCallback {
        void onCompleted(JSONObject object, GraphResponse response);
    }

    private static final int TIMEOUT_MS = 15000;

    private final AccessToken accessToken;
    private final String graphPath;
    private final GraphJSONObjectCallback callback;
    private Bundle parameters = new Bundle();

    private GraphRequest(AccessToken accessToken, String graphPath, GraphJSONObjectCallback callback) {
        this.accessToken = accessToken;
        this.graphPath = graphPath;
        this.callback = callback;
    }

    /** The logged-in person (graph path "me"); the callback gets the JSON object. */
    public static GraphRequest newMeRequest(AccessToken accessToken, GraphJSONObjectCallback callback) {
        return new GraphRequest(accessToken, "me", callback);
    }

    public final AccessToken getAccessToken() {
        return accessToken;
    }

    public final String getGraphPath() {
        return graphPath;
    }

    public final Bundle getParameters() {
        return parameters;
    }

    public final void setParameters(Bundle parameters) {
        this.parameters = parameters == null ? new Bundle() : parameters;
    }

    /** Sends the request on a background thread; the callback runs on the main thread. */
    public final GraphRequestAsyncTask executeAsync() {
        GraphRequestAsyncTask task = new GraphRequestAsyncTask(this);
        task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        return task;
    }

    /** Sends the request on this thread (not the main thread) and returns the answer. */
    public final GraphResponse executeAndWait() {
        // Unlike the Facebook SDK, which also runs the request's callback here, this stub only
        // returns the answer; the callback runs only through executeAsync.
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(getUrl()).openConnection();
            connection.setConnectTimeout(TIMEOUT_MS);
            connection.setReadTimeout(TIMEOUT_MS);
            connection.setRequestMethod("GET");
            int status = connection.getResponseCode();
            InputStream in = status < 400 ? connection.getInputStream() : connection.getErrorStream();
            String body = in == null ? "" : HttpHelper.readStream(in);
            if (status != HttpURLConnection.HTTP_OK) {
                return new GraphResponse(this, null, new FacebookRequestError(status, errorMessage(body, status)));
            }
            return new GraphResponse(this, new JSONObject(body), null);
        } catch (IOException e) {
            return new GraphResponse(this, null, new FacebookRequestError(-1, String.valueOf(e)));
        } catch (JSONException e) {
            return new GraphResponse(this, null, new FacebookRequestError(HttpURLConnection.HTTP_OK, "bad JSON: " + e.getMessage()));
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    /** The URL the request goes to. */
    public final String getUrl() {
        StringBuilder url = new StringBuilder(HttpHelper.baseUrl()).append("graph/").append(graphPath);
        url.append("?access_token=").append(encode(accessToken == null ? "" : accessToken.getToken()));
        for (String key : parameters.keySet()) {
            Object value = parameters.get(key);
            url.append('&').append(encode(key)).append('=').append(encode(value == null ? "" : value.toString()));
        }
        return url.toString();
    }

    void deliver(GraphResponse response) {
        if (callback != null) {
            callback.onCompleted(response.getJSONObject(), response);
        }
    }

    private static String errorMessage(String body, int status) {
        try {
            JSONObject error = new JSONObject(body).optJSONObject("error");
            if (error != null && error.has("message")) {
                return error.getString("message");
            }
        } catch (JSONException ignored) {
            // not a JSON error body
        }
        return "HTTP " + status;
    }

    private static String encode(String s) {
        try {
            return URLEncoder.encode(s, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }

    @Override
    public String toString() {
        return "{Request: graphPath: " + graphPath + ", parameters: " + parameters + "}";
    }
}
