package app.api

import com.google.gson.JsonElement
import com.google.gson.JsonIOException
import com.google.gson.JsonNull
import com.google.gson.JsonObject
import com.google.gson.JsonSyntaxException
import com.google.gson.stream.MalformedJsonException
import i9.JsonStreamReader
import java.io.IOException
import java.io.StringReader
import okhttp3.d0_2
import okhttp3.f_2
import p2.ApiError
import p2.ResultCallback
import p2.ResultDispatcher
import sg.dorladex.propertydb.ui.TopicActivity

/**
 * The constructor takes a TopicActivity.FavoritedResultCallback but stores it as a ResultCallback
 * for the dispatcher.
 */
class FavoritedCallback(callback: TopicActivity.FavoritedResultCallback): f_2 {
    val callback: ResultCallback = callback
    override fun a(e: IOException) {
        ResultDispatcher.deliverError(callback, ApiError.fromMessage(e.localizedMessage))
    }

    override fun b(response: d0_2) {
        // The use block closes the body on every path, including when a parse exception escapes
        // this method.
        response.p.use {
            if (!response.d()) {
                // A non-success response passes its status fields and the body text on as the
                // error. The body is read only once.
                ResultDispatcher.deliverError(callback, ApiError.fromResponse(response.l, response.m, it.e()))
            } else {
                val json = it.e()
                val reader = StringReader(json)
                val el: JsonElement = try {
                    val jsonReader = JsonStreamReader(reader)
                    val parsed: JsonElement = kotlin.jvm.internal.f_2.l(jsonReader)
                    // 10 marks the end of the document
                    if (parsed !is JsonNull && jsonReader.peek() != 10) {
                        // Text after the first value, such as "{} {}", is rejected. A JSON null
                        // result skips this check.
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
                if(el is JsonObject) {
                    // Only an object body reaches the callback, and only its "favorited" member is
                    // passed on.
                    ResultDispatcher.deliverResult(callback, el.asJsonObject.i("favorited").i())
                }
            }
        }
    }
}
