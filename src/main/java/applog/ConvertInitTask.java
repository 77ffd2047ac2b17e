/*
 * A Runnable that, for kind 4, starts the conversion SDK with the report module's context,
 * provided AppLogLoader marks it available and enabled.
 */
package applog;

import applog.AppLogLoader;
import applog.ReportConfig;

import com.bytedance.ads.convert.BDConvert;

/** kind 4: runs after AppLogLoader.startAppLog; starts the conversion SDK (BDConvert) once AppLog has started. */
public final class ConvertInitTask implements Runnable {
    private final int kind;
    private final Object target;

    public ConvertInitTask(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public void run() {
        // The flag and the check are read when the task runs, not when it is posted;
        // ReportConfig.context must already have been set by init.
        if (kind == 4 && AppLogLoader.convertAvailable && AppLogLoader.checkEnabled("BDConvert")) {
            BDConvert.INSTANCE.init(ReportConfig.context);
        }
    }
}
