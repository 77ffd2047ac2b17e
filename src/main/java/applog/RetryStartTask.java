/*
 * A Runnable for a scheduled start of a RetryReporter. For kind 5 it checks the active network and
 * either loads at once or parks itself on the reporter as pendingRetry, so it can be run again
 * later.
 */
package applog;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import applog.ReportConfig;
import applog.RetryReporter;

/** kind 5: a scheduled RetryReporter start; sends now when online, else waits as pendingRetry for the network. */
public final class RetryStartTask implements Runnable {
    private final int kind;
    private final Object target;

    public RetryStartTask(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    @SuppressWarnings("deprecation")
    public void run() {
        if (kind != 5) return;
        RetryReporter reporter = (RetryReporter) target;
        ConnectivityManager cm = (ConnectivityManager) ReportConfig.context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A missing connectivity service and the lack of an active network both count as offline.
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        if (info != null && info.isConnected()) {
            reporter.retryLoad(true);
        } else {
            // The same task object is stored, so running it again later repeats this network
            // check.
            reporter.pendingRetry = this;
        }
    }
}
