/*
 * A process-wide flag that starts true; volatile makes a setEnabled on one thread visible to reads
 * on any other.
 */
package core.service.client.common.cache;

/** Whether network answers may be cached (the device-info panel's debug mode sets it). */
public class CachePolicy {
    private static final CachePolicy INSTANCE = new CachePolicy();

    private volatile boolean enabled = true;

    public static CachePolicy getInstance() {
        return INSTANCE;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }
}
