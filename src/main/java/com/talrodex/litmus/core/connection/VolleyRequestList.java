/*
 * Sends the user name as a JSON POST through VolleyUnAuthorisedApiRequest on a single Volley queue
 * shared by the whole process.
 */
package com.talrodex.litmus.core.connection;

import android.content.Context;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.toolbox.Volley;

import org.json.JSONException;
import org.json.JSONObject;

public class VolleyRequestList {

    private RequestQueue queue;

    private static RequestQueue sharedQueue;

    /**
     * Created lazily on first use. It is synchronized so concurrent first calls cannot build two
     * queues, and built from the application context so it does not keep an Activity alive.
     */
    private static synchronized RequestQueue getSharedQueue(Context context) {
        if (sharedQueue == null) {
            sharedQueue = Volley.newRequestQueue(context.getApplicationContext());
        }
        return sharedQueue;
    }

    public static void loginUserServerApi(Context context, String strPgpEmailId) throws JSONException {
        final String strUrl = "";
        final JSONObject jsonObject = new JSONObject();
        // All calls share one RequestQueue bound to the application context.
        RequestQueue rq = getSharedQueue(context);

        jsonObject.put("username", strPgpEmailId);
        VolleyUnAuthorisedApiRequest request = new VolleyUnAuthorisedApiRequest(context, Request.Method.POST, strUrl, jsonObject, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {

            }
        }, new VolleyUnAuthorisedApiRequest.OnErrorListener() {
            @Override
            public void onError(String strError) {

            }
        });
        // Adding only enqueues the request; the method returns before any response or error
        // arrives.
        rq.add(request);
    }
}
