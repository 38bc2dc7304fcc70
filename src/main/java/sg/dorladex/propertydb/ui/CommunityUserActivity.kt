/*
 * Shows a community user's profile as one scrolling list of their topics followed by their
 * replies. onCreate takes the user from one of three intent extras: a full user as JSON, a
 * notification user as JSON, or a bare username. It then starts two ApiClient requests, one for
 * user info and one for posts, each keyed by id or by username, and passes this activity to each
 * callback. The inner adapter lays out the shared topics and replies lists as header, topics,
 * header, replies. Row types and ids are derived from positions alone. createIntent builds the
 * intent for the notification-user path.
 */
package sg.dorladex.propertydb.ui

import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuItem
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.api.ApiClient
import app.callbacks.BaseErrorHandlerActivity
import app.callbacks.CommunityUserInfoCallback
import app.callbacks.CommunityUserInfoByUsernameCallback
import app.callbacks.CommunityUserPostsCallback
import app.callbacks.CommunityUserPostsByUsernameCallback
import com.google.gson.Gson
import config.AppConfig
import app.json.GsonProvider
import community.CommunityUser
import community.NotificationUser
import community.Reply
import community.Topic
import util.RecyclerViewHelper
import app.callanix.viewholder.ReplyWithTopicViewHolder
import app.callanix.viewholder.UserTopicViewHolder
import viewholders.HeaderViewHolder
import java.util.Locale
import java.util.ArrayList
import sg.dorladex.propertydb.R

class CommunityUserActivity : BaseErrorHandlerActivity() {

    /**
     * Set only when neither JSON extra is present. A non-empty value switches both requests in
     * onCreate to the by-username endpoints.
     */
    var username: String? = null
    /**
     * Copied from whichever parsed user object is present. Otherwise it keeps NO_ID.
     */
    @JvmField
    var userId: Int = NO_ID
    /**
     * Non-null only when the COMMUNITY_USER extra parsed; onCreateOptionsMenu inflates the menu
     * only in that case.
     */
    @JvmField
    var communityUser: CommunityUser? = null
    var simpleUser: NotificationUser? = null
    @JvmField
    val topics = ArrayList<Topic>()
    @JvmField
    val replies = ArrayList<Reply>()
    lateinit var recyclerView: RecyclerView

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_community_user)

        // Extras are checked in priority order: COMMUNITY_USER, then SIMPLE_COMMUNITY_USER, then
        // USERNAME. Only the first one present is used.
        var json: String? = intent.getStringExtra(COMMUNITY_USER)
        if (json != null) {
            communityUser = GsonProvider.gson().fromJson(json, CommunityUser::class.java)
            if (communityUser != null) {
                userId = communityUser!!.id
                title = communityUser!!.name
            }
        } else {
            json = intent.getStringExtra(SIMPLE_COMMUNITY_USER)
            if (json != null) {
                simpleUser = GsonProvider.gson().fromJson(json, NotificationUser::class.java)
                if (simpleUser != null) {
                    userId = simpleUser!!.id
                    title = simpleUser!!.name
                }
            } else {
                username = intent.getStringExtra(USERNAME)
                // The title stays unchanged when the username extra is null or empty.
                if (!TextUtils.isEmpty(username)) {
                    title = username
                }
            }
        }

        if (supportActionBar != null) {
            supportActionBar!!.setDisplayHomeAsUpEnabled(true)
        }

        recyclerView = findViewById(R.id.community_user_recycler_view)
        val layoutManager = LinearLayoutManager(this)
        recyclerView.layoutManager = layoutManager
        RecyclerViewHelper.setup(this, recyclerView)
        val adapter = UserContentAdapter()
        // Stable ids come from getItemId, which gives headers 0 and -1, topics their own id and
        // replies their negated id.
        adapter.setHasStableIds(true)
        recyclerView.adapter = adapter

        // A null or empty username selects the id-based requests; a non-empty one selects the
        // by-username requests. Both the info request and the posts request follow the same
        // choice.
        if (TextUtils.isEmpty(username)) {
            ApiClient.getInstance().getCommunityUser(userId, CommunityUserInfoCallback(this))
        } else {
            ApiClient.getInstance().getCommunityUserByUsername(username, CommunityUserInfoByUsernameCallback(this))
        }

        if (TextUtils.isEmpty(username)) {
            ApiClient.getInstance().getTopicsAndReplies(userId, CommunityUserPostsCallback(this))
        } else {
            ApiClient.getInstance().getTopicsAndRepliesByUsername(username, CommunityUserPostsByUsernameCallback(this))
        }
    }

    override fun onDestroy() {
        super.onDestroy()
    }

    /**
     * Returning true even when nothing was inflated still lets the menu be shown.
     */
    override fun onCreateOptionsMenu(menu: Menu?): Boolean {
        if (communityUser != null) {
            menuInflater.inflate(R.menu.activity_community_user, menu)
        }
        return true
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {

        when (item.itemId) {
            android.R.id.home -> {
                finish()
                return true
            }
            R.id.menu_item_home -> {
                // The item is reported as handled without any further action.
                return true
            }
        }

        return super.onOptionsItemSelected(item)
    }

    inner class UserContentAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
        // Layout: topic header, topics, reply header, replies
        override fun getItemCount(): Int {
            // The two header rows always exist, so with no topics and no replies the count is 2.
            return topics.size + 1 + 1 + replies.size
        }

        /**
         * Example with 2 topics: position 0 gives id 0, positions 1–2 give the topic ids, position
         * 3 gives -1, and position 4 gives the negated id of replies[0].
         */
        override fun getItemId(position: Int): Long {
            if (position == 0) {
                return 0 // header id
            } else if (position <= topics.size) {
                return topics[position - 1].id.toLong()
            } else if (position == topics.size + 1) {
                return -1 // header id
            }
            // Subtracting topics.size + 2 skips both headers and every topic row. A reply with id
            // 7 gets id -7.
            return (-replies[position - topics.size - 2].id).toLong()
        }

        /**
         * Uses the same position bands as getItemId, so types and ids stay aligned.
         */
        override fun getItemViewType(position: Int): Int {
            if (position == 0) {
                return VIEW_HEADER
            } else if (position <= topics.size) {
                return VIEW_TOPIC
            } else if (position == topics.size + 1) {
                return VIEW_HEADER
            }
            return VIEW_REPLY
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
            val inflater = LayoutInflater.from(this@CommunityUserActivity)
            return when (viewType) {
                VIEW_TOPIC -> UserTopicViewHolder(inflater, parent)
                VIEW_REPLY -> ReplyWithTopicViewHolder(inflater, parent)
                VIEW_HEADER -> HeaderViewHolder(inflater, parent)
                else -> HeaderViewHolder(inflater, parent)
            }
        }

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            // The type is recomputed from the position rather than read from the holder, and the
            // casts below rely on onCreateViewHolder mapping it.
            val viewType = getItemViewType(position)
            when (viewType) {
                VIEW_TOPIC -> {
                    // Subtracting 1 skips the topic header at position 0.
                    val topic = topics[position - 1]
                    val viewHolder = holder as UserTopicViewHolder
                    // With no last reply the summary is shown. Otherwise the text is "node •
                    // <last-reply label> <name>", built with Locale.US.
                    if (topic.lastReplyUser == null) {
                        viewHolder.lastReplyText.text = topic.summary
                    } else {
                        viewHolder.lastReplyText.text = String.format(Locale.US, "%s \u2022 %s", topic.nodeName, String.format(Locale.US, "%s %s", AppConfig.getInstance().context.getString(R.string.callanix_last_reply), topic.lastReplyUser.name))
                    }
                    viewHolder.replyCountText.text = String.format(Locale.US, "%d", topic.replyCount)
                    viewHolder.titleText.text = topic.title
                    // Listeners are set again on every bind, so a recycled holder always opens the
                    // topic or node it currently shows.
                    viewHolder.nodeNameButton.setOnClickListener({
                        val intent = NodeActivity.createIntent(this@CommunityUserActivity, topic.node)
                        startActivity(intent)
                    })
                    viewHolder.itemView.setOnClickListener({
                        val intent = TopicActivity.createIntent(this@CommunityUserActivity, topic)
                        startActivity(intent)
                    })
                }
                VIEW_REPLY -> {
                    val reply = replies[position - topics.size - 2]
                    val viewHolder = holder as ReplyWithTopicViewHolder
                    viewHolder.bind(reply)
                    viewHolder.itemView.setOnClickListener({
                        // A reply row opens the topic the reply belongs to, not the reply itself.
                        val intent = TopicActivity.createIntent(this@CommunityUserActivity, reply.topic)
                        startActivity(intent)
                    })
                }
                VIEW_HEADER -> {
                    val viewHolder = holder as HeaderViewHolder
                    // Position 0 is the topic header. The only other header position is
                    // topics.size + 1, which gets the reply label.
                    if (position == 0) {
                        viewHolder.bind(getString(R.string.community_topic))
                    } else {
                        viewHolder.bind(getString(R.string.callanix_reply))
                    }
                }
                else -> {
                }
            }
        }
    }

    companion object {

        /**
         * Default userId when no user object was parsed from the intent.
         */
        const val NO_ID = 0

        /**
         * Intent extra keys that onCreate reads, in priority order.
         */
        private const val COMMUNITY_USER = "sg.dorladex.propertydb.community_user"
        private const val SIMPLE_COMMUNITY_USER = "sg.dorladex.propertydb.community_simple_user"
        private const val USERNAME = "sg.dorladex.propertydb.username"

        /**
         * View types returned by getItemViewType. Any unknown type falls back to a header holder.
         */
        private const val VIEW_TOPIC = 0
        private const val VIEW_REPLY = 1
        private const val VIEW_HEADER = 2

        @JvmStatic
        fun createIntent(activity: BaseErrorHandlerActivity, simpleUser: NotificationUser): Intent {
            val intent = Intent(activity, CommunityUserActivity::class.java)
            // The user is stored as JSON under SIMPLE_COMMUNITY_USER, which onCreate parses back
            // into a NotificationUser.
            intent.putExtra(SIMPLE_COMMUNITY_USER, Gson().toJson(simpleUser, NotificationUser::class.java))
            return intent
        }
    }
}
