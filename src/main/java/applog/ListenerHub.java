/*
 * Registers itself with the system for networks matching a default request and forwards each
 * availability change to its listeners on the main-thread handler. Because the list is
 * copy-on-write, listeners can be added or removed from any thread while a dispatch is iterating.
 * Watching starts in the constructor, so creating a hub is what begins it.
 */
package applog;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkRequest;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/** Watches the network and tells each listener, on ReportConfig.handler, when it comes or goes. */
public final class ListenerHub extends ConnectivityManager.NetworkCallback {
    public final List<AvailabilityListener> listeners = new CopyOnWriteArrayList<>();

    public ListenerHub(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cm != null) {
            try {
                // Registration can throw, for example without the network-state permission or when
                // too many callbacks exist; the failure is only logged, and the hub then never
                // dispatches.
                cm.registerNetworkCallback(new NetworkRequest.Builder().build(), this);
            } catch (RuntimeException e) {
                ReportLog.e("network callback not registered: " + e);
            }
        }
    }

    @Override
    public void onAvailable(Network network) {
        // System network callbacks arrive off the main thread, which is why dispatch posts to the
        // main looper.
        dispatch(true);
    }

    @Override
    public void onLost(Network network) {
        dispatch(false);
    }

    /**
     * Each change is posted separately, so listeners receive changes in the order they arrived.
     */
    private void dispatch(boolean available) {
        ReportConfig.handler.post(() -> {
            for (AvailabilityListener l : listeners) l.onAvailable(available);
        });
    }
}
