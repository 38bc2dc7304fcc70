/*
 * Handles the login response. An HTTP error status becomes an ApiError built from the status, the
 * reason phrase and the body. A successful body is first parsed into a JSON tree to read
 * signup_required. When that flag is false, the same text is parsed again into a ContractDto. A
 * transport failure becomes an ApiError that holds only the exception's message. Results and
 * errors go through ResultDispatcher.
 */
package app.api

import app.callbacks.AccountLoginCallback
import api.ApiError
import api.ResultCallback
import app.result.ResultDispatcher
import app.json.GsonProvider
import com.google.gson.stream.JsonReader
import app.dto.ContractDto
import app.account.LoginResult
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

class AccountLoginResponseCallback(callback: AccountLoginCallback) : Callback {
    /**
     * Assigned once in the init block from the AccountLoginCallback, typed so that
     * ResultDispatcher can deliver either outcome.
     */
    val callback: ResultCallback<*>

    override fun onResponse(call: Call, response: Response) {
        response.body().use {
            if (!response.isSuccessful) {
                ResultDispatcher.dispatchError(callback, ApiError.fromResponse(response.code(), response.message(), it!!.string()))
            } else {
                // The text is kept in json because an OkHttp body can be read only once, and the
                // contract is parsed from this same string later.
                val json = it!!.string()
                val reader = StringReader(json)
                // The body must hold exactly one JSON document
                val jsonElement = try {
                    val jsonReader = JsonReader(reader)
                    val element = Streams.parse(jsonReader)
                    // Streams.parse returns JsonNull for an empty body, so only a real value must
                    // be followed by END_DOCUMENT. Trailing data such as {"a":1}{"b":2} ends in
                    // JsonSyntaxException.
                    if (element !is JsonNull && jsonReader.peek() != JsonToken.END_DOCUMENT) {
                        throw JsonSyntaxException("Did not consume the entire document.")
                    }
                    element
                } catch (e: MalformedJsonException) {
                    throw JsonSyntaxException(e)
                } catch (e: IOException) {
                    throw JsonIOException(e)
                } catch (e: NumberFormatException) {
                    throw JsonSyntaxException(e)
                }
                if (jsonElement.isJsonObject) {
                    jsonElement.asJsonObject.let { jsonObject ->
                        val signUpRequired = jsonObject.getAsJsonPrimitive("signup_required")
                        val loginResult = LoginResult()
                        // For example, {"signup_required": true} is delivered with contract left
                        // null, while false also fills contract from the whole body.
                        loginResult.signupRequired = signUpRequired.asBoolean
                        if (loginResult.signupRequired) {
                            ResultDispatcher.dispatchSuccess(callback, loginResult)
                        } else {
                            loginResult.contract = GsonProvider.gson().fromJson(json, ContractDto::class.java)
                            ResultDispatcher.dispatchSuccess(callback, loginResult)
                        }
                    }
                }
            }
        }
    }

    override fun onFailure(call: Call, e: IOException) {
        val error = ApiError.fromMessage(e.localizedMessage)
        ResultDispatcher.dispatchError(callback, error)
    }

    init {
        this.callback = callback
    }
}
