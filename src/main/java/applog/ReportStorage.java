/*
 * Reads and writes the report module's private preferences file. It holds per-event counters and
 * last-report times keyed by event name, plus the cached init and ibu replies stored as JSON text.
 * Every access goes through ReportConfig.context, so ReportConfig must hold a context before any
 * method here runs.
 */
package applog;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

/** The module's preferences: per-event counters and times, and the cached /einit and /ibu replies. */
public final class ReportStorage {
    private ReportStorage() {
    }

    public static SharedPreferences getPreferences() {
        return ReportConfig.context.getSharedPreferences("xh_report_sdk", Context.MODE_PRIVATE);
    }

    public static int getEventCount(String name) {
        return getPreferences().getInt("key_event_count_" + name, 0);
    }

    public static int getRetryCount(String name) {
        // Uses the same key_event_count_ entry as getEventCount.
        return getEventCount(name);
    }

    public static void setLastReportTime(String name, long time) {
        getPreferences().edit().putLong("key_event_time_" + name, time).apply();
    }

    public static boolean hasEventOccurred(String name) {
        // Only a stored time above 0 counts, so an event that was never saved (default 0) reads as
        // not occurred.
        return getPreferences().getLong("key_event_time_" + name, 0) > 0;
    }

    public static JSONObject getIbuConfig() {
        return read("key_ibu_config");
    }

    public static InitParams getInitParams() {
        JSONObject json = read("key_init_config");
        return json == null ? null : InitParams.fromJson(json);
    }

    private static JSONObject read(String key) {
        String json = getPreferences().getString(key, null);
        // A missing entry, an empty entry and text that does not parse as a JSON object all give
        // null, so callers see one single "nothing cached" value.
        if (TextUtils.isEmpty(json)) return null;
        try {
            return new JSONObject(json);
        } catch (JSONException e) {
            return null;
        }
    }
}
