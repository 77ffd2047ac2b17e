/*
 * Static wrappers that each forward one framework getter call for the given object.
 */
package androidx.camera.video.internal.compat;

import android.location.GnssClock;
import android.view.FrameMetrics;

public final class b_2 {
    public static long d(FrameMetrics frameMetrics) {
        // The value is in nanoseconds, as FrameMetrics reports it.
        return frameMetrics.getMetric(FrameMetrics.SWAP_BUFFERS_DURATION);
    }

    public static void e(GnssClock gnssClock) {
        // The getter's result is dropped, and e returns nothing.
        gnssClock.getDriftUncertaintyNanosPerSecond();
    }
}
