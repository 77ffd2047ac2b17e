/*
 * Sends report events onto one xh_report HandlerThread, which either method creates on first use.
 * enqueue posts each event as an EnqueueTask. When delayFlush is set, it removes any pending
 * flushTask and reposts it 1000 ms later, so a burst flushes once, a second after the last event.
 * flush runs flushTask at once, and only when delayFlush is set.
 */
package applog;

import android.os.Handler;
import android.os.HandlerThread;

import java.util.Map;

public final class ReportDispatcher {
    public static Handler handler;
    public static final ReportFlushTask flushTask = new ReportFlushTask();
    public static final QueueFlushTask cacheTask = new QueueFlushTask();
    public static boolean enabled;

    public static void enqueue(String event, long timestamp, Map<String, Object> params) {
        if (handler == null) {
            HandlerThread thread = new HandlerThread("xh_report");
            thread.start();
            handler = new Handler(thread.getLooper());
        }
        handler.post(new EnqueueTask(event, timestamp, params));
        if (ReportConfig.delayFlush) {
            handler.removeCallbacks(flushTask);
            handler.postDelayed(flushTask, 1000);
        }
    }

    public static void flush() {
        if (handler == null) {
            HandlerThread thread = new HandlerThread("xh_report");
            thread.start();
            handler = new Handler(thread.getLooper());
        }
        if (ReportConfig.delayFlush) {
            handler.removeCallbacks(flushTask);
            handler.post(flushTask);
        }
    }
}
