/*
 * Static helpers for the reporting code: a cached lookup of the build channel from manifest
 * meta-data, a shallow copy of a JSONObject into a HashMap, and the device's mobile data network
 * type.
 */
package applog;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.BaseBundle;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import java.util.HashMap;
import java.util.Iterator;

import org.json.JSONObject;

public final class AppLogUtils {
    public static long lastTimestamp;
    public static Boolean cachedFlag;
    public static String cachedString;
    public static Boolean cachedFlagSecond;
    public static String buildChannel;

    static {
        lastTimestamp = -1L;
        // An empty buildChannel means "not resolved yet", and getBuildChannel tests for exactly
        // that.
        buildChannel = "";
    }

    /**
     * Reads the channel from manifest meta-data and caches it. A missing
     * key gives "unknown". Without meta-data the field stays empty and the lookup repeats.
     */
    public static String getBuildChannel(Context context) {
        // Once the field is set, even to "unknown", the cached value is returned without calling
        // PackageManager again.
        if (TextUtils.isEmpty(buildChannel)) {
            try {
                BaseBundle metaData = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA).metaData;
                if (metaData != null) {
                    buildChannel = metaData.getString("app.build.channel", "unknown");
                    ReportLog.e("appBuildChannel = " + buildChannel);
                }
            }
            catch (PackageManager.NameNotFoundException exception) {
                buildChannel = "unknown";
            }
        }
        return buildChannel;
    }

    /**
     * Copies only the top level. Nested JSONObject or JSONArray values and JSONObject.NULL are
     * stored as they are, not converted. An empty object gives an empty map.
     */
    public static HashMap<String, Object> toHashMap(JSONObject jsonObject) {
        HashMap<String, Object> hashMap = new HashMap<String, Object>();
        Iterator<String> keys = jsonObject.keys();
        while (keys.hasNext()) {
            String key = keys.next();
            Object value = jsonObject.opt(key);
            hashMap.put(key, value);
        }
        return hashMap;
    }

    /**
     * Returns NETWORK_TYPE_UNKNOWN without a telephony service or READ_PHONE_STATE.
     * getDataNetworkType is used from API 24.
     */
    public static int getNetworkType(Context context) {
        // "phone" is the TELEPHONY_SERVICE name.
        TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService("phone");
        // checkPermission is given this process's own pid and uid, so it tests the app's own
        // grant. The returned value is a TelephonyManager NETWORK_TYPE constant, which
        // BehaviorReportTask sends as "net".
        if (telephonyManager != null && context.checkPermission("android.permission.READ_PHONE_STATE",
                android.os.Process.myPid(), android.os.Process.myUid()) == PackageManager.PERMISSION_GRANTED) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                return telephonyManager.getDataNetworkType();
            }
            return telephonyManager.getNetworkType();
        }
        return TelephonyManager.NETWORK_TYPE_UNKNOWN;
    }
}
