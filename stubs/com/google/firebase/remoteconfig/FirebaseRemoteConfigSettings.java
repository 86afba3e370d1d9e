// Stand-in for Remote Config's settings, built with FirebaseRemoteConfigSettings.Builder.
package com.google.firebase.remoteconfig;

public class FirebaseRemoteConfigSettings {
    public final long minimumFetchIntervalSeconds;

    private FirebaseRemoteConfigSettings(long seconds) {
        minimumFetchIntervalSeconds = seconds;
    }

    public static class Builder {
        private long seconds = 43200;

        public Builder setMinimumFetchIntervalInSeconds(long seconds) {
            // Negative values are kept here; Firebase's builder throws on them.
            this.seconds = seconds;
            return this;
        }

        public FirebaseRemoteConfigSettings build() {
            return new FirebaseRemoteConfigSettings(seconds);
        }
    }
}
