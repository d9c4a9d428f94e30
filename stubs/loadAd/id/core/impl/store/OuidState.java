package loadAd.id.core.impl.store;

/** Stand-in for the phone maker's open-id SDK's state: whether it was initialised and whether its service is there. */
public final class OuidState {
    public static boolean initialized;
    public static boolean supported;
}
