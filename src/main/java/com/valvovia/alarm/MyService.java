/*
 * Background service that posts the all-category request 20 seconds after it is constructed and
 * caches the raw JSON reply under the s_response preference. The constructor schedules
 * callVolleyForAll on a Handler. That builds the request through commonVolleyCallPost, which
 * queues it on the shared Volley queue. The OnVolleyCall callbacks store the body or print the
 * error, and binding is not supported.
 */
package com.valvovia.alarm;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.valvovia.interfac.C;
import com.valvovia.interfac.OnVolleyCall;
import com.valvovia.singleton.VolleyRequestQueue;
import com.valvovia.utilities.SPHelper;

import java.util.concurrent.TimeUnit;

import org.json.JSONObject;

public class MyService extends Service {

    private static final String TAG = "MyService";
    private Context mContext;

    public MyService() {
        mContext = MyService.this;
        // A no-argument Handler attaches to the constructing thread's Looper, which for a
        // system-created service is the main thread, so the delayed call runs there.
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                callVolleyForAll();
            }
        }, 20000);

    }

    private void callVolleyForAll() {
        try {
            // An empty JSON object is sent as the POST body.
            commonVolleyCallPost(mContext, C.URL_All_Category, new JSONObject(), new OnVolleyCall() {
                @Override
                public void onResponse(JSONObject response) {
                    try {
                        // Stores the whole reply as text, replacing any earlier cache.
                        SPHelper.putString(mContext, C.s_response, response.toString());
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                }
                @Override
                public void onError(VolleyError er) {
                    er.printStackTrace();
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Wraps a JSON POST in a JsonObjectRequest, forwards success and failure to onVolleyCall on
     * the main thread, and adds it to the app-wide queue from VolleyRequestQueue.
     */
    public static void commonVolleyCallPost(final Context context, String url, JSONObject jsonObject, final OnVolleyCall onVolleyCall) {
        RequestQueue requestQueue = VolleyRequestQueue.getInstance(context);
        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.POST, url, jsonObject, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                onVolleyCall.onResponse(response);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                onVolleyCall.onError(error);
            }
        });
        int MY_SOCKET_TIMEOUT_MS = (int) TimeUnit.SECONDS.toMillis(60);
        // 60-second timeout with 0 retries, so only one attempt is made; the 1.0 backoff
        // multiplier has no effect without retries.
        jsonObjectRequest.setRetryPolicy(new DefaultRetryPolicy(MY_SOCKET_TIMEOUT_MS, 0, 1.0f));
        requestQueue.add(jsonObjectRequest);
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

}
