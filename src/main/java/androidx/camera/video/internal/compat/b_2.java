package androidx.camera.video.internal.compat;

import android.location.GnssClock;
import android.view.FrameMetrics;

public final class b_2 {
    /**
     * Index 7 must be a valid FrameMetrics metric constant.
     */
    public static long d(FrameMetrics frameMetrics) {
        return frameMetrics.getMetric(7);
    }

    public static void e(GnssClock gnssClock) {
        gnssClock.getDriftUncertaintyNanosPerSecond();
    }
}
