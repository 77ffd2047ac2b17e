/*
 * A Runnable that, for kind 2, detaches the target's shake detector from the sensor manager and
 * clears the detector's listener.
 */
package app.stats;

import app.stats.CustomAnalytics;
import shake.ShakeDetector;

/** kind 2: one minute after monitoring starts, stops listening for a shake. */
public final class ShakeStopTask implements Runnable {
    private final int kind;
    private final Object target;

    public ShakeStopTask(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public void run() {
        // The target must be CustomAnalytics; when the detector or its sensor manager is missing,
        // nothing is registered, so the task does nothing.
        if (kind == 2) {
            ShakeDetector detector = ((CustomAnalytics) target).getShakeDetector();
            if (detector != null && detector.getSensorManager() != null) {
                detector.getSensorManager().unregisterListener(detector);
                detector.setListener(null);
            }
        }
    }
}
