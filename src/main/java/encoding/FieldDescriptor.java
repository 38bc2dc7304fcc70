/*
 * Identifies a field to encode by its name plus a map of properties keyed by class. equals and
 * hashCode both use the name and the properties, so descriptors can serve as map keys.
 */
package encoding;

import java.util.Collections;
import java.util.Map;

/**
 * Describes a field in a structure that is to be encoded.
 */
public final class FieldDescriptor {
    public final String name;
    public final Map<Class<?>, Object> properties;

    public FieldDescriptor(String name, Map<Class<?>, Object> properties) {
        this.name = name;
        this.properties = properties;
    }

    /**
     * Creates a {@link FieldDescriptor} from the name.
     */
    public static FieldDescriptor of(String name) {
        // The map from Collections.emptyMap is empty and immutable.
        return new FieldDescriptor(name, Collections.emptyMap());
    }

    @Override
    public final boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof FieldDescriptor)) return false;
        FieldDescriptor fieldDescriptor = (FieldDescriptor) o;
        // A null name throws NullPointerException here.
        return name.equals(fieldDescriptor.name) && properties.equals(fieldDescriptor.properties);
    }

    @Override
    public final int hashCode() {
        int result = name.hashCode();
        // Combines the same two parts that equals compares, so equal descriptors hash alike.
        result = 31 * result + properties.hashCode();
        return result;
    }

    @Override
    public final String toString() {
        // Only the property values are shown, not their class keys.
        return "FieldDescriptor{" + "name=" + name + ", properties=" + properties.values() + "}";
    }
}
