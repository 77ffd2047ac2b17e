/*
 * Owns the background handler thread for behavior uploads, and the flag that keeps a single batch
 * request in flight at a time.
 */
package applog;

import android.os.Handler;
import android.os.HandlerThread;

public final class BehaviorReportScheduler {
    public static final BehaviorReportTask behaviorReportTask = new BehaviorReportTask();
    public static final QueueFlushTask flushTask = new QueueFlushTask();
    public static Handler workHandler;
    public static boolean isRequesting;

    public static void postBehaviorReport() {
        // The thread is created on the first call, even when reporting is not ready yet.
        if (workHandler == null) {
            HandlerThread handlerThread = new HandlerThread("behavior_report");
            handlerThread.start();
            workHandler = new Handler(handlerThread.getLooper());
        }
        if (AppLogState.ready) {
            Handler handler = workHandler;
            BehaviorReportTask task = behaviorReportTask;
            // Removing before posting collapses repeated calls into one queued run.
            handler.removeCallbacks(task);
            workHandler.post(task);
        }
    }
}
