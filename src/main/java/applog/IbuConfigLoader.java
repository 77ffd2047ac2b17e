/*
 * Fetches an ibu result from /ibu while settings.ibuEnabled is on and ReportStorage holds no ibu
 * config. handleResponse accepts only result 1. It stores result and iss under key_ibu_config,
 * asks the subscribed InitListener to start anti-fraud when settings carry antiFraudInfo, and
 * reports xh_is_ibu.
 */
package applog;

import android.util.Log;

import androidx.annotation.NonNull;

import com.base.subscribe.InitListener;
import com.base.subscribe.SubInitManager;

import org.json.JSONException;
import org.json.JSONObject;

public final class IbuConfigLoader extends RetryReporter {
    public static final IbuConfigLoader INSTANCE = new IbuConfigLoader();

    @NonNull
    @Override
    public final String getEventName() {
        return "IbuConfigLoader";
    }

    @Override
    public final boolean isEnabled() {
        ReportSettings settings = ReportConfig.settings;
        boolean enabled = settings != null && settings.ibuEnabled;
        // Disabled or missing settings never fetch, even when nothing is stored.
        if (!enabled) return false;
        if (ReportStorage.getIbuConfig() == null) {
            ReportLog.e("IbuConfigLoader 数据为空，需尝试拉取");
            return true;
        }
        return false;
    }

    @NonNull
    @Override
    public final String getUrlPath() {
        return ReportConfig.getUrlPrefix() + "/ibu";
    }

    @Override
    public final boolean handleResponse(@NonNull JSONObject json) {
        int result = json.optInt("result", 0);
        int iss = json.optInt("iss", 0);
        // Any result other than 1, including a missing one that defaults to 0, returns false
        // before anything is stored.
        if (result != 1) return false;
        Log.d("XHReportSdk", "ibu结果拉取成功");
        //无论是否有ibu结果，都存储
        JSONObject stored = null;
        try {
            stored = new JSONObject();
            stored.put("result", result);
            stored.put("iss", iss);
        } catch (JSONException e) {
            e.printStackTrace();
            stored = null;
        }
        if (stored != null) {
            ReportStorage.getPreferences().edit().putString("key_ibu_config", stored.toString()).apply();
        }
        ReportSettings settings = ReportConfig.settings;
        if (settings != null && settings.antiFraudInfo != null) {
            InitListener listener = SubInitManager.INSTANCE.getInitListener();
            if (listener != null) {
                listener.initAntiFraud();
            }
        }
        ReportConfig.reportEvent("xh_is_ibu", null, false);
        return true;
    }
}
