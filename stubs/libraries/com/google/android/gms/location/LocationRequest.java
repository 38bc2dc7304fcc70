// Stand-in for Google Play services' location API: how updates are asked for. The stand-in
// provider delivers one fix at once, so the settings are only kept.
package com.google.android.gms.location;

public final class LocationRequest {
    final boolean waitForAccurateLocation;
    final int maxUpdates;

    LocationRequest(boolean waitForAccurateLocation, int maxUpdates) {
        this.waitForAccurateLocation = waitForAccurateLocation;
        this.maxUpdates = maxUpdates;
    }

    public static final class Builder {
        private boolean waitForAccurateLocation;
        private int maxUpdates = Integer.MAX_VALUE;

        public Builder(long intervalMillis) {
        }

        public Builder setWaitForAccurateLocation(boolean waitForAccurateLocation) {
            this.waitForAccurateLocation = waitForAccurateLocation;
            return this;
        }

        public Builder setMaxUpdates(int maxUpdates) {
            this.maxUpdates = maxUpdates;
            return this;
        }

        public LocationRequest build() {
            return new LocationRequest(waitForAccurateLocation, maxUpdates);
        }
    }
}
