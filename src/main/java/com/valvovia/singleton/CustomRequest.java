package com.valvovia.singleton;

import com.android.volley.Response;
import com.android.volley.toolbox.JsonArrayRequest;

import org.json.JSONArray;
import org.json.JSONObject;

import java.nio.charset.StandardCharsets;

/**
 * Posts a JSONObject as the JSON body and delivers the reply as a JSONArray.
 */
public class CustomRequest extends JsonArrayRequest {

    private final JSONObject params;

    public CustomRequest(int method, String url, JSONObject params, Response.Listener<JSONArray> listener, Response.ErrorListener errorListener) {
        super(method, url, null, listener, errorListener);
        this.params = params;
    }

    @Override
    public byte[] getBody() {
        return params.toString().getBytes(StandardCharsets.UTF_8);
    }
}
