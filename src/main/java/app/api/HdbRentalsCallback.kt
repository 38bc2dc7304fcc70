package app.api

import api.ApiError
import api.ResultCallback
import app.result.ResultDispatcher
import app.json.GsonProvider
import app.estate.HdbRental
import com.google.gson.stream.JsonReader
import com.google.gson.JsonIOException
import com.google.gson.JsonNull
import com.google.gson.JsonSyntaxException
import com.google.gson.internal.Streams
import com.google.gson.stream.JsonToken
import com.google.gson.stream.MalformedJsonException
import okhttp3.Call
import okhttp3.Callback
import okhttp3.Response
import java.io.IOException
import java.io.StringReader

/**
 * Turns a JSON array response into a list of HdbRental for the ResultCallback; HTTP and
 * transport errors arrive as ApiError.
 */
class HdbRentalsCallback(callback: ResultCallback<*>) : Callback {
    /**
     * Set from the constructor argument in init. It receives the list or the error for this call
     * through ResultDispatcher.
     */
    val callback: ResultCallback<*>

    /**
     * An error status passes the raw body to ApiError.fromResponse, which uses the server's type
     * and message when the body is a JSON object and the reason phrase otherwise.
     */
    override fun onResponse(call: Call, response: Response) {
        response.body().use {
            if (!response.isSuccessful) {
                ResultDispatcher.dispatchError(callback, ApiError.fromResponse(response.code(), response.message(), it!!.string()))
            } else try {
                val json = it!!.string()
                val reader = StringReader(json)
                // The body must hold exactly one JSON document
                val jsonElement = try {
                    val jsonReader = JsonReader(reader)
                    val element = Streams.parse(jsonReader)
                    // Streams.parse yields JsonNull for an empty body. That skips this check and
                    // then fails the array test below.
                    if (element !is JsonNull && jsonReader.peek() != JsonToken.END_DOCUMENT) {
                        throw JsonSyntaxException("Did not consume the entire document.")
                    }
                    element
                } catch (e: MalformedJsonException) {
                    // Parse failures are rethrown as unchecked Gson exceptions and are then
                    // delivered through ResultDispatcher.
                    throw JsonSyntaxException(e)
                } catch (e: IOException) {
                    // Only a plain IOException from the in-memory reader gets here, because
                    // MalformedJsonException was handled above. It becomes JsonIOException so that
                    // the RuntimeException handler sees it.
                    throw JsonIOException(e)
                } catch (e: NumberFormatException) {
                    throw JsonSyntaxException(e)
                }
                if (jsonElement.isJsonArray) {
                    jsonElement.asJsonArray.let { array ->
                        val list = arrayListOf<HdbRental>()
                        for (element in array) {
                            // asJsonObject throws IllegalStateException for a non-object element,
                            // for example the 7 in [{...}, 7], so no partial list is sent.
                            val obj = GsonProvider.gson().fromJson(element.asJsonObject, HdbRental::class.java)
                            list.add(obj)
                        }
                        ResultDispatcher.dispatchSuccess(callback, list)
                    }
                } else {
                    // A top-level object or primitive is turned into an error with this message,
                    // the same as for an empty body.
                    throw JsonSyntaxException("Expected a JSON array")
                }
            } catch (e: RuntimeException) {
                // Malformed JSON and a value of another shape reach the callback as an error.
                ResultDispatcher.dispatchError(callback, ApiError.fromMessage(e.message))
            }
        }
    }

    /**
     * Only the exception's localized message is kept, and it may be null. fromMessage gives the
     * error an empty domain and status code 0.
     */
    override fun onFailure(call: Call, e: IOException) {
        val error = ApiError.fromMessage(e.localizedMessage)
        ResultDispatcher.dispatchError(callback, error)
    }

    init {
        this.callback = callback
    }
}
