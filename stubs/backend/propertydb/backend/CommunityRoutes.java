// Stand-in for the app's backend (the api.*.example hosts), for local runs and tests.
package propertydb.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import static propertydb.backend.Store.i;
import static propertydb.backend.Store.s;

/**
 * Community: nodes, topics, replies, likes, favorites, reports, members' pages, the user's own posts
 * and favorites, community notifications.
 */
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
        s.route("GET", "/api/v1/nodes/", this::nodes);
        s.route("GET", "/api/v1/topics/{id}/", this::topic);
        s.route("POST", "/api/v1/topics/", this::publishTopic);
        s.route("POST", "/api/v1/topic/{id}/replies/", this::publishReply);
        s.route("POST", "/api/v1/topic/{id}/likes/", r -> like(r, "topic", "topics"));
        s.route("POST", "/api/v1/reply/{id}/likes/", r -> like(r, "reply", "replies"));
        s.route("POST", "/api/v1/topic/{id}/favorites/", this::favorite);
        s.route("POST", "/api/v1/community-topic-reports/", r -> report(r, "topic", "topics", "topic_id"));
        s.route("POST", "/api/v1/community-reply-reports/", r -> report(r, "reply", "replies", "reply_id"));
        s.route("GET", "/api/v1/community-users/{id}/", r -> userSummary(i(db.get("users", r.pathId(0)), "id"), r));
        s.route("GET", "/api/v1/community-users/{id}/posts/", r -> posts(db.get("users", r.pathId(0)), r));
        s.route("GET", "/api/v1/community-users/by-username/{name}/", r -> userSummary(i(member(r), "id"), r));
        s.route("GET", "/api/v1/community-users/by-username/{name}/posts/", r -> posts(member(r), r));
    }

    private Object nodes(Req r) {
        JsonArray out = new JsonArray();
        for (JsonObject node : db.table("nodes")) {
            out.add(Store.pick(node, "id", "title"));
        }
        return out;
    }

    /** The topic's detail; each read counts as a hit. */
    private Object topic(Req r) {
        JsonObject topic = db.get("topics", r.pathId(0));
        topic.addProperty("hits", i(topic, "hits") + 1);
        return topicDetailJson(topic, r);
    }

    private Object publishTopic(Req r) {
        JsonObject user = db.activeUser(r);
        int nodeId = r.idField("node_id");
        if (db.find("nodes", nodeId) == null) {
            throw ApiError.badRequest("There is no node " + nodeId + ".");
        }
        JsonObject topic = new JsonObject();
        topic.addProperty("node_id", nodeId);
        topic.addProperty("user_id", i(user, "id"));
        topic.addProperty("title", r.requiredField("title"));
        topic.addProperty("content", r.requiredField("content"));
        topic.addProperty("hits", 0);
        topic.addProperty("created_date", Store.now());
        return new BackendServer.Reply(201, topicDetailJson(db.insert("topics", topic), r));
    }

    /** parent_id (optional) names the reply answered; answers attach to its top-level reply. */
    private Object publishReply(Req r) {
        JsonObject user = db.activeUser(r);
        JsonObject topic = db.get("topics", r.pathId(0));
        String content = r.requiredField("content");
        int parentId = r.field("parent_id") == null ? 0 : r.idField("parent_id");
        if (parentId > 0) {
            JsonObject parent = db.find("replies", parentId);
            if (parent == null || i(parent, "topic_id") != i(topic, "id")) {
                throw ApiError.badRequest("There is no reply " + parentId + " in this topic.");
            }
            parentId = i(parent, "parent_id") > 0 ? i(parent, "parent_id") : parentId;
        }
        JsonObject reply = new JsonObject();
        reply.addProperty("topic_id", i(topic, "id"));
        reply.addProperty("user_id", i(user, "id"));
        reply.addProperty("parent_id", parentId);
        reply.addProperty("content", content);
        reply.addProperty("created_date", Store.now());
        return new BackendServer.Reply(201, replyJson(db.insert("replies", reply), r));
    }

    /** A like counts once: {"liked": true} when it was recorded now, false when it already was. */
    private Object like(Req r, String kind, String table) {
        int userId = i(db.activeUser(r), "id");
        int targetId = i(db.get(table, r.pathId(0)), "id");
        JsonObject out = new JsonObject();
        out.addProperty("liked", !db.marked("likes", userId, kind, targetId) && db.toggle("likes", userId, kind, targetId));
        return out;
    }

    /** The favourite toggle: {"favorited": new state}. */
    private Object favorite(Req r) {
        JsonObject user = db.activeUser(r);
        JsonObject topic = db.get("topics", r.pathId(0));
        JsonObject out = new JsonObject();
        out.addProperty("favorited", db.toggle("favorites", i(user, "id"), "topic", i(topic, "id")));
        return out;
    }

    private Object report(Req r, String kind, String table, String field) {
        JsonObject user = db.activeUser(r);
        JsonObject target = db.get(table, r.idField(field));
        JsonObject report = new JsonObject();
        report.addProperty("user_id", i(user, "id"));
        report.addProperty("kind", kind);
        report.addProperty("target_id", i(target, "id"));
        report.addProperty("reason", r.requiredField("reason"));
        report.addProperty("created", Store.now());
        db.insert("reports", report);
        return new BackendServer.Reply(201, new JsonObject());
    }

    /** The user named in the path, by username. */
    private JsonObject member(Req r) {
        String name = URLDecoder.decode(r.pathParams.get(0).replace("+", "%2B"), StandardCharsets.UTF_8);
        for (JsonObject user : db.table("users")) {
            if (name.equalsIgnoreCase(s(user, "username"))) {
                return user;
            }
        }
        throw ApiError.notFound();
    }

    /** {topics, replies} a member posted, newest first. */
    private Object posts(JsonObject user, Req r) {
        List<JsonObject> topics = db.where("topics", "user_id", i(user, "id"));
        List<JsonObject> replies = db.where("replies", "user_id", i(user, "id"));
        topics.sort(PropertyRoutes.newestFirst("created_date"));
        replies.sort(PropertyRoutes.newestFirst("created_date"));
        JsonArray topicsOut = new JsonArray();
        topics.forEach(t -> topicsOut.add(topicJson(t, r)));
        JsonArray repliesOut = new JsonArray();
        replies.forEach(reply -> repliesOut.add(replyWithTopicJson(reply, r)));
        JsonObject out = new JsonObject();
        out.add("topics", topicsOut);
        out.add("replies", repliesOut);
        return out;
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
        rows.sort(PropertyRoutes.newestFirst("created_date"));
        return r.page(rows, t -> topicJson(t, r));
    }

    private Object myReplies(Req r) {
        List<JsonObject> rows = db.where("replies", "user_id", i(db.user(r), "id"));
        rows.sort(PropertyRoutes.newestFirst("created_date"));
        return r.page(rows, reply -> replyWithTopicJson(reply, r));
    }

    private Object notifications(Req r) {
        List<JsonObject> rows = db.where("community_notifications", "recipient_id", i(db.user(r), "id"));
        rows.sort(PropertyRoutes.newestFirst("date"));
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
        JsonObject out = Store.pick(topic, "id", "title", "created_date");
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

    /** The app's topic detail: the Topic plus content, hits, likes and the viewer's favourite. */
    JsonObject topicDetailJson(JsonObject topic, Req r) {
        JsonObject out = topicJson(topic, r);
        JsonObject viewer = db.optionalUser(r);
        out.add("content", topic.get("content"));
        out.addProperty("hits", i(topic, "hits"));
        out.addProperty("like_count", db.markCount("likes", "topic", i(topic, "id")));
        out.addProperty("is_favorited", viewer != null && db.marked("favorites", i(viewer, "id"), "topic", i(topic, "id")));
        return out;
    }

    /** A reply in a topic; floor is its 1-based place among the topic's replies. */
    JsonObject replyJson(JsonObject reply, Req r) {
        JsonObject out = Store.pick(reply, "id", "topic_id", "content", "created_date");
        out.addProperty("parent_id", i(reply, "parent_id"));
        out.addProperty("floor", repliesOf(i(reply, "topic_id")).indexOf(reply) + 1);
        out.addProperty("like_count", db.markCount("likes", "reply", i(reply, "id")));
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
}
