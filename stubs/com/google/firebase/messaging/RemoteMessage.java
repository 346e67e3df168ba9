/*
 * Stand-in for Firebase Cloud Messaging's RemoteMessage. Here it is a plain message
 * wrapping an android.os.Bundle of data; getData() returns its entries as strings.
 */
package com.google.firebase.messaging;

import android.os.Bundle;

import java.util.HashMap;
import java.util.Map;

public class RemoteMessage {
    private final Bundle data;

    public RemoteMessage(Bundle data) {
        this.data = data != null ? data : new Bundle();
    }

    @SuppressWarnings("deprecation")
    public Map<String, String> getData() {
        Map<String, String> map = new HashMap<String, String>();
        for (String key : data.keySet()) {
            Object value = data.get(key);
            map.put(key, value == null ? null : String.valueOf(value));
        }
        return map;
    }
}
