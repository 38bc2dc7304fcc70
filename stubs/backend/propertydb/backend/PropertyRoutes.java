// Stand-in for the app's backend (the api.*.example hosts), for local runs and tests.
package propertydb.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.function.Function;
import java.util.function.Predicate;

import static propertydb.backend.Store.d;
import static propertydb.backend.Store.i;
import static propertydb.backend.Store.s;

/** HDB blocks, projects (condo and HDB) and salespersons: lists, searches, records and follows. */
final class PropertyRoutes {
    /** Rows within this distance of a chosen MRT station or school match the mrts/schools filters. */
    private static final int NEAR_METRES = 1000;
    /** A detail screen lists the MRT stations, bus stops, schools and supermarkets this close. */
    private static final int AMENITY_METRES = 2000;
    private static final double SQFT_PER_SQM = 10.7639;
    private static final int SUGGESTION_LIMIT = 10;
    private static final String[][] PLACE_FILTERS = {
            {"areas", "area"}, {"districts", "district"}, {"estates", "estate"}, {"neighbourhoods", "neighbourhood"}};

    private final Store db;

    PropertyRoutes(Store db) {
        this.db = db;
    }

    void register(BackendServer s) {
        s.route("GET", "/api/v1/nearby-hdbs/", this::nearbyHdbs);
        s.route("GET", "/api/v1/hdbs/", this::searchHdbs);
        s.route("POST", "/api/v1/hdbs/followships/", r -> follow(r, "hdb", "hdbs", "hdb_id"));
        s.route("GET", "/api/v1/hdbs/followships/",
                r -> r.page(db.markedRows("follows", i(db.user(r), "id"), "hdb", "hdbs"), h -> hdbJson(db, h, null)));
        s.route("GET", "/api/v1/hdbs/{id}/", this::hdbDetail);
        s.route("GET", "/api/v1/hdbs/{id}/resale-trends/", r -> trends(resaleStats(List.of(db.get("hdbs", r.pathId(0))))));
        s.route("GET", "/api/v1/hdbs/{id}/resales/", r -> resales(r, List.of(db.get("hdbs", r.pathId(0)))));
        s.route("GET", "/api/v1/hdbs/{id}/rentals/", r -> hdbRentals(r, List.of(db.get("hdbs", r.pathId(0)))));

        s.route("GET", "/api/v1/nearby-projects/", this::nearbyProjects);
        s.route("GET", "/api/v1/projects/search-suggestions/", this::suggestions);
        s.route("GET", "/api/v1/recommend-projects/", this::recommendProjects);
        s.route("GET", "/api/v1/projects/", this::searchProjects);
        s.route("POST", "/api/v1/projects/followships/", r -> follow(r, "project", "projects", "project_id"));
        s.route("GET", "/api/v1/projects/followships/", this::followedProjects);
        s.route("GET", "/api/v1/projects/{id}/", this::projectDetail);
        s.route("GET", "/api/v1/projects/{id}/transaction-trends/", this::projectTrends);
        s.route("GET", "/api/v1/projects/{id}/transactions/", this::projectTransactions);
        s.route("GET", "/api/v1/projects/{id}/rentals/", this::projectRentals);
        s.route("GET", "/api/v1/projects/{id}/hdb-transactions/", r -> resales(r, projectHdbs(r)));
        s.route("GET", "/api/v1/projects/{id}/hdb-rentals/", r -> hdbRentals(r, projectHdbs(r)));

        s.route("GET", "/api/v1/recommend-salespersons/", this::recommendSalespersons);
        s.route("GET", "/api/v1/salespersons/", this::searchSalespersons);
        s.route("POST", "/api/v1/salespersons/followships/", r -> follow(r, "salesperson", "salespersons", "salesperson_id"));
        s.route("GET", "/api/v1/salespersons/followships/",
                r -> r.page(db.markedRows("follows", i(db.user(r), "id"), "salesperson", "salespersons"), PropertyRoutes::salespersonJson));
        s.route("GET", "/api/v1/salespersons/{id}/transaction-records/", this::salespersonRecords);
        s.route("GET", "/api/v1/salespersons/search-suggestions/", this::salespersonSuggestions);
        s.route("GET", "/api/v1/salespersons/{id}/", this::salespersonDetail);
        s.route("GET", "/api/v1/salespersons/{id}/transaction-stats/", this::salespersonStats);
    }

    // HDB blocks.

    private Object nearbyHdbs(Req r) {
        Store.Point at = r.point();
        List<JsonObject> rows = new ArrayList<>(db.table("hdbs"));
        rows.sort(Comparator.comparingInt(h -> Store.distance(at, h)));
        return r.page(rows, h -> hdbJson(db, h, at));
    }

    private Object searchHdbs(Req r) {
        String query = r.param("query");
        List<JsonObject> rows = filter(db.table("hdbs"), h -> inPlaces(h, r) && (query == null
                || (s(h, "blk_no") + " " + s(h, "street") + " " + projectName(db, h) + " " + s(h, "town"))
                .toLowerCase().contains(query.trim().toLowerCase())));
        return r.page(rows, h -> hdbJson(db, h, null));
    }

    /** The app's HdbDetail: the block, its project's name, the caller's follow and the amenities nearby. */
    private Object hdbDetail(Req r) {
        JsonObject hdb = db.get("hdbs", r.pathId(0));
        JsonObject out = Store.pick(hdb, "id", "blk_no", "street", "postal_code", "floor", "top", "town", "units",
                "latitude", "longitude");
        out.addProperty("project", projectName(db, hdb));
        addFollowAndAmenities(r, out, "hdb", hdb);
        return out;
    }

    /** Each resale as {year, month, count 1, price, area (sqft)}, for trends(). */
    private List<JsonObject> resaleStats(List<JsonObject> hdbs) {
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject hdb : hdbs) {
            for (JsonObject sale : db.where("hdb_resales", "hdb_id", i(hdb, "id"))) {
                rows.add(stat(s(sale, "month"), d(sale, "price"), sqft(d(sale, "floor_area_sqm"))));
            }
        }
        return rows;
    }

    private static JsonObject stat(String month, double price, double area) {
        JsonObject out = new JsonObject();
        out.addProperty("year", Integer.parseInt(month.substring(0, 4)));
        out.addProperty("month", Integer.parseInt(month.substring(5, 7)));
        out.addProperty("price", price);
        out.addProperty("area", area);
        return out;
    }

    /** Price statistics by month, oldest first: sale count and average price, area and psf. */
    private static JsonArray trends(List<JsonObject> sales) {
        Map<Integer, List<JsonObject>> byMonth = new TreeMap<>();
        for (JsonObject sale : sales) {
            byMonth.computeIfAbsent(i(sale, "year") * 100 + i(sale, "month"), k -> new ArrayList<>()).add(sale);
        }
        JsonArray out = new JsonArray();
        for (Map.Entry<Integer, List<JsonObject>> month : byMonth.entrySet()) {
            double price = 0, area = 0;
            for (JsonObject sale : month.getValue()) {
                price += d(sale, "price");
                area += d(sale, "area");
            }
            int count = month.getValue().size();
            JsonObject stat = new JsonObject();
            stat.addProperty("id", month.getKey());
            stat.addProperty("year", month.getKey() / 100);
            stat.addProperty("month", month.getKey() % 100);
            stat.addProperty("count", count);
            stat.addProperty("price", round(price / count, 2));
            stat.addProperty("area", round(area / count, 2));
            stat.addProperty("psf", round(price / area, 2));
            out.add(stat);
        }
        return out;
    }

    /** following_status for the caller (false when signed out), then the amenities within reach. */
    private void addFollowAndAmenities(Req r, JsonObject out, String kind, JsonObject row) {
        JsonObject user = db.optionalUser(r);
        out.addProperty("following_status", user != null && db.marked("follows", i(user, "id"), kind, i(row, "id")));
        Store.Point at = new Store.Point(d(row, "latitude"), d(row, "longitude"));
        out.add("mrts", nearby("mrts", at, "id", "identifier", "name", "latitude", "longitude"));
        out.add("bus_stops", nearby("bus_stops", at, "id", "identifier", "name", "street", "buses", "latitude", "longitude"));
        out.add("schools", nearby("schools", at, "id", "identifier", "name", "address", "latitude", "longitude"));
        out.add("supermarkets", nearby("supermarkets", at, "id", "identifier", "name", "brand", "address", "latitude", "longitude"));
    }

    /** The table's rows within AMENITY_METRES of `at`, nearest first, with their distance. */
    private JsonArray nearby(String table, Store.Point at, String... keys) {
        List<JsonObject> rows = filter(db.table(table), row -> Store.distance(at, row) <= AMENITY_METRES);
        rows.sort(Comparator.comparingInt(row -> Store.distance(at, row)));
        JsonArray out = new JsonArray();
        for (JsonObject row : rows) {
            JsonObject item = Store.pick(row, keys);
            item.addProperty("distance", Store.distance(at, row));
            out.add(item);
        }
        return out;
    }

    /** Resales of the given blocks, newest first; min_area/max_area (sqft), flat_types and floor_ranges select. */
    private Object resales(Req r, List<JsonObject> hdbs) {
        int minArea = r.intParam("min_area", 0);
        int maxArea = r.intParam("max_area", 0);
        List<String> flatTypes = r.params("flat_types");
        List<String> floors = r.params("floor_ranges");
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject hdb : hdbs) {
            rows.addAll(filter(db.where("hdb_resales", "hdb_id", i(hdb, "id")), sale -> {
                double area = sqft(d(sale, "floor_area_sqm"));
                return (minArea <= 0 || area >= minArea) && (maxArea <= 0 || area <= maxArea)
                        && (flatTypes.isEmpty() || flatTypes.contains(s(sale, "flat_type").toLowerCase().replace(' ', '-')))
                        && (floors.isEmpty() || floors.contains(s(sale, "storey_range").replace(" TO ", "-")));
            }));
        }
        rows.sort(newestFirst("month"));
        return r.page(rows, sale -> {
            JsonObject hdb = db.find("hdbs", i(sale, "hdb_id"));
            JsonObject out = Store.pick(sale, "id", "month", "flat_type", "flat_model", "storey_range",
                    "floor_area_sqm", "price", "lease_commence_date");
            double area = sqft(d(sale, "floor_area_sqm"));
            out.addProperty("block", s(hdb, "blk_no"));
            out.addProperty("street", s(hdb, "street"));
            out.addProperty("floor_area_sqft", area);
            out.addProperty("area", area);
            out.addProperty("psf", round(d(sale, "price") / area, 2));
            out.addProperty("remaining_lease", remainingLease(s(sale, "lease_commence_date"), s(sale, "month")));
            return out;
        });
    }

    private Object hdbRentals(Req r, List<JsonObject> hdbs) {
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject hdb : hdbs) {
            rows.addAll(db.where("hdb_rentals", "hdb_id", i(hdb, "id")));
        }
        rows.sort(newestFirst("approval_date"));
        return r.page(rows, rental -> {
            JsonObject hdb = db.find("hdbs", i(rental, "hdb_id"));
            JsonObject out = Store.pick(rental, "id", "approval_date", "flat_type", "rent");
            out.addProperty("block", s(hdb, "blk_no"));
            out.addProperty("street", s(hdb, "street"));
            return out;
        });
    }

    /** The app's HdbBlock: project is the project's name ("" without one); distance from `at` (0 without). */
    static JsonObject hdbJson(Store db, JsonObject hdb, Store.Point at) {
        JsonObject out = Store.pick(hdb, "id", "blk_no", "street", "latitude", "longitude");
        out.addProperty("project", projectName(db, hdb));
        out.addProperty("area", placeName(db, "areas", s(hdb, "area")));
        out.addProperty("distance", at == null ? 0 : Store.distance(at, hdb));
        return out;
    }

    private static String projectName(Store db, JsonObject hdb) {
        JsonObject project = db.find("projects", i(hdb, "project_id"));
        return project == null ? "" : s(project, "name");
    }

    // Projects.

    private Object nearbyProjects(Req r) {
        Store.Point at = r.point();
        Set<Integer> types = types(r);
        List<JsonObject> rows = filter(db.table("projects"), p -> ofType(p, types));
        rows.sort(Comparator.comparingInt(p -> Store.distance(at, p)));
        return r.page(rows, p -> projectJson(db, p, at));
    }

    /** Projects and places whose name holds the trimmed query; the reply echoes that trimmed query. */
    private Object suggestions(Req r) {
        String query = r.param("query") == null ? "" : r.param("query").trim();
        Set<Integer> types = types(r);
        JsonObject out = new JsonObject();
        out.addProperty("query", query);
        out.add("projects", suggest("projects", query, p -> ofType(p, types), p -> projectJson(db, p, null), "name", "street"));
        for (String table : List.of("areas", "districts", "estates", "neighbourhoods")) {
            out.add(table, suggest(table, query, p -> true, p -> Store.pick(p, "id", "identifier", "name"), "name", "identifier"));
        }
        out.add("mrts", suggest("mrts", query, p -> true,
                p -> Store.pick(p, "id", "identifier", "name", "latitude", "longitude"), "name", "identifier"));
        out.add("schools", suggest("schools", query, p -> true,
                p -> Store.pick(p, "id", "identifier", "name", "address", "latitude", "longitude"), "name", "identifier"));
        return out;
    }

    private JsonArray suggest(String table, String query, Predicate<JsonObject> test,
                              Function<JsonObject, JsonObject> view, String... keys) {
        JsonArray out = new JsonArray();
        for (JsonObject row : db.table(table)) {
            if (!query.isEmpty() && out.size() < SUGGESTION_LIMIT && test.test(row) && Store.contains(row, query, keys)) {
                out.add(view.apply(row));
            }
        }
        return out;
    }

    /** Most followed first, then most transacted, then by id. */
    private Object recommendProjects(Req r) {
        Set<Integer> types = types(r);
        List<JsonObject> rows = filter(db.table("projects"), p -> ofType(p, types));
        rows.sort(Comparator.comparingInt((JsonObject p) -> -db.markCount("follows", "project", i(p, "id")))
                .thenComparingInt(p -> -db.where("condo_transactions", "project_id", i(p, "id")).size())
                .thenComparingInt(p -> i(p, "id")));
        return r.page(rows, p -> projectJson(db, p, null));
    }

    private Object searchProjects(Req r) {
        Set<Integer> types = types(r);
        String query = r.param("query");
        List<JsonObject> rows = filter(db.table("projects"), p -> ofType(p, types) && inPlaces(p, r)
                && (query == null || Store.contains(p, query.trim(), "name", "street")));
        return r.page(rows, p -> projectJson(db, p, null));
    }

    private Object followedProjects(Req r) {
        Set<Integer> types = types(r);
        List<JsonObject> rows = filter(db.markedRows("follows", i(db.user(r), "id"), "project", "projects"), p -> ofType(p, types));
        return r.page(rows, p -> projectJson(db, p, null));
    }

    /**
     * The app's Development: the project with its district and estate names, its blocks (an HDB
     * project's as HdbBlocks under hdbs), the caller's follow and the amenities nearby.
     */
    private Object projectDetail(Req r) {
        JsonObject project = db.get("projects", r.pathId(0));
        JsonObject out = Store.pick(project, "id", "name", "type", "status", "street", "postal_code", "developer",
                "tenure", "top", "units", "latitude", "longitude");
        out.addProperty("district", placeName(db, "districts", s(project, "district")));
        out.addProperty("estate", placeName(db, "estates", s(project, "estate")));
        JsonArray blocks = new JsonArray();
        for (JsonObject block : db.where("blocks", "project_id", i(project, "id"))) {
            blocks.add(Store.pick(block, "id", "blk_no", "street", "postal_code", "address", "latitude", "longitude"));
        }
        out.add("blocks", blocks);
        JsonArray hdbs = new JsonArray();
        for (JsonObject hdb : db.where("hdbs", "project_id", i(project, "id"))) {
            hdbs.add(hdbJson(db, hdb, null));
        }
        out.add("hdbs", hdbs);
        addFollowAndAmenities(r, out, "project", project);
        return out;
    }

    /** The name of the place (area, district, estate) with this identifier; the identifier when none has it. */
    private static String placeName(Store db, String table, String identifier) {
        for (JsonObject place : db.table(table)) {
            if (s(place, "identifier").equals(identifier)) {
                return s(place, "name");
            }
        }
        return identifier;
    }

    /** Price statistics by month of a project's sales (of its blocks' resales for an HDB project). */
    private Object projectTrends(Req r) {
        JsonObject project = db.get("projects", r.pathId(0));
        List<JsonObject> sales = resaleStats(db.where("hdbs", "project_id", i(project, "id")));
        for (JsonObject sale : db.where("condo_transactions", "project_id", i(project, "id"))) {
            sales.add(stat(s(sale, "contract_date"), d(sale, "price"), sqft(d(sale, "area_sqm"))));
        }
        return trends(sales);
    }

    /** Sales of a project, newest first; min_area/max_area (sqft) and floor_ranges (e.g. 01-05) select. */
    private Object projectTransactions(Req r) {
        JsonObject project = db.get("projects", r.pathId(0));
        int minArea = r.intParam("min_area", 0);
        int maxArea = r.intParam("max_area", 0);
        List<String> floors = r.params("floor_ranges");
        List<JsonObject> rows = filter(db.where("condo_transactions", "project_id", i(project, "id")), t -> {
            double area = sqft(d(t, "area_sqm"));
            return (minArea <= 0 || area >= minArea) && (maxArea <= 0 || area <= maxArea)
                    && (floors.isEmpty() || floors.contains(s(t, "floor_range")));
        });
        rows.sort(newestFirst("contract_date"));
        return r.page(rows, t -> {
            JsonObject out = Store.pick(t, "id", "contract_date", "price", "area_sqm", "area_type", "floor_range", "sale_type");
            double area = sqft(d(t, "area_sqm"));
            out.addProperty("area_sqft", area);
            out.addProperty("psf", round(d(t, "price") / area, 2));
            return out;
        });
    }

    private Object projectRentals(Req r) {
        JsonObject project = db.get("projects", r.pathId(0));
        List<JsonObject> rows = db.where("condo_rentals", "project_id", i(project, "id"));
        rows.sort(newestFirst("lease_date"));
        return r.page(rows, rental -> Store.pick(rental, "lease_date", "rent", "area_sqft"));
    }

    /** The HDB blocks of the project in the path (none for a condo). */
    private List<JsonObject> projectHdbs(Req r) {
        return db.where("hdbs", "project_id", i(db.get("projects", r.pathId(0)), "id"));
    }

    /** The app's Project list item. */
    static JsonObject projectJson(Store db, JsonObject project, Store.Point at) {
        JsonObject out = Store.pick(project, "id", "name", "street", "latitude", "longitude", "status");
        out.addProperty("area", placeName(db, "areas", s(project, "area")));
        out.addProperty("distance", at == null ? 0 : Store.distance(at, project));
        return out;
    }

    // Salespersons.

    /** Most transaction records first, then by id. */
    private Object recommendSalespersons(Req r) {
        List<JsonObject> rows = new ArrayList<>(db.table("salespersons"));
        rows.sort(Comparator.comparingInt((JsonObject p) -> -db.where("salesperson_transactions", "salesperson_id", i(p, "id")).size())
                .thenComparingInt(p -> i(p, "id")));
        return r.page(rows, PropertyRoutes::salespersonJson);
    }

    private Object searchSalespersons(Req r) {
        String query = r.param("query");
        List<JsonObject> rows = filter(db.table("salespersons"),
                p -> query == null || Store.contains(p, query.trim(), "name", "agent_name", "registration_no"));
        return r.page(rows, PropertyRoutes::salespersonJson);
    }

    private Object salespersonRecords(Req r) {
        JsonObject person = db.get("salespersons", r.pathId(0));
        List<JsonObject> rows = db.where("salesperson_transactions", "salesperson_id", i(person, "id"));
        rows.sort(newestFirst("transaction_date"));
        return r.page(rows, t -> Store.pick(t, "id", "transaction_date", "transaction_type", "property_type", "town"));
    }

    /** {query (trimmed), salespersons}: the salespersons whose name, agency or number holds the query. */
    private Object salespersonSuggestions(Req r) {
        String query = r.param("query") == null ? "" : r.param("query").trim();
        JsonObject out = new JsonObject();
        out.addProperty("query", query);
        out.add("salespersons", BackendServer.GSON.toJsonTree(filter(db.table("salespersons"),
                p -> !query.isEmpty() && Store.contains(p, query, "name", "agent_name", "registration_no"))
                .stream().map(PropertyRoutes::salespersonJson).toList()));
        return out;
    }

    /** The salesperson with their registration number and the caller's following_status. */
    private Object salespersonDetail(Req r) {
        JsonObject person = db.get("salespersons", r.pathId(0));
        JsonObject user = db.optionalUser(r);
        JsonObject out = Store.pick(person, "id", "name", "agent_name", "registration_no");
        out.addProperty("following_status", user != null && db.marked("follows", i(user, "id"), "salesperson", i(person, "id")));
        return out;
    }

    /** The salesperson's records counted per month: all, sales and rentals. */
    private Object salespersonStats(Req r) {
        JsonObject person = db.get("salespersons", r.pathId(0));
        Map<String, JsonObject> months = new TreeMap<>();
        for (JsonObject t : db.where("salesperson_transactions", "salesperson_id", i(person, "id"))) {
            String month = s(t, "transaction_date");
            JsonObject row = months.computeIfAbsent(month, m -> {
                JsonObject stat = new JsonObject();
                stat.addProperty("id", months.size() + 1);
                stat.addProperty("year", Integer.parseInt(m.substring(0, 4)));
                stat.addProperty("month", Integer.parseInt(m.substring(5, 7)));
                stat.addProperty("count", 0);
                stat.addProperty("sale", 0);
                stat.addProperty("rental", 0);
                return stat;
            });
            String kind = s(t, "transaction_type").contains("RENTAL") ? "rental" : "sale";
            row.addProperty("count", i(row, "count") + 1);
            row.addProperty(kind, i(row, kind) + 1);
        }
        return new ArrayList<>(months.values());
    }

    static JsonObject salespersonJson(JsonObject person) {
        return Store.pick(person, "id", "name", "agent_name");
    }

    // Shared.

    /** The follow toggle: {"followed": new state}. */
    private Object follow(Req r, String kind, String table, String field) {
        JsonObject user = db.activeUser(r);
        JsonObject target = db.get(table, r.idField(field));
        JsonObject out = new JsonObject();
        out.addProperty("followed", db.toggle("follows", i(user, "id"), kind, i(target, "id")));
        return out;
    }

    /** property_types values as PropertyType codes; empty means every type. */
    private static Set<Integer> types(Req r) {
        Set<Integer> out = new HashSet<>();
        for (String type : r.params("property_types")) {
            switch (type.trim().toLowerCase(Locale.ROOT)) {
                case "condo" -> out.addAll(List.of(1, 2, 3));
                case "hdb" -> out.add(4);
                default -> throw ApiError.badRequest("Unknown property type: " + type + ".");
            }
        }
        return out;
    }

    private static boolean ofType(JsonObject project, Set<Integer> types) {
        return types.isEmpty() || types.contains(i(project, "type"));
    }

    /** The place filters: OR within a category, AND across categories; mrts/schools match by distance. */
    private boolean inPlaces(JsonObject row, Req r) {
        for (String[] filter : PLACE_FILTERS) {
            List<String> wanted = r.params(filter[0]);
            if (!wanted.isEmpty() && !wanted.contains(s(row, filter[1]))) {
                return false;
            }
        }
        return near(row, "mrts", r.params("mrts")) && near(row, "schools", r.params("schools"));
    }

    private boolean near(JsonObject row, String table, List<String> identifiers) {
        if (identifiers.isEmpty()) {
            return true;
        }
        Store.Point at = new Store.Point(d(row, "latitude"), d(row, "longitude"));
        for (JsonObject place : db.table(table)) {
            if (identifiers.contains(s(place, "identifier")) && Store.distance(at, place) <= NEAR_METRES) {
                return true;
            }
        }
        return false;
    }

    private static List<JsonObject> filter(List<JsonObject> rows, Predicate<JsonObject> test) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject row : rows) {
            if (test.test(row)) {
                out.add(row);
            }
        }
        return out;
    }

    /** By the date key descending, then id descending. */
    static Comparator<JsonObject> newestFirst(String key) {
        return Comparator.comparing((JsonObject row) -> s(row, key)).thenComparingInt(row -> i(row, "id")).reversed();
    }

    private static double sqft(double sqm) {
        return round(sqm * SQFT_PER_SQM, 1);
    }

    private static double round(double value, int decimals) {
        double scale = Math.pow(10, decimals);
        return Math.round(value * scale) / scale;
    }

    /** HDB leases run 99 years from the commencement year; e.g. "61 years 03 months" left at the sale month. */
    private static String remainingLease(String leaseYear, String month) {
        String[] parts = month.split("-");
        int left = (Integer.parseInt(leaseYear) + 99) * 12 - (Integer.parseInt(parts[0]) * 12 + Integer.parseInt(parts[1]) - 1);
        return String.format(Locale.ROOT, "%d years %02d months", left / 12, left % 12);
    }
}
