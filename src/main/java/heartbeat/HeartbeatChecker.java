/*
 * Declares a check that sorts a heartbeat by tag into none, SDK, global or combined, each kind
 * carrying a fixed code from 0 to 3.
 */
package heartbeat;

public interface HeartbeatChecker {
  enum HeartbeatType {
    NONE(0),
    SDK(1),
    GLOBAL(2),
    COMBINED(3);

    private final int code;

    HeartbeatType(int code) {
      this.code = code;
    }

    public int getCode() {
      return code;
    }
  }

  HeartbeatType checkHeartbeat(final String heartbeatTag);
}
