/*
 * Extends Volley's JSON object request so that failures reach the caller as the raw error body
 * text instead of a VolleyError. Every instance runs with a fixed 20 second timeout and no
 * retries.
 */
package com.talrodex.litmus.core.connection;

import android.content.Context;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.RetryPolicy;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;

import java.util.Map;

import org.json.JSONObject;

public class VolleyUnAuthorisedApiRequest extends JsonObjectRequest {

    private Context mContext;


    public VolleyUnAuthorisedApiRequest(final Context context, int method, String url, JSONObject jsonRequest, Response.Listener<JSONObject> listener, final OnErrorListener onErrorListener) {

        // The adapter calls onErrorListener directly, so a listener must always be supplied.
        super(method, url, jsonRequest, listener, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                NetworkResponse response = error.networkResponse;
                if (response != null && response.data != null) {
                    // Decoded with the platform default charset; a missing response, such as a
                    // timeout or no connection, gives null instead.
                    String strError = new String(response.data);
                    onErrorListener.onError(strError);
                } else {
                    onErrorListener.onError(null);
                }
            }
        });
        mContext = context;

    }

    @Override
    public Map<String, String> getHeaders() throws AuthFailureError {
        return super.getHeaders();
    }

    /**
     * Volley's Request constructor itself calls setRetryPolicy, so this override applies from
     * construction and also replaces any later policy. A request still pending after 20 s fails
     * with no second attempt.
     */
    @Override
    public Request<?> setRetryPolicy(RetryPolicy retryPolicy) {

        // Any supplied policy is replaced: 20 second timeout, no retries
        retryPolicy = new DefaultRetryPolicy(
                20 * 1000/*timeout in milliseconds*/,
                0/*retry count*/,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT/* default Multiple*/);


        return super.setRetryPolicy(retryPolicy);
    }

    public interface OnErrorListener {
        public void onError(String strResult);
    }

}
