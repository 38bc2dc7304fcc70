/*
 * Reports a boolean read from the "liked" member of a 2xx JSON object body to one ResultCallback
 * through ResultDispatcher. A failed request or a non-2xx response is turned into an ApiError, the
 * latter with the status code, message and body text. The 2xx body is read once as text and parsed
 * as exactly one JSON document before the object case is matched.
 */
package app.api

import okhttp3.Call
import com.google.gson.stream.JsonToken
import com.google.gson.internal.Streams
import com.google.gson.JsonElement
import com.google.gson.JsonIOException
import com.google.gson.JsonNull
import com.google.gson.JsonObject
import com.google.gson.JsonSyntaxException
import com.google.gson.stream.MalformedJsonException
import java.io.IOException
import java.io.StringReader
import com.google.gson.stream.JsonReader
import okhttp3.Callback
import okhttp3.Response
import api.ApiError
import api.ResultCallback
import app.result.ResultDispatcher

internal class TopicLikedCallback(callback: ResultCallback<Boolean>) : Callback {

    /**
     * Typed as ResultCallback<*>, while the constructor takes only ResultCallback<Boolean>, so
     * callers can pass only a callback for the Boolean posted below.
     */
    val callback: ResultCallback<*> = callback

    override fun onFailure(call: Call, e: IOException) {
        ResultDispatcher.dispatchError(callback, ApiError.fromMessage(e.localizedMessage))
    }

    override fun onResponse(call: Call, response: Response) {
        val body = response.body()

        body.use {
            if (!response.isSuccessful) {
                ResultDispatcher.dispatchError(callback, ApiError.fromResponse(response.code(), response.message(), it!!.string()))
            } else {
                val reader = StringReader(it!!.string())

                // Parse the body as a single JSON document
                val element: JsonElement = try {
                    val jsonReader = JsonReader(reader)
                    // An empty body gives JsonNull here and skips the trailing-content check.
                    val parsed: JsonElement = Streams.parse(jsonReader)
                    // END_DOCUMENT marks the end of the input; anything else is trailing data
                    if (parsed !is JsonNull && jsonReader.peek() != JsonToken.END_DOCUMENT) {
                        throw JsonSyntaxException("Did not consume the entire document.")
                    }
                    parsed
                } catch (ex: MalformedJsonException) {
                    throw JsonSyntaxException(ex)
                } catch (ex: IOException) {
                    throw JsonIOException(ex)
                } catch (ex: NumberFormatException) {
                    throw JsonSyntaxException(ex)
                }

                when (element) {
                    is JsonObject -> {
                        // With the body {"liked": false}, get returns the primitive false and
                        // asBoolean posts false.
                        ResultDispatcher.dispatchSuccess(callback, element.asJsonObject.get("liked").asBoolean)
                    }
                }
            }
        }
    }
}
