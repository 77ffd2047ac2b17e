/*
 * Static helpers for matching permission names and asking the activity whether to show a
 * rationale, plus one Handler bound to the main looper that callers can use to post work to the UI
 * thread.
 */
package permission;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import java.util.List;

public final class PermissionUtils {
    public static final Handler mainHandler = new Handler(Looper.getMainLooper());

    private PermissionUtils() {
    }

    /**
     * Case is ignored, so "android.permission.CAMERA" matches "ANDROID.PERMISSION.CAMERA".
     */
    public static boolean isSamePermission(String permission, String other) {
        return permission.equalsIgnoreCase(other);
    }

    public static boolean shouldShowRationale(Activity activity, String permission) {
        return activity.shouldShowRequestPermissionRationale(permission);
    }

    /**
     * Scans in order and stops at the first match; an empty list gives false.
     */
    public static boolean containsPermission(List<String> permissions, String permission) {
        for (String p : permissions) {
            if (isSamePermission(p, permission)) {
                return true;
            }
        }
        return false;
    }
}
