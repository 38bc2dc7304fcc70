package transport;

/**
 * How urgently an event is sent.
 */
public enum Priority {
    /**
     * ordinal() follows this declaration order: DEFAULT 0, VERY_LOW 1, HIGHEST 2.
     */
    DEFAULT,
    VERY_LOW,
    HIGHEST
}
