package session;

/**
 * A shared registry of sessions; the node directory only makes sure it exists.
 */
public final class SessionRegistry {
    public static final Object lock = new Object();
    public static SessionRegistry instance;
}
