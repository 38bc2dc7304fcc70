// Stand-in for the app's backend (the api.*.example hosts), for local runs and tests.
package propertydb.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.io.InputStream;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Function;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/** One parsed request: query, form fields (url-encoded or multipart), uploaded files, path parameters. */
final class Req {
    static final int MAX_BODY = 10 * 1024 * 1024;
    static final int MAX_LIMIT = 100;

    /** An uploaded file part. */
    record Upload(String filename, String contentType, byte[] data) {
    }

    final String method;
    final String path;
    final String host;
    final String authorization;
    final Map<String, List<String>> query;
    final Map<String, List<String>> form = new LinkedHashMap<>();
    final Map<String, Upload> files = new HashMap<>();
    List<String> pathParams = List.of();

    Req(HttpExchange ex) throws IOException {
        method = ex.getRequestMethod().toUpperCase();
        path = ex.getRequestURI().getRawPath();
        host = ex.getRequestHeaders().getFirst("Host");
        authorization = ex.getRequestHeaders().getFirst("Authorization");
        query = parseUrlEncoded(ex.getRequestURI().getRawQuery());
        String type = ex.getRequestHeaders().getFirst("Content-Type");
        byte[] body = readBody(ex.getRequestBody());
        if (type == null || body.length == 0) {
            return;
        }
        String lower = type.toLowerCase();
        if (lower.startsWith("application/x-www-form-urlencoded")) {
            form.putAll(parseUrlEncoded(new String(body, StandardCharsets.UTF_8)));
        } else if (lower.startsWith("multipart/form-data")) {
            Matcher m = Pattern.compile("(?i)boundary=\"?([^\";]+)\"?").matcher(type);
            if (!m.find()) {
                throw ApiError.badRequest("Multipart body without a boundary.");
            }
            parseMultipart(body, m.group(1));
        }
    }

    /** The token from an `Authorization: Token <key>` header, or null. */
    String token() {
        if (authorization == null) {
            return null;
        }
        String[] parts = authorization.trim().split("\\s+");
        return parts.length == 2 && parts[0].equalsIgnoreCase("Token") ? parts[1] : null;
    }

    /** The scheme and host the client used, for absolute URLs to /media/ files. */
    String baseUrl() {
        return "http://" + (host != null ? host : "127.0.0.1");
    }

    String param(String name) {
        List<String> values = query.get(name);
        return values == null || values.isEmpty() ? null : values.get(0);
    }

    List<String> params(String name) {
        return query.getOrDefault(name, List.of());
    }

    String field(String name) {
        List<String> values = form.get(name);
        return values == null || values.isEmpty() ? null : values.get(0);
    }

    /** A required, trimmed form field. */
    String requiredField(String name) {
        String value = field(name);
        if (value == null || value.trim().isEmpty()) {
            throw ApiError.badRequest("The field " + name + " is required.");
        }
        return value.trim();
    }

    /** A required form field holding an integer id. */
    int idField(String name) {
        try {
            return Integer.parseInt(requiredField(name));
        } catch (NumberFormatException e) {
            throw ApiError.badRequest("The field " + name + " must be an integer.");
        }
    }

    int intParam(String name, int fallback) {
        String value = param(name);
        if (value == null || value.isEmpty()) {
            return fallback;
        }
        try {
            return Integer.parseInt(value.trim());
        } catch (NumberFormatException e) {
            throw ApiError.badRequest("The parameter " + name + " must be an integer.");
        }
    }

    /** The i-th {id} of the matched route. */
    int pathId(int i) {
        return Integer.parseInt(pathParams.get(i));
    }

    /** The latitude/longitude query pair, or a 400 when either is absent. */
    Store.Point point() {
        String lat = param("latitude");
        String lng = param("longitude");
        if (lat == null || lng == null) {
            throw ApiError.badRequest("The parameters latitude and longitude are required.");
        }
        try {
            return new Store.Point(Double.parseDouble(lat), Double.parseDouble(lng));
        } catch (NumberFormatException e) {
            throw ApiError.badRequest("The parameters latitude and longitude must be numbers.");
        }
    }

    /** One page (offset/limit query) of rows, each turned into its reply object. An offset past the end gives []. */
    JsonArray page(List<JsonObject> rows, Function<JsonObject, JsonObject> view) {
        int offset = intParam("offset", 0);
        int limit = intParam("limit", 20);
        if (offset < 0 || limit < 1) {
            throw ApiError.badRequest("The parameters offset and limit must be positive.");
        }
        JsonArray out = new JsonArray();
        int end = (int) Math.min(rows.size(), (long) offset + Math.min(limit, MAX_LIMIT));
        for (int i = offset; i < end; i++) {
            out.add(view.apply(rows.get(i)));
        }
        return out;
    }

    private static byte[] readBody(InputStream in) throws IOException {
        byte[] body = in.readNBytes(MAX_BODY + 1);
        if (body.length > MAX_BODY) {
            throw ApiError.badRequest("The request body is too large.");
        }
        return body;
    }

    private static Map<String, List<String>> parseUrlEncoded(String raw) {
        Map<String, List<String>> out = new LinkedHashMap<>();
        if (raw == null || raw.isEmpty()) {
            return out;
        }
        for (String pair : raw.split("&")) {
            if (pair.isEmpty()) {
                continue;
            }
            int eq = pair.indexOf('=');
            String key = decode(eq < 0 ? pair : pair.substring(0, eq));
            String value = eq < 0 ? "" : decode(pair.substring(eq + 1));
            out.computeIfAbsent(key, k -> new ArrayList<>()).add(value);
        }
        return out;
    }

    private static String decode(String s) {
        try {
            return URLDecoder.decode(s, StandardCharsets.UTF_8);
        } catch (IllegalArgumentException e) {
            throw ApiError.badRequest("Malformed URL encoding.");
        }
    }

    /** Splits a multipart/form-data body: text parts go to form, parts with a filename go to files. */
    private void parseMultipart(byte[] body, String boundary) {
        byte[] delimiter = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        byte[] blankLine = "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1);
        int pos = indexOf(body, delimiter, 0);
        while (pos >= 0) {
            int start = pos + delimiter.length;
            if (start + 1 < body.length && body[start] == '-' && body[start + 1] == '-') {
                return;
            }
            start += 2;
            int next = indexOf(body, delimiter, start);
            int headerEnd = indexOf(body, blankLine, start);
            if (next < 0 || headerEnd < 0 || headerEnd > next) {
                throw ApiError.badRequest("Malformed multipart body.");
            }
            String headers = new String(body, start, headerEnd - start, StandardCharsets.UTF_8);
            byte[] content = Arrays.copyOfRange(body, headerEnd + 4, Math.max(headerEnd + 4, next - 2));
            String name = headerValue(headers, "(?:^|[;\\s])name=\"([^\"]*)\"");
            String filename = headerValue(headers, "filename=\"([^\"]*)\"");
            String contentType = headerValue(headers, "content-type:\\s*([^\\r\\n;]+)");
            if (name != null && filename != null) {
                files.put(name, new Upload(filename, contentType, content));
            } else if (name != null) {
                form.computeIfAbsent(name, k -> new ArrayList<>()).add(new String(content, StandardCharsets.UTF_8));
            }
            pos = next;
        }
    }

    private static String headerValue(String headers, String regex) {
        Matcher m = Pattern.compile("(?i)" + regex).matcher(headers);
        return m.find() ? m.group(1).trim() : null;
    }

    private static int indexOf(byte[] data, byte[] pattern, int from) {
        outer:
        for (int i = Math.max(from, 0); i <= data.length - pattern.length; i++) {
            for (int j = 0; j < pattern.length; j++) {
                if (data[i + j] != pattern[j]) {
                    continue outer;
                }
            }
            return i;
        }
        return -1;
    }
}
