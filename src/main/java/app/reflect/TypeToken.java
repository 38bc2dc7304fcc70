/*
 * Captures a generic Java type at runtime, either from an explicit Type or from the type argument
 * of an anonymous subclass. The type is canonicalized with Gson's helpers, and its raw class and
 * hash are stored once.
 */
package app.reflect;

import com.google.gson.internal.$Gson$Types;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.Objects;

public class TypeToken<T> {
    public final int hash;
    public final Type runtimeType;
    public final Class<? super T> rawType;

    public TypeToken(Type type) {
        Objects.requireNonNull(type);
        // Canonical form lets equals and hashCode compare types built by different reflection
        // sources.
        Type canonical = $Gson$Types.canonicalize(type);
        this.runtimeType = canonical;
        this.rawType = (Class<? super T>) $Gson$Types.getRawType(canonical);
        this.hash = canonical.hashCode();
    }

    @Override
    public final boolean equals(Object obj) {
        if (obj instanceof TypeToken) {
            // Compares structurally, so tokens for the same type are equal whichever constructor
            // built them.
            return $Gson$Types.equals(this.runtimeType, ((TypeToken) obj).runtimeType);
        }
        return false;
    }

    @Override
    public final int hashCode() {
        return this.hash;
    }

    @Override
    public final String toString() {
        return $Gson$Types.typeToString(this.runtimeType);
    }

    /**
     * Expects an anonymous direct subclass, for example new TypeToken<List<String>>() {}, whose
     * first type argument is List<String>.
     */
    public TypeToken() {
        Type genericSuperclass = getClass().getGenericSuperclass();
        if (!(genericSuperclass instanceof ParameterizedType)) {
            // A raw anonymous subclass has TypeToken itself as its superclass; deeper subclasses
            // fall to the second message.
            if (genericSuperclass == TypeToken.class) {
                throw new IllegalStateException("TypeToken must be created with a type argument: new TypeToken<...>() {}; When using code shrinkers (ProGuard, R8, ...) make sure that generic signatures are preserved.");
            }
            throw new IllegalStateException("Must only create direct subclasses of TypeToken");
        }
        ParameterizedType parameterizedType = (ParameterizedType) genericSuperclass;
        if (parameterizedType.getRawType() == TypeToken.class) {
            Type canonical = $Gson$Types.canonicalize(parameterizedType.getActualTypeArguments()[0]);
            this.runtimeType = canonical;
            this.rawType = (Class<? super T>) $Gson$Types.getRawType(canonical);
            this.hash = canonical.hashCode();
            return;
        }
        throw new IllegalStateException("Must only create direct subclasses of TypeToken");
    }
}
