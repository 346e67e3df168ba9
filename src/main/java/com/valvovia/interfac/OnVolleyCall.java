/*
 * Result callback for Volley JSON requests: reply or error.
 */
package com.valvovia.interfac;

import com.android.volley.VolleyError;

import org.json.JSONObject;

public interface OnVolleyCall {
    void onResponse(JSONObject response);
    void onError(VolleyError error);
}
