/*
 * Thin wrappers over android.util.Log at debug and info level; String.valueOf turns a null message
 * into the text "null" before logging.
 */
package app.mera.service.utils;

import android.util.Log;

public class AppDebug {

    public static void PrintLog(String tag, String msg) {
        Log.d(tag, String.valueOf(msg));
    }

    public static void PrintResult(String tag, String msg) {
        Log.i(tag, String.valueOf(msg));
    }
}
