package permission

import android.Manifest
import android.app.Activity
import android.os.Build
import androidx.appcompat.app.AlertDialog
import interceptor.PermissionInterceptor
import java.util.ArrayList

/** The permission groups the app asks for, and the one way it asks. */
object PermissionGroups {
    val cameraPermissions: List<String> = listOf(Manifest.permission.CAMERA)

    /** Location, for the watermark's compass. */
    val compassPermissions: List<String> =
        listOf(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION)

    /** Phone state, for the watermark's battery and signal items. */
    val batteryPermissions: List<String> = listOf(Manifest.permission.READ_PHONE_STATE)

    val albumPermissions: List<String> =
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) listOf(Manifest.permission.READ_MEDIA_IMAGES)
        else listOf(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)

    val policy: BasePermissionPolicy =
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) PermissionPolicy33() else BasePermissionPolicy()

    /**
     * Runs onGranted at once when everything is granted. Otherwise explains the missing
     * permissions (request.describe) and, on OK, asks for them under requestCode; onGranted runs
     * when all are granted. With openSettings, a permanent denial opens the app's settings page.
     */
    fun request(activity: Activity, request: PermissionRequest, onGranted: () -> Unit, openSettings: Boolean, requestCode: Int) {
        val missing = request.permissions.filterNot { policy.isPermissionGranted(activity, it) }
        if (missing.isEmpty()) {
            onGranted()
            return
        }
        val (title, message) = request.describe(missing)
        val listener = object : PermissionGrantListener {
            override fun onResult(granted: ArrayList<String>, allGranted: Boolean) {
                if (allGranted) onGranted()
            }

            override fun onDenied(denied: List<String>) {
                val blocked = denied.firstOrNull { policy.isPermanentlyDenied(activity, it) }
                if (openSettings && blocked != null) {
                    activity.startActivity(policy.getPermissionIntent(activity, blocked))
                }
            }
        }
        AlertDialog.Builder(activity)
            .setTitle(title)
            .setMessage(message)
            .setNegativeButton(android.R.string.cancel, null)
            .setPositiveButton(android.R.string.ok) { _, _ ->
                PermissionFragment.request(activity, listener, PermissionInterceptor(), ArrayList(missing), requestCode)
            }
            .show()
    }
}
