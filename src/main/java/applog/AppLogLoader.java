/*
 * Decides whether the AppLog analytics SDK gets initialised, using a config from the server's
 * /jinit endpoint that is cached in preferences under key_applog_config. isEnabled reads the
 * cached config. If nothing is cached it asks for a fetch; code 1 starts AppLog, code 2 keeps
 * polling, and any other code stops. handleResponse caches each fresh config and applies the same
 * codes. retryLoad spaces out further fetches by a persisted retry count. startAppLog builds the
 * InitConfig and calls AppLog.init, and InitConfigLoader calls it too.
 */
package applog;

import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.NonNull;

import com.bytedance.ads.convert.BDConvert;
import com.bytedance.applog.AppLog;
import com.bytedance.applog.InitConfig;

import org.json.JSONException;
import org.json.JSONObject;

public final class AppLogLoader extends RetryReporter {
    public static final AppLogLoader INSTANCE = new AppLogLoader();
    public static boolean appLogAvailable;
    public static boolean convertAvailable;

    // 检测 AppLog 与 BDConvert 是否已集成
    public AppLogLoader() {
        try {
            // This probes for the class by name: a missing AppLog class throws here and is caught
            // below.
            Class.forName("com.bytedance.applog.AppLog");
            appLogAvailable = true;
        } catch (Throwable e) {
            Log.d("XHReportSdk", "AppLog not implementation.");
            appLogAvailable = false;
        }
        try {
            // Reading INSTANCE forces BDConvert to load, and without the library this throws an
            // Error such as NoClassDefFoundError, hence catch Throwable.
            BDConvert convert = BDConvert.INSTANCE;
            convertAvailable = true;
        } catch (Throwable e) {
            Log.d("XHReportSdk", "BDConvert not implementation.\n" + Log.getStackTraceString(e));
            convertAvailable = false;
        }
    }

    /**
     * Both reasons are logged before returning. The result is true only when the AppLog class
     * exists and settings.appLogEnabled is set, and it is false when ReportConfig.settings is
     * null.
     */
    public static boolean checkEnabled(String tag) {
        if (!appLogAvailable) {
            ReportLog.i(tag, "AppLog not implementation. ignore");
        }
        ReportSettings settings = ReportConfig.settings;
        boolean enabled = settings != null && settings.appLogEnabled;
        if (!enabled) {
            ReportLog.i(tag, "AppLog not enable. ignore");
        }
        if (!appLogAvailable) return false;
        if (!enabled) return false;
        return true;
    }

    @NonNull
    @Override
    public final String getEventName() {
        return "AppLogLoader";
    }

    @Override
    public final boolean isEnabled() {
        AppLogConfig config = null;
        String json = ReportStorage.getPreferences().getString("key_applog_config", null);
        // Empty preferences and malformed JSON both leave config null, which counts as not fetched
        // yet.
        if (!TextUtils.isEmpty(json)) {
            try {
                config = AppLogConfig.fromJson(new JSONObject(json));
            } catch (JSONException ignore) {
            }
        }
        if (config == null) {
            ReportLog.e("AppLogLoader 数据为空，需尝试拉取");
            return true;
        }
        // A return of true means keep fetching. A stored object without a code parses to -1 and
        // hits default, which stops polling without starting AppLog.
        switch (config.code) {
            case 0:
                ReportLog.e("AppLogLoader code=0，无需初始化AppLog，无需轮询");
                return false;
            case 1:
                ReportLog.e("AppLogLoader code=1，开始初始化AppLog");
                startAppLog(config.appKey);
                return false;
            case 2:
                ReportLog.e("AppLogLoader code=2，继续轮询");
                return true;
            default:
                return false;
        }
    }

    @NonNull
    @Override
    public final String getUrlPath() {
        return ReportConfig.getUrlPrefix() + "/jinit";
    }

    @Override
    public final boolean handleResponse(@NonNull JSONObject json) {
        // The config is cached first under the jappkey and code keys that fromJson reads, so a
        // later isEnabled reaches the same decision from storage.
        AppLogConfig config = AppLogConfig.fromJson(json);
        try {
            JSONObject stored = new JSONObject();
            // For a null appKey, org.json's put drops the key, and fromJson then reads it back as
            // null.
            stored.put("jappkey", config.appKey);
            stored.put("code", config.code);
            ReportStorage.getPreferences().edit().putString("key_applog_config", stored.toString()).apply();
        } catch (Exception ignore) {
        }
        // The method returns false only for code 2, the case logged as continuing to poll; every
        // other code returns true.
        if (config.code == 2) {
            ReportLog.e("AppLogLoader code=2，继续轮询");
            return false;
        }
        if (config.code == 1) {
            ReportLog.e("AppLogLoader code=1，开始初始化AppLog");
            startAppLog(config.appKey);
        } else {
            ReportLog.e("AppLogLoader code=" + config.code + " 不处理");
        }
        return true;
    }

    @Override
    public final void retryLoad(boolean now) {
        // Retrying stops when this event and xh_alive both have stored times and now is more than
        // 48 hours from xh_alive. The abs counts a clock set backwards as well, and a stored 0
        // skips this cutoff.
        long time = ReportStorage.getPreferences().getLong("key_event_time_" + this.getEventName(), 0);
        long aliveTime = ReportStorage.getPreferences().getLong("key_event_time_" + "xh_alive", 0);
        if (time > 0 && aliveTime > 0) {
            long offset = Math.abs(System.currentTimeMillis() - aliveTime);
            if (offset > 48 * 60 * 60 * 1000L) {
                ReportLog.e("AppLogLoader retry load：距离xh_alive超过48小时，后续不会再重试");
                return;
            }
        }
        int count = ReportStorage.getRetryCount(this.getEventName());
        // The wait depends on the stored count: counts 0-2 wait 1 s, 3-4 wait 3 s, 5-9 wait 10 s,
        // 10-19 wait 15 s, 20-29 wait 60 s and 30-199 wait 120 s. For example, count 7 gives 10000
        // ms, and from 200 on nothing is scheduled. With now set, the interval stays 0 and
        // reportRetry runs directly.
        if (count < 200) {
            long interval = 0;
            if (!now) {
                if (count < 3) {
                    interval = 1000;
                } else if (count < 5) {
                    interval = 1000 * 3;
                } else if (count < 10) {
                    interval = 1000 * 10;
                } else if (count < 20) {
                    interval = 1000 * 15;
                } else if (count < 30) {
                    interval = 1000 * 60;
                } else {
                    interval = 1000 * 60 * 2L;
                }
            }
            ReportLog.e("AppLogLoader retry load：已重试 " + count + " 次，" + (interval / 1000) + " 秒后重试");
            if (now) {
                reportRetry(count);
            } else {
                handler.postDelayed(new ReportRetryTask(this, count), interval);
            }
        } else {
            ReportLog.e("AppLogLoader retry load：重试次数已经用尽，后续不会再重试");
        }
    }

    public final void startAppLog(String appId) {
        // This is posted before any check, so ConvertInitTask is queued even when AppLog is
        // missing, disabled, or appId is empty.
        ReportConfig.handler.post(new ConvertInitTask(4, this));
        if (!AppLogLoader.checkEnabled("AppLogLoader.startAppLog")) return;
        if (TextUtils.isEmpty(appId)) {
            ReportLog.e("AppLogLoader appId为空，初始化失败");
            return;
        }
        String channel = ReportConfig.getChannel();
        if (TextUtils.isEmpty(channel)) {
            channel = AppLogUtils.getBuildChannel(ReportConfig.context);
        }
        InitConfig config = new InitConfig(appId, channel);
        // IEMI
        config.setImeiEnable(false);
        // Mac地址
        config.setMacEnable(false);
        // IccId(SIM卡)
        config.setIccIdEnabled(true);
        // 序列号
        config.setSerialNumberEnable(true);
        // GAID(Google Advertisement ID)
        config.setGaidEnabled(false);
        // 电信运营商信息
        config.setOperatorInfoEnabled(true);
        config.setAutoTrackEnabled(false);
        // 配置深度链接
        config.setUriConfig(0);
        config.enableDeferredALink();
        // 启用调试日志
        config.setLogEnable(ReportConfig.isLogEnabled());
        config.setEnablePlay(true);
        // 上报数据加密和压缩
        AppLog.setEncryptAndCompress(true);
        AppLog.init(ReportConfig.context, config);
        ReportConfig.reportEvent("applog_init", null, false);
        Log.d("XHReportSdk", "AppLogLoader AppLog初始化完成");
    }

    public static final class AppLogConfig {
        public String appKey;
        public int code = -1;

        public static AppLogConfig fromJson(JSONObject json) {
            AppLogConfig info = new AppLogConfig();
            // A missing code gives -1. An absent or JSON-null jappkey gives null rather than the
            // string "null".
            info.code = json.optInt("code", -1);
            info.appKey = json.isNull("jappkey") ? null : json.optString("jappkey");
            return info;
        }
    }
}
