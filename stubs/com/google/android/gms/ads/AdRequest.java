// Stand-in for the ad service's AdRequest under its own name: z1.f_2 with a Builder.
package com.google.android.gms.ads;

public class AdRequest extends z1.f_2 {
    public static class Builder {
        public AdRequest build() {
            return new AdRequest();
        }
    }
}
