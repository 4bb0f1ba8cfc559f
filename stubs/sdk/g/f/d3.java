// Stand-in for the push-notification SDK (a push service these machines lack): it keeps the app
// id and the context, and no push ever arrives.
package g.f;

import android.content.Context;

public final class d3 {
    static Context context;
    static String appId;

    public static void A(Context context) {
        d3.context = context.getApplicationContext();
    }

    public static void P(String appId) {
        d3.appId = appId;
    }
}
