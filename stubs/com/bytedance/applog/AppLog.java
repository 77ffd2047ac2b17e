// Stand-in for the ByteDance AppLog SDK (not served by any registry): keeps the init config and the events it is given.
package com.bytedance.applog;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public final class AppLog {
    public static InitConfig config;
    public static boolean encryptAndCompress;
    public static final List<Object[]> events = new ArrayList<>();

    private AppLog() {
    }

    public static void setEncryptAndCompress(boolean enabled) {
        encryptAndCompress = enabled;
    }

    /**
     * Only stores the config, unlike AppLog, whose init starts the SDK.
     */
    public static void init(Context context, InitConfig initConfig) {
        config = initConfig;
    }

    public static void onEventV3(String event, JSONObject params, int type) {
        events.add(new Object[]{event, params, type});
    }
}
