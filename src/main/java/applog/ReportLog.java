/*
 * Logging helpers for the report module: e always logs under one fixed tag, while i logs under the
 * caller's tag and joins its parts with single spaces.
 */
package applog;

import android.util.Log;

/** Log helper of the report module: e(msg) under the tag XHReportSdk, i(tag, parts...) joins the parts with spaces. */
public final class ReportLog {
    private ReportLog() {
    }

    public static void e(String message) {
        // String.valueOf turns a null message into the text null before it is logged.
        Log.e("XHReportSdk", String.valueOf(message));
    }

    public static void i(String tag, Object... parts) {
        StringBuilder sb = new StringBuilder();
        for (Object part : parts) {
            // A space is added only after something has been appended, so parts ("a", 1) give "a
            // 1" and an empty first part adds no separator.
            if (sb.length() > 0) sb.append(' ');
            sb.append(part);
        }
        Log.i(tag, sb.toString());
    }
}
