package api;

import android.util.Log;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

/**
 * What went wrong with an API call: either an HTTP error response (domain NETWORK_RESPONSE, with
 * its status code and the server's error body) or a transport failure, which has only a message.
 */
public final class ApiError {
    /**
     * Marks errors built from an HTTP response; fromMessage leaves the domain empty instead.
     */
    public static final String NETWORK_RESPONSE = "com.ralmevan.geappkit.apikit.network_response";

    public final String domain;
    public final int statusCode;
    /** The server's error type, e.g. "upgrade"; empty when it gives none. */
    public final String type;
    public final String message;

    private ApiError(String domain, int statusCode, String type, String message) {
        this.domain = domain;
        this.statusCode = statusCode;
        this.type = type;
        this.message = message;
    }

    /**
     * An HTTP error response. The body is the server's {"type", "message"} object; when
     * it has no message, the status line's reason phrase is the message.
     */
    public static ApiError fromResponse(int code, String reason, String body) {
        String type = "";
        // The reason phrase is the default message, replaced when the body supplies its own.
        String message = reason;
        try {
            JsonElement json = JsonParser.parseString(body);
            // An array, primitive or null body keeps both defaults.
            if (json.isJsonObject()) {
                JsonObject object = json.getAsJsonObject();
                type = text(object, "type", type);
                message = text(object, "message", message);
            }
        } catch (RuntimeException notJson) {
            // A body that is not JSON (an HTML error page, say) leaves the reason phrase.
        }
        // Example: code 503, reason "Service Unavailable" and an HTML body give type "" and that
        // reason as the message.
        return new ApiError(NETWORK_RESPONSE, code, type, message);
    }

    /** A failure before any response arrived; there is no status code. */
    public static ApiError fromMessage(String message) {
        // Status code 0 and an empty domain and type mark a failure with no response.
        return new ApiError("", 0, "", message);
    }

    private static String text(JsonObject object, String key, String fallback) {
        JsonElement value = object.get(key);
        // A missing key and a JSON null both keep the fallback; a number comes back as its text.
        return value == null || value.isJsonNull() ? fallback : value.getAsString();
    }

    public String getDomain() {
        return domain;
    }

    public int getCode() {
        return statusCode;
    }

    public String getType() {
        return type;
    }

    public String getMessage() {
        return message;
    }

    public void log() {
        Log.w("ApiError", domain + " " + statusCode + " " + type + ": " + message);
    }
}
