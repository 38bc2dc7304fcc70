/*
 * Sink for writing an object's fields. Each call takes a FieldDescriptor and a value, returns a
 * context so calls can be chained, and may throw IOException.
 */
package encoding;

import java.io.IOException;

public interface ObjectEncoderContext {

    ObjectEncoderContext encodeInt(FieldDescriptor field, int value) throws IOException;

    ObjectEncoderContext encodeObject(FieldDescriptor field, Object value) throws IOException;

    ObjectEncoderContext encodeLong(FieldDescriptor field, long value) throws IOException;

    ObjectEncoderContext encodeBoolean(FieldDescriptor field, boolean value) throws IOException;
}
