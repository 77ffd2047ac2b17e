/*
 * The static hub of the report module. init stores the application context and settings, reads the
 * key and channel, opens the network hub, logs a first-start event, and starts the config loads,
 * the behavior upload and the retry of failed events. reportEvent is the entry point for every
 * event: it stamps the time, hands a copy of the params to the dispatcher, and may start AppLog on
 * the first occurrence of the configured trigger event. Events sent before init are dropped.
 */
package applog;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

import com.quarolia.zsjl.R;

/**
 * State and entry points of the report module (AppLogState is the same holder under another name).
 * init() wires it up once; the URL prefix comes from the "applog.url" system property, else R.string.applog_url_prefix.
 */
public class ReportConfig {
    public static Context context;
    public static ReportSettings settings;
    /**
     * The main-thread handler through which network changes are delivered.
     */
    public static final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * An unbounded cached pool whose threads are named xh_http and marked daemon.
     */
    public static final Executor executor = Executors.newCachedThreadPool(r -> {
        Thread t = new Thread(r, "xh_http");
        t.setDaemon(true);
        return t;
    });
    /**
     * True by default, so EnqueueTask stores each event without posting an upload for it.
     */
    public static boolean delayFlush = true;
    public static boolean logEnabled;
    public static boolean ready;
    public static ListenerHub listeners;
    public static String urlPrefix;
    public static String appKey;
    public static String channel;
    public static String oaid = "";
    /**
     * A concurrent set, so keys can be added and removed from any thread.
     */
    public static final Set<String> pendingKeys = ConcurrentHashMap.newKeySet();
    private static String sessionId;
    private static DeviceInfo deviceInfo;

    protected ReportConfig() {
    }

    public static synchronized void init(Context ctx, ReportSettings reportSettings) {
        // A second init returns at once, and the settings from the first call stay in force.
        if (context != null) return;
        context = ctx.getApplicationContext();
        settings = reportSettings;
        // A prefix assigned before init is kept as it is.
        if (urlPrefix == null) {
            urlPrefix = System.getProperty("applog.url", context.getString(R.string.applog_url_prefix));
        }
        appKey = context.getString(R.string.applog_app_key);
        channel = AppLogUtils.getBuildChannel(context);
        // A new random session id each time the module is initialised.
        sessionId = UUID.randomUUID().toString();
        listeners = new ListenerHub(context);
        ready = true;
        // xh_alive marks the first start; AppLogLoader stops polling 48 h after it.
        if (!ReportStorage.hasEventOccurred("xh_alive")) reportEvent("xh_alive", null, false);
        // The config loads, the behavior upload and the retry of failed events all start here,
        // after ready has been set.
        InitConfigLoader.INSTANCE.scheduleRetry(0);
        IbuConfigLoader.INSTANCE.scheduleRetry(0);
        BehaviorReportScheduler.postBehaviorReport();
        AppLogEventHandler.retryFailedEvents();
    }

    public static String getUrlPrefix() {
        return urlPrefix;
    }

    public static String getBaseUrl() {
        return getUrlPrefix();
    }

    public static String getChannel() {
        return channel;
    }

    /** The promotion channel from the cached /einit data. */
    public static String getJChannel() {
        InitParams params = ReportStorage.getInitParams();
        // Empty, never null, when no /einit data is cached or it has no channel.
        return params == null || params.channel == null ? "" : params.channel;
    }

    public static boolean isLogEnabled() {
        return logEnabled;
    }

    public static String sessionId() {
        return sessionId;
    }

    public static void clearKey(String key) {
        pendingKeys.remove(key);
    }

    public static DeviceInfo getDeviceInfo() {
        // Built on first use and then reused; it needs context, so the first call must come after
        // init.
        if (deviceInfo == null) deviceInfo = new DeviceInfo(context);
        return deviceInfo;
    }

    public static void report(String type, Map<String, ?> params, boolean now) {
        reportEvent(type, params, now);
    }

    /**
     * Records the event time, queues the event for the behavior upload (now = flush at once) and starts AppLog
     * the first time the event named by the cached jkey happens.
     */
    public static void reportEvent(String name, Map<String, ?> params, boolean now) {
        // Drops events sent before init and events with a null or empty name.
        if (context == null || TextUtils.isEmpty(name)) return;
        long time = System.currentTimeMillis();
        // Whether this is the first occurrence is read before the new time is recorded.
        boolean first = !ReportStorage.hasEventOccurred(name);
        ReportStorage.setLastReportTime(name, time);
        // The params are copied into a HashMap, so later changes the caller makes to its map do
        // not reach the queued event.
        ReportDispatcher.enqueue(name, time, params == null ? null : new HashMap<String, Object>(params));
        if (now) ReportDispatcher.flush();
        InitParams init = ReportStorage.getInitParams();
        // AppLog starts only when all of these hold: it is the first occurrence, cached /einit
        // data has a jkey naming this event, and settings turn AppLog on. With jkey "register",
        // for example, only the first "register" event starts it.
        if (first && init != null && name.equals(init.jkey) && settings != null && settings.appLogEnabled) {
            AppLogLoader.INSTANCE.startAppLog(init.jappKey);
        }
    }

    public static final class DeviceInfo {
        private final String androidId;
        private final String opcode;

        DeviceInfo(Context context) {
            // ANDROID_ID can be null, in which case an empty string is stored.
            String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
            androidId = id == null ? "" : id;
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            // getSimOperator gives the SIM's MCC+MNC and may be empty or null without a SIM; null
            // becomes an empty string.
            String op = tm == null ? null : tm.getSimOperator();
            opcode = op == null ? "" : op;
        }

        public String getAndroidId() {
            return androidId;
        }

        public String getOpcode() {
            return opcode;
        }
    }
}
