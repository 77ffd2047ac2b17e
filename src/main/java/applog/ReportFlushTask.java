/*
 * A Runnable that posts the behavior upload each time it runs.
 */
package applog;

/** Sends what behavior_event holds. */
public final class ReportFlushTask implements Runnable {
    @Override
    public void run() {
        BehaviorReportScheduler.postBehaviorReport();
    }
}
