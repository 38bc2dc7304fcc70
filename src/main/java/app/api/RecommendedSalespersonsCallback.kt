/*
 * Handles the response to a request expected to return a JSON array of Salesperson objects, and
 * hands the result to one ResultCallback via ResultDispatcher. onFailure covers requests that got
 * no response, and onResponse splits on the HTTP status. A non-2xx response passes its error body
 * to ApiError.fromResponse. On 2xx the body text is parsed as one complete JSON document, each
 * element is mapped to a Salesperson by the shared Gson instance, and the whole list is dispatched
 * at once.
 */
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
import app.estate.Salesperson
import okhttp3.Response
import okhttp3.Callback
import api.ApiError
import api.ResultCallback
import app.result.ResultDispatcher

class RecommendedSalespersonsCallback(val callback: ResultCallback<*>) : Callback {
    override fun onFailure(call: Call, e: IOException) {
        ResultDispatcher.dispatchError(callback, ApiError.fromMessage(e.localizedMessage))
    }

    override fun onResponse(call: Call, response: Response) {
        // use closes the body once either branch finishes, and also when an exception propagates.
        response.body().use {
            if (!response.isSuccessful) {
                ResultDispatcher.dispatchError(callback, ApiError.fromResponse(response.code(), response.message(), it!!.string()))
            } else try {
                val json = it!!.string()
                val reader = StringReader(json)
                val element: JsonElement = try {
                    val jsonReader = JsonReader(reader)
                    // Streams.parse returns JsonNull for an empty body. That skips the trailing
                    // check below and then fails the array test.
                    val parsed: JsonElement = Streams.parse(jsonReader)
                    // END_DOCUMENT marks the end of the document
                    if (parsed !is JsonNull && jsonReader.peek() != JsonToken.END_DOCUMENT) {
                        // Trailing content, as in "[] []", is rejected either here or by the
                        // reader's own MalformedJsonException, which the catch below rewraps as
                        // JsonSyntaxException.
                        throw JsonSyntaxException("Did not consume the entire document.")
                    }
                    parsed
                } catch (e: MalformedJsonException) {
                    throw JsonSyntaxException(e)
                } catch (e: IOException) {
                    throw JsonIOException(e)
                } catch (e: NumberFormatException) {
                    throw JsonSyntaxException(e)
                }
                if(element is JsonArray) {
                    val list = arrayListOf<Salesperson>()
                    for(item in element.asJsonArray) {
                        list.add(GsonProvider.gson().fromJson(item.asJsonObject, Salesperson::class.java))
                    }
                    ResultDispatcher.dispatchSuccess(callback, list)
                } else {
                    throw JsonSyntaxException("Expected a JSON array")
                }
            } catch (e: RuntimeException) {
                // Malformed JSON and a value of another shape reach the callback as an error.
                ResultDispatcher.dispatchError(callback, ApiError.fromMessage(e.message))
            }
        }
    }
}
