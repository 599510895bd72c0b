// Replacement for SafeDK's Logger, which is not served here: it logs the message.
package com.safedk.android.utils;

import android.util.Log;

public class Logger {
    public static void d(String message) {
        Log.d("SafeDK", message);
    }
}
