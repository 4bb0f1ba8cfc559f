// Stand-in for the SafeDK SDK's logger (an ad-monitoring service these machines lack).
package com.safedk.android.utils;

import android.util.Log;

public final class Logger {
    public static void d(String message) {
        Log.d("SafeDK", message);
    }
}
