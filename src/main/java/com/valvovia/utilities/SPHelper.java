package com.valvovia.utilities;

import android.content.Context;
import android.content.SharedPreferences;

import org.json.JSONException;
import org.json.JSONObject;

public class SPHelper {

    private static SharedPreferences getSharedPreferences(Context context) {
        return context.getSharedPreferences("ValvoVia", Context.MODE_PRIVATE);
    }

    public static void putString(Context context, String key, String value) {
        getSharedPreferences(context).edit().putString(key, value).apply();
    }

    public static String getString(Context context, String key) {
        // A missing key returns the literal text "NULL", not a Java null; callers must compare
        // against that string.
        return getSharedPreferences(context).getString(key, "NULL");
    }

    public static String getString(Context context, String key, String defValue) {
        return getSharedPreferences(context).getString(key, defValue);
    }

    public static void clearAllData(Context context) {
        getSharedPreferences(context).edit().clear().apply();
    }

    public static void clearValue(Context context, String key) {
        getSharedPreferences(context).edit().remove(key).apply();
    }

    /**
     * The object is stored as its JSON text, and getJson parses that text back, so nested objects,
     * arrays and numbers keep their types.
     */
    public static void putJson(Context context, String key, JSONObject object) {
        getSharedPreferences(context).edit().putString(key, object.toString()).apply();
    }

    public static JSONObject getJson(Context context, String key) throws JSONException {
        SharedPreferences prefs = getSharedPreferences(context);
        // With no stored value this parses the text "NULL", which is not a JSON object and throws.
        String strObj = prefs.getString(key, "NULL");
        return new JSONObject(strObj);
    }

}
