/*
 * Declares the operations of an ad configuration holder. It reads back a version, timestamp,
 * duration, state and last update time, and the config as an AdConfig or as a JSONObject. It sets
 * credentials, priority, orientation, retry count, timing values and the visible, debug and
 * enabled flags. It also has a readiness check and a reset.
 */
package app.ads;

import app.core.AdConfig;

import org.json.JSONObject;

public interface AdConfigStore
{

    public abstract int getVersion();

    public abstract long getTimestamp();

    public abstract long getDuration();

    public abstract AdConfig getConfig();

    public abstract JSONObject getJsonConfig();

    public abstract int getState();

    /**
     * Credentials and the ad flag arrive together in a single call.
     */
    public abstract void setCredentials(String user, String password, boolean ad);

    public abstract void setPriority(int priority);

    public abstract void setOrientation(int orientation);

    public abstract void setRetryCount(int retryCount);

    public abstract void setLastUpdate(long timeSinceBoot);

    public abstract void setTimeoutMillis(long timeout);

    public abstract void setDelayMillis(long delay);

    public abstract boolean isReady();

    public abstract void setVisible(boolean visible);

    public abstract void setDebug(boolean debug);

    public abstract void setEnabled(boolean enabled);

    public abstract void reset();

    public abstract long getLastUpdate();
}
