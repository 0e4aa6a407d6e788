// Stand-in for AdMob's AdRequest: a request built by its Builder; location and keywords are accepted and ignored.
package com.google.android.gms.ads;

import android.location.Location;

/**
 * A request for an AdMob ad. The stand-in fills by unit id alone, so it keeps nothing.
 */
public class AdRequest {
    private AdRequest() {
    }

    public static class Builder {
        public Builder setLocation(Location location) {
            return this;
        }

        public Builder addKeyword(String keyword) {
            return this;
        }

        public AdRequest build() {
            return new AdRequest();
        }
    }
}
