/*
 * Holds a mute flag and a volume that starts at 1.0.
 */
package app.ads;

public final class VolumeState
{
    public boolean muted;
    public float volume;

    public VolumeState()
    {
        muted = false;
        volume = 1.0F;
    }

    /**
     * Reads the volume under this object's lock. For example, -1.0 gives 1.0 and 0.5 gives 0.5.
     */
    public final float getVolume()
    {
        float current;
        boolean isSet;
        synchronized (this)
        {
            current = volume;
            if (current < 0.0F)
            {
                isSet = false;
            } else
            {
                isSet = true;
            }
        }
        // a negative volume counts as unset
        if (!isSet)
        {
            return 1.0F;
        } else
        {
            return current;
        }
    }
}
