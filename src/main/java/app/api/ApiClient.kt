package app.api

import android.graphics.Bitmap
import android.os.Build
import android.os.LocaleList
import android.text.TextUtils
import app.estate.Area
import app.estate.District
import app.estate.Estate
import app.estate.HdbBlock
import app.estate.HdbDetail
import app.estate.Mrt
import app.estate.Neighbourhood
import app.estate.Notification
import app.estate.Project
import app.estate.School
import app.estate.SearchResult
import app.estate.User
import app.callbacks.SalespersonTransactionStatsCallback
import sg.dorladex.propertydb.ui.SalespersonDetailActivity
import app.callbacks.EditProfileSaveCallback
import app.callbacks.EmailVerifyResultListener
import app.callbacks.CommunityUserInfoCallback
import app.callbacks.CommunityUserInfoByUsernameCallback
import app.callbacks.CommunityUserPostsCallback
import app.callbacks.CommunityUserPostsByUsernameCallback
import com.franmontiel.persistentcookiejar.PersistentCookieJar
import com.franmontiel.persistentcookiejar.cache.SetCookieCache
import com.franmontiel.persistentcookiejar.persistence.SharedPrefsCookiePersistor
import com.google.gson.JsonParser
import com.google.gson.JsonSyntaxException
import app.json.GsonProvider
import http.RequestHelper
import http.HttpClientHolder
import java.io.ByteArrayOutputStream
import java.io.IOException
import java.util.Locale
import session.SessionManager
import detail.FlatType
import detail.FloorRange
import detail.HdbFloorRange
import okhttp3.Call
import okhttp3.Callback
import okhttp3.FormBody
import okhttp3.HttpUrl
import okhttp3.Interceptor
import okhttp3.MediaType
import okhttp3.MultipartBody
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody
import okhttp3.Response
import api.ApiError
import api.ResultCallback
import app.result.ResultDispatcher
import models.CommunityNotification
import community.Node
import community.TopicReply
import community.Reply as ReplyWithTopic
import community.Topic
import sg.dorladex.propertydb.Application

/**
 * This class represents the API client.
 */
class ApiClient {
    /**
     * This is assigned in init through configureClient, so it is set before any request method can
     * run.
     */
    lateinit var client: OkHttpClient

    /**
     * This class represents an interceptor for adding authentication and other headers into requests.
     */
    inner class AuthInterceptor(val token: String?) : Interceptor {
        @Throws(IOException::class)
        override fun intercept(chain: Interceptor.Chain): Response {
            val request = chain.request()
            val b = request.newBuilder()
            // header() replaces any User-Agent set earlier, such as the library default. The
            // addHeader calls below append instead, so a request that already carries one of those
            // headers would send both.
            b.header("User-Agent", String.format("homes/%s (Android %s)", "1.0.2", Build.VERSION.RELEASE))
            // toLanguageTags gives the full preference list, for example "en-SG,zh-CN", not just
            // the first locale.
            b.addHeader("Accept-Language", LocaleList.getDefault().toLanguageTags())
            // The header is skipped when the token is null or empty, so anonymous requests still
            // go through. For token abc the value is "Token abc".
            if (!TextUtils.isEmpty(token)) b.addHeader("Authorization", String.format("Token %s", token))
            b.addHeader("X-Client-Version", "1.0.2")
            return chain.proceed(b.build())
        }
    }

    /**
     * This class represents a callback for receiving API responses of projects.
     */
    class ProjectListCallback(private val callback: ResultCallback<List<Project>>) : Callback {
        override fun onFailure(call: Call, e: IOException) {
            // localizedMessage may be null for some IO exceptions, and that value is passed
            // through unchanged.
            ResultDispatcher.dispatchError(callback, ApiError.fromMessage(e.localizedMessage))
        }

        @Throws(IOException::class)
        override fun onResponse(call: Call, response: Response) {
            // use closes the body after reading, on both success and error paths. string() can be
            // read only once, which is why each branch reads it a single time.
            response.body().use { body ->
                if (!response.isSuccessful) {
                    // On a non-2xx status the body text is passed as the error payload. It is
                    // never parsed as data.
                    ResultDispatcher.dispatchError(callback, ApiError.fromResponse(response.code(), response.message(), body!!.string()))
                } else try {
                    // only a JSON array is dispatched
                    val data = JsonParser().parse(body!!.string())
                    // An object, primitive or null top-level value is posted as an error by the
                    // catch below. An empty array dispatches
                    // an empty list.
                    if (data.isJsonArray) {
                        val items = ArrayList<Project>()
                        for (item in data.asJsonArray) {
                            // Each element must be a JSON object. asJsonObject throws on any other
                            // element and stops the loop before dispatch.
                            items.add(GsonProvider.gson().fromJson(item.asJsonObject, Project::class.java))
                        }
                        ResultDispatcher.dispatchSuccess(callback, items)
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

    /**
     * This class represents a callback for receiving API responses of search suggestions.
     */
    class ProjectSuggestionsCallback(private val callback: ResultCallback<SearchResult>) : Callback {
        override fun onFailure(call: Call, e: IOException) {
            ResultDispatcher.dispatchError(callback, ApiError.fromMessage(e.localizedMessage))
        }

        @Throws(IOException::class)
        override fun onResponse(call: Call, response: Response) {
            response.body().use { body ->
                if (!response.isSuccessful) {
                    ResultDispatcher.dispatchError(callback, ApiError.fromResponse(response.code(), response.message(), body!!.string()))
                } else try {
                    // The whole body is mapped to a single object. A JSON literal null body makes
                    // Gson return null, which is dispatched as the result.
                    val searchResult = GsonProvider.gson().fromJson(body!!.string(), SearchResult::class.java)
                    ResultDispatcher.dispatchSuccess(callback, searchResult)
                } catch (e: JsonSyntaxException) {
                    ResultDispatcher.dispatchError(callback, ApiError.fromMessage(e.message))
                }
            }
        }
    }

    /**
     * This class represents a callback for receiving API responses of user profiles.
     */
    class ProfileCallback(private val callback: ResultCallback<User>) : Callback {
        @Throws(IOException::class)
        override fun onResponse(call: Call, response: Response) {
            response.body().use { body ->
                if (!response.isSuccessful) {
                    ResultDispatcher.dispatchError(callback, ApiError.fromResponse(response.code(), response.message(), body!!.string()))
                } else try {
                    // Same mapping as the suggestion callback: one object from the whole body,
                    // with null on a JSON null body.
                    val user = GsonProvider.gson().fromJson(body!!.string(), User::class.java)
                    ResultDispatcher.dispatchSuccess(callback, user)
                } catch (e: JsonSyntaxException) {
                    ResultDispatcher.dispatchError(callback, ApiError.fromMessage(e.message))
                }
            }
        }

        override fun onFailure(call: Call, e: IOException) {
            ResultDispatcher.dispatchError(callback, ApiError.fromMessage(e.localizedMessage))
        }
    }

    /**
     * This class represents a callback for receiving API responses of notifications.
     */
    class NotificationsCallback
    /**
     * Constructs a new instance of this class.
     *
     * @param callback Notification list callback.
     */
    (private val callback: ResultCallback<List<Notification>>) : Callback {
        @Throws(IOException::class)
        override fun onResponse(call: Call, response: Response) {
            response.body().use { body ->
                if (!response.isSuccessful) {
                    ResultDispatcher.dispatchError(callback, ApiError.fromResponse(response.code(), response.message(), body!!.string()))
                } else {
                    val data = JsonParser().parse(body!!.string())
                    // As with projects, a non-array body produces no callback. Elements that are
                    // not objects throw during the loop.
                    if (data.isJsonArray) {
                        val notifications = ArrayList<Notification>()
                        for (item in data.asJsonArray) {
                            notifications.add(GsonProvider.gson().fromJson(item.asJsonObject, Notification::class.java))
                        }
                        ResultDispatcher.dispatchSuccess(callback, notifications)
                    }
                }
            }
        }

        override fun onFailure(call: Call, e: IOException) {
            ResultDispatcher.dispatchError(callback, ApiError.fromMessage(e.localizedMessage))
        }
    }

    /**
     * Constructs a new instance of this class.
     */
    init {
        // The token comes from the session at construction time. A null or empty token yields
        // requests with no Authorization header.
        configureClient(SessionManager.getInstance().token)
    }

    /**
     * Builds the HTTP client used for API requests.
     *
     * @param token Authentication token.
     */
    fun configureClient(token: String?) {
        // construct http client
        val jar = PersistentCookieJar(SetCookieCache(), SharedPrefsCookiePersistor(Application.getInstance()))
        var client = HttpClientHolder.getInstance().client
        val builder = client.newBuilder()
        builder.cookieJar(jar)
        // The interceptor list is mutable on the builder, so adding here appends to any
        // interceptors already on the shared client. The auth interceptor then runs after those,
        // for every call made through this client.
        builder.interceptors().add(AuthInterceptor(token))
        // Building a new client from the shared one's builder keeps its connection pool and
        // dispatcher. The shared client itself is left unchanged, so other users of it send no
        // auth header.
        client = builder.build()
        // Every later call reads this field, so calling configureClient again (for example with a
        // new token) affects only requests started afterwards. Calls already enqueued keep the
        // client they were created on.
        this.client = client
    }

    /**
     * Gets the profile of the user.
     *
     * @param callback Result callback invoked with a user object.
     */
    fun getProfile(callback: ResultCallback<User>) {
        val builder = Request.Builder()
        builder.url("https://api.homes.example/api/v1/me/")
        val request = builder.build()
        client.newCall(request).enqueue(ProfileCallback(callback))
    }

    /**
     * Gets the notifications sent to the user.
     *
     * @param offset Offset to the first object.
     * @param limit Result limit.
     * @param callback Result callback.
     */
    fun getNotifications(offset: Int, limit: Int, callback: ResultCallback<List<Notification>>) {
        // The offset and limit values are sent as given, with no range check, so the server
        // decides how to treat negative or zero values.
        val url = HttpUrl.parse("https://api.homes.example/api/v1/notifications/")!!
                .newBuilder()
                .addQueryParameter("offset", offset.toString())
                .addQueryParameter("limit", limit.toString())
        val request = RequestHelper.build(url, Request.Builder())
        client.newCall(request).enqueue(NotificationsCallback(callback))
    }

    /**
     * Gets the property projects near a location.
     *
     * @param callback Result callback invoked with a project list object.
     */
    fun getNearbyProjects(types: List<String>, latitude: Double, longitude: Double, offset: Int, limit: Int, callback: ResultCallback<List<Project>>) {
        var url = HttpUrl.parse("https://api.homes.example/api/v1/nearby-projects/")!!
                .newBuilder()
                .addQueryParameter("offset", offset.toString())
                .addQueryParameter("limit", limit.toString())
                .addQueryParameter("latitude", latitude.toString())
                .addQueryParameter("longitude", longitude.toString())
        // Repeated property_types parameters are appended, one per type, for example
        // property_types=a&property_types=b. An empty list sends none, leaving the filter to the
        // server.
        for (type in types)
            url = url.addQueryParameter("property_types", type)
        val request = RequestHelper.build(url, Request.Builder())
        client.newCall(request).enqueue(ProjectListCallback(callback))
    }

    fun getNearbyHdbs(latitude: Double, longitude: Double, offset: Int, limit: Int, callback: ResultCallback<List<HdbBlock>>) {
        val url = HttpUrl.parse("https://api.homes.example/api/v1/nearby-hdbs/")!!
                .newBuilder()
                .addQueryParameter("offset", offset.toString())
                .addQueryParameter("limit", limit.toString())
                .addQueryParameter("latitude", latitude.toString())
                .addQueryParameter("longitude", longitude.toString())
        val request = RequestHelper.build(url, Request.Builder())
        client.newCall(request).enqueue(NearbyHdbsCallback(callback))
    }

    /**
     * This class represents a callback for receiving API responses of HDB blocks nearby.
     */
    class NearbyHdbsCallback(private val callback: ResultCallback<List<HdbBlock>>) : Callback {
        override fun onFailure(call: Call, e: IOException) {
            ResultDispatcher.dispatchError(callback, ApiError.fromMessage(e.localizedMessage))
        }

        @Throws(IOException::class)
        override fun onResponse(call: Call, response: Response) {
            response.body().use { body ->
                if (!response.isSuccessful) {
                    ResultDispatcher.dispatchError(callback, ApiError.fromResponse(response.code(), response.message(), body!!.string()))
                } else try {
                    val data = JsonParser().parse(body!!.string())
                    if (data.isJsonArray) {
                        val list = ArrayList<HdbBlock>()
                        for (item in data.asJsonArray) {
                            list.add(GsonProvider.gson().fromJson(item.asJsonObject, HdbBlock::class.java))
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

    /**
     * Gets the search suggestions of property projects.
     *
     * @param query Search query.
     * @param callback Result callback invoked with a search result object.
     */
    fun searchProjectSuggestions(types: List<String>, query: String?, callback: ResultCallback<SearchResult>) {
        var url = HttpUrl.parse("https://api.homes.example/api/v1/projects/search-suggestions/")!!
                .newBuilder()
                .addQueryParameter("query", query)
        for (type in types) {
            url = url.addQueryParameter("property_types", type)
        }
        val request = RequestHelper.build(url, Request.Builder())
        client.newCall(request).enqueue(ProjectSuggestionsCallback(callback))
    }

    /**
     * Gets the projects recommended to the app user.
     *
     * @param offset Offset to the first item.
     * @param callback Result callback invoked with an item list object.
     */
    fun getRecommendedProjects(types: List<String>, offset: Int, callback: ResultCallback<*>) {
        var url = HttpUrl.parse("https://api.homes.example/api/v1/recommend-projects/")!!
                .newBuilder()
                .addQueryParameter("offset", offset.toString())
                .addQueryParameter("limit", 20.toString())
        for (type in types)
            url = url.addQueryParameter("property_types", type)
        val request = RequestHelper.build(url, Request.Builder())
        // The callback type is a wildcard. What gets dispatched is decided by the handler class,
        // not by this method.
        client.newCall(request).enqueue(RecommendedProjectsCallback(callback))
    }

    /**
     * Gets the salespersons recommended to the app user.
     *
     * @param offset Offset to the first item.
     * @param callback Result callback invoked with an item list object.
     */
    fun getRecommendedSalespersons(offset: Int, callback: ResultCallback<*>) {
        val url = HttpUrl.parse("https://api.homes.example/api/v1/recommend-salespersons/")!!
                .newBuilder()
                .addQueryParameter("offset", offset.toString())
                .addQueryParameter("limit", 20.toString())
        val request = RequestHelper.build(url, Request.Builder())
        client.newCall(request).enqueue(RecommendedSalespersonsCallback(callback))
    }

    /**
     * Registers the GCM device token.
     *
     * @param token Device token.
     */
    fun registerGcmDeviceToken(token: String) {
        // build form
        val form = FormBody.Builder()
                .add("device_token", token)
                .build()

        // build post request
        val builder = Request.Builder()
        builder.url("https://api.homes.example/api/v1/gcm-device-token/")
        // The form body is encoded as application/x-www-form-urlencoded.
        builder.method("POST", form)
        val request = builder.build()

        // invoke API client
        client.newCall(request).enqueue(GcmTokenCallback())
    }

    /**
     * This class represents a callback for receiving API responses of GCM token registration.
     */
    class GcmTokenCallback : Callback {
        /**
         * Failures and responses are both ignored, so the caller is never told whether
         * registration worked. The response is closed as it arrives.
         */
        override fun onFailure(call: Call, e: IOException) {

        }

        @Throws(IOException::class)
        override fun onResponse(call: Call, response: Response) {
            response.close()
        }
    }

    /**
     * Gets the replies posted by the user, together with their topics.
     *
     * @param offset Retrieval offset.
     * @param limit Result limit.
     * @param callback Result callback invoked with a list of items.
     */
    fun getMyRepliesWithTopic(offset: Int, limit: Int, callback: ResultCallback<List<ReplyWithTopic>>) {
        // build request
        val url = HttpUrl.parse("https://api.homes.example/api/v1/me/replies-with-topic/")!!
                .newBuilder()
                .addQueryParameter("offset", offset.toString())
                .addQueryParameter("limit", limit.toString())
        val request = RequestHelper.build(url, Request.Builder())

        // invoke API client
        client.newCall(request).enqueue(RepliesCallback(callback))
    }

    /**
     * This class represents a callback for receiving API responses of reply object lists.
     */
    class RepliesCallback(private val callback: ResultCallback<List<ReplyWithTopic>>) : Callback {
        override fun onFailure(call: Call, e: IOException) {
            ResultDispatcher.dispatchError(callback, ApiError.fromMessage(e.localizedMessage))
        }

        @Throws(IOException::class)
        override fun onResponse(call: Call, response: Response) {
            response.body().use { body ->
                if (!response.isSuccessful) {
                    ResultDispatcher.dispatchError(callback, ApiError.fromResponse(response.code(), response.message(), body!!.string()))
                } else try {
                    val data = JsonParser().parse(body!!.string())
                    if (data.isJsonArray) {
                        val results = ArrayList<ReplyWithTopic>()
                        for (item in data.asJsonArray) {
                            results.add(GsonProvider.gson().fromJson(item.asJsonObject, ReplyWithTopic::class.java))
                        }
                        ResultDispatcher.dispatchSuccess(callback, results)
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

    /**
     * Gets the topics posted by the user.
     *
     * @param offset Retrieval offset.
     * @param limit Result limit.
     * @param callback Result callback invoked with a list of items.
     */
    fun getMyTopics(offset: Int, limit: Int, callback: ResultCallback<List<Topic>>) {
        // build request
        val url = HttpUrl.parse("https://api.homes.example/api/v1/me/topics/")!!
                .newBuilder()
                .addQueryParameter("offset", offset.toString())
                .addQueryParameter("limit", limit.toString())
        val request = RequestHelper.build(url, Request.Builder())

        // invoke API client
        client.newCall(request).enqueue(MyTopicsCallback(callback))
    }

    /**
     * Gets the favorite topics of the user.
     *
     * @param offset Retrieval offset.
     * @param limit Result limit.
     * @param callback Result callback invoked with a list of items.
     */
    fun getMyFavoriteTopics(offset: Int, limit: Int, callback: ResultCallback<List<Topic>>) {
        // build request
        val url = HttpUrl.parse("https://api.homes.example/api/v1/me/favorite-topics/")!!
                .newBuilder()
                .addQueryParameter("offset", offset.toString())
                .addQueryParameter("limit", limit.toString())
        val request = RequestHelper.build(url, Request.Builder())

        // invoke API client
        client.newCall(request).enqueue(FavoriteTopicsCallback(callback))
    }

    /**
     * This class represents a callback for receiving API responses of topic object lists.
     */
    class FavoriteTopicsCallback
    /**
     * Constructs a new instance of this class.
     *
     * @param callback Topic list callback.
     */
    (private val callback: ResultCallback<List<Topic>>) : Callback {
        override fun onFailure(call: Call, e: IOException) {
            ResultDispatcher.dispatchError(callback, ApiError.fromMessage(e.localizedMessage))
        }

        @Throws(IOException::class)
        override fun onResponse(call: Call, response: Response) {
            response.body().use { body ->
                if (!response.isSuccessful) {
                    ResultDispatcher.dispatchError(callback, ApiError.fromResponse(response.code(), response.message(), body!!.string()))
                } else try {
                    val data = JsonParser().parse(body!!.string())
                    if (data.isJsonArray) {
                        val items = ArrayList<Topic>()
                        for (item in data.asJsonArray) {
                            items.add(GsonProvider.gson().fromJson(item.asJsonObject, Topic::class.java))
                        }
                        ResultDispatcher.dispatchSuccess(callback, items)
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

    /**
     * This class represents a callback for receiving API responses of topic object lists.
     */
    class MyTopicsCallback(private val callback: ResultCallback<List<Topic>>) : Callback {
        override fun onFailure(call: Call, e: IOException) {
            ResultDispatcher.dispatchError(callback, ApiError.fromMessage(e.localizedMessage))
        }

        @Throws(IOException::class)
        override fun onResponse(call: Call, response: Response) {
            response.body().use { body ->
                if (!response.isSuccessful) {
                    ResultDispatcher.dispatchError(callback, ApiError.fromResponse(response.code(), response.message(), body!!.string()))
                } else try {
                    val data = JsonParser().parse(body!!.string())
                    if (data.isJsonArray) {
                        val items = ArrayList<Topic>()
                        for (item in data.asJsonArray) {
                            items.add(GsonProvider.gson().fromJson(item.asJsonObject, Topic::class.java))
                        }
                        ResultDispatcher.dispatchSuccess(callback, items)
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

    /**
     * This class represents a callback for receiving API responses of topic lists.
     */
    class TopicsCallback(private val callback: ResultCallback<List<Topic>>) : Callback {
        override fun onFailure(call: Call, e: IOException) {
            ResultDispatcher.dispatchError(callback, ApiError.fromMessage(e.localizedMessage))
        }

        @Throws(IOException::class)
        override fun onResponse(call: Call, response: Response) {
            response.body().use { body ->
                if (!response.isSuccessful) {
                    ResultDispatcher.dispatchError(callback, ApiError.fromResponse(response.code(), response.message(), body!!.string()))
                } else try {
                    val data = JsonParser().parse(body!!.string())
                    if (data.isJsonArray) {
                        val topics = ArrayList<Topic>()
                        for (item in data.asJsonArray) {
                            topics.add(GsonProvider.gson().fromJson(item.asJsonObject, Topic::class.java))
                        }
                        ResultDispatcher.dispatchSuccess(callback, topics)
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

    /**
     * Searches the topics posted at the HDB forum.
     *
     * @param query Optional search query.
     * @param nodeId Node identifier, used only if positive.
     * @param offset Retrieval offset.
     * @param limit Result limit.
     * @param callback Result callback invoked with a list of topics.
     */
    fun searchTopics(query: String?, nodeId: Int, offset: Int, limit: Int, callback: ResultCallback<List<Topic>>) {
        val url = HttpUrl.parse("https://api.homes.example/api/v1/topics/")!!
                .newBuilder()
                .addQueryParameter("offset", offset.toString())
                .addQueryParameter("limit", limit.toString())
        // The builder mutates in place, so the return value can be dropped. A null query sends no
        // query parameter, unlike the suggestion search.
        if (query != null) {
            url.addQueryParameter("query", query)
        }
        // Zero or negative node ids mean no node filter.
        if (nodeId > 0) {
            url.addQueryParameter("node_id", nodeId.toString())
        }
        val request = RequestHelper.build(url, Request.Builder())
        client.newCall(request).enqueue(TopicsCallback(callback))
    }

    /**
     * Gets the replies for a topic.
     *
     * @param offset Retrieval offset.
     * @param limit Result limit.
     * @param callback Result callback invoked with a list of replies.
     */
    fun getTopicReplies(topicId: Int, offset: Int, limit: Int, callback: ResultCallback<List<TopicReply>>) {
        // build request
        val path = String.format(Locale.US, "/api/v1/topic/%d/replies/", topicId)
        val url = HttpUrl.parse("https://api.homes.example" + path)!!.newBuilder()
        url.addQueryParameter("offset", offset.toString())
        url.addQueryParameter("limit", limit.toString())
        val request = RequestHelper.build(url, Request.Builder())

        // invoke API client
        client.newCall(request).enqueue(TopicRepliesCallback(callback))
    }

    /**
     * This class represents a callback for receiving API responses of topic reply lists.
     */
    class TopicRepliesCallback(private val callback: ResultCallback<List<TopicReply>>) : Callback {
        override fun onFailure(call: Call, e: IOException) {
            ResultDispatcher.dispatchError(callback, ApiError.fromMessage(e.localizedMessage))
        }

        @Throws(IOException::class)
        override fun onResponse(call: Call, response: Response) {
            response.body().use { body ->
                if (!response.isSuccessful) {
                    ResultDispatcher.dispatchError(callback, ApiError.fromResponse(response.code(), response.message(), body!!.string()))
                } else try {
                    val data = JsonParser().parse(body!!.string())
                    if (data.isJsonArray) {
                        val items = ArrayList<TopicReply>()
                        for (item in data.asJsonArray) {
                            items.add(GsonProvider.gson().fromJson(item.asJsonObject, TopicReply::class.java))
                        }
                        ResultDispatcher.dispatchSuccess(callback, items)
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

    /**
     * Searches salespersons.
     *
     * @param offset Offset to the first item.
     * @param callback Result callback invoked with an item list object.
     * @param query Filter query.
     */
    fun searchSalespersons(offset: Int, callback: ResultCallback<*>, query: String?) {
        val url = HttpUrl.parse("https://api.homes.example/api/v1/salespersons/")!!
                .newBuilder()
                .addQueryParameter("offset", offset.toString())
                .addQueryParameter("limit", 20.toString())
        // Both null and empty queries are left out, so an empty search lists all salespersons.
        if (!TextUtils.isEmpty(query)) url.addQueryParameter("query", query)
        val request = RequestHelper.build(url, Request.Builder())
        client.newCall(request).enqueue(SalespersonSearchResultsCallback(callback))
    }

    /**
     * Gets the transaction records of a salesperson.
     *
     * @param salespersonId Salesperson ID.
     * @param offset Retrieval offset.
     * @param callback Result callback invoked with a list of items.
     */
    fun getSalespersonTransactionRecords(salespersonId: Int, offset: Int, callback: ResultCallback<*>) {
        // build request
        val path = String.format(Locale.US, "/api/v1/salespersons/%d/transaction-records/", salespersonId)
        val url = HttpUrl.parse("https://api.homes.example" + path)!!.newBuilder()
        url.addQueryParameter("offset", offset.toString())
        url.addQueryParameter("limit", 20.toString())
        val request = RequestHelper.build(url, Request.Builder())

        // invoke API client
        client.newCall(request).enqueue(SalespersonTransactionsCallback(callback))
    }

    /**
     * Requests email verification code.
     *
     * @param callback Result callback invoked if code is sent successfully.
     */
    fun requestEmailVerifyCode(callback: ResultCallback<String>) {
        // build request
        val builder = Request.Builder()
        builder.url("https://api.homes.example/api/v1/email-verify-code/")
        val request = builder.build()

        // invoke API client
        client.newCall(request).enqueue(EmailVerifyCallback(callback))
    }

    /**
     * This class represents a callback for receiving API responses.
     */
    class EmailVerifyCallback
    /**
     * Constructs a new instance of this class.
     *
     * @param callback Result callback.
     */
    (private val callback: ResultCallback<String>) : Callback {
        @Throws(IOException::class)
        override fun onResponse(call: Call, response: Response) {
            response.body().use { body ->
                if (!response.isSuccessful) {
                    ResultDispatcher.dispatchError(callback, ApiError.fromResponse(response.code(), response.message(), body!!.string()))
                } else {
                    // Success carries no data. The empty string only signals completion.
                    ResultDispatcher.dispatchSuccess(callback, "")
                }
            }
        }

        override fun onFailure(call: Call, e: IOException) {
            ResultDispatcher.dispatchError(callback, ApiError.fromMessage(e.localizedMessage))
        }
    }

    /**
     * Checks the email verification code.
     *
     * @param code Code from the verification email.
     * @param callback Result callback invoked with the user, whose email is now verified.
     */
    fun verifyEmailCode(code: String, callback: EmailVerifyResultListener) {
        // build form
        val form = FormBody.Builder()
                .add("code", code)
                .build()

        // build post request
        val builder = Request.Builder()
        builder.url("https://api.homes.example/api/v1/email-verify/")
        builder.method("POST", form)
        val request = builder.build()

        // invoke API client
        client.newCall(request).enqueue(UserResponseCallback(callback))
    }

    /**
     * Requests phone verification code.
     *
     * @param phoneNumber Phone number.
     * @param callback Result callback invoked if code is sent successfully.
     */
    fun requestPhoneVerifyCode(phoneNumber: String, callback: ResultCallback<String>) {
        // build form
        val form = FormBody.Builder()
                .add("phone_number", phoneNumber)
                .build()

        // build post request
        val builder = Request.Builder()
        builder.url("https://api.homes.example/api/v1/phone-verify-code/")
        builder.method("POST", form)
        val request = builder.build()

        // invoke API client
        client.newCall(request).enqueue(PhoneVerifyCallback(callback))
    }

    /**
     * This class represents a callback for receiving API responses of phone verification requests.
     */
    class PhoneVerifyCallback(private val callback: ResultCallback<String>) : Callback {
        @Throws(IOException::class)
        override fun onResponse(call: Call, response: Response) {
            response.body().use { body ->
                if (!response.isSuccessful) {
                    ResultDispatcher.dispatchError(callback, ApiError.fromResponse(response.code(), response.message(), body!!.string()))
                } else {
                    ResultDispatcher.dispatchSuccess(callback, "")
                }
            }
        }

        override fun onFailure(call: Call, e: IOException) {
            ResultDispatcher.dispatchError(callback, ApiError.fromMessage(e.localizedMessage))
        }
    }

    /**
     * Follows an HDB block.
     *
     * @param hdbId HDB identifier.
     * @param callback Result callback invoked with the follow state.
     */
    fun followHdb(hdbId: Int, callback: ResultCallback<Boolean>) {
        // build form
        val form = FormBody.Builder()
                .add("hdb_id", hdbId.toString())
                .build()

        // build post request
        val builder = Request.Builder()
        builder.url("https://api.homes.example/api/v1/hdbs/followships/")
        builder.method("POST", form)
        val request = builder.build()

        // invoke API client
        client.newCall(request).enqueue(FollowHdbCallback(callback))
    }

    /**
     * This class represents a callback for receiving API responses of a follow.
     */
    class FollowHdbCallback(private val callback: ResultCallback<Boolean>) : Callback {
        override fun onFailure(call: Call, e: IOException) {
            ResultDispatcher.dispatchError(callback, ApiError.fromMessage(e.localizedMessage))
        }

        @Throws(IOException::class)
        override fun onResponse(call: Call, response: Response) {
            response.body().use { body ->
                if (!response.isSuccessful) {
                    ResultDispatcher.dispatchError(callback, ApiError.fromResponse(response.code(), response.message(), body!!.string()))
                } else try {
                    val data = JsonParser().parse(body!!.string())
                    // Only an object body dispatches. The "followed" key must be present and
                    // boolean-convertible, or get/asBoolean throws before dispatch.
                    if (data.isJsonObject) {
                        // The server decides the resulting state. The same POST may report
                        // followed=false, so callers should use this value rather than assume
                        // true.
                        ResultDispatcher.dispatchSuccess(callback, data.asJsonObject.get("followed").asBoolean)
                    } else {
                        throw JsonSyntaxException("Expected a JSON object")
                    }
                } catch (e: RuntimeException) {
                    // Malformed JSON and a value of another shape reach the callback as an error.
                    ResultDispatcher.dispatchError(callback, ApiError.fromMessage(e.message))
                }
            }
        }
    }

    /**
     * Follows a salesperson.
     *
     * @param salespersonId Salesperson identifier.
     * @param callback Result callback invoked with the follow state.
     */
    fun followSalesperson(salespersonId: Int, callback: ResultCallback<Boolean>) {
        // build form
        val form = FormBody.Builder()
                .add("salesperson_id", salespersonId.toString())
                .build()

        // build post request
        val builder = Request.Builder()
        builder.url("https://api.homes.example/api/v1/salespersons/followships/")
        builder.method("POST", form)
        val request = builder.build()

        // invoke API client
        client.newCall(request).enqueue(FollowSalespersonCallback(callback))
    }

    /**
     * This class represents a callback for receiving API responses of a follow.
     */
    class FollowSalespersonCallback(private val callback: ResultCallback<Boolean>) : Callback {
        override fun onFailure(call: Call, e: IOException) {
            ResultDispatcher.dispatchError(callback, ApiError.fromMessage(e.localizedMessage))
        }

        @Throws(IOException::class)
        override fun onResponse(call: Call, response: Response) {
            response.body().use { body ->
                if (!response.isSuccessful) {
                    ResultDispatcher.dispatchError(callback, ApiError.fromResponse(response.code(), response.message(), body!!.string()))
                } else try {
                    val data = JsonParser().parse(body!!.string())
                    if (data.isJsonObject) {
                        ResultDispatcher.dispatchSuccess(callback, data.asJsonObject.get("followed").asBoolean)
                    } else {
                        throw JsonSyntaxException("Expected a JSON object")
                    }
                } catch (e: RuntimeException) {
                    // Malformed JSON and a value of another shape reach the callback as an error.
                    ResultDispatcher.dispatchError(callback, ApiError.fromMessage(e.message))
                }
            }
        }
    }

    /**
     * Follows a property project.
     *
     * @param projectId Project identifier.
     * @param callback Result callback invoked with the follow state.
     */
    fun followProject(projectId: Int, callback: ResultCallback<Boolean>) {
        // build form
        val form = FormBody.Builder()
                .add("project_id", projectId.toString())
                .build()

        // build post request
        val builder = Request.Builder()
        builder.url("https://api.homes.example/api/v1/projects/followships/")
        builder.method("POST", form)
        val request = builder.build()

        // invoke API client
        client.newCall(request).enqueue(FollowProjectCallback(callback))
    }

    /**
     * This class represents a callback for receiving API responses of a follow.
     */
    class FollowProjectCallback(private val callback: ResultCallback<Boolean>) : Callback {
        override fun onFailure(call: Call, e: IOException) {
            ResultDispatcher.dispatchError(callback, ApiError.fromMessage(e.localizedMessage))
        }

        @Throws(IOException::class)
        override fun onResponse(call: Call, response: Response) {
            response.body().use { body ->
                if (!response.isSuccessful) {
                    ResultDispatcher.dispatchError(callback, ApiError.fromResponse(response.code(), response.message(), body!!.string()))
                } else try {
                    val data = JsonParser().parse(body!!.string())
                    if (data.isJsonObject) {
                        ResultDispatcher.dispatchSuccess(callback, data.asJsonObject.get("followed").asBoolean)
                    } else {
                        throw JsonSyntaxException("Expected a JSON object")
                    }
                } catch (e: RuntimeException) {
                    // Malformed JSON and a value of another shape reach the callback as an error.
                    ResultDispatcher.dispatchError(callback, ApiError.fromMessage(e.message))
                }
            }
        }
    }

    /**
     * Gets the HDB blocks followed by the user.
     *
     * @param offset Offset to the first item.
     * @param callback Result callback invoked with an item list object.
     */
    fun getFollowedHdbs(offset: Int, callback: ResultCallback<*>) {
        val url = HttpUrl.parse("https://api.homes.example/api/v1/hdbs/followships/")!!
                .newBuilder()
                .addQueryParameter("offset", offset.toString())
                .addQueryParameter("limit", 20.toString())
        val request = RequestHelper.build(url, Request.Builder())
        client.newCall(request).enqueue(FollowedHdbsCallback(callback))
    }

    /**
     * Gets the property projects followed by the user.
     *
     * @param types Property types.
     * @param offset Offset to the first item.
     * @param callback Result callback invoked with an item list object.
     */
    fun getFollowedProjects(types: List<String>, offset: Int, callback: ResultCallback<*>) {
        var url = HttpUrl.parse("https://api.homes.example/api/v1/projects/followships/")!!
                .newBuilder()
                .addQueryParameter("offset", offset.toString())
                .addQueryParameter("limit", 20.toString())
        for (type in types) {
            url = url.addQueryParameter("property_types", type)
        }
        val request = RequestHelper.build(url, Request.Builder())
        client.newCall(request).enqueue(FollowedProjectsCallback(callback))
    }

    /**
     * Gets the salespersons followed by the user.
     *
     * @param offset Offset to the first item.
     * @param callback Result callback invoked with an item list object.
     */
    fun getFollowedSalespersons(offset: Int, callback: ResultCallback<*>) {
        val url = HttpUrl.parse("https://api.homes.example/api/v1/salespersons/followships/")!!
                .newBuilder()
                .addQueryParameter("offset", offset.toString())
                .addQueryParameter("limit", 20.toString())
        val request = RequestHelper.build(url, Request.Builder())
        client.newCall(request).enqueue(FollowedSalespersonsCallback(callback))
    }

    /**
     * Gets the community notifications sent to the user.
     *
     * @param offset Offset to the first object.
     * @param limit Result limit.
     * @param callback Result callback.
     */
    fun getCommunityNotifications(offset: Int, limit: Int, callback: ResultCallback<List<CommunityNotification>>) {
        val url = HttpUrl.parse("https://api.homes.example/api/v1/community-notifications/")!!
                .newBuilder()
                .addQueryParameter("offset", offset.toString())
                .addQueryParameter("limit", limit.toString())
        val request = RequestHelper.build(url, Request.Builder())
        client.newCall(request).enqueue(CommunityNotificationsCallback(callback))
    }

    /**
     * This class represents a callback for receiving community notification lists.
     */
    class CommunityNotificationsCallback(private val callback: ResultCallback<List<CommunityNotification>>) : Callback {
        override fun onFailure(call: Call, e: IOException) {
            ResultDispatcher.dispatchError(callback, ApiError.fromMessage(e.localizedMessage))
        }

        @Throws(IOException::class)
        override fun onResponse(call: Call, response: Response) {
            response.body().use { body ->
                if (!response.isSuccessful) {
                    ResultDispatcher.dispatchError(callback, ApiError.fromResponse(response.code(), response.message(), body!!.string()))
                } else try {
                    val data = JsonParser().parse(body!!.string())
                    if (data.isJsonArray) {
                        val notifications = ArrayList<CommunityNotification>()
                        for (item in data.asJsonArray) {
                            notifications.add(GsonProvider.gson().fromJson(item.asJsonObject, CommunityNotification::class.java))
                        }
                        ResultDispatcher.dispatchSuccess(callback, notifications)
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

    /**
     * Gets the HDB resales.
     *
     * @param offset Offset to the first object.
     * @param callback Result callback.
     */
    fun getHdbResales(hdbId: Int, minArea: Int, maxArea: Int, flatTypes: ArrayList<FlatType>, floorRanges: ArrayList<HdbFloorRange>, offset: Int, callback: ResultCallback<*>) {
        // build get request
        val path = String.format(Locale.US, "/api/v1/hdbs/%d/resales/", hdbId)
        val url = HttpUrl.parse("https://api.homes.example" + path)!!
                .newBuilder()
                .addQueryParameter("offset", offset.toString())
                .addQueryParameter("limit", 20.toString())
        // A zero or negative bound leaves that side open. For example, minArea 0 and maxArea 100
        // sends only max_area=100.
        if (minArea > 0) url.addQueryParameter("min_area", minArea.toString())
        if (maxArea > 0) url.addQueryParameter("max_area", maxArea.toString())
        // Each flat type becomes its own repeated flat_types parameter, built from its identifier.
        // An empty list sends no filter.
        for (t in flatTypes) {
            url.addQueryParameter("flat_types", t.identifier)
        }
        for (r in floorRanges) {
            url.addQueryParameter("floor_ranges", r.identifier)
        }
        val request = RequestHelper.build(url, Request.Builder())

        // invoke API client
        client.newCall(request).enqueue(HdbResalesCallback(callback))
    }

    /**
     * Gets the HDB rentals.
     *
     * @param offset Offset to the first object.
     * @param callback Result callback.
     */
    fun getHdbRentals(hdbId: Int, offset: Int, callback: ResultCallback<*>) {
        // build get request
        val path = String.format(Locale.US, "/api/v1/hdbs/%d/rentals/", hdbId)
        val url = HttpUrl.parse("https://api.homes.example" + path)!!
                .newBuilder()
                .addQueryParameter("offset", offset.toString())
                .addQueryParameter("limit", 20.toString())
        val request = RequestHelper.build(url, Request.Builder())

        // invoke API client
        client.newCall(request).enqueue(HdbRentalsCallback(callback))
    }

    /**
     * Gets the rentals of a property project.
     *
     * @param projectId Project identifier.
     * @param offset Offset to the first object.
     * @param callback Result callback.
     */
    fun getProjectRentals(projectId: Int, offset: Int, callback: ResultCallback<*>) {
        // Formatting with Locale.US keeps the project id in ASCII digits inside the path.
        val path = String.format(Locale.US, "/api/v1/projects/%d/rentals/", projectId)
        val url = HttpUrl.parse("https://api.homes.example" + path)!!
                .newBuilder()
                .addQueryParameter("offset", offset.toString())
                .addQueryParameter("limit", 20.toString())
        val request = RequestHelper.build(url, Request.Builder())
        client.newCall(request).enqueue(ProjectRentalsCallback(callback))
    }

    /**
     * Gets the HDB transactions of a property project.
     *
     * @param projectId Project identifier.
     * @param offset Offset to the first object.
     * @param callback Result callback.
     */
    fun getProjectHdbTransactions(projectId: Int, minArea: Int, maxArea: Int, flatTypes: ArrayList<FlatType>, floorRanges: ArrayList<HdbFloorRange>, offset: Int, callback: ResultCallback<*>) {
        val path = String.format(Locale.US, "/api/v1/projects/%d/hdb-transactions/", projectId)
        val url = HttpUrl.parse("https://api.homes.example" + path)!!
                .newBuilder()
                .addQueryParameter("offset", offset.toString())
                .addQueryParameter("limit", 20.toString())
        if (minArea > 0) url.addQueryParameter("min_area", minArea.toString())
        if (maxArea > 0) url.addQueryParameter("max_area", maxArea.toString())
        for (t in flatTypes) {
            url.addQueryParameter("flat_types", t.identifier)
        }
        for (r in floorRanges) {
            url.addQueryParameter("floor_ranges", r.identifier)
        }
        val request = RequestHelper.build(url, Request.Builder())
        client.newCall(request).enqueue(ProjectHdbTransactionsCallback(callback))
    }

    /**
     * Gets the HDB rentals of a property project.
     *
     * @param projectId Project identifier.
     * @param offset Offset to the first object.
     * @param callback Result callback.
     */
    fun getProjectHdbRentals(projectId: Int, offset: Int, callback: ResultCallback<*>) {
        // The fixed page size of 20 means offset should advance by 20 per page.
        val path = String.format(Locale.US, "/api/v1/projects/%d/hdb-rentals/", projectId)
        val url = HttpUrl.parse("https://api.homes.example" + path)!!
                .newBuilder()
                .addQueryParameter("offset", offset.toString())
                .addQueryParameter("limit", 20.toString())
        val request = RequestHelper.build(url, Request.Builder())
        client.newCall(request).enqueue(ProjectHdbRentalsCallback(callback))
    }

    /**
     * Gets the transactions of a property project matching the search criteria.
     *
     * @param offset Offset to the first object.
     * @param callback Result callback.
     */
    fun getProjectTransactions(projectId: Int, minArea: Int, maxArea: Int, floorRanges: ArrayList<FloorRange>, offset: Int, callback: ResultCallback<*>) {
        // build get request
        val path = String.format(Locale.US, "/api/v1/projects/%d/transactions/", projectId)
        val url = HttpUrl.parse("https://api.homes.example" + path)!!
                .newBuilder()
                .addQueryParameter("offset", offset.toString())
                .addQueryParameter("limit", 20.toString())
        if (minArea > 0) url.addQueryParameter("min_area", minArea.toString())
        if (maxArea > 0) url.addQueryParameter("max_area", maxArea.toString())
        // FloorRange is used here where the HDB methods take HdbFloorRange. Both contribute
        // repeated floor_ranges parameters.
        for (r in floorRanges) {
            url.addQueryParameter("floor_ranges", r.identifier)
        }
        val request = RequestHelper.build(url, Request.Builder())

        // invoke API client
        client.newCall(request).enqueue(ProjectTransactionsCallback(callback))
    }

    /**
     * Searches for HDB blocks satisfying the search criteria.
     *
     * @param query HDB block name.
     * @param offset Offset to the first object.
     * @param callback Result callback.
     */
    fun searchHdbs(query: String?, areas: ArrayList<Area>?, districts: ArrayList<District>?, estates: ArrayList<Estate>?, neighbourhoods: ArrayList<Neighbourhood>?, mrts: ArrayList<Mrt>?, schools: ArrayList<School>?, offset: Int, callback: ResultCallback<*>) {
        // build get request
        val url = HttpUrl.parse("https://api.homes.example/api/v1/hdbs/")!!
                .newBuilder()
                .addQueryParameter("offset", offset.toString())
                .addQueryParameter("limit", 20.toString())
        // isEmpty covers null, so the !! after it cannot throw.
        if (!TextUtils.isEmpty(query)) {
            url.addQueryParameter("query", query!!)
        }
        // A null list and an empty list both add no parameter for that category. Every entry adds
        // its identifier as a repeated parameter.
        if (areas != null) {
            for (area in areas) {
                url.addQueryParameter("areas", area.identifier)
            }
        }
        if (districts != null) {
            for (district in districts) {
                url.addQueryParameter("districts", district.identifier)
            }
        }
        if (estates != null) {
            for (estate in estates) {
                url.addQueryParameter("estates", estate.identifier)
            }
        }
        if (neighbourhoods != null) {
            for (neighbourhood in neighbourhoods) {
                url.addQueryParameter("neighbourhoods", neighbourhood.identifier)
            }
        }
        if (mrts != null) {
            for (mrt in mrts) {
                url.addQueryParameter("mrts", mrt.identifier)
            }
        }
        if (schools != null) {
            for (school in schools) {
                url.addQueryParameter("schools", school.identifier)
            }
        }
        val request = RequestHelper.build(url, Request.Builder())

        // invoke API client
        client.newCall(request).enqueue(HdbSearchResultsCallback(callback))
    }

    /**
     * Searches for property projects satisfying the search criteria.
     *
     * @param query Project name.
     * @param offset Offset to the first object.
     * @param callback Result callback.
     */
    fun searchProjects(types: List<String>, query: String?, areas: ArrayList<Area>?, districts: ArrayList<District>?, estates: ArrayList<Estate>?, neighbourhoods: ArrayList<Neighbourhood>?, mrts: ArrayList<Mrt>?, schools: ArrayList<School>?, offset: Int, callback: ResultCallback<*>) {
        // build get request
        var url = HttpUrl.parse("https://api.homes.example/api/v1/projects/")!!
                .newBuilder()
                .addQueryParameter("offset", offset.toString())
                .addQueryParameter("limit", 20.toString())
        // The builder is changed in place, so the var reassignment is not needed for these loops.
        for (type in types) {
            url.addQueryParameter("property_types", type)
        }
        if (!TextUtils.isEmpty(query)) {
            url.addQueryParameter("query", query!!)
        }
        if (areas != null) {
            for (area in areas) {
                url.addQueryParameter("areas", area.identifier)
            }
        }
        if (districts != null) {
            for (district in districts) {
                url.addQueryParameter("districts", district.identifier)
            }
        }
        if (estates != null) {
            for (estate in estates) {
                url.addQueryParameter("estates", estate.identifier)
            }
        }
        if (neighbourhoods != null) {
            for (neighbourhood in neighbourhoods) {
                url.addQueryParameter("neighbourhoods", neighbourhood.identifier)
            }
        }
        if (mrts != null) {
            for (mrt in mrts) {
                url.addQueryParameter("mrts", mrt.identifier)
            }
        }
        if (schools != null) {
            for (school in schools) {
                url.addQueryParameter("schools", school.identifier)
            }
        }
        val request = RequestHelper.build(url, Request.Builder())

        // invoke API client
        client.newCall(request).enqueue(ProjectSearchResultsCallback(callback))
    }

    /**
     * Saves the user's profile.
     *
     * @param avatar New avatar, or null to keep the current one.
     * @param email Email address.
     * @param username Username.
     * @param phoneNumber Phone number, or null to keep the current one.
     * @param callback Result callback invoked with the saved user.
     */
    fun saveProfile(avatar: Bitmap?, email: String, username: String, phoneNumber: String?, callback: EditProfileSaveCallback) {
        // build multipart form; the avatar goes as a JPEG file part
        val form = MultipartBody.Builder()
                .setType(MultipartBody.FORM)
                .addFormDataPart("email", email)
                .addFormDataPart("username", username)
        if (phoneNumber != null) {
            form.addFormDataPart("phone_number", phoneNumber)
        }
        if (avatar != null) {
            val jpeg = ByteArrayOutputStream()
            avatar.compress(Bitmap.CompressFormat.JPEG, 90, jpeg)
            form.addFormDataPart("avatar", "avatar.jpg", RequestBody.create(IMAGE_JPEG, jpeg.toByteArray()))
        }

        // build post request
        val builder = Request.Builder()
        builder.url("https://api.homes.example/api/v1/me/")
        builder.method("POST", form.build())
        val request = builder.build()

        // invoke API client
        client.newCall(request).enqueue(EditProfileSaveResponseCallback(callback))
    }

    /**
     * Gets the detail of an HDB block, with its nearby amenities and follow state.
     *
     * @param hdbId HDB identifier.
     * @param callback Result callback.
     */
    fun getHDB(hdbId: Int, callback: ResultCallback<HdbDetail>) {
        val path = String.format(Locale.US, "/api/v1/hdbs/%d/", hdbId)
        val url = HttpUrl.parse("https://api.homes.example" + path)!!.newBuilder()
        val request = RequestHelper.build(url, Request.Builder())

        // invoke API client
        client.newCall(request).enqueue(HdbDetailCallback(callback))
    }

    /**
     * Gets the resale price statistics of an HDB block.
     *
     * @param hdbId HDB identifier.
     * @param callback Result callback.
     */
    fun getHDBResaleTrend(hdbId: Int, callback: app.callbacks.HdbResaleTrendCallback) {
        val path = String.format(Locale.US, "/api/v1/hdbs/%d/resale-trends/", hdbId)
        val url = HttpUrl.parse("https://api.homes.example" + path)!!.newBuilder()
        val request = RequestHelper.build(url, Request.Builder())

        // invoke API client
        client.newCall(request).enqueue(ResaleTrendCallback(callback))
    }

    /**
     * Gets the community's nodes.
     *
     * @param callback Result callback invoked with a list of nodes.
     */
    fun getNodes(callback: ResultCallback<List<Node>>) {
        val url = HttpUrl.parse("https://api.homes.example/api/v1/nodes/")!!.newBuilder()
        val request = RequestHelper.build(url, Request.Builder())
        client.newCall(request).enqueue(NodesCallback(callback))
    }

    /**
     * This class represents a callback for receiving API responses of node lists.
     */
    class NodesCallback(private val callback: ResultCallback<List<Node>>) : Callback {
        override fun onFailure(call: Call, e: IOException) {
            ResultDispatcher.dispatchError(callback, ApiError.fromMessage(e.localizedMessage))
        }

        @Throws(IOException::class)
        override fun onResponse(call: Call, response: Response) {
            response.body().use { body ->
                if (!response.isSuccessful) {
                    ResultDispatcher.dispatchError(callback, ApiError.fromResponse(response.code(), response.message(), body!!.string()))
                } else try {
                    val data = JsonParser().parse(body!!.string())
                    if (data.isJsonArray) {
                        val nodes = ArrayList<Node>()
                        for (item in data.asJsonArray) {
                            nodes.add(GsonProvider.gson().fromJson(item.asJsonObject, Node::class.java))
                        }
                        ResultDispatcher.dispatchSuccess(callback, nodes)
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

    /**
     * Gets a community member by id.
     *
     * @param userId Member identifier.
     * @param callback Result callback.
     */
    fun getCommunityUser(userId: Int, callback: CommunityUserInfoCallback) {
        val path = String.format(Locale.US, "/api/v1/community-users/%d/", userId)
        val url = HttpUrl.parse("https://api.homes.example" + path)!!.newBuilder()
        val request = RequestHelper.build(url, Request.Builder())
        client.newCall(request).enqueue(CommunityUserInfoResponseCallback(callback))
    }

    /**
     * Gets a community member by username.
     *
     * @param username Member's username.
     * @param callback Result callback.
     */
    fun getCommunityUserByUsername(username: String?, callback: CommunityUserInfoByUsernameCallback) {
        val url = HttpUrl.parse("https://api.homes.example/api/v1/community-users/by-username/")!!.newBuilder()
                .addPathSegment(username ?: "")
                .addPathSegment("")
        val request = RequestHelper.build(url, Request.Builder())
        client.newCall(request).enqueue(CommunityUserInfoByUsernameResponseCallback(callback))
    }

    /**
     * Gets the topics and replies a community member posted.
     *
     * @param userId Member identifier.
     * @param callback Result callback.
     */
    fun getTopicsAndReplies(userId: Int, callback: CommunityUserPostsCallback) {
        val path = String.format(Locale.US, "/api/v1/community-users/%d/posts/", userId)
        val url = HttpUrl.parse("https://api.homes.example" + path)!!.newBuilder()
        val request = RequestHelper.build(url, Request.Builder())
        client.newCall(request).enqueue(CommunityUserPostsResponseCallback(callback))
    }

    /**
     * Gets the topics and replies a community member posted, by the member's username.
     *
     * @param username Member's username.
     * @param callback Result callback.
     */
    fun getTopicsAndRepliesByUsername(username: String?, callback: CommunityUserPostsByUsernameCallback) {
        val url = HttpUrl.parse("https://api.homes.example/api/v1/community-users/by-username/")!!.newBuilder()
                .addPathSegment(username ?: "")
                .addPathSegment("posts")
                .addPathSegment("")
        val request = RequestHelper.build(url, Request.Builder())
        client.newCall(request).enqueue(CommunityUserPostsByUsernameResponseCallback(callback))
    }

    /**
     * Gets a salesperson's detail.
     *
     * @param salespersonId Salesperson identifier.
     * @param callback Result callback invoked with the detail.
     */
    fun getSalesperson(salespersonId: Int, callback: SalespersonDetailActivity.DetailCallback) {
        val path = String.format(Locale.US, "/api/v1/salespersons/%d/", salespersonId)
        val url = HttpUrl.parse("https://api.homes.example" + path)!!.newBuilder()
        val request = RequestHelper.build(url, Request.Builder())
        client.newCall(request).enqueue(SalespersonDetailResponseCallback(callback))
    }

    /**
     * Gets a salesperson's transactions counted per month.
     *
     * @param salespersonId Salesperson identifier.
     * @param callback Result callback invoked with a list of transaction stats.
     */
    fun getSalespersonTransactionStats(salespersonId: Int, callback: SalespersonTransactionStatsCallback) {
        val path = String.format(Locale.US, "/api/v1/salespersons/%d/transaction-stats/", salespersonId)
        val url = HttpUrl.parse("https://api.homes.example" + path)!!.newBuilder()
        val request = RequestHelper.build(url, Request.Builder())
        client.newCall(request).enqueue(TransactionStatsCallback(callback))
    }

    companion object {
        /**
         * MediaType.parse declares IllegalArgumentException for malformed input; on that path this
         * constant is null and users of it must handle null.
         */
        val IMAGE_JPEG: MediaType? = try {
            MediaType.parse("image/jpeg")
        } catch (ex: IllegalArgumentException) {
            null
        }
        private val LOCK = Any()
        private var instance: ApiClient? = null

        /**
         * Retrieves the singleton instance of this class.
         *
         * @return Singleton instance.
         */
        @JvmStatic
        fun getInstance(): ApiClient {
            // Creation and lookup share one lock, so callers on different threads all get the same
            // instance and never build a second client.
            synchronized(LOCK) {
                // The client is built lazily on first use. The constructor reads the session token
                // at that moment, so a later login needs configureClient to pick up the new token.
                if (instance == null) {
                    instance = ApiClient()
                }
                return instance!!
            }
        }
    }
}
