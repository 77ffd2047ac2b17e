/*
 * Reports the second stage of a request to the owning fragment's onRequestPermissionsResult, as
 * one grant result per permission of the full original list. Nothing is reported once the fragment
 * is detached.
 */
package permission;

import android.content.pm.PackageManager;
import androidx.annotation.NonNull;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public final class PermissionResultCallback
implements PermissionGrantListener {
    public final PermissionResultDispatcher owner;
    /**
     * The full list, in the order the results are reported.
     */
    public final List permissions;
    public final int requestCode;
    /**
     * Holds the permissions asked in the second stage, because PermissionRequestTask passes its
     * pending list here. Entries found here are reported as denied.
     */
    public final ArrayList grantedList;

    public PermissionResultCallback(PermissionResultDispatcher owner, List permissions, int requestCode, ArrayList grantedList) {
        this.owner = owner;
        this.permissions = permissions;
        this.requestCode = requestCode;
        this.grantedList = grantedList;
    }

    @Override
    public final void onResult(@NonNull ArrayList granted, boolean allGranted) {
        // A result that is not all-granted reports nothing here.
        if (allGranted) {
            PermissionResultDispatcher dispatcher = this.owner;
            if (dispatcher.fragment.isAdded()) {
                List list = this.permissions;
                int[] grantResults = new int[list.size()];
                // Every entry of the full list is marked granted, including the first-stage ones.
                Arrays.fill(grantResults, PackageManager.PERMISSION_GRANTED);
                String[] permissionArray = (String[]) list.toArray(new String[0]);
                int code = this.requestCode;
                dispatcher.fragment.onRequestPermissionsResult(code, permissionArray, grantResults);
            }
        }
    }

    @Override
    public final void onDenied(@NonNull List denied) {
        PermissionResultDispatcher dispatcher = this.owner;
        if (!dispatcher.fragment.isAdded()) {
            return;
        }
        List list = this.permissions;
        int[] grantResults = new int[list.size()];
        // With full list [A, B, C] and second stage [C], the results are [GRANTED, GRANTED,
        // DENIED]. First-stage items were already granted, and every second-stage item is marked
        // denied.
        for (int index = 0; index < list.size(); index++) {
            String permission = (String) list.get(index);
            grantResults[index] = PermissionUtils.containsPermission(this.grantedList, permission) ? PackageManager.PERMISSION_DENIED : PackageManager.PERMISSION_GRANTED;
        }
        String[] permissionArray = (String[]) list.toArray(new String[0]);
        int code = this.requestCode;
        dispatcher.fragment.onRequestPermissionsResult(code, permissionArray, grantResults);
    }
}
