// Stand-in for Google Play services' location API: how updates are asked for. The stand-in
// provider delivers one fix at once, so the settings are accepted and not kept.
package com.google.android.gms.location;

public final class LocationRequest {
    LocationRequest() {
    }

    public static final class Builder {
        public Builder(long intervalMillis) {
        }

        public Builder setWaitForAccurateLocation(boolean waitForAccurateLocation) {
            return this;
        }

        public Builder setMaxUpdates(int maxUpdates) {
            return this;
        }

        public LocationRequest build() {
            return new LocationRequest();
        }
    }
}
