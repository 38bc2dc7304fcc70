package v4;

/**
 * A named feature of a service, with its version.
 */
public final class Feature {
    /**
     * Both fields are final and set only in the constructor.
     */
    public final long version;
    public final String name;

    public Feature(long version, String name) {
        this.version = version;
        this.name = name;
    }
}
