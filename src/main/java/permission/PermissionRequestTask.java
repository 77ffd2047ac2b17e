/*
 * Delayed second step of a two-stage request. run asks PermissionFragment for the pending
 * permissions, using a new PermissionInterceptor and a PermissionResultCallback. That callback
 * reports the outcome for the full original list back through the dispatcher's fragment.
 */
package permission;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

import interceptor.PermissionInterceptor;

public final class PermissionRequestTask
implements Runnable {
    public final PermissionResultDispatcher owner;
    public final Activity activity;
    /**
     * Permissions still to request in this step.
     */
    public final ArrayList permissions;
    /**
     * The full list whose results the fragment expects.
     */
    public final List requested;
    public final int requestCode;

    public PermissionRequestTask(PermissionResultDispatcher owner, Activity activity, ArrayList permissions, List requested, int requestCode) {
        this.owner = owner;
        this.activity = activity;
        this.permissions = permissions;
        this.requested = requested;
        this.requestCode = requestCode;
    }

    @Override
    public final void run() {
        PermissionResultDispatcher permissionResultDispatcher = this.owner;
        PermissionInterceptor permissionInterceptor = new PermissionInterceptor();
        ArrayList permissionList = this.permissions;
        PermissionResultCallback permissionResultCallback = new PermissionResultCallback(permissionResultDispatcher, this.requested, this.requestCode, permissionList);
        PermissionFragment.request(this.activity, permissionResultCallback, permissionInterceptor, permissionList);
    }
}
