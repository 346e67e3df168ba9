package com.valvovia.utilities;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;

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
     * The object is stored as Gson's serialization of the JSONObject, and getJson reads it back
     * with the same Gson mapping.
     */
    public static void putJson(Context context, String key, JSONObject object) {
        getSharedPreferences(context).edit().putString(key, new Gson().toJson(object)).apply();
    }

    public static JSONObject getJson(Context context, String key) {
        SharedPreferences prefs = getSharedPreferences(context);
        // With no stored value this passes the text "NULL" to Gson rather than a JSON document.
        String strObj = prefs.getString(key, "NULL");
        return new Gson().fromJson(strObj, JSONObject.class);
    }

}
