/*
 * Runnable that calls ReportDispatcher.flush. BehaviorReportCallback posts it 30 seconds after a
 * failed upload.
 */
package applog;

public final class QueueFlushTask
implements Runnable {
    @Override
    public final void run() {
        ReportDispatcher.flush();
    }
}
