package heartbeat;

import com.google.android.gms.tasks.Task;

/**
 * Fetching empties storage, so each stored heartbeat appears in at most one header.
 */
public interface HeartbeatsProvider {
  /**
   * Returns the stored heartbeat header and clears them once they are fetched.
   */
  Task<String> getHeartbeatsHeader();
}
