/*
 * Turns one round's outcome into listener calls. If nothing was denied, onResult gets true.
 * Otherwise any granted permissions come first through onResult with false, followed by onDenied
 * with the rest.
 */
package interceptor;

import java.util.ArrayList;
import java.util.List;

import permission.PermissionGrantListener;

/** Passes a round's outcome to its listener unchanged. */
public class PermissionInterceptor {
    public void deliver(PermissionGrantListener listener, ArrayList<String> granted, List<String> denied) {
        if (denied.isEmpty()) {
            listener.onResult(granted, true);
            return;
        }
        if (!granted.isEmpty()) {
            listener.onResult(granted, false);
        }
        listener.onDenied(denied);
    }
}
