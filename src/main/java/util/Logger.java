/*
 * Writes debug and error lines to the Android log, under the tag "TpAd" unless the caller gives a
 * tag.
 */
package util;

import android.util.Log;

public class Logger {
    public static final String TAG = "TpAd";

    public static void log(String msg) {
        Log.d(TAG, msg);
    }

    public static void log(String tag, String msg) {
        Log.d(tag, msg);
    }

    public static void error(String msg) {
        Log.e(TAG, msg);
    }
}
