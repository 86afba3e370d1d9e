/*
 * Pairs a user agent with its stored days; getDates returns the very list passed to the
 * constructor, not a copy.
 */
package heartbeat;

import java.util.List;

/**
 * The days (yyyy-MM-dd, UTC) on which heartbeats were stored for one user agent.
 */
public final class HeartbeatRecord {
    private final String userAgent;
    private final List<String> dates;

    HeartbeatRecord(String userAgent, List<String> dates) {
        this.userAgent = userAgent;
        this.dates = dates;
    }

    public String getUserAgent() {
        return userAgent;
    }

    public List<String> getDates() {
        return dates;
    }
}
