/*
 * A Runnable that writes one event row through EventDatabase, then asks the scheduler to upload
 * unless uploads are held back.
 */
package applog;

import java.util.Map;

/** Stores one event in behavior_event; without delayFlush the upload is posted at once. */
public final class EnqueueTask implements Runnable {
    public final String event;
    public final long timestamp;
    public final Map<String, Object> params;

    public EnqueueTask(String event, long timestamp, Map<String, Object> params) {
        this.event = event;
        this.timestamp = timestamp;
        this.params = params;
    }

    @Override
    public void run() {
        // Needs ReportConfig.context to be set; params are serialised to JSON when the task runs,
        // not when it is built.
        EventDatabase.getInstance(ReportConfig.context).insertEvent(event, timestamp, params);
        if (!ReportConfig.delayFlush) BehaviorReportScheduler.postBehaviorReport();
    }
}
