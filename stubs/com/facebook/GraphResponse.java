// Stand-in for the Facebook SDK's GraphResponse: the answer to a Graph request, a JSON object or
// an error. The real one comes from the Facebook SDK.
package com.facebook;

import org.json.JSONObject;

public class GraphResponse {
    private final GraphRequest request;
    private final JSONObject graphObject;
    private final FacebookRequestError error;

    public GraphResponse(GraphRequest request, JSONObject graphObject, FacebookRequestError error) {
        this.request = request;
        this.graphObject = graphObject;
        this.error = error;
    }

    public GraphRequest getRequest() {
        return request;
    }

    /** The answer's JSON object; null on error. */
    public final JSONObject getJSONObject() {
        return graphObject;
    }

    /** Null on success. */
    public final FacebookRequestError getError() {
        return error;
    }

    @Override
    public String toString() {
        return "{Response: graphObject: " + graphObject + ", error: " + error + "}";
    }
}
