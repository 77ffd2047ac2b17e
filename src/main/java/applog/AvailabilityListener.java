/*
 * A callback told true when a network becomes available and false when one is lost.
 */
package applog;

public interface AvailabilityListener {
    void onAvailable(boolean available);
}
