// Stand-in for Firebase's UserAgentPublisher: the user agent string that heartbeats are stored under.
package com.google.firebase.platforminfo;

public interface UserAgentPublisher {
    String getUserAgent();
}
