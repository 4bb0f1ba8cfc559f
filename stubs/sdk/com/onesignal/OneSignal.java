// Stand-in for the OneSignal push SDK (its pushes need Google Play services on a device and
// OneSignal's servers, which these machines lack): it keeps the app id and the context, and no
// push ever arrives.
package com.onesignal;

import android.content.Context;

public final class OneSignal {
    static Context context;
    static String appId;

    public static void initWithContext(Context context) {
        OneSignal.context = context.getApplicationContext();
    }

    public static void setAppId(String appId) {
        OneSignal.appId = appId;
    }
}
