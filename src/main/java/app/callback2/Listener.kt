package app.callback2

/**
 * A receiver of values of type T.
 */
interface Listener<T>
