/*
 * A plain holder for one queued event as read back from the database.
 */
package applog;

import java.util.Map;

/** One row of behavior_event. */
public final class BehaviorEvent {
    public long rowId;
    public String eventId;
    public Map<String, Object> attributes;
    public long timestamp;
}
