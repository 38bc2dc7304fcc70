// Stand-in for the app's backend (the api.*.example hosts), for local runs and tests.
package propertydb.backend;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * A small working replacement for the app's backend. One server answers for all the api.*.example
 * hosts (the Host header is ignored). State lives in memory and starts from a fresh copy of the seed file.
 * Routes are registered with route(method, pattern, handler); in a pattern {id} matches an integer id and
 * any other {name} one path segment.
 */
public final class BackendServer {
    /** Handles one request and returns the reply body (turned into JSON), or a Reply for another status. */
    interface Handler {
        Object handle(Req r);
    }

    /** A reply body with a status other than 200. */
    record Reply(int status, Object body) {
    }

    private record Route(String method, Pattern pattern, Handler handler) {
    }

    static final Path DEFAULT_SEED = Path.of("stubs/backend/seed.json");
    static final Gson GSON = new GsonBuilder().serializeNulls().disableHtmlEscaping().create();

    private final HttpServer server;
    private final ExecutorService executor;
    private final Store store;
    private final List<Route> routes = new ArrayList<>();

    private BackendServer(HttpServer server, Store store) {
        this.server = server;
        this.store = store;
        this.executor = Executors.newCachedThreadPool();
        new AccountRoutes(store).register(this);
        new PropertyRoutes(store).register(this);
        new CommunityRoutes(store).register(this);
        server.createContext("/", this::dispatch);
        server.setExecutor(executor);
    }

    /** Starts a server on the given loopback address (port 0 = any free port) with the default seed file. */
    public static BackendServer start(String host, int port) throws IOException {
        return start(host, port, DEFAULT_SEED);
    }

    public static BackendServer start(String host, int port, Path seed) throws IOException {
        HttpServer http = HttpServer.create(new InetSocketAddress(host, port), 0);
        BackendServer backend = new BackendServer(http, Store.load(seed));
        http.start();
        return backend;
    }

    public int port() {
        return server.getAddress().getPort();
    }

    /** The code last sent to an email address or phone number, as its owner would read it; null if none. */
    public String sentCode(String target) {
        synchronized (store) {
            for (JsonObject code : store.table("verify_codes")) {
                if (target.equals(Store.s(code, "target"))) {
                    return Store.s(code, "code");
                }
            }
            return null;
        }
    }

    public void stop() {
        server.stop(0);
        executor.shutdownNow();
    }

    /** Usage: BackendServer [port (default 8000)] [seed file (default stubs/backend/seed.json)]. */
    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8000;
        Path seed = args.length > 1 ? Path.of(args[1]) : DEFAULT_SEED;
        BackendServer backend = start("127.0.0.1", port, seed);
        System.out.println("Backend stand-in listening on http://127.0.0.1:" + backend.port() + "/ (seed " + seed + ")");
    }

    void route(String method, String pattern, Handler handler) {
        String regex = Pattern.quote(pattern).replace("{id}", "\\E(\\d{1,9})\\Q").replaceAll("\\{\\w+}", "\\\\E([^/]+)\\\\Q");
        routes.add(new Route(method, Pattern.compile(regex), handler));
    }

    private void dispatch(HttpExchange ex) throws IOException {
        try {
            int status = 200;
            Object body;
            try {
                Req r = new Req(ex);
                if (r.method.equals("GET") && r.path.startsWith("/media/")) {
                    serveMedia(ex, r.path);
                    return;
                }
                synchronized (store) {
                    body = handle(r);
                }
            } catch (ApiError e) {
                status = e.status;
                body = error(e.getMessage());
            } catch (RuntimeException e) {
                e.printStackTrace();
                status = 500;
                body = error("Server error: " + e);
            }
            if (body instanceof Reply reply) {
                status = reply.status();
                body = reply.body();
            }
            byte[] bytes = GSON.toJson(body).getBytes(StandardCharsets.UTF_8);
            ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
            send(ex, status, bytes);
        } finally {
            ex.close();
        }
    }

    private Object handle(Req r) {
        boolean pathKnown = false;
        for (Route route : routes) {
            Matcher m = route.pattern().matcher(r.path);
            if (!m.matches()) {
                continue;
            }
            pathKnown = true;
            if (route.method().equals(r.method)) {
                List<String> params = new ArrayList<>();
                for (int g = 1; g <= m.groupCount(); g++) {
                    params.add(m.group(g));
                }
                r.pathParams = params;
                return route.handler().handle(r);
            }
        }
        throw pathKnown ? new ApiError(405, "Method \"" + r.method + "\" not allowed.") : ApiError.notFound();
    }

    private void serveMedia(HttpExchange ex, String path) throws IOException {
        Store.Media media;
        synchronized (store) {
            media = store.media.get(path);
        }
        if (media == null) {
            ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
            send(ex, 404, GSON.toJson(error("Not found.")).getBytes(StandardCharsets.UTF_8));
            return;
        }
        ex.getResponseHeaders().set("Content-Type", media.contentType());
        send(ex, 200, media.data());
    }

    private static void send(HttpExchange ex, int status, byte[] bytes) throws IOException {
        ex.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(bytes);
        }
    }

    /** The error body: {"message": text}. */
    static JsonObject error(String message) {
        JsonObject body = new JsonObject();
        body.addProperty("message", message);
        return body;
    }
}
