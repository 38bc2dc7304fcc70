package app.util;

/**
 * String helper of the settings request.
 */
public final class RequestHelper {
    private RequestHelper() {
    }

    public static String concat(String text, String more) {
        // Java concatenation turns a null argument into the text "null".
        return text + more;
    }
}
