/*
 * Covers reading the community screens against the Backend rule's data: the node grid, a node's
 * paged topics, a topic with its replies and mentions, member pages, the signed-in user's own
 * lists, notifications and topic search. Each test builds an activity with Robolectric and waits
 * on MainLooper.await for the asynchronous load. Rows are read through Community.row or Rows.row,
 * and navigation is followed with Screens.next, which yields the started screen as the given
 * class. Tests that read the account's own topics, replies, favourites or notifications sign in
 * first.
 */
package sg.dorladex.propertydb.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static testsupport.Community.row;
import static testsupport.Screens.next;

import android.content.Intent;
import android.text.Spanned;
import android.view.View;
import android.widget.Button;
import android.view.inputmethod.EditorInfo;

import com.google.gson.Gson;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import app.api.ApiClient;
import app.callanix.viewholder.NodeViewHolder;
import app.callanix.viewholder.ReplyNotificationViewHolder;
import app.callanix.viewholder.ReplyViewHolder;
import app.callanix.viewholder.TopicViewHolder;
import app.callanix.viewholder.UsernameSpan;
import app.json.GsonProvider;
import community.Node;
import community.Topic;
import history.SearchHistory;
import models.CommunityNotification;
import okhttp3.MultipartBody;
import okhttp3.Request;
import sg.dorladex.propertydb.R;
import testsupport.Backend;
import testsupport.Community;
import testsupport.MainLooper;
import testsupport.Rows;

/** Reading the community: nodes, topics, replies, members, my posts, notifications, search. */
@RunWith(RobolectricTestRunner.class)
public class CommunityTest {
    @Rule
    public final Backend backend = new Backend();

    @Test
    public void theNodesAreListedTwoARowAndOneOpensItsTopics() throws Exception {
        NodesActivity nodes = Robolectric.buildActivity(NodesActivity.class).setup().get();
        // Two items are loaded. Row 1's left button shows the node named Condo, and its right
        // button is INVISIBLE because there is no second node to fill it.
        MainLooper.await(() -> nodes.items.size() == 2);
        NodeViewHolder second = row(nodes.recyclerView, 1);
        Button left = second.itemView.findViewById(R.id.node_left_button);
        assertEquals("Condo", left.getText().toString());
        assertEquals(View.INVISIBLE, second.itemView.findViewById(R.id.node_right_button).getVisibility());

        // Tapping the node button opens NodeActivity titled with the node's name, and its first
        // topic is the one the backend holds for that node.
        left.performClick();
        NodeActivity node = next(nodes, NodeActivity.class);
        MainLooper.await(() -> !node.topics.isEmpty());
        assertEquals("Condo", node.getTitle().toString());
        assertEquals("Rivervale Heights vs Anchorvale Crest EC", node.topics.get(0).getTitle());
    }

    @Test
    public void theNodeMenuLeadsToSearchAndAsksForASignInBeforeMyPages() {
        NodesActivity nodes = Robolectric.buildActivity(NodesActivity.class).setup().get();
        // Search opens with no session. The notification item instead starts AccountActivity,
        // because this test never signs in.
        shadowOf(nodes).clickMenuItem(R.id.menu_item_search);
        next(nodes, SearchTopicActivity.class);
        shadowOf(nodes).clickMenuItem(R.id.menu_item_notification);
        assertEquals(AccountActivity.class.getName(), shadowOf(nodes).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aNodesTopicsComeTenFirstThenTheNextPageOnScrolling() throws Exception {
        Community.signIn("alice", "alicepass1");
        // Eleven topics are posted straight through the shared OkHttp client before the node
        // screen opens, so node 1 holds more topics than one page.
        for (int n = 1; n <= 11; n++) {
            MultipartBody body = new MultipartBody.Builder().setType(MultipartBody.FORM).addFormDataPart("node_id", "1")
                    .addFormDataPart("title", "Topic " + n).addFormDataPart("content", "Text " + n).build();
            ApiClient.getInstance().client.newCall(new Request.Builder().url("https://api.service.example/api/v1/topics/").post(body).build()).execute().close();
        }
        NodeActivity node = Robolectric.buildActivity(NodeActivity.class, NodeActivity.createIntent(
                Robolectric.buildActivity(NodesActivity.class).get(), new Gson().fromJson("{\"id\":1,\"title\":\"General\"}", Node.class))).setup().get();
        MainLooper.await(() -> !node.swipeRefresh.isRefreshing());
        // The first page holds ten topics.
        assertEquals(10, node.topics.size());

        // A RecyclerView that has not been measured and laid out does not scroll. Giving it a 1000
        // by 300 viewport lets the large scrollBy reach the end and trigger the next page.
        node.recyclerView.measure(0, 0);
        node.recyclerView.layout(0, 0, 1000, 300);
        node.recyclerView.scrollBy(0, 100000);
        // Twelve topics in all means the second page added two. The last one is not among the
        // topics posted above, since none of those has this title.
        MainLooper.await(() -> node.topics.size() == 12);
        assertEquals("First-time buyer: what grants can I get?", node.topics.get(11).getTitle());
    }

    @Test
    public void aTopicShowsItsRepliesAndAMentionOpensTheUser() throws Exception {
        Topic topic = new Gson().fromJson("{\"id\":1,\"title\":\"Compassvale\",\"user\":{\"id\":1,\"username\":\"alice\",\"avatar\":{}}}", Topic.class);
        TopicActivity activity = Robolectric.buildActivity(TopicActivity.class, TopicActivity.createIntent(
                Robolectric.buildActivity(NodesActivity.class).get(), topic)).setup().get();
        // The wait covers both the detail and three replies. The header row 0 shows the topic
        // body, and reply rows carry floor labels, so row 2 reads #2.
        MainLooper.await(() -> activity.topicDetail != null && activity.replies.size() == 3);
        TopicViewHolder header = row(activity.recyclerView, 0);
        assertTrue(header.contentText.getText().toString().startsWith("We are looking at 4-room flats"));
        ReplyViewHolder mention = row(activity.recyclerView, 2);
        assertEquals("#2", mention.floorNumberText.getText().toString());

        // Mentions are rendered as UsernameSpan spans. Calling the first span's onClick directly
        // stands in for a tap, and it starts the member page with the username extra.
        Spanned content = (Spanned) mention.contentText.getText();
        content.getSpans(0, content.length(), UsernameSpan.class)[0].onClick(mention.contentText);
        Intent user = shadowOf(activity).getNextStartedActivity();
        assertEquals("bob", user.getStringExtra("sg.dorladex.propertydb.username"));
        // Building the member page from that started intent loads the mentioned member's profile,
        // one topic and two replies.
        CommunityUserActivity bob = Robolectric.buildActivity(CommunityUserActivity.class, user).setup().get();
        MainLooper.await(() -> !bob.replies.isEmpty());
        assertEquals("Bob Lim", bob.communityUser.getName());
        assertEquals(1, bob.topics.size());
        assertEquals(2, bob.replies.size());
    }

    @Test
    public void aMembersPageByIdListsTheirTopicsThenReplies() throws Exception {
        // Here the member page is opened from the User object taken from a topic, not from a
        // username. The screen title then uses that user's name field.
        Topic topic = new Gson().fromJson("{\"id\":1,\"user\":{\"id\":1,\"name\":\"Alice Tan\",\"username\":\"alice\",\"avatar\":{}}}", Topic.class);
        CommunityUserActivity alice = Robolectric.buildActivity(CommunityUserActivity.class, CommunityUserActivity.createIntent(
                Robolectric.buildActivity(NodesActivity.class).get(), topic.getUser())).setup().get();
        MainLooper.await(() -> !alice.replies.isEmpty());
        assertEquals("Alice Tan", alice.getTitle().toString());
        assertEquals(2, alice.topics.size());
        assertEquals(2, alice.replies.size());
        // The adapter reports six items for two topics and two replies, so it holds two rows
        // besides the list entries.
        assertEquals(6, alice.recyclerView.getAdapter().getItemCount());
    }

    @Test
    public void myTopicsRepliesAndFavouritesAreListed() throws Exception {
        Community.signIn("alice", "alicepass1");
        CommunityProfileActivity profile = Robolectric.buildActivity(CommunityProfileActivity.class).setup().get();
        // Rows 1 to 3 of the profile open the user's topics, replies and favourites. All three are
        // opened before the single wait, so their loads run together.
        row(profile.recyclerView, 1).itemView.performClick();
        TopicsActivity topics = next(profile, TopicsActivity.class);
        row(profile.recyclerView, 2).itemView.performClick();
        RepliesActivity replies = next(profile, RepliesActivity.class);
        row(profile.recyclerView, 3).itemView.performClick();
        FavoriteTopicsActivity favorites = next(profile, FavoriteTopicsActivity.class);
        MainLooper.await(() -> topics.topics.size() == 2 && replies.replies.size() == 2 && favorites.topics.size() == 1);

        assertEquals("Clementi Ridges resale prices keep climbing", topics.topics.get(0).getTitle());
        assertEquals("Rivervale Heights vs Anchorvale Crest EC", replies.replies.get(0).getTopic().getTitle());
        assertEquals("Rivervale Heights vs Anchorvale Crest EC", favorites.topics.get(0).getTitle());
        // Tapping a reply opens the topic it was posted in, here topic 2.
        row(replies.repliesList, 0).itemView.performClick();
        assertEquals(2, next(replies, TopicActivity.class).topic.getId());
    }

    @Test
    public void myCommunityNotificationsAreListedAndOneOpensItsTopic() throws Exception {
        Community.signIn("alice", "alicepass1");
        CommunityNotificationActivity activity = Robolectric.buildActivity(CommunityNotificationActivity.class).setup().get();
        // Three notifications load. Row 0 is a like on one of the user's replies, with the actor's
        // name also shown in its own view.
        MainLooper.await(() -> activity.notifications.size() == 3);
        assertTrue(!activity.refreshLayout.isRefreshing());
        ReplyNotificationViewHolder liked = row(activity.recyclerView, 0);
        assertEquals("bob liked your reply.", liked.contentText.getText().toString());
        assertEquals("bob", liked.usernameText.getText().toString());

        liked.itemView.performClick();
        assertEquals(2, next(activity, TopicActivity.class).topic.getId());
    }

    @Test
    public void aSearchShowsMatchingTopicsAndIsKeptInTheHistory() throws Exception {
        SearchTopicActivity search = Robolectric.buildActivity(SearchTopicActivity.class).setup().get();
        // The query is typed with spaces around it, and the history entry is saved trimmed.
        search.searchEditText.setText("  compassvale ");
        search.searchEditText.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        SearchTopicResultActivity results = next(search, SearchTopicResultActivity.class);
        MainLooper.await(() -> !results.results.isEmpty());
        assertEquals("Is Compassvale a good place for young families?", results.results.get(0).getTitle());
        assertEquals("compassvale", SearchHistory.getInstance().topicSearches.get(0));

        // The history list fills asynchronously, hence the wait for one item. Tapping that item
        // starts the results screen again, with the saved query as the kQueryKey extra.
        MainLooper.await(() -> search.recyclerView.getAdapter().getItemCount() == 1);
        row(search.recyclerView, 0).itemView.performClick();
        assertEquals("compassvale", shadowOf(search).getNextStartedActivity().getStringExtra(SearchTopicResultActivity.kQueryKey));
    }

    @Test
    public void notificationsWhoseReplyTopicOrUserIsGoneShowAndTapWithoutCrashing() throws Exception {
        Community.signIn("alice", "alicepass1");
        CommunityNotificationActivity activity = Robolectric.buildActivity(CommunityNotificationActivity.class).setup().get();
        MainLooper.await(() -> activity.notifications.size() == 3);
        // The server sends null for a reply or topic since removed, and for a missing actor.
        JsonObject shown = GsonProvider.gson().toJsonTree(activity.notifications.get(0)).getAsJsonObject();
        // Row 0 is turned back into JSON, so each variant differs from a real notification only in
        // its type and one nulled field. Each string holds a type digit and, after the space, the
        // field to null: type 1 without its reply, type 0 without its topic, type 3 without its
        // user.
        for (String typeAndGone : new String[] {"1 reply", "0 topic", "3 user"}) {
            JsonObject row = shown.deepCopy();
            row.addProperty("type", Integer.parseInt(typeAndGone.substring(0, 1)));
            // is_replyable is set to true on every variant, so the reply button is offered even
            // when the reply or topic it needs is null.
            row.addProperty("is_replyable", true);
            row.add(typeAndGone.substring(2), JsonNull.INSTANCE);
            // The three variants are appended after the three loaded notifications, at positions 3
            // to 5.
            activity.notifications.add(GsonProvider.gson().fromJson(row, CommunityNotification.class));
        }
        for (int position = 3; position < 6; position++) {
            View row = Rows.row(activity.recyclerView, position).itemView;
            // The user button, the reply button and the row itself are all tapped on each variant.
            // The test passes only if none of them throws and the screens started match the
            // expected set.
            row.findViewById(R.id.notification_user_button).performClick();
            row.findViewById(R.id.notification_reply_button).performClick();
            row.performClick();
        }
        // Only what is still there opens: the actor on the first two rows, the topic's reply and the topic on the last.
        List<String> opened = new ArrayList<>();
        // Draining getNextStartedActivity collects every start made. Sorting afterwards makes the
        // check independent of the order in which the starts were made.
        for (Intent next; (next = shadowOf(activity).getNextStartedActivity()) != null; ) {
            opened.add(next.getComponent().getShortClassName());
        }
        Collections.sort(opened);
        assertEquals(List.of(".ui.CommunityUserActivity", ".ui.CommunityUserActivity", ".ui.PublishReplyActivity", ".ui.TopicActivity"), opened);
    }
}
