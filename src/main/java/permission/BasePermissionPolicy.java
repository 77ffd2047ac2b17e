/*
 * Answers permission questions through the context's own checks and builds the intent for the
 * app's settings page. The permanent-denial check combines the grant state with the rationale
 * flag.
 */
package permission;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.provider.Settings;

/** Permission checks before API 33; PermissionPolicy33 refines them. */
public class BasePermissionPolicy {
    /** The app's details page in the system settings, where a permission can be granted. */
    public Intent getPermissionIntent(Context context, String permission) {
        // The same details page is returned for any permission; FLAG_ACTIVITY_NEW_TASK lets a
        // context that is not an activity start it.
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.fromParts("package", context.getPackageName(), null));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        return intent;
    }

    public boolean isPermissionGranted(Context context, String permission) {
        return context.checkSelfPermission(permission) == PackageManager.PERMISSION_GRANTED;
    }

    /** Denied and the system will no longer show the request (no rationale either). */
    public boolean isPermanentlyDenied(Activity activity, String permission) {
        // True only when the permission is not granted and no rationale is shown. A granted
        // permission gives false, and so does a denied permission that still shows a rationale.
        return !(activity.checkSelfPermission(permission) == PackageManager.PERMISSION_GRANTED || PermissionUtils.shouldShowRationale(activity, permission));
    }
}
