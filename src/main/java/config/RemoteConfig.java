/*
 * Keeps config values in a map guarded by this instance's lock, exposing only the assetOnlyUpdates
 * flag.
 */
package config;

import java.util.HashMap;
import java.util.concurrent.atomic.AtomicBoolean;

public final class RemoteConfig {
    public final HashMap cache = new HashMap();
    public final AtomicBoolean initialized = new AtomicBoolean(false);

    public final boolean isAssetOnlyUpdates() {
        synchronized(this) {
            // While initialized is false, each call writes FALSE first, so the result is false;
            // re-taking the same lock is allowed because Java monitors are reentrant.
            if (!initialized.get()) {
                synchronized(this) {
                    cache.put("assetOnlyUpdates", Boolean.FALSE);
                }
            }

            Object value = cache.get("assetOnlyUpdates");
            boolean result;
            // A missing or non-Boolean value also yields false.
            if (value instanceof Boolean) {
                result = (Boolean)value;
            } else {
                result = false;
            }

            return result;
        }
    }
}
