package app.osdata;

/**
 * Data about the system the app runs on.
 */
public abstract class SystemData {
    /** The operating system's release, code name and whether the device is rooted. */
    public abstract static class OsInfo {
        public abstract String getOsRelease();

        public abstract String getOsCodeName();

        /**
         * The answer comes from the subclass; nothing here decides it.
         */
        public abstract boolean isRooted();
    }
}
