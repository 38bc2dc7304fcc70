// Stand-in for the app's backend (the api.*.example hosts), for local runs and tests.
package propertydb.backend;

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import static propertydb.backend.Store.i;
import static propertydb.backend.Store.s;

/** Community: topics, replies, the user's own posts and favorites, community notifications. */
final class CommunityRoutes {
    private static final int SUMMARY_LENGTH = 100;

    private final Store db;

    CommunityRoutes(Store db) {
        this.db = db;
    }

    void register(BackendServer s) {
        s.route("GET", "/api/v1/topics/", this::searchTopics);
        s.route("GET", "/api/v1/topic/{id}/replies/", this::replies);
        s.route("GET", "/api/v1/me/topics/", this::myTopics);
        s.route("GET", "/api/v1/me/replies-with-topic/", this::myReplies);
        s.route("GET", "/api/v1/me/favorite-topics/",
                r -> r.page(db.markedRows("favorites", i(db.user(r), "id"), "topic", "topics"), t -> topicJson(t, r)));
        s.route("GET", "/api/v1/community-notifications/", this::notifications);
    }

    /** query matches title or content; node_id selects a node. Latest activity first. */
    private Object searchTopics(Req r) {
        String query = r.param("query");
        int nodeId = r.intParam("node_id", 0);
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject topic : db.table("topics")) {
            if ((nodeId <= 0 || i(topic, "node_id") == nodeId)
                    && (query == null || Store.contains(topic, query.trim(), "title", "content"))) {
                rows.add(topic);
            }
        }
        rows.sort(Comparator.comparing(this::lastActivity).thenComparingInt(t -> i(t, "id")).reversed());
        return r.page(rows, t -> topicJson(t, r));
    }

    private Object replies(Req r) {
        JsonObject topic = db.get("topics", r.pathId(0));
        return r.page(repliesOf(i(topic, "id")), reply -> replyJson(reply, r));
    }

    private Object myTopics(Req r) {
        List<JsonObject> rows = db.where("topics", "user_id", i(db.user(r), "id"));
        rows.sort(newestFirst());
        return r.page(rows, t -> topicJson(t, r));
    }

    private Object myReplies(Req r) {
        List<JsonObject> rows = db.where("replies", "user_id", i(db.user(r), "id"));
        rows.sort(newestFirst());
        return r.page(rows, reply -> replyWithTopicJson(reply, r));
    }

    private Object notifications(Req r) {
        List<JsonObject> rows = db.where("community_notifications", "recipient_id", i(db.user(r), "id"));
        rows.sort(Comparator.comparing((JsonObject n) -> s(n, "date")).thenComparingInt(n -> i(n, "id")).reversed());
        return r.page(rows, n -> {
            JsonObject out = Store.pick(n, "id", "type", "content", "date");
            JsonObject topic = db.find("topics", i(n, "topic_id"));
            JsonObject reply = db.find("replies", i(n, "reply_id"));
            out.addProperty("is_replyable", i(n, "type") <= 2);
            out.add("user", Store.has(n, "actor_id") ? userSummary(i(n, "actor_id"), r) : null);
            out.add("topic", topic == null ? null : topicJson(topic, r));
            out.add("reply", reply == null ? null : replyWithTopicJson(reply, r));
            return out;
        });
    }

    // Views.

    /** The app's Topic: summary, reply count and last reply are derived from the stored topic and replies. */
    JsonObject topicJson(JsonObject topic, Req r) {
        JsonObject out = Store.pick(topic, "id", "title", "created_date", "node_id");
        String content = s(topic, "content") == null ? "" : s(topic, "content").replaceAll("\\s+", " ").trim();
        out.addProperty("summary", content.length() > SUMMARY_LENGTH ? content.substring(0, SUMMARY_LENGTH) + "…" : content);
        out.add("user", userSummary(i(topic, "user_id"), r));
        JsonObject node = db.find("nodes", i(topic, "node_id"));
        out.add("node", node == null ? null : Store.pick(node, "id", "title"));
        out.addProperty("node_name", node == null ? "" : s(node, "title"));
        List<JsonObject> replies = repliesOf(i(topic, "id"));
        JsonObject last = replies.isEmpty() ? null : replies.get(replies.size() - 1);
        out.addProperty("reply_count", replies.size());
        out.add("last_reply", last == null ? null : replyJson(last, r));
        out.addProperty("last_reply_date", last == null ? null : s(last, "created_date"));
        out.add("last_reply_user", last == null ? null : userSummary(i(last, "user_id"), r));
        return out;
    }

    /** A reply in a topic; floor is its 1-based place among the topic's replies. */
    JsonObject replyJson(JsonObject reply, Req r) {
        JsonObject out = Store.pick(reply, "id", "topic_id", "content", "created_date");
        JsonObject viewer = db.optionalUser(r);
        out.addProperty("parent_id", i(reply, "parent_id"));
        out.addProperty("floor", repliesOf(i(reply, "topic_id")).indexOf(reply) + 1);
        out.addProperty("like_count", db.markCount("likes", "reply", i(reply, "id")));
        out.addProperty("is_liked", viewer != null && db.marked("likes", i(viewer, "id"), "reply", i(reply, "id")));
        out.add("user", userSummary(i(reply, "user_id"), r));
        return out;
    }

    JsonObject replyWithTopicJson(JsonObject reply, Req r) {
        JsonObject out = replyJson(reply, r);
        JsonObject topic = db.find("topics", i(reply, "topic_id"));
        out.add("topic", topic == null ? null : topicJson(topic, r));
        return out;
    }

    /** {id, username, name, avatar: {url}}; avatar is always an object. A deleted user shows as "[deleted]". */
    JsonObject userSummary(int userId, Req r) {
        JsonObject user = db.find("users", userId);
        JsonObject out = new JsonObject();
        JsonObject avatar = new JsonObject();
        out.addProperty("id", userId);
        if (user == null) {
            out.addProperty("username", "[deleted]");
            out.addProperty("name", "[deleted]");
            avatar.add("url", null);
        } else {
            String name = ((s(user, "first_name") == null ? "" : s(user, "first_name")) + " "
                    + (s(user, "last_name") == null ? "" : s(user, "last_name"))).trim();
            out.addProperty("username", s(user, "username"));
            out.addProperty("name", name.isEmpty() ? s(user, "username") : name);
            avatar.addProperty("url", AccountRoutes.avatarUrl(user, r));
        }
        out.add("avatar", avatar);
        return out;
    }

    /** The topic's replies in posting order (ids grow with time). */
    private List<JsonObject> repliesOf(int topicId) {
        List<JsonObject> rows = db.where("replies", "topic_id", topicId);
        rows.sort(Comparator.comparingInt(reply -> i(reply, "id")));
        return rows;
    }

    private String lastActivity(JsonObject topic) {
        List<JsonObject> replies = repliesOf(i(topic, "id"));
        return replies.isEmpty() ? s(topic, "created_date") : s(replies.get(replies.size() - 1), "created_date");
    }

    private static Comparator<JsonObject> newestFirst() {
        return Comparator.comparing((JsonObject row) -> s(row, "created_date")).thenComparingInt(row -> i(row, "id")).reversed();
    }
}
