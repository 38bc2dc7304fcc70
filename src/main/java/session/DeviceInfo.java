package session;

/**
 * This device's ids: the unique id (kept across launches, sent as device_id on sign-in) and the
 * push token, kept here until it can be registered.
 */
public final class DeviceInfo {
    private static final DeviceInfo INSTANCE = new DeviceInfo();

    public String uniqueId;
    /**
     * Null until the token arrives; it stays here until it is registered.
     */
    public String pushToken;

    public static DeviceInfo getInstance() {
        return INSTANCE;
    }
}
