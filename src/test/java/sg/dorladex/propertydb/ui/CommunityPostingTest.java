/*
 * Drives the community screens that change data through Robolectric: likes, favourites, replies,
 * new topics and reports. Each test signs in with Community.signIn and waits on MainLooper.await
 * for every asynchronous result. A screen opened for a result is built from the caller's pending
 * intent by startedForResult. Once that screen has finished, handBack delivers its result code and
 * result intent to the caller, and the test then checks the caller's refreshed list. The order
 * matters: startedForResult only peeks at the pending start, and handBack then takes it off the
 * queue, so handBack must come after the child has finished.
 */
package sg.dorladex.propertydb.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static testsupport.Community.row;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;

import com.google.gson.Gson;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowActivity;

import app.api.ApiClient;
import app.callanix.viewholder.ReplyViewHolder;
import app.callanix.viewholder.TopicViewHolder;
import app.elralor.adapter.TextViewAttributeViewHolder;
import community.Node;
import community.Topic;
import sg.dorladex.propertydb.R;
import testsupport.Backend;
import testsupport.Community;
import testsupport.Dialogs;
import testsupport.MainLooper;

/** Taking part: liking, favourites, replying, publishing, reporting. */
@RunWith(RobolectricTestRunner.class)
public class CommunityPostingTest {
    @Rule
    public final Backend backend = new Backend();

    /**
     * Opens a TopicActivity for a topic with the given id and a fixed author, built from JSON. It
     * returns only once topicDetail has loaded and the refresh spinner has stopped, so callers can
     * read topicDetail and the replies list at once. The NodesActivity here is built only to serve
     * as the context for createIntent.
     */
    private static TopicActivity topic(int id) throws InterruptedException {
        Topic topic = new Gson().fromJson("{\"id\":" + id + ",\"user\":{\"id\":1,\"username\":\"alice\",\"avatar\":{}}}", Topic.class);
        TopicActivity activity = Robolectric.buildActivity(TopicActivity.class,
                TopicActivity.createIntent(Robolectric.buildActivity(NodesActivity.class).get(), topic)).setup().get();
        MainLooper.await(() -> activity.topicDetail != null && !activity.swipeRefresh.isRefreshing());
        return activity;
    }

    /** Builds the screen the activity started for a result, and hands its result back. */
    private static <T extends Activity> T startedForResult(Activity from, Class<T> type) {
        Intent intent = shadowOf(from).peekNextStartedActivityForResult().intent;
        // Asserting the component's class name makes a start aimed at the wrong screen fail here
        // instead of during setup.
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /**
     * Takes one queued start-for-result off the caller and feeds it the child's result code and
     * result intent, as the system would when the child finishes. Each call uses up one start, so
     * it pairs with one earlier startedForResult.
     */
    private static void handBack(Activity from, Activity to) {
        ShadowActivity.IntentForResult started = shadowOf(from).getNextStartedActivityForResult();
        shadowOf(from).receiveResult(started.intent, shadowOf(to).getResultCode(), shadowOf(to).getResultIntent());
    }

    @Test
    public void aTopicAndAReplyAreLikedAndTheTopicFavouritedAndUnfavourited() throws Exception {
        Community.signIn("carol", "carolpass1");
        TopicActivity activity = topic(1);
        // The like is sent only after its confirmation dialog is accepted. The test then waits for
        // topicDetail to report 2 likes and checks that header row 0 shows the same count.
        shadowOf(activity).clickMenuItem(R.id.menu_item_like);
        Dialogs.click(DialogInterface.BUTTON_POSITIVE);
        MainLooper.await(() -> activity.topicDetail.getLikeCount() == 2);
        assertEquals("2", ((TopicViewHolder) row(activity.recyclerView, 0)).likeCountText.getText().toString());

        // Row 0 is the topic header, so row 1 is the first reply. Clicking it before the like
        // action is what points that like at replies.get(0).
        ReplyViewHolder first = row(activity.recyclerView, 1);
        first.itemView.performClick();
        activity.onMenuItemClick(new RoboMenuItem(R.id.menu_item_like));
        Dialogs.click(DialogInterface.BUTTON_POSITIVE);
        MainLooper.await(() -> activity.replies.get(0).getLikeCount() == 1);

        // Favouriting and unfavouriting send no dialog, so each is awaited straight after its menu
        // click.
        shadowOf(activity).clickMenuItem(R.id.menu_item_add_favorite);
        MainLooper.await(() -> activity.topicDetail.isFavorited());
        shadowOf(activity).clickMenuItem(R.id.menu_item_remove_favorite);
        MainLooper.await(() -> !activity.topicDetail.isFavorited());
        // A newly opened screen for topic 1 loads it again from the backend, so this shows that
        // the unfavourite was stored, not only changed on the local object.
        assertFalse(topic(1).topicDetail.isFavorited());
    }

    @Test
    public void anUnverifiedAccountIsSentToVerifyBeforeReplying() throws Exception {
        Community.signIn("carol", "carolpass1");
        TopicActivity activity = topic(2);
        shadowOf(activity).clickMenuItem(R.id.menu_item_reply);
        PublishReplyActivity reply = startedForResult(activity, PublishReplyActivity.class);
        // The email-verify banner is visible for this account before anything is typed. Submitting
        // then shows the not-verified error instead of sending the reply.
        assertEquals(View.VISIBLE, reply.emailVerifyLayout.getVisibility());
        reply.contentEdit.setText("Me too");
        shadowOf(reply).clickMenuItem(R.id.menu_item_submit);
        assertEquals(reply.getString(R.string.post_error_email_not_verified), Dialogs.latestMessage());
        Dialogs.click(DialogInterface.BUTTON_POSITIVE);
        // Accepting the error dialog starts EmailVerifyActivity. The reply screen does not finish,
        // so the typed text stays in place.
        assertEquals(EmailVerifyActivity.class.getName(), shadowOf(reply).getNextStartedActivity().getComponent().getClassName());
        assertFalse(reply.isFinishing());
    }

    @Test
    public void aReplyToTheTopicAndOneToAReplyShowInTheTopic() throws Exception {
        Community.signIn("alice", "alicepass1");
        TopicActivity activity = topic(2);
        shadowOf(activity).clickMenuItem(R.id.menu_item_reply);
        PublishReplyActivity reply = startedForResult(activity, PublishReplyActivity.class);
        // For an account with a verified email the banner is GONE and the submit goes through.
        assertEquals(View.GONE, reply.emailVerifyLayout.getVisibility());
        reply.contentEdit.setText("Any news on the MOP?");
        shadowOf(reply).clickMenuItem(R.id.menu_item_submit);
        // The wait for the reply screen to finish ensures its result code and intent are already
        // set when handBack reads them.
        MainLooper.await(reply::isFinishing);
        handBack(activity, reply);
        // The topic showed one reply before this. The handed-back result makes it reload, so two
        // replies are expected, and the new one comes last.
        MainLooper.await(() -> activity.replies.size() == 2);
        assertEquals("Any news on the MOP?", activity.replies.get(1).getContent());

        ((ReplyViewHolder) row(activity.recyclerView, 1)).itemView.performClick();
        // With reply row 1 selected, the reply action prefills the editor with "@", that reply
        // author's username and a trailing space. Appending "noted" gives the content checked on
        // the third reply.
        activity.onMenuItemClick(new RoboMenuItem(R.id.menu_item_reply));
        PublishReplyActivity answer = startedForResult(activity, PublishReplyActivity.class);
        assertEquals("@alice ", answer.contentEdit.getText().toString());
        answer.contentEdit.append("noted");
        shadowOf(answer).clickMenuItem(R.id.menu_item_submit);
        MainLooper.await(answer::isFinishing);
        handBack(activity, answer);
        MainLooper.await(() -> activity.replies.size() == 3);
        assertEquals("@alice noted", activity.replies.get(2).getContent());
        // Floors number the replies from 1, so the third reply is on floor 3.
        assertEquals(3, activity.replies.get(2).getFloor());
    }

    @Test
    public void aTopicIsPublishedInItsNodeAfterTheEmptyFieldsAreRefused() throws Exception {
        Community.signIn("alice", "alicepass1");
        NodeActivity node = Robolectric.buildActivity(NodeActivity.class, NodeActivity.createIntent(
                Robolectric.buildActivity(NodesActivity.class).get(), new Gson().fromJson("{\"id\":3,\"title\":\"Condo\"}", Node.class))).setup().get();
        // The node starts with one topic, which makes the later count of two show that exactly one
        // topic was added.
        MainLooper.await(() -> node.topics.size() == 1);
        shadowOf(node).clickMenuItem(R.id.menu_item_create_topic);
        PublishTopicActivity publish = startedForResult(node, PublishTopicActivity.class);

        // With both fields empty, the title is refused first. Once a title is set, the next
        // refusal is about the content, so the title is checked before the content.
        shadowOf(publish).clickMenuItem(R.id.menu_item_submit);
        assertEquals(publish.getString(R.string.community_error_empty_title), Dialogs.latestMessage());
        publish.titleEdit.setText("Parc Vera or Sky Everton?");
        shadowOf(publish).clickMenuItem(R.id.menu_item_submit);
        assertEquals(publish.getString(R.string.community_error_empty_content), Dialogs.latestMessage());
        assertEquals(View.VISIBLE, publish.contentLayout.getVisibility());

        publish.contentEdit.setText("Both launch this year.");
        // The first tap sends the topic.
        shadowOf(publish).clickMenuItem(R.id.menu_item_submit);
        // A second tap while the topic is being sent sends nothing more.
        shadowOf(publish).clickMenuItem(R.id.menu_item_submit);
        MainLooper.await(publish::isFinishing);
        // Waiting until OkHttp's dispatcher has no running calls means that any request from the
        // second tap would already have reached the backend before the topics are counted.
        MainLooper.await(() -> ApiClient.getInstance().client.dispatcher().runningCallsCount() == 0);
        handBack(node, publish);
        MainLooper.await(() -> node.topics.size() == 2);
        // Two topics, one old and one new, show that the double tap created a single topic. The
        // new topic is listed first and belongs to node 3, the node it was published from.
        assertEquals(2, node.topics.size());
        assertEquals("Parc Vera or Sky Everton?", node.topics.get(0).getTitle());
        assertEquals(3, node.topics.get(0).getNode().getId());
    }

    /**
     * Opens the report screen with one int extra carrying the id. Whether that extra's key names a
     * topic or a reply decides what is reported.
     */
    private static CommunityReportActivity report(String extra, int id) {
        Intent intent = new Intent(Robolectric.buildActivity(NodesActivity.class).get(), CommunityReportActivity.class);
        intent.putExtra(extra, id);
        return Robolectric.buildActivity(CommunityReportActivity.class, intent).setup().get();
    }

    @Test
    public void aTopicIsReportedForAReason() throws Exception {
        Community.signIn("carol", "carolpass1");
        CommunityReportActivity activity = report("sg.dorladex.propertydb.topic_id", 2);
        // Submitting before any reason is chosen is refused with the choose-reason error. Clicking
        // row 3 picks a reason, after which the submit is sent and the screen finishes.
        shadowOf(activity).clickMenuItem(R.id.menu_item_submit);
        assertEquals(activity.getString(R.string.report_classified_error_choose_reason), Dialogs.latestMessage());
        row(activity.recyclerView, 3).itemView.performClick();
        shadowOf(activity).clickMenuItem(R.id.menu_item_submit);
        MainLooper.await(activity::isFinishing);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void aReplyIsReportedWithItsOwnReasonUnderOthers() throws Exception {
        Community.signIn("carol", "carolpass1");
        CommunityReportActivity activity = report("sg.dorladex.propertydb.reply_id", 5);
        // Row 5 is the choice that needs the reporter's own wording. Submitting it with that
        // wording still empty gives the empty-reason error rather than sending.
        row(activity.recyclerView, 5).itemView.performClick();
        shadowOf(activity).clickMenuItem(R.id.menu_item_submit);
        assertEquals(activity.getString(R.string.report_classified_error_empty_reason), Dialogs.latestMessage());

        // Row 7 holds the text field for that wording. Typing into it updates customReason at
        // once, without any submit, and the next submit is accepted.
        TextViewAttributeViewHolder reason = row(activity.recyclerView, 7);
        reason.editText.setText("Copied from another forum");
        assertEquals("Copied from another forum", activity.customReason);
        shadowOf(activity).clickMenuItem(R.id.menu_item_submit);
        MainLooper.await(activity::isFinishing);
        assertTrue(activity.isFinishing());
    }
}
