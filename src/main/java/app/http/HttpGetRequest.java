/*
 * Performs a blocking HTTPS GET and returns the body text with the status code. The constructor
 * keeps the base URL and query map and starts with an empty header map. execute builds the final
 * URL with appendQuery and opens an HttpsURLConnection with 10-second connect and read timeouts.
 * It then sends the headers, reads the whole body as UTF-8 and wraps it in an HttpResponse. The
 * stream is closed and the connection disconnected both on return and when a step throws.
 */
package app.http;

import android.util.Log;

import app.net.HttpResponse;
import app.util.RequestHelper;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.UnsupportedEncodingException;
import java.net.URL;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import javax.net.ssl.HttpsURLConnection;

public final class HttpGetRequest {
    public final String url;
    public final Map<String, String> queryParams;
    /**
     * Raw map of header name to value; execute casts each key and value to String, so entries of
     * other types fail there.
     */
    public final HashMap headers;

    public HttpGetRequest(String url, HashMap queryParams) {
        this.url = url;
        this.queryParams = queryParams;
        this.headers = new HashMap();
    }

    public static String appendQuery(String baseUrl, Map params) throws UnsupportedEncodingException {
        StringBuilder sb = new StringBuilder();
        Iterator it = params.entrySet().iterator();
        if (!it.hasNext()) {
            return baseUrl;
        }
        Map.Entry entry = (Map.Entry) it.next();

        sb.append((String) entry.getKey());
        sb.append("=");
        sb.append(entry.getValue() != null ? URLEncoder.encode((String) entry.getValue(), "UTF-8") : "");

        while (it.hasNext()) {
            Map.Entry param = (Map.Entry) it.next();
            sb.append("&");
            sb.append((String) param.getKey());
            sb.append("=");
            sb.append(param.getValue() != null ? URLEncoder.encode((String) param.getValue(), "UTF-8") : "");
        }

        String query = sb.toString();
        if (query.isEmpty()) {
            return baseUrl;
        }
        // A base that already has a query gets the new pairs joined with & instead of a second ?;
        // a trailing & on the base is reused rather than doubled.
        if (baseUrl.contains("?")) {
            if (!baseUrl.endsWith("&")) {
                query = "&" + query;
            }
            return RequestHelper.concat(baseUrl, query);
        }
        return baseUrl + "?" + query;
    }

    public final HttpResponse execute() throws IOException {
        String body = null;
        HttpsURLConnection httpsURLConnection = null;
        InputStream inputStream = null;
        int responseCode;
        try {
            String requestUrl = appendQuery(this.url, this.queryParams);
            String message = "GET Request URL: " + requestUrl;
            String tag = "FirebaseCrashlytics";
            // The full URL is logged only when verbose logging is enabled for this tag.
            if (Log.isLoggable(tag, Log.VERBOSE)) {
                Log.v(tag, message, null);
            }
            httpsURLConnection = (HttpsURLConnection) new URL(requestUrl).openConnection();
            httpsURLConnection.setReadTimeout(10000);
            httpsURLConnection.setConnectTimeout(10000);
            httpsURLConnection.setRequestMethod("GET");
            for (Map.Entry entry : (Set<Map.Entry>) this.headers.entrySet()) {
                httpsURLConnection.addRequestProperty((String) entry.getKey(), (String) entry.getValue());
            }
            httpsURLConnection.connect();
            // getResponseCode sends the request and reads the status. For statuses of 400 and
            // above, HttpURLConnection's getInputStream then throws, so those responses leave
            // through the catch below rather than as an HttpResponse.
            responseCode = httpsURLConnection.getResponseCode();
            inputStream = httpsURLConnection.getInputStream();
            if (inputStream != null) {
                Reader bufferedReader = new BufferedReader(new InputStreamReader(inputStream, "UTF-8"));
                // Reads in 8192-char chunks until read returns -1, so the body size is bounded
                // only by memory.
                char[] buffer = new char[8192];
                StringBuilder sb = new StringBuilder();
                while (true) {
                    int read = bufferedReader.read(buffer);
                    if (read == -1) {
                        break;
                    }
                    sb.append(buffer, 0, read);
                }
                body = sb.toString();
            }
        } catch (Throwable error) {
            // Cleanup on failure mirrors the success path, then the same throwable is rethrown.
            if (inputStream != null) {
                inputStream.close();
            }
            if (httpsURLConnection != null) {
                httpsURLConnection.disconnect();
            }
            throw error;
        }
        if (inputStream != null) {
            inputStream.close();
        }
        httpsURLConnection.disconnect();
        return new HttpResponse(body, responseCode);
    }
}
