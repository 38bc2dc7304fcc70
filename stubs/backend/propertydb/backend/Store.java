// Stand-in for the app's backend (the api.*.example hosts), for local runs and tests.
package propertydb.backend;

import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.time.Instant;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HexFormat;
import java.util.List;
import java.util.Map;

/**
 * The server's data, in memory: one table (a list of JSON objects) per seed key, plus uploaded media.
 * Rows keep the seed's keys; the route classes turn rows into the app's JSON shapes.
 * Marks (the follows, likes and favorites tables) are rows {user_id, kind, target_id}.
 */
final class Store {
    record Point(double lat, double lng) {
    }

    record Media(String contentType, byte[] data) {
    }

    private static final SecureRandom RANDOM = new SecureRandom();

    final Map<String, List<JsonObject>> tables = new HashMap<>();
    final Map<String, Media> media = new HashMap<>();

    static Store load(Path seed) throws IOException {
        Store store = new Store();
        try (Reader reader = Files.newBufferedReader(seed, StandardCharsets.UTF_8)) {
            JsonObject root = JsonParser.parseReader(reader).getAsJsonObject();
            for (Map.Entry<String, JsonElement> entry : root.entrySet()) {
                if (!entry.getValue().isJsonArray()) {
                    continue; // "_comment"
                }
                List<JsonObject> rows = store.table(entry.getKey());
                for (JsonElement row : entry.getValue().getAsJsonArray()) {
                    rows.add(row.getAsJsonObject());
                }
            }
        }
        return store;
    }

    List<JsonObject> table(String name) {
        return tables.computeIfAbsent(name, k -> new ArrayList<>());
    }

    JsonObject find(String table, int id) {
        for (JsonObject row : table(table)) {
            if (i(row, "id") == id) {
                return row;
            }
        }
        return null;
    }

    /** The row with this id, or a 404. */
    JsonObject get(String table, int id) {
        JsonObject row = find(table, id);
        if (row == null) {
            throw ApiError.notFound();
        }
        return row;
    }

    /** Adds a row with the next free id and returns it. */
    JsonObject insert(String table, JsonObject row) {
        int max = 0;
        for (JsonObject r : table(table)) {
            max = Math.max(max, i(r, "id"));
        }
        row.addProperty("id", max + 1);
        table(table).add(row);
        return row;
    }

    /** Rows of a table whose key holds the given id. */
    List<JsonObject> where(String table, String key, int id) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject row : table(table)) {
            if (i(row, key) == id) {
                out.add(row);
            }
        }
        return out;
    }

    // Users and tokens.

    /** The user of the request's token, or null (no header, unknown token, deleted user). */
    JsonObject optionalUser(Req r) {
        String key = r.token();
        if (key == null) {
            return null;
        }
        for (JsonObject token : table("tokens")) {
            if (key.equals(s(token, "key"))) {
                return find("users", i(token, "user_id"));
            }
        }
        return null;
    }

    /** The user of the request's token, or a 401. */
    JsonObject user(Req r) {
        JsonObject user = optionalUser(r);
        if (user == null) {
            throw new ApiError(401, r.token() == null
                    ? "Authentication credentials were not provided." : "Invalid token.");
        }
        return user;
    }

    /** As user(), and a 403 when the account is suspended: for requests that change something. */
    JsonObject activeUser(Req r) {
        JsonObject user = user(r);
        if (b(user, "is_suspended")) {
            throw new ApiError(403, "This account has been suspended.");
        }
        return user;
    }

    String issueToken(JsonObject user) {
        String key = randomHex(20);
        JsonObject token = new JsonObject();
        token.addProperty("key", key);
        token.addProperty("user_id", i(user, "id"));
        table("tokens").add(token);
        return key;
    }

    JsonObject findUserByName(String name) {
        for (JsonObject user : table("users")) {
            if (name.equalsIgnoreCase(s(user, "username")) || name.equalsIgnoreCase(s(user, "email"))) {
                return user;
            }
        }
        return null;
    }

    /** "sha256$<salt>$<hex of sha256(salt + password)>". */
    static String hashPassword(String password) {
        String salt = randomHex(8);
        return "sha256$" + salt + "$" + sha256(salt + password);
    }

    static boolean checkPassword(String stored, String password) {
        String[] parts = stored == null ? new String[0] : stored.split("\\$");
        return parts.length == 3 && parts[0].equals("sha256")
                && MessageDigest.isEqual(parts[2].getBytes(StandardCharsets.UTF_8),
                sha256(parts[1] + password).getBytes(StandardCharsets.UTF_8));
    }

    private static String sha256(String text) {
        try {
            return HexFormat.of().formatHex(MessageDigest.getInstance("SHA-256").digest(text.getBytes(StandardCharsets.UTF_8)));
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    static String randomHex(int bytes) {
        byte[] data = new byte[bytes];
        RANDOM.nextBytes(data);
        return HexFormat.of().formatHex(data);
    }

    static String randomDigits(int count) {
        StringBuilder out = new StringBuilder();
        for (int n = 0; n < count; n++) {
            out.append(RANDOM.nextInt(10));
        }
        return out.toString();
    }

    // Marks: follows, likes, favorites.

    boolean marked(String table, int userId, String kind, int targetId) {
        return findMark(table, userId, kind, targetId) != null;
    }

    /** Flips the mark and returns the new state. */
    boolean toggle(String table, int userId, String kind, int targetId) {
        JsonObject mark = findMark(table, userId, kind, targetId);
        if (mark != null) {
            table(table).remove(mark);
            return false;
        }
        mark = new JsonObject();
        mark.addProperty("user_id", userId);
        mark.addProperty("kind", kind);
        mark.addProperty("target_id", targetId);
        table(table).add(mark);
        return true;
    }

    /** The rows a user has marked, newest mark first; marks whose row is gone are skipped. */
    List<JsonObject> markedRows(String table, int userId, String kind, String rowTable) {
        List<JsonObject> out = new ArrayList<>();
        List<JsonObject> marks = table(table);
        for (int n = marks.size() - 1; n >= 0; n--) {
            JsonObject mark = marks.get(n);
            JsonObject row = i(mark, "user_id") == userId && kind.equals(s(mark, "kind"))
                    ? find(rowTable, i(mark, "target_id")) : null;
            if (row != null) {
                out.add(row);
            }
        }
        return out;
    }

    int markCount(String table, String kind, int targetId) {
        int count = 0;
        for (JsonObject mark : table(table)) {
            if (kind.equals(s(mark, "kind")) && i(mark, "target_id") == targetId) {
                count++;
            }
        }
        return count;
    }

    private JsonObject findMark(String table, int userId, String kind, int targetId) {
        for (JsonObject mark : table(table)) {
            if (i(mark, "user_id") == userId && kind.equals(s(mark, "kind")) && i(mark, "target_id") == targetId) {
                return mark;
            }
        }
        return null;
    }

    // Small helpers.

    static String now() {
        return Instant.now().truncatedTo(ChronoUnit.SECONDS).toString();
    }

    /** Great-circle distance in whole metres. */
    static int distance(Point from, JsonObject row) {
        double lat1 = Math.toRadians(from.lat());
        double lat2 = Math.toRadians(d(row, "latitude"));
        double dLat = lat2 - lat1;
        double dLng = Math.toRadians(d(row, "longitude") - from.lng());
        double a = Math.pow(Math.sin(dLat / 2), 2) + Math.cos(lat1) * Math.cos(lat2) * Math.pow(Math.sin(dLng / 2), 2);
        return (int) Math.round(2 * 6_371_000 * Math.asin(Math.sqrt(a)));
    }

    /** A new object with the listed keys of the row (JSON null when absent). */
    static JsonObject pick(JsonObject row, String... keys) {
        JsonObject out = new JsonObject();
        for (String key : keys) {
            JsonElement value = row.get(key);
            out.add(key, value == null ? JsonNull.INSTANCE : value.deepCopy());
        }
        return out;
    }

    static boolean has(JsonObject row, String key) {
        return row.has(key) && !row.get(key).isJsonNull();
    }

    static int i(JsonObject row, String key) {
        return has(row, key) ? row.get(key).getAsInt() : 0;
    }

    static double d(JsonObject row, String key) {
        return has(row, key) ? row.get(key).getAsDouble() : 0;
    }

    static boolean b(JsonObject row, String key) {
        return has(row, key) && row.get(key).getAsBoolean();
    }

    static String s(JsonObject row, String key) {
        return has(row, key) ? row.get(key).getAsString() : null;
    }

    /** Case-insensitive substring test on the row's text keys. */
    static boolean contains(JsonObject row, String query, String... keys) {
        String q = query.toLowerCase();
        for (String key : keys) {
            String value = s(row, key);
            if (value != null && value.toLowerCase().contains(q)) {
                return true;
            }
        }
        return false;
    }
}
