/*
 * Every call shares one lazily built request queue. post captures the access token when it is
 * called and wraps the caller's listeners so the reply's code decides which one runs. It then adds
 * the request to the queue, where the network work runs on Volley's own threads.
 */
package com.telmeno.core.base.net;

import android.content.Context;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.toolbox.BasicNetwork;
import com.android.volley.toolbox.HurlStack;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.NoCache;
import com.quaronia.finevideo.http.RetrofitHelper;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

import unnamed.UserInfoManager;

/**
 * The SDK's requests over Volley: the JSON body goes by POST to the server named by the app's
 * base-URL setting (finevideo.baseUrl) + path, with the signed-in user's token. A reply {code, message,
 * data} with code 200 hands data on; another code becomes a {@link StarbabaServerError}.
 */
public final class CoreNet {
    private static RequestQueue queue;

    private CoreNet() {
    }

    /** Built by hand: Volley.newRequestQueue links Apache HttpClient, which the platform no longer has. */
    private static synchronized RequestQueue queue(Context context) {
        // Created once under the class lock and started immediately; NoCache means nothing is
        // stored between requests.
        if (queue == null) {
            queue = new RequestQueue(new NoCache(), new BasicNetwork(new HurlStack()));
            queue.start();
        }
        return queue;
    }

    public static void post(Context context, String path, JSONObject body,
                            Response.Listener<JSONObject> onData, Response.ErrorListener onError) {
        // The token is read now, so a sign-in after post is called does not reach this request.
        String token = UserInfoManager.INSTANCE.getAccessToken();
        // The path is appended to the base URL as given, with no separator added.
        JsonObjectRequest request = new JsonObjectRequest(Request.Method.POST, RetrofitHelper.baseUrl() + path, body, reply -> {
            // A reply without a numeric code yields -1 and goes to onError. Missing or non-object
            // data becomes an empty object, so onData never receives null.
            int code = reply.optInt("code", -1);
            if (code == 200) {
                JSONObject data = reply.optJSONObject("data");
                onData.onResponse(data != null ? data : new JSONObject());
            } else {
                onError.onErrorResponse(new StarbabaServerError(code, reply.optString("message")));
            }
        }, onError) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> headers = new HashMap<>();
                if (token != null && !token.isEmpty()) {
                    headers.put(RetrofitHelper.TOKEN_HEADER, token);
                }
                return headers;
            }
        };
        request.setShouldCache(false);
        queue(context).add(request);
    }
}
