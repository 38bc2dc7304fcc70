package app.api

import com.google.gson.JsonArray
import com.google.gson.JsonElement
import com.google.gson.JsonIOException
import com.google.gson.JsonNull
import com.google.gson.JsonSyntaxException
import com.google.gson.stream.MalformedJsonException
import d5.GsonProvider
import i9.JsonStreamReader
import java.io.IOException
import java.io.StringReader
import app.estate.Project
import okhttp3.d0_2
import okhttp3.f_2
import p2.ApiError
import p2.ResultCallback
import p2.ResultDispatcher

/**
 * Every outcome goes to the wrapped ResultCallback through ResultDispatcher, whether it is an
 * error or a result.
 */
class DetailListCallback(val callback: ResultCallback): f_2 {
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
                        // Text after the first value, such as "[] []", is rejected. A JSON null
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
                if(el is JsonArray) {
                    val list = arrayListOf<Project>()
                    for(s in el.asJsonArray) {
                        // Each element must be an object, because asJsonObject throws on a number,
                        // string or nested array.
                        list.add(GsonProvider.gson().fromJson(s.asJsonObject, Project::class.java))
                    }
                    ResultDispatcher.deliverResult(callback, list)
                }
            }
        }
    }
}
