// Stand-in for the Facebook SDK's GraphRequestAsyncTask: runs a GraphRequest off the main thread
// and calls its callback on the main thread. The real one comes from the Facebook SDK.
package com.facebook;

import android.os.AsyncTask;

import java.util.Collections;
import java.util.List;

public class GraphRequestAsyncTask extends AsyncTask<Void, Void, List<GraphResponse>> {
    private final GraphRequest request;

    public GraphRequestAsyncTask(GraphRequest request) {
        this.request = request;
    }

    @Override
    protected List<GraphResponse> doInBackground(Void... params) {
        return Collections.singletonList(request.executeAndWait());
    }

    @Override
    protected void onPostExecute(List<GraphResponse> responses) {
        request.deliver(responses.get(0));
    }
}
