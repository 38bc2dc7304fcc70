/*
 * Flag store whose only lookup is synchronized, reading a Boolean from a raw map and falling back
 * to false.
 */
package app.config;

import java.util.HashMap;
import java.util.concurrent.atomic.AtomicBoolean;

public final class FeatureFlags {
    public final HashMap values = new HashMap();
    public final AtomicBoolean initialized = new AtomicBoolean(false);

    public final synchronized boolean isAssetOnlyUpdates() {
        // While initialized is false, each call writes false for the key, so the lookup below
        // returns false.
        if (!this.initialized.get()) {
            this.values.put("assetOnlyUpdates", Boolean.FALSE);
        }
        Object value = this.values.get("assetOnlyUpdates");
        // A missing key or a non-Boolean value becomes null, which the next lines turn into false.
        if (!(value instanceof Boolean)) {
            value = null;
        }
        Boolean flag = (Boolean) value;
        return flag != null ? flag.booleanValue() : false;
    }
}
