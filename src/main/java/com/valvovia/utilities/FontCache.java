/*
 * Loads asset typefaces by path into a static table, so later requests for a path get the same
 * instance.
 */
package com.valvovia.utilities;

import android.content.Context;
import android.graphics.Typeface;

import java.util.Hashtable;

public class FontCache {
    private static Hashtable<String, Typeface> fontCache = new Hashtable<String, Typeface>();

    public static Typeface get(String fontnm, Context context) {
        Typeface tf = fontCache.get(fontnm);
        if (tf == null) {
            try {
                tf = Typeface.createFromAsset(context.getAssets(), fontnm);
            } catch (Exception e) {
                // Failures are not cached, so each later call tries the asset again and gets null.
                return null;
            }
            fontCache.put(fontnm, tf);
        }
        return tf;
    }
}
