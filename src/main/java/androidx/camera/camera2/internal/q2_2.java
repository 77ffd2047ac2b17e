package androidx.camera.camera2.internal;

import applog.AppLogLoader;
import applog.ReportConfig;

import com.bytedance.ads.convert.BDConvert;

/** kind 4: runs after AppLogLoader.startAppLog; starts the conversion SDK (BDConvert) once AppLog has started. */
public final class q2_2 implements Runnable {
    private final int kind;
    private final Object target;

    public q2_2(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public void run() {
        if (kind == 4 && AppLogLoader.convertAvailable && AppLogLoader.checkEnabled("BDConvert")) {
            BDConvert.INSTANCE.init(ReportConfig.context);
        }
    }
}
