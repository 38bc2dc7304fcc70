package events;

/**
 * A source of values of type T.
 */
public interface Emitter<T> {
}
