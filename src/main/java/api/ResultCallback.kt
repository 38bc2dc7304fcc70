package api

/**
 * Receives the outcome of an API call on the main thread, where app.result.ResultDispatcher
 * delivers it.
 */
interface ResultCallback<in T> {
    /**
     * The in variance lets a callback for a supertype of T be passed where one for T is expected.
     */
    fun onSuccess(result: T)

    fun onError(error: ApiError)
}
