package androidx.camera.video.internal.compat;

import android.location.GnssMeasurement;
import android.view.FrameMetrics;

public final class a_2 {
    /**
     * Index 5 must be a valid FrameMetrics metric constant.
     */
    public static long c(FrameMetrics frameMetrics) {
        return frameMetrics.getMetric(5);
    }

    public static void d(GnssMeasurement gnssMeasurement) {
        gnssMeasurement.getSvid();
    }
}
