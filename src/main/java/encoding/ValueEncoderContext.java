/*
 * Sink for writing a single value with no field descriptor. Each call returns a context for
 * chaining.
 */
package encoding;

import java.io.IOException;

public interface ValueEncoderContext {

    ValueEncoderContext encodeString(String value) throws IOException;

    ValueEncoderContext encodeBoolean(boolean value) throws IOException;
}
