// Stand-in for the ad service's VideoOptions, built with VideoOptions.Builder.
package com.google.android.gms.ads;

public class VideoOptions {
    /**
     * Real VideoOptions exposes this through getStartMuted() instead.
     */
    public final boolean startMuted;

    private VideoOptions(boolean startMuted) {
        this.startMuted = startMuted;
    }

    public static class Builder {
        private boolean startMuted = true;

        public Builder setStartMuted(boolean startMuted) {
            this.startMuted = startMuted;
            return this;
        }

        public VideoOptions build() {
            return new VideoOptions(startMuted);
        }
    }
}
