/*
 * Builds and sends one batch of stored behavior events. It runs on BehaviorReportScheduler's
 * handler and reads up to five rows from behavior_event. Each event is merged with a freshly
 * gathered set of device, app and identity fields, and the list is posted as a JSON array. The row
 * ids go to BehaviorReportCallback, which deletes them on success and triggers the next batch.
 */
package applog;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.util.DisplayMetrics;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import org.json.JSONArray;

import appinfo.AppInfoUtils;

public final class BehaviorReportTask
implements Runnable {
    @Override
    public final void run() {
        // A run during an in-flight request just returns. The success callback posts a new run, so
        // pending rows are still sent later.
        if (BehaviorReportScheduler.isRequesting) {
            ReportLog.e("Pre behavior report is requesting, will pending");
            return;
        }
        // The second argument is the row limit, so one request carries at most five events.
        ArrayList<BehaviorEvent> events = EventDatabase.getInstance(AppLogState.context).queryEvents("behavior_event", "5");
        if (events.isEmpty()) {
            ReportLog.e("The behavior report data is empty");
            return;
        }
        ArrayList<Long> rowIds = new ArrayList<Long>();
        ArrayList<HashMap<String, Object>> reports = new ArrayList<HashMap<String, Object>>();
        for (BehaviorEvent event : events) {
            HashMap<String, Object> report = new HashMap<String, Object>();
            report.put("eventId", event.eventId);
            Map<String, Object> attributes = event.attributes;
            if (attributes != null) {
                report.put("attributes", attributes);
            }
            // Common fields are rebuilt for each event, so every report carries its own ts and the
            // current network type.
            Context context = AppLogState.context;
            HashMap<String, Object> common = new HashMap<String, Object>();
            DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
            common.put("w", String.valueOf(displayMetrics.widthPixels));
            common.put("h", String.valueOf(displayMetrics.heightPixels));
            common.put("model", Build.MODEL);
            common.put("manu", Build.MANUFACTURER);
            common.put("brand", Build.BRAND);
            common.put("sysv", String.valueOf(Build.VERSION.SDK_INT));
            common.put("locale", Locale.getDefault().getCountry());
            common.put("opcode", AppLogState.getDeviceInfo().getOpcode());
            common.put("net", String.valueOf(AppLogUtils.getNetworkType(context)));
            common.put("sdkna", "4.0.8");
            common.put("appv", AppInfoUtils.getAppVersion(context));
            common.put("appvn", AppInfoUtils.getAppVersionName(context));
            common.put("app", context.getPackageName());
            common.put("anid", AppLogState.getDeviceInfo().getAndroidId());
            common.put("oaid", AppLogState.oaid);
            // a_code is derived once from the Android ID and cached on UrlBuilder for later events
            // and requests.
            if (TextUtils.isEmpty(UrlBuilder.aCode)) {
                UrlBuilder.aCode = AppInfoUtils.encode(AppLogState.getDeviceInfo().getAndroidId());
            }
            common.put("a_code", UrlBuilder.aCode);
            String oaid = AppLogState.oaid;
            String token = "";
            String oCode;
            // Without an OAID, o_code is sent empty and the cache stays unset, so it is computed
            // once an OAID exists.
            if (TextUtils.isEmpty(oaid)) {
                oCode = "";
            } else {
                if (TextUtils.isEmpty(UrlBuilder.oCode)) {
                    UrlBuilder.oCode = AppInfoUtils.encode(oaid);
                }
                oCode = UrlBuilder.oCode;
            }
            common.put("o_code", oCode);
            // token and tk carry the same value: the settings token, or an empty string when
            // settings are absent.
            ReportSettings settings = AppLogState.settings;
            common.put("token", settings != null ? settings.token : "");
            ReportSettings currentSettings = AppLogState.settings;
            if (currentSettings != null) {
                token = currentSettings.token;
            }
            common.put("tk", token);
            common.put("plat", "a");
            common.put("channel", AppLogUtils.getBuildChannel(context));
            common.put("ts", String.valueOf(System.currentTimeMillis()));
            if (!TextUtils.isEmpty(null)) {
                common.put("userId", null);
            }
            String jChannel = AppLogState.getJChannel();
            if (!TextUtils.isEmpty(jChannel)) {
                common.put("jchannel", jChannel);
            }
            // Common keys are added after eventId and attributes. None of them share those names,
            // so nothing is overwritten.
            report.putAll(common);
            reports.add(report);
            // Row ids are collected in the same order as the reports.
            rowIds.add(Long.valueOf(event.rowId));
        }
        HttpRequest httpRequest = new HttpRequest(ReportConfig.getUrlPrefix() + "/", new JSONArray(reports), new BehaviorReportCallback(rowIds));
        // The flag is set before sending, so a run queued in the meantime sees it.
        // BehaviorReportCallback clears it on either outcome.
        BehaviorReportScheduler.isRequesting = true;
        httpRequest.sendAsync();
    }
}
