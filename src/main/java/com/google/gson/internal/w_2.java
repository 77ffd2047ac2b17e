package com.google.gson.internal;

import android.util.Log;

/** Log helper of the report module: e(msg) under the tag XHReportSdk, f(tag, parts...) joins the parts with spaces. */
public final class w_2 {
    private w_2() {
    }

    public static void e(String message) {
        Log.e("XHReportSdk", String.valueOf(message));
    }

    public static void f(String tag, Object... parts) {
        StringBuilder sb = new StringBuilder();
        for (Object part : parts) {
            if (sb.length() > 0) sb.append(' ');
            sb.append(part);
        }
        Log.i(tag, sb.toString());
    }
}
