// Stand-in for the Umeng push SDK's PushAgent (the real SDK cannot run here): counts app starts.
package com.umeng.message;

import android.content.Context;

public final class PushAgent {
    private static final PushAgent INSTANCE = new PushAgent();
    public int appStarts;

    private PushAgent() {
    }

    public static PushAgent getInstance(Context context) {
        return INSTANCE;
    }

    public void onAppStart() {
        appStarts++;
    }
}
