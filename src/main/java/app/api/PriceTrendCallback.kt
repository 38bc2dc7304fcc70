package app.api

import okhttp3.Call
import com.google.gson.stream.JsonToken
import com.google.gson.internal.Streams
import com.google.gson.JsonArray
import com.google.gson.JsonElement
import com.google.gson.JsonIOException
import com.google.gson.JsonNull
import com.google.gson.JsonSyntaxException
import com.google.gson.stream.MalformedJsonException
import app.json.GsonProvider
import com.google.gson.stream.JsonReader
import java.io.IOException
import java.io.StringReader
import app.estate.PriceStatSummary
import app.callbacks.CondoPriceTrendCallback
import okhttp3.Callback
import okhttp3.Response
import api.ApiError
import api.ResultCallback
import app.result.ResultDispatcher

/**
 * Turns a JSON array response into a list of PriceStatSummary and posts it to the price-trend
 * callback, which is held as a ResultCallback.
 */
class PriceTrendCallback(callback: CondoPriceTrendCallback) : Callback {

    /**
     * Stored as ResultCallback<*> so ResultDispatcher can serve it. The constructor accepts only a
     * CondoPriceTrendCallback.
     */
    val callback: ResultCallback<*> = callback

    /**
     * On a transport failure, only the exception's localized message reaches the callback.
     */
    override fun onFailure(call: Call, e: IOException) {
        // localizedMessage may be null, so the error can carry no text.
        ResultDispatcher.dispatchError(callback, ApiError.fromMessage(e.localizedMessage))
    }

    override fun onResponse(call: Call, response: Response) {
        val body = response.body()

        // use closes the body on every path, including when parsing throws.
        body.use {
            // isSuccessful means a status from 200 to 299.
            if (!response.isSuccessful) {
                // The error body is read in full so the server's text travels with the status
                // fields.
                ResultDispatcher.dispatchError(callback, ApiError.fromResponse(response.code(), response.message(), it!!.string()))
            } else try {
                // This read sits inside the try, so a null body's NullPointerException is posted
                // as an error. An IOException from string() is not a RuntimeException and escapes.
                val reader = StringReader(it!!.string())

                // Parse the body as a single JSON document
                val element: JsonElement = try {
                    // MalformedJsonException is an IOException, so its catch must stay ahead of
                    // the IOException catch.
                    val jsonReader = JsonReader(reader)
                    // An empty body parses to JsonNull. That skips the trailing check, fails the
                    // array test and is posted as an error.
                    val parsed: JsonElement = Streams.parse(jsonReader)
                    // END_DOCUMENT marks the end of the input; anything else is trailing data
                    if (parsed !is JsonNull && jsonReader.peek() != JsonToken.END_DOCUMENT) {
                        throw JsonSyntaxException("Did not consume the entire document.")
                    }
                    parsed
                } catch (ex: MalformedJsonException) {
                    // Rethrown for the catch below, without which the callback would get neither
                    // a result nor an error.
                    throw JsonSyntaxException(ex)
                } catch (ex: IOException) {
                    // JsonIOException is a RuntimeException, so read failures also reach the outer
                    // catch.
                    throw JsonIOException(ex)
                } catch (ex: NumberFormatException) {
                    throw JsonSyntaxException(ex)
                }

                // Only an array posts a result; an object or primitive response posts an error.
                when (element) {
                    is JsonArray -> {
                        val array = element.asJsonArray
                        val items = mutableListOf<PriceStatSummary>()

                        // One failing element sends the whole response down the error path instead
                        // of posting a partial list.
                        for (node in array) {
                            // Every element must be an object, since asJsonObject throws
                            // otherwise. An empty array posts an empty list.
                            items.add(GsonProvider.gson().fromJson(node.asJsonObject, PriceStatSummary::class.java))
                        }

                        // A RuntimeException thrown by dispatchSuccess is also caught below and
                        // posted as an error.
                        ResultDispatcher.dispatchSuccess(callback, items)
                    }
                    else -> throw JsonSyntaxException("Expected a JSON array")
                }
            } catch (e: RuntimeException) {
                // Malformed JSON and a value of another shape reach the callback as an error.
                ResultDispatcher.dispatchError(callback, ApiError.fromMessage(e.message))
            }
        }
    }
}
