package app.callback2

import events.Emitter

// Combines Listener and Emitter.
open interface Callback<T: Any?> : Listener<T>, Emitter<T> {
    /**
     * Return type is nullable, so null can come back even when T is not.
     */
    fun get(): T?
    fun cancel()
}
