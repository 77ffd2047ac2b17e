/*
 * A single SQLite helper over the file xh_report.db with two tables. behavior_event rows are
 * written with a JSON attribute column, read back oldest first in batches, then deleted by id once
 * handled. Every method swallows open failures and returns nothing or an empty list, so callers
 * cannot tell an empty table from an unreadable one.
 */
package applog;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/** The module's store: applog_event (events to relay to /jevent) and behavior_event (the upload queue). */
public final class EventDatabase extends SQLiteOpenHelper {
    /**
     * One helper per process, built on the application context, so no activity is held.
     */
    private static EventDatabase instance;

    private EventDatabase(Context context) {
        super(context, "xh_report.db", null, 1);
    }

    public static synchronized EventDatabase getInstance(Context context) {
        // The method is synchronized, so two threads cannot create two helpers on the same file.
        if (instance == null) instance = new EventDatabase(context.getApplicationContext());
        return instance;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // Runs when the file is first created. applog_event holds a single text column;
        // behavior_event holds the event id, the attributes as JSON and the time in milliseconds.
        db.execSQL("CREATE TABLE applog_event (_id INTEGER PRIMARY KEY AUTOINCREMENT, event_extra_events TEXT)");
        db.execSQL("CREATE TABLE behavior_event (_id INTEGER PRIMARY KEY AUTOINCREMENT, event_id TEXT, attributes TEXT, ts INTEGER)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    public SQLiteDatabase getDatabase() {
        try {
            // Opening may create the file and can throw, for example on a full disk; null is then
            // returned after logging.
            return getWritableDatabase();
        } catch (Exception e) {
            ReportLog.e("EventDatabase open fail: " + e);
            return null;
        }
    }

    public void insertEvent(String eventId, long timestamp, Map<String, Object> attributes) {
        SQLiteDatabase db = getDatabase();
        if (db == null) return;
        ContentValues values = new ContentValues();
        values.put("event_id", eventId);
        // A null map leaves the column NULL, which queryEvents reads back as a null attributes
        // map.
        if (attributes != null) values.put("attributes", new JSONObject(attributes).toString());
        values.put("ts", timestamp);
        db.insert("behavior_event", null, values);
    }

    /**
     * table names the table and limit is a row count as text, such as "50"; a null limit reads
     * every row.
     */
    public ArrayList<BehaviorEvent> queryEvents(String table, String limit) {
        ArrayList<BehaviorEvent> events = new ArrayList<>();
        SQLiteDatabase db = getDatabase();
        if (db == null) return events;
        // Rows are ordered by _id ascending, so the oldest events come first; try-with-resources
        // closes the cursor.
        try (Cursor cursor = db.query(table, null, null, null, null, null, "_id", limit)) {
            while (cursor.moveToNext()) {
                BehaviorEvent event = new BehaviorEvent();
                event.rowId = cursor.getLong(cursor.getColumnIndexOrThrow("_id"));
                // The column names match behavior_event; on a table without them
                // getColumnIndexOrThrow throws, and the catch returns the rows read so far.
                event.eventId = cursor.getString(cursor.getColumnIndexOrThrow("event_id"));
                String attributes = cursor.getString(cursor.getColumnIndexOrThrow("attributes"));
                // Empty or NULL attributes leave the map null; malformed JSON throws and ends the
                // read early.
                if (!TextUtils.isEmpty(attributes)) event.attributes = AppLogUtils.toHashMap(new JSONObject(attributes));
                event.timestamp = cursor.getLong(cursor.getColumnIndexOrThrow("ts"));
                events.add(event);
            }
        } catch (Exception e) {
            ReportLog.e("EventDatabase query fail: " + e);
        }
        return events;
    }

    public void deleteByIds(String table, List<Long> ids) {
        SQLiteDatabase db = getDatabase();
        // An empty list returns early, because "_id IN ()" is not valid SQL.
        if (db == null || ids.isEmpty()) return;
        // The ids are longs joined by commas, so [3, 7] gives "_id IN (3,7)"; as plain numbers
        // they need no quoting.
        db.delete(table, "_id IN (" + TextUtils.join(",", ids) + ")", null);
    }
}
