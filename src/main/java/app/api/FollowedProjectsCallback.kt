/*
 * Turns a successful JSON-array response into a list of Project, mapping each element with the
 * shared Gson, and delivers it through ResultDispatcher. An HTTP error status becomes an ApiError
 * built from the status, the reason phrase and the body. A transport failure becomes an ApiError
 * that holds only the exception's message.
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
import app.estate.Project
import okhttp3.Callback
import okhttp3.Response
import api.ApiError
import api.ResultCallback
import app.result.ResultDispatcher

class FollowedProjectsCallback(val callback: ResultCallback<*>) : Callback {

    override fun onFailure(call: Call, e: IOException) {
        ResultDispatcher.dispatchError(callback, ApiError.fromMessage(e.localizedMessage))
    }

    override fun onResponse(call: Call, response: Response) {
        val body = response.body()

        // use closes the body once either branch finishes, including when parsing throws.
        body.use {
            if (!response.isSuccessful) {
                ResultDispatcher.dispatchError(callback, ApiError.fromResponse(response.code(), response.message(), it!!.string()))
            } else {
                // The body is read into a string only once, because an OkHttp body cannot be read
                // a second time.
                val reader = StringReader(it!!.string())

                // Parse the body as a single JSON document
                val element: JsonElement = try {
                    val jsonReader = JsonReader(reader)
                    // Streams.parse reads a single value and returns JsonNull when the body is
                    // empty.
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

                // Only an array produces a list. An object, a primitive or JsonNull matches no
                // branch here.
                when (element) {
                    is JsonArray -> {
                        val array = element.asJsonArray
                        val pageItems = mutableListOf<Project>()

                        for (node in array) {
                            // asJsonObject throws IllegalStateException for any element that is
                            // not an object, such as a bare number.
                            pageItems.add(GsonProvider.gson().fromJson(node.asJsonObject, Project::class.java))
                        }

                        ResultDispatcher.dispatchSuccess(callback, pageItems)
                    }
                }
            }
        }
    }
}
