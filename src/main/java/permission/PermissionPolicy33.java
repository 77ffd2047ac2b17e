/*
 * Permission rules for Android 13 (API 33) and up, layered over BasePermissionPolicy.
 * Notifications, nearby Wi-Fi devices and the three media-read permissions are checked directly as
 * runtime permissions. Background body sensors is tied to the foreground permission. For apps
 * targeting API 33, the legacy external-storage permissions are mapped onto the new media ones.
 * Anything not matched falls through to the base policy.
 */
package permission;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import android.content.pm.PackageManager;
import android.os.Build;
import androidx.annotation.NonNull;
import androidx.annotation.RequiresApi;

@RequiresApi(api = Build.VERSION_CODES.TIRAMISU)
public class PermissionPolicy33
extends BasePermissionPolicy {
    @Override
    public final Intent getPermissionIntent(@NonNull Context context, @NonNull String permission) {
        if (PermissionUtils.isSamePermission(permission, "android.permission.POST_NOTIFICATIONS")) {
            return NotificationIntents.getSettingsIntent(context);
        }
        return super.getPermissionIntent(context, permission);
    }

    @Override
    public boolean isPermissionGranted(@NonNull Context context, @NonNull String permission) {
        // Background body sensors counts as granted only with foreground BODY_SENSORS also
        // granted.
        if (PermissionUtils.isSamePermission(permission, "android.permission.BODY_SENSORS_BACKGROUND")) {
            return context.checkSelfPermission("android.permission.BODY_SENSORS") == PackageManager.PERMISSION_GRANTED && context.checkSelfPermission("android.permission.BODY_SENSORS_BACKGROUND") == PackageManager.PERMISSION_GRANTED;
        }
        // These five are runtime permissions at this API level, so the system check is the answer.
        if (PermissionUtils.isSamePermission(permission, "android.permission.POST_NOTIFICATIONS") || PermissionUtils.isSamePermission(permission, "android.permission.NEARBY_WIFI_DEVICES") || PermissionUtils.isSamePermission(permission, "android.permission.READ_MEDIA_IMAGES") || PermissionUtils.isSamePermission(permission, "android.permission.READ_MEDIA_VIDEO") || PermissionUtils.isSamePermission(permission, "android.permission.READ_MEDIA_AUDIO")) {
            return context.checkSelfPermission(permission) == PackageManager.PERMISSION_GRANTED;
        }
        // The storage mapping applies only when the app targets 33 or higher. Lower targets keep
        // the base behavior.
        if (context.getApplicationInfo().targetSdkVersion >= Build.VERSION_CODES.TIRAMISU) {
            if (PermissionUtils.isSamePermission(permission, "android.permission.WRITE_EXTERNAL_STORAGE")) {
                // Write access is reported as granted regardless of the system state.
                return true;
            }
            if (PermissionUtils.isSamePermission(permission, "android.permission.READ_EXTERNAL_STORAGE")) {
                // On API 33 the legacy read permission is replaced by the three media permissions
                return context.checkSelfPermission("android.permission.READ_MEDIA_IMAGES") == PackageManager.PERMISSION_GRANTED
                        && context.checkSelfPermission("android.permission.READ_MEDIA_VIDEO") == PackageManager.PERMISSION_GRANTED
                        && context.checkSelfPermission("android.permission.READ_MEDIA_AUDIO") == PackageManager.PERMISSION_GRANTED;
            }
        }
        return super.isPermissionGranted(context, permission);
    }

    @Override
    public boolean isPermanentlyDenied(@NonNull Activity activity, @NonNull String permission) {
        if (PermissionUtils.isSamePermission(permission, "android.permission.BODY_SENSORS_BACKGROUND")) {
            // While the foreground permission is missing, the answer depends on it, not on the
            // background one.
            if (activity.checkSelfPermission("android.permission.BODY_SENSORS") != PackageManager.PERMISSION_GRANTED) {
                return !PermissionUtils.shouldShowRationale(activity, "android.permission.BODY_SENSORS");
            }
            return !(activity.checkSelfPermission(permission) == PackageManager.PERMISSION_GRANTED || PermissionUtils.shouldShowRationale(activity, permission));
        }
        if (!(PermissionUtils.isSamePermission(permission, "android.permission.POST_NOTIFICATIONS") || PermissionUtils.isSamePermission(permission, "android.permission.NEARBY_WIFI_DEVICES") || PermissionUtils.isSamePermission(permission, "android.permission.READ_MEDIA_IMAGES") || PermissionUtils.isSamePermission(permission, "android.permission.READ_MEDIA_VIDEO") || PermissionUtils.isSamePermission(permission, "android.permission.READ_MEDIA_AUDIO"))) {
            if (activity.getApplicationInfo().targetSdkVersion >= Build.VERSION_CODES.TIRAMISU) {
                if (PermissionUtils.isSamePermission(permission, "android.permission.WRITE_EXTERNAL_STORAGE")) {
                    // WRITE is never reported as permanently denied, matching its always-granted
                    // check.
                    return false;
                }
                if (PermissionUtils.isSamePermission(permission, "android.permission.READ_EXTERNAL_STORAGE")) {
                    // Counts as permanently denied only when none of the three media permissions
                    // is granted or shows a rationale. One usable media permission is enough to
                    // return false.
                    return !(activity.checkSelfPermission("android.permission.READ_MEDIA_IMAGES") == PackageManager.PERMISSION_GRANTED
                            || PermissionUtils.shouldShowRationale(activity, "android.permission.READ_MEDIA_IMAGES")
                            || activity.checkSelfPermission("android.permission.READ_MEDIA_VIDEO") == PackageManager.PERMISSION_GRANTED
                            || PermissionUtils.shouldShowRationale(activity, "android.permission.READ_MEDIA_VIDEO")
                            || activity.checkSelfPermission("android.permission.READ_MEDIA_AUDIO") == PackageManager.PERMISSION_GRANTED
                            || PermissionUtils.shouldShowRationale(activity, "android.permission.READ_MEDIA_AUDIO"));
                }
            }
            return super.isPermanentlyDenied(activity, permission);
        }
        // Reached only for the five API 33 permissions.
        return !(activity.checkSelfPermission(permission) == PackageManager.PERMISSION_GRANTED || PermissionUtils.shouldShowRationale(activity, permission));
    }
}
