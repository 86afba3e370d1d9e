// Stand-in for Firebase's UserAgentPublisher: the user agent string that heartbeats are stored under.
package platform;

public interface UserAgentPublisher {
    String getUserAgent();
}
