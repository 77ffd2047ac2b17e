/*
 * Turns server verdicts on AppLog events into local reports, and resends events stored in the
 * applog_event table. retryFailedEvents reads a small batch of stored rows and posts each one as
 * {key, value} to the /jevent endpoint. Each send gets an EventSendCallback whose success path
 * deletes the row and passes the returned data to handleEventResult. handleEventResult forwards
 * accepted events to AppLog.onEventV3, queues a copy of the value tagged with the outcome on
 * ReportDispatcher, and clears the key from AppLogState. AppLogEvent carries one parsed row from
 * the database step to the request step.
 */
package applog;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.bytedance.applog.AppLog;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public final class AppLogEventHandler {
    /**
     * Expects a response shaped {status, data: {key, value}}. Any missing field throws
     * JSONException, which is caught below, so nothing is reported. Only status 1 counts as
     * success; 0 or any other value takes the fail branch.
     */
    public static void handleEventResult(JSONObject response, Integer eventType) {
        try {
            int status = response.getInt("status");
            JSONObject data = response.getJSONObject("data");
            String eventKey = data.getString("key");
            JSONObject resultValue = data.getJSONObject("value");
            HashMap<String, Object> resultMap;
            String result;
            if (status == 1) {
                ReportLog.i("AppLogReporter",
                        "handleEvent success, status=1, call AppLog.onEventV3. eventKey=", eventKey, "resultValue=",
                        resultValue, "eventType=", eventType);
                if (AppLogLoader.checkEnabled("AppLogReporter.parseResult#onEventV3")) {
                    // When checkEnabled returns false the SDK call is skipped, but the result is
                    // still queued below. A null eventType falls back to type 1.
                    AppLog.onEventV3(eventKey, resultValue, eventType != null ? eventType.intValue() : 1);
                }
                resultMap = AppLogUtils.toHashMap(resultValue);
                result = "success";
            } else {
                ReportLog.i("AppLogReporter", "handleEvent success, status=0, ignore");
                resultMap = AppLogUtils.toHashMap(resultValue);
                result = "fail";
            }
            // Both branches reach this point. "jevent" overwrites a key of the same name from
            // value, so value {"a":1} becomes {"a":1,"jevent":"success"}.
            HashMap<String, Object> attributes = new HashMap<String, Object>(resultMap);
            attributes.put("jevent", result);
            // An empty key skips both the enqueue and the state cleanup, so such a result is
            // logged but never reported.
            if (!TextUtils.isEmpty(eventKey)) {
                ReportDispatcher.enqueue(eventKey, System.currentTimeMillis(), attributes);
                AppLogState.clearKey(eventKey);
            }
        }
        catch (JSONException jsonException) {
            ReportLog.i("AppLogReporter", "handleEvent success, parse result fail, ignore");
        }
    }

    /**
     * Sends stored events asynchronously and does not wait for replies, so several requests can be
     * in flight at once.
     */
    public static void retryFailedEvents() {
        EventDatabase eventDatabase = EventDatabase.getInstance(AppLogState.context);
        ArrayList<AppLogEvent> events = new ArrayList<AppLogEvent>();
        SQLiteDatabase database = eventDatabase.getDatabase();
        if (database != null) {
            // The "5" is the LIMIT clause, so one call handles at most five rows. No ordering is
            // given, so SQLite decides which five are returned.
            try (Cursor cursor = database.query("applog_event", null, null, null, null, null, null, "5")) {
                if (cursor != null && cursor.moveToFirst()) {
                    do {
                        long rowId = cursor.getLong(cursor.getColumnIndex("_id"));
                        // event_extra_events holds the whole event as JSON with key, value and an
                        // optional type.
                        String extraEvents = cursor.getString(cursor.getColumnIndex("event_extra_events"));
                        AppLogEvent appLogEvent = new AppLogEvent();
                        try {
                            JSONObject jsonObject = new JSONObject(extraEvents);
                            appLogEvent.key = jsonObject.getString("key");
                            appLogEvent.value = jsonObject.getJSONObject("value");
                            // A missing type defaults to 1, the same default used by
                            // handleEventResult and EventSendCallback.
                            appLogEvent.type = jsonObject.optInt("type", 1);
                            // rowId is kept so the success callback can delete exactly this row.
                            appLogEvent.rowId = rowId;
                            events.add(appLogEvent);
                        }
                        catch (JSONException jsonException) {
                            // rows that cannot be parsed are skipped
                        }
                    } while (cursor.moveToNext());
                }
            }
            catch (Exception exception) {
                // a failed query leaves the list empty
            }
        }
        if (events.isEmpty()) {
            ReportLog.i("AppLogReporter", "retry handle AppLog events, no events");
            return;
        }
        for (AppLogEvent event : events) {
            ReportLog.i("AppLogReporter", "retry send AppLog event,", event);
            String key = event.key;
            JSONObject value = event.value;
            Integer eventType = event.type;
            // On a ret 200 reply the row is deleted before the result is parsed. The event is
            // therefore not resent even if handleEventResult cannot parse the data.
            ResultCallback successCallback = new ResultCallback(){

                @Override
                public final void onResult(Object result) {
                    JSONObject response = (JSONObject) result;
                    EventDatabase database = EventDatabase.getInstance(AppLogState.context);
                    long rowId = event.rowId;
                    database.deleteByIds("applog_event", Collections.singletonList(rowId));
                    AppLogEventHandler.handleEventResult(response, event.type);
                }
            };
            // Failure only logs, so the row stays in the table and a later call picks it up again.
            ResultCallback failureCallback = new ResultCallback(){

                @Override
                public final void onResult(Object result) {
                    ReportLog.i("AppLogReporter", "retry fail,", (JSONObject) result);
                }
            };
            JSONObject body = new JSONObject();
            try {
                body.put("key", key);
                body.put("value", value);
            }
            catch (JSONException jsonException) {
                // an incomplete body is still sent
            }
            // The target is AppLogState's base URL plus "/jevent", passed through
            // UrlBuilder.buildUrl.
            String url = UrlBuilder.buildUrl(AppLogState.context, AppLogState.getBaseUrl() + "/jevent");
            new HttpRequest(url, body, new EventSendCallback(successCallback, body, eventType, failureCallback)).sendAsync();
        }
    }

    /**
     * Holds one parsed row. rowId stays -1 until it is filled from the _id column.
     */
    public static final class AppLogEvent {
        public JSONObject value;
        public String key;
        public int type;
        public long rowId = -1L;

        @Override
        public final String toString() {
            StringBuilder stringBuilder = new StringBuilder("AppLogEvent{rowId=");
            stringBuilder.append(this.rowId);
            stringBuilder.append(", key='");
            stringBuilder.append(this.key);
            stringBuilder.append("', value=");
            stringBuilder.append(this.value);
            stringBuilder.append(", type=");
            stringBuilder.append(this.type);
            stringBuilder.append('}');
            return stringBuilder.toString();
        }
    }
}
