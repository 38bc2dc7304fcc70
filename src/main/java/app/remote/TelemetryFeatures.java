/*
 * Declares one CLIENT_TELEMETRY Feature, built with 1L, and an array holding only it.
 */
package app.remote;

import v4.Feature;

public final class TelemetryFeatures {
    public static final Feature CLIENT_TELEMETRY_FEATURE = new Feature(1L, "CLIENT_TELEMETRY");
    public static final Feature[] FEATURES = {CLIENT_TELEMETRY_FEATURE};
}
