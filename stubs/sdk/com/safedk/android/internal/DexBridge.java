// Stand-in for the SafeDK SDK (an ad-monitoring service these machines lack): it watches
// nothing.
package com.safedk.android.internal;

import android.content.Context;

public final class DexBridge {
    public static void appClassOnCreateBefore(Context context) {
    }
}
