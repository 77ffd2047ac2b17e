/*
 * Fetches the init strategy from /einit, caches it under key_init_config, and uses its jkey to
 * decide how AppLog starts. isEnabled reuses cached InitParams when present and then asks for no
 * fetch. Both the cached path and handleResponse pass the params to handleInitConfig, so the same
 * decision runs whether the params come from storage or the network.
 */
package applog;

import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.NonNull;


import org.json.JSONException;
import org.json.JSONObject;

public final class InitConfigLoader extends RetryReporter {
    public static final InitConfigLoader INSTANCE = new InitConfigLoader();

    @NonNull
    @Override
    public final String getEventName() {
        return "InitConfigLoader";
    }

    @Override
    public final boolean isEnabled() {
        InitParams params = ReportStorage.getInitParams();
        if (params == null) {
            ReportLog.e("InitConfigLoader 数据为空，需尝试拉取");
            return true;
        }
        // Applying the cached params here lets a later start act on them without a network call.
        handleInitConfig(params);
        return false;
    }

    @NonNull
    @Override
    public final String getUrlPath() {
        return ReportConfig.getUrlPrefix() + "/einit";
    }

    @Override
    public final boolean handleResponse(@NonNull JSONObject json) {
        InitParams params = InitParams.fromJson(json);
        JSONObject stored = null;
        try {
            stored = new JSONObject();
            // org.json's put removes a key whose value is null, so null fields are left out of the
            // stored copy.
            stored.put("ma", params.ma);
            stored.put("channel", params.channel);
            stored.put("cpid", params.cpid);
            stored.put("aid", params.aid);
            stored.put("cid", params.cid);
            stored.put("promotion_name", params.promotionName);
            stored.put("project_name", params.projectName);
            stored.put("ad_cpname", params.adCpName);
            stored.put("ad_aname", params.adAName);
            stored.put("content", params.content);
            stored.put("jkey", params.jkey);
            stored.put("jappkey", params.jappKey);
        } catch (JSONException ignore) {
            ignore.printStackTrace();
            stored = null;
        }
        if (stored != null) {
            ReportStorage.getPreferences().edit().putString("key_init_config", stored.toString()).apply();
        }
        Log.d("XHReportSdk", "初始化策略拉取成功");
        // The params are applied from memory, so this runs and true is returned even if storing
        // failed.
        handleInitConfig(params);
        return true;
    }

    public static void handleInitConfig(InitParams params) {
        ReportSettings settings = ReportConfig.settings;
        boolean enabled = settings != null && settings.appLogEnabled;
        if (!enabled) {
            ReportLog.e("InitConfigLoader AppLog已禁止，忽略jkey");
            return;
        }
        // An empty jkey starts AppLogLoader polling through scheduleRetry(0), and a jkey of "0"
        // leaves AppLog off. Any other jkey starts AppLog with jappKey only if the event it names
        // has already occurred; otherwise nothing happens here.
        if (TextUtils.isEmpty(params.jkey)) {
            ReportLog.e("InitConfigLoader jkey为空，开始轮询AppLog配置");
            AppLogLoader.INSTANCE.scheduleRetry(0);
        } else if ("0".equals(params.jkey)) {
            ReportLog.e("InitConfigLoader jkey=0，无需初始化AppLog，无需轮询");
        } else if (ReportStorage.hasEventOccurred(params.jkey)) {
            ReportLog.e("InitConfigLoader jkey=" + params.jkey + "，且事件已经发生，开始初始化AppLog");
            AppLogLoader.INSTANCE.startAppLog(params.jappKey);
        } else {
            ReportLog.e("InitConfigLoader jkey=" + params.jkey + "，等待事件发生");
        }
    }
}
