/*
 * Static wrappers, each making one framework call on the object passed in.
 */
package androidx.camera.video.internal.compat;

import android.location.GnssMeasurement;
import android.view.FrameMetrics;

public final class a_2 {
    public static long c(FrameMetrics frameMetrics) {
        // FrameMetrics reports this duration in nanoseconds.
        return frameMetrics.getMetric(FrameMetrics.SYNC_DURATION);
    }

    public static void d(GnssMeasurement gnssMeasurement) {
        gnssMeasurement.getSvid();
    }
}
