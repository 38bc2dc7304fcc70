/*
 * Declares a generic result source whose nested callback receives wrapped result values.
 */
package app.observe;

public interface ResultSource<T> {
    interface ResultCallback<T> {
        void onResult(ResultValue<T> value);
    }
}
