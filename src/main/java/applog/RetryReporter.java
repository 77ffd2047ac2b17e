/*
 * Base for a request that keeps retrying with growing delays until a subclass accepts the reply.
 * reportRetry stores the attempt count and send time, then posts to the subclass's URL path. A
 * failure or an unaccepted reply calls retryLoad, which picks a delay from the stored count and
 * posts ReportRetryTask on the main thread. scheduleRetry starts the cycle after a delay and
 * registers an availability listener that runs a parked retry. Subclasses supply the event name
 * used as the storage key, the path, the enable check and the reply handling.
 */
package applog;

import android.os.Handler;
import android.os.Looper;

import androidx.annotation.NonNull;

import org.json.JSONObject;

public abstract class RetryReporter {
    public static boolean started;
    /**
     * Uses the main looper, so delayed retries run on the UI thread.
     */
    public final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * The availability listener runs and clears this when it reports true.
     */
    public Runnable pendingRetry = null;

    public final void reportRetry(int retryCount) {
        String eventName = this.getEventName();
        // The stored count is advanced before the request is sent. The next retryLoad therefore
        // sees one more attempt, even if this request never answers.
        ReportStorage.getPreferences().edit().putInt("key_event_count_" + eventName, retryCount + 1).apply();
        ReportStorage.setLastReportTime(this.getEventName(), System.currentTimeMillis());
        // retryCount is the value before the increment. A third attempt sends retryCount=2 and
        // stores 3.
        String url = UrlBuilder.buildUrl(AppLogState.context, this.getUrlPath() + "?retryCount=" + retryCount);
        HttpRequest.ResponseCallback responseCallback = new HttpRequest.ResponseCallback(){

            @Override
            public final void onSuccess(@NonNull JSONObject response) {
                int ret = response.optInt("ret");
                RetryReporter reporter = RetryReporter.this;
                if (ret == 200) {
                    JSONObject data = response.optJSONObject("data");
                    // The cycle ends only on ret 200 with a data object that handleResponse
                    // accepts. Anything else schedules another attempt.
                    if (data != null && reporter.handleResponse(data)) {
                        return;
                    }
                }
                reporter.retryLoad(false);
            }

            @Override
            public final void onFailure(int errorCode) {
                RetryReporter.this.retryLoad(false);
            }
        };
        new HttpRequest(url, new JSONObject(), responseCallback).sendAsync();
    }

    public final void scheduleRetry(long delayMillis) {
        if (!this.isEnabled()) {
            return;
        }
        // Nothing is started or registered when isEnabled is false.
        this.handler.postDelayed(new RetryStartTask(5, this), delayMillis);
        AvailabilityListener listener = new AvailabilityListener(){

            @Override
            public final void onAvailable(boolean available) {
                if (available) {
                    RetryReporter reporter = RetryReporter.this;
                    Runnable runnable = reporter.pendingRetry;
                    if (runnable != null) {
                        runnable.run();
                        reporter.pendingRetry = null;
                    }
                }
            }
        };
        ListenerHub listenerHub = AppLogState.listeners;
        if (listenerHub != null) {
            // Each call adds a new listener. When the hub is null, no listener is registered.
            listenerHub.listeners.add(listener);
        }
    }

    @NonNull
    public abstract String getEventName();

    @NonNull
    public abstract String getUrlPath();

    public abstract boolean handleResponse(@NonNull JSONObject data);

    public abstract boolean isEnabled();

    /**
     * Counts 0 to 2 wait 1 s, 3 to 4 wait 3 s, 5 to 9 wait 10 s, 10 to 19 wait 15 s, 20 to 29 wait
     * 60 s, and 30 to 99 wait 2 minutes. A count of 12 waits 15000 ms. At 100 or more it only logs
     * and stops.
     */
    public void retryLoad(boolean immediately) {
        int retryCount = ReportStorage.getEventCount(this.getEventName());
        if (retryCount < 100) {
            long delay;
            if (immediately) {
                delay = 0L;
            } else if (retryCount < 3) {
                delay = 1000L;
            } else if (retryCount < 5) {
                delay = 3000L;
            } else if (retryCount < 10) {
                delay = 10000L;
            } else if (retryCount < 20) {
                delay = 15000L;
            } else if (retryCount < 30) {
                delay = 60000L;
            } else {
                delay = 120000L;
            }
            ReportLog.e(this.getEventName() + " retry load\uff1a\u5df2\u91cd\u8bd5 " + retryCount + " \u6b21\uff0c"
                    + delay / 1000L + " \u79d2\u540e\u91cd\u8bd5");
            if (immediately) {
                // The immediate path sends on the caller's thread instead of going through the
                // handler.
                this.reportRetry(retryCount);
            } else {
                this.handler.postDelayed(new ReportRetryTask(this, retryCount), delay);
            }
        } else {
            ReportLog.e(this.getEventName()
                    + " retry load\uff1a\u91cd\u8bd5\u6b21\u6570\u5df2\u7ecf\u7528\u5c3d\uff0c\u540e\u7eed\u4e0d\u4f1a\u518d\u91cd\u8bd5");
        }
    }

}
