/*
 * Result callback for Volley requests with string bodies or errors.
 */
package com.valvovia.interfac;

import com.android.volley.VolleyError;

public interface OnVolleyStringCall {
    void onResponse(String response);
    void onError(VolleyError error);
}
