/*
 * Final BaseFlags subclass that adds only a schema version constant of zero.
 */
package app.remote;

import common.BaseFlags;

public final class ReleaseFlags extends BaseFlags {
    public static final int SCHEMA_VERSION = 0;
}
