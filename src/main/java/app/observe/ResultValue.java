package app.observe;

/**
 * A value of type T delivered by a ResultSource.
 */
public interface ResultValue<T> {
}
