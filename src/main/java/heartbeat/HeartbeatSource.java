package heartbeat;

/**
 * A component that sends heartbeats. The controller only counts them: with none registered it
 * records nothing.
 */
public interface HeartbeatSource {
}
