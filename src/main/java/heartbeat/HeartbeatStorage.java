/*
 * Reads and writes heartbeat days in a private SharedPreferences file named after the persistence
 * key. Agent entries use keys prefixed with agent: and hold string sets of UTC days, so storing
 * the same day twice has no effect. The global entry holds a timestamp. Every write uses commit,
 * so it reaches storage before the method returns.
 */
package heartbeat;

import android.content.Context;
import android.content.SharedPreferences;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.TimeZone;
import java.util.TreeSet;

/**
 * Heartbeats kept in SharedPreferences, one file per persistence key: each user agent maps to the
 * set of days it sent a heartbeat, and one entry holds when the last global heartbeat was sent.
 * At most one heartbeat per agent and day and one global heartbeat per day are kept.
 */
public class HeartbeatStorage {
    private static final String AGENT_PREFIX = "agent:";
    private static final String LAST_GLOBAL = "lastGlobalHeartbeat";

    private final SharedPreferences prefs;

    public HeartbeatStorage(Context context, String persistenceKey) {
        prefs = context.getSharedPreferences("heartbeats." + persistenceKey, Context.MODE_PRIVATE);
    }

    // Days are compared in UTC, so a day is the same one on every device.
    private static String day(long millis) {
        // A new format on each call, since SimpleDateFormat carries mutable state; Locale.US keeps
        // the digits ASCII.
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
        format.setTimeZone(TimeZone.getTimeZone("UTC"));
        return format.format(new Date(millis));
    }

    void storeHeartbeat(long millis, String userAgent) {
        String key = AGENT_PREFIX + userAgent;
        // Copied before adding, because the set returned by getStringSet must not be modified in
        // place.
        Set<String> dates = new HashSet<>(prefs.getStringSet(key, new HashSet<>()));
        dates.add(day(millis));
        prefs.edit().putStringSet(key, dates).commit();
    }

    List<HeartbeatRecord> getAllHeartbeats() {
        List<HeartbeatRecord> records = new ArrayList<>();
        for (Map.Entry<String, ?> entry : prefs.getAll().entrySet()) {
            if (entry.getKey().startsWith(AGENT_PREFIX)) {
                @SuppressWarnings("unchecked") Set<String> dates = (Set<String>) entry.getValue();
                records.add(new HeartbeatRecord(entry.getKey().substring(AGENT_PREFIX.length()),
                        new ArrayList<>(new TreeSet<>(dates))));
            }
        }
        return records;
    }

    /**
     * Removes the stored agents and their days; when the last global heartbeat was sent is kept.
     */
    void deleteAllHeartbeats() {
        SharedPreferences.Editor editor = prefs.edit();
        // Removals queue on one editor and are applied together at commit.
        for (String key : prefs.getAll().keySet()) {
            if (key.startsWith(AGENT_PREFIX)) {
                editor.remove(key);
            }
        }
        editor.commit();
    }

    /**
     * True unless a global heartbeat was already sent on the day of millis.
     */
    boolean shouldSendGlobalHeartbeat(long millis) {
        // The contains check runs first, so when no timestamp is stored the 0 default is never
        // compared.
        return !prefs.contains(LAST_GLOBAL) || !day(prefs.getLong(LAST_GLOBAL, 0)).equals(day(millis));
    }

    void updateGlobalHeartbeat() {
        // Stores the current clock time, not a time passed in by the caller.
        prefs.edit().putLong(LAST_GLOBAL, System.currentTimeMillis()).commit();
    }
}
