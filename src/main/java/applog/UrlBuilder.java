/*
 * Appends the shared query parameters to a report path. It uses & when the path already has a
 * query and ? otherwise.
 */
package applog;

import android.content.Context;
import android.net.Uri;

import appinfo.AppInfoUtils;

/** Appends the common query parameters to a report URL; also caches the encoded device ids. */
public final class UrlBuilder {
    public static String aCode;
    public static String oCode;

    private UrlBuilder() {
    }

    public static String buildUrl(Context context, String path) {
        // For example, /x gives /x?appkey=… and /x?a=1 gives /x?a=1&appkey=…. Every value except
        // appv is passed through Uri.encode.
        return path + (path.contains("?") ? "&" : "?")
                + "appkey=" + Uri.encode(ReportConfig.appKey)
                + "&pkg=" + Uri.encode(context.getPackageName())
                + "&channel=" + Uri.encode(AppLogUtils.getBuildChannel(context))
                + "&appv=" + AppInfoUtils.getAppVersion(context)
                + "&sid=" + Uri.encode(ReportConfig.sessionId())
                + "&plat=a";
    }
}
