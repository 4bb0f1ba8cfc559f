/*
 * isAutoStartPermissionAvailable asks PackageManager about each listed package in turn and returns
 * true at the first one installed. startIntent then opens an explicit component in a new task.
 */
package util.autostart.helper;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;

/**
 * Finds and opens the brand auto-start screens that AutoStartActivity knows.
 */
public class Autostart {
    /**
     * The order does not change the answer, only how soon the loop stops.
     */
    static final String[] BRAND_PACKAGES = {"com.asus.mobilemanager", "com.miui.securitycenter",
            "com.letv.android.letvsafe", "com.huawei.systemmanager", "com.coloros.safecenter", "com.oppo.safe",
            "com.iqoo.secure", "com.vivo.permissionmanager", "com.evenwell.powersaving.g3",
            "com.samsung.android.lool", "com.oneplus.security"};

    public boolean isAutoStartPermissionAvailable(Context context) {
        for (String packageName : BRAND_PACKAGES) {
            if (isPackageExists(context, packageName)) {
                return true;
            }
        }
        return false;
    }

    public boolean isPackageExists(Context context, String packageName) {
        try {
            // Flags 0 asks for no extra details, because only the package's existence matters.
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /**
     * Throws ActivityNotFoundException when the screen is not there, so the caller tries the next.
     */
    public void startIntent(Context context, String packageName, String className) {
        // FLAG_ACTIVITY_NEW_TASK lets a context that is not an activity, such as the application
        // context, start the screen.
        context.startActivity(new Intent().setComponent(new ComponentName(packageName, className))
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
    }
}
