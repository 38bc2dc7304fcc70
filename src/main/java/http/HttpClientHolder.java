package http;

import java.io.IOException;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Holds the one shared OkHttpClient that ApiClient and Picasso build on.
 *
 * The system property propertydb.api.base_url points the app at another server (this machine's
 * backend stand-in, say): when it holds a base URL such as http://127.0.0.1:8000, every request to
 * one of the API hosts goes there instead, with its path and query kept. Unset, nothing changes.
 */
public final class HttpClientHolder {
    public static final String BASE_URL_PROPERTY = "propertydb.api.base_url";
    static final Set<String> API_HOSTS = new HashSet<>(Arrays.asList("api.homes.example", "api.listings.example",
            "api.service.example", "api.realtyhub.example", "api.realty.example", "api.community.example"));

    public static final Object lock = new Object();
    public static HttpClientHolder instance;

    /**
     * Every request on the shared client passes through toBaseUrl.
     */
    public final OkHttpClient client = new OkHttpClient.Builder().addInterceptor(HttpClientHolder::toBaseUrl).build();

    public static HttpClientHolder getInstance() {
        // Creation happens under the lock, so concurrent first calls share one client.
        synchronized (lock) {
            if (instance == null) {
                instance = new HttpClientHolder();
            }
            return instance;
        }
    }

    static Response toBaseUrl(Interceptor.Chain chain) throws IOException {
        Request request = chain.request();
        // Read on every request, so setting or clearing the property takes effect without
        // rebuilding the client.
        String baseUrl = System.getProperty(BASE_URL_PROPERTY);
        // Only the listed API hosts are redirected; other hosts, such as image hosts, go out
        // unchanged.
        if (baseUrl != null && API_HOSTS.contains(request.url().host())) {
            // HttpUrl.get throws IllegalArgumentException for a malformed base URL, which fails
            // this request.
            HttpUrl base = HttpUrl.get(baseUrl);
            HttpUrl url = request.url().newBuilder().scheme(base.scheme()).host(base.host()).port(base.port()).build();
            request = request.newBuilder().url(url).build();
        }
        return chain.proceed(request);
    }
}
