/*
 * Stores and reads string, int and boolean values under caller-chosen keys in one private
 * SharedPreferences file, opened from the given Context on every call. Each write is queued with
 * apply(), so later reads in the process see it at once while the disk write finishes in the
 * background.
 */
package app.mera.service.utils.SharedPreference;

import android.content.Context;
import android.content.SharedPreferences;

public class SharedPrefernceHelper {

    /**
     * Every method uses this one file, so all keys share one namespace.
     */
    private static final String PREF_FILE = "BarqWhatsAppData";

    public static void setSharedPreferenceString(Context context, String name, String value) {
        SharedPreferences.Editor editor = context.getSharedPreferences(PREF_FILE, Context.MODE_PRIVATE).edit();
        editor.putString(name, value);
        // apply() returns no success result, unlike commit().
        editor.apply();
    }

    public static void setSharedPreferenceInt(Context context, String name, int value) {
        SharedPreferences.Editor editor = context.getSharedPreferences(PREF_FILE, Context.MODE_PRIVATE).edit();
        editor.putInt(name, value);
        editor.apply();
    }

    public static void setSharedPreferenceBoolean(Context context, String name, boolean value) {
        SharedPreferences.Editor editor = context.getSharedPreferences(PREF_FILE, Context.MODE_PRIVATE).edit();
        editor.putBoolean(name, value);
        editor.apply();
    }

    public static String getSharedPreferenceString(Context context, String name, String defaultValue) {
        // Returns defaultValue when the key is absent; a key stored by a different-typed setter
        // makes the typed getter throw ClassCastException.
        return context.getSharedPreferences(PREF_FILE, Context.MODE_PRIVATE).getString(name, defaultValue);
    }

    public static int getSharedPreferenceInt(Context context, String name, int defaultValue) {
        return context.getSharedPreferences(PREF_FILE, Context.MODE_PRIVATE).getInt(name, defaultValue);
    }

    public static boolean getSharedPreferenceBoolean(Context context, String name, boolean defaultValue) {
        return context.getSharedPreferences(PREF_FILE, Context.MODE_PRIVATE).getBoolean(name, defaultValue);
    }
}
