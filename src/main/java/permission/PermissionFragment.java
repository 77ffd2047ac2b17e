/*
 * Each request adds a new headless instance holding its own list, listener, interceptor and
 * request code. On its first resume the instance asks the system. The answer is split into granted
 * and denied, the instance removes itself, and the interceptor reports. When the list mixes
 * background and foreground permissions, the instance instead starts a child request for the
 * foreground ones, with a PermissionResultDispatcher as its listener.
 */
package permission;

import android.app.Activity;
import android.app.Fragment;
import android.content.pm.PackageManager;
import android.os.Build;

import java.util.ArrayList;
import java.util.List;

import interceptor.PermissionInterceptor;

/**
 * A headless fragment that asks for one list of permissions and reports the outcome. Background
 * permissions asked together with foreground ones go in a second round
 * (PermissionResultDispatcher), since the system refuses them while the foreground ones are missing.
 */
@SuppressWarnings("deprecation")
public final class PermissionFragment extends Fragment {
    /**
     * Shared by all requests and masked to 0..255 when used, so codes repeat: the 256th value
     * gives 0.
     */
    private static int nextRequestCode = 1;

    private ArrayList<String> permissions;
    private PermissionGrantListener listener;
    private PermissionInterceptor interceptor;
    private int requestCode;
    private boolean requested;

    public static void request(Activity activity, PermissionGrantListener listener, PermissionInterceptor interceptor, ArrayList<String> permissions) {
        // The counter is read first and then incremented, so consecutive requests get consecutive
        // codes.
        request(activity, listener, interceptor, permissions, nextRequestCode++ & 0xff);
    }

    public static void request(Activity activity, PermissionGrantListener listener, PermissionInterceptor interceptor, ArrayList<String> permissions, int requestCode) {
        PermissionFragment fragment = new PermissionFragment();
        fragment.permissions = permissions;
        fragment.listener = listener;
        fragment.interceptor = interceptor;
        fragment.requestCode = requestCode;
        // commitAllowingStateLoss lets the add go through even after the activity has saved its
        // state, but that add is not kept in the saved state.
        activity.getFragmentManager().beginTransaction().add(fragment, null).commitAllowingStateLoss();
    }

    @Override
    public void onResume() {
        super.onResume();
        // onResume runs again after the system dialog closes; the flag keeps the request from
        // being sent a second time.
        if (requested) {
            return;
        }
        requested = true;
        ArrayList<String> pending = new ArrayList<>();
        ArrayList<String> first = new ArrayList<>();
        for (String permission : permissions) {
            (isBackground(permission) ? pending : first).add(permission);
        }
        if (!pending.isEmpty() && !first.isEmpty()) {
            // For example, with fine and background location on API 29, a new fragment asks for
            // fine location first and the dispatcher keeps background location for later. A list
            // that is only background or only foreground goes straight to the system.
            request(getActivity(), new PermissionResultDispatcher(this, getActivity(), pending, permissions, requestCode), new PermissionInterceptor(), first);
        } else {
            requestPermissions(permissions.toArray(new String[0]), requestCode);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Results with a different code, or results that arrive after the listener was taken, are
        // ignored.
        if (requestCode != this.requestCode || listener == null) {
            return;
        }
        ArrayList<String> granted = new ArrayList<>();
        List<String> denied = new ArrayList<>();
        for (int i = 0; i < permissions.length; i++) {
            (grantResults[i] == PackageManager.PERMISSION_GRANTED ? granted : denied).add(permissions[i]);
        }
        // The listener is cleared before delivery, so a repeated result cannot report twice.
        PermissionGrantListener target = listener;
        listener = null;
        if (isAdded()) {
            // The fragment removes itself only while attached; delivery happens either way.
            getFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
        }
        interceptor.deliver(target, granted, denied);
    }

    /**
     * Background location counts as background only from API 29, and background body sensors only
     * from API 33. On older systems they stay in the first group.
     */
    private static boolean isBackground(String permission) {
        return (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q && PermissionUtils.isSamePermission(permission, "android.permission.ACCESS_BACKGROUND_LOCATION"))
                || (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU && PermissionUtils.isSamePermission(permission, "android.permission.BODY_SENSORS_BACKGROUND"));
    }
}
