/*
 * Handles the outcome of one behavior batch upload. On success it deletes the sent rows and asks
 * for the next batch. On failure it clears the in-flight flag and schedules a ReportDispatcher
 * flush 30 seconds later.
 */
package applog;

import androidx.annotation.NonNull;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public final class BehaviorReportCallback
implements HttpRequest.ResponseCallback {
    /**
     * Row ids of the batch that was sent.
     */
    public final List pendingIds;

    public BehaviorReportCallback(ArrayList pendingIds) {
        this.pendingIds = pendingIds;
    }

    @Override
    public final void onFailure(int errorCode) {
        // Clearing isRequesting lets the next run proceed. The rows are not deleted, so they are
        // sent again later.
        BehaviorReportScheduler.isRequesting = false;
        BehaviorReportScheduler.workHandler.postDelayed(BehaviorReportScheduler.flushTask, 30000L);
    }

    @Override
    public final void onSuccess(@NonNull JSONObject response) {
        BehaviorReportScheduler.isRequesting = false;
        EventDatabase.getInstance(AppLogState.context).deleteByIds("behavior_event", this.pendingIds);
        BehaviorReportScheduler.postBehaviorReport();
    }
}
