/*
 * Handles the first stage of a two-stage request. If every first-stage permission is granted, it
 * schedules PermissionRequestTask on the main handler to ask for the pending permissions. If the
 * first stage is denied, it reports the whole list as denied to the fragment.
 */
package permission;

import android.app.Activity;

import android.content.pm.PackageManager;
import androidx.annotation.NonNull;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public final class PermissionResultDispatcher
implements PermissionGrantListener {
    public final PermissionFragment fragment;
    public final Activity activity;
    /**
     * Permissions held back for the second stage.
     */
    public final ArrayList pendingPermissions;
    /**
     * The full list reported back to the fragment.
     */
    public final List permissions;
    public final int requestCode;

    public PermissionResultDispatcher(PermissionFragment fragment, Activity activity, ArrayList pendingPermissions, ArrayList permissions, int requestCode) {
        this.fragment = fragment;
        this.activity = activity;
        this.pendingPermissions = pendingPermissions;
        this.permissions = permissions;
        this.requestCode = requestCode;
    }

    @Override
    public final void onResult(@NonNull ArrayList granted, boolean allGranted) {
        // A partial grant does nothing here, and a detached fragment skips the second stage.
        if (allGranted && this.fragment.isAdded()) {
            // DelayPolicy decides whether the second request waits 150 ms or is posted at once.
            long delay = DelayPolicy.shouldDelay() ? 150L : 0L;
            Activity activity = this.activity;
            ArrayList pending = this.pendingPermissions;
            List list = this.permissions;
            int code = this.requestCode;
            PermissionRequestTask task = new PermissionRequestTask(this, activity, pending, list, code);
            PermissionUtils.mainHandler.postDelayed(task, delay);
        }
    }

    @Override
    public final void onDenied(@NonNull List denied) {
        PermissionFragment permissionFragment = this.fragment;
        if (!permissionFragment.isAdded()) {
            return;
        }
        List list = this.permissions;
        int[] grantResults = new int[list.size()];
        // Every permission in the full list is reported denied, whatever the denied argument
        // holds.
        Arrays.fill(grantResults, PackageManager.PERMISSION_DENIED);
        String[] permissionArray = (String[]) list.toArray(new String[0]);
        permissionFragment.onRequestPermissionsResult(this.requestCode, permissionArray, grantResults);
    }
}
