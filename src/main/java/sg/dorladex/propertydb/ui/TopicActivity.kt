/*
 * Shows one community topic in a single RecyclerView: a header row with the topic and its author,
 * then its replies, with reply, like, favourite and report actions. The screen starts from a Topic
 * summary passed as JSON in the intent and draws the header from it. Once loadTopicAndReplies has
 * fetched the full TopicDetail, the header switches to it, and the same call replaces the reply
 * list with the first 10 replies. Scrolling to the bottom appends pages of 20 starting at the
 * current reply count, gated by canLoadMore. Tapping a reply stores it in selectedReply before the
 * popup handler reads it, and a favourite toggle rewrites topicDetail and rebuilds the options
 * menu.
 */
package sg.dorladex.propertydb.ui

import android.annotation.SuppressLint
import android.content.Intent
import android.os.Bundle
import android.text.SpannableString
import android.text.Spanned
import android.text.TextUtils
import android.text.method.LinkMovementMethod
import android.text.util.Linkify
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.Toast

import app.json.GsonProvider
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.PopupMenu
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import com.google.gson.Gson
import com.squareup.picasso.Picasso

import util.RecyclerViewHelper
import app.api.ApiClient
import app.api.FavoritedCallback
import app.api.TopicLoadResponseCallback
import session.SessionManager
import util.DateText
import app.callbacks.BaseErrorHandlerActivity
import app.callbacks.CancelDialogListener
import app.callbacks.TopicReplyAppendCallback
import api.ApiError
import api.ResultCallback
import config.AppConfig
import community.TopicDetail
import community.TopicReply
import community.Topic
import app.callanix.viewholder.ReplyViewHolder
import app.callanix.viewholder.TopicViewHolder
import app.callanix.viewholder.UsernameSpan

import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale
import java.util.TimeZone
import java.util.regex.Pattern

import okhttp3.FormBody
import okhttp3.Request

import sg.dorladex.propertydb.R

/**
 * Acts as its own listener for the reply popup, so onMenuItemClick handles every reply menu built
 * by the adapter.
 */
class TopicActivity : BaseErrorHandlerActivity(), PopupMenu.OnMenuItemClickListener {

    /**
     * Summary decoded from the launch intent; being lateinit, it must be assigned in onCreate
     * before loadTopicAndReplies reads topic.id at the end of onCreate.
     */
    lateinit var topic : Topic
    /**
     * Null until the detail request has answered. While null, the header falls back to topic and
     * onCreateOptionsMenu adds no items, so the favourite items that lead to addOrRemoveFavorite's
     * non-null assertion only exist once it is set.
     */
    @JvmField
    var topicDetail : TopicDetail?=null

    lateinit var recyclerView: RecyclerView
    lateinit var layoutManager: LinearLayoutManager
    lateinit var swipeRefresh : SwipeRefreshLayout

    /**
     * Reply last tapped, set before its popup opens so onMenuItemClick acts on that reply.
     */
    @JvmField
    var selectedReply : TopicReply ?= null
    /**
     * Adapter position of that reply, which counts the header: the third reply sits at position 3.
     */
    @JvmField
    var selectedPosition = 0
    /**
     * Gate for scroll paging: cleared when a page request starts, and this class never sets it
     * back to true.
     */
    @JvmField
    var canLoadMore = true
    /**
     * Replies in adapter order; adapter position p shows replies[p - 1] because position 0 is the
     * header.
     */
    @JvmField
    val replies = ArrayList<TopicReply>()

    /** The favourite toggle's result: the topic's new favourite state. */
    interface FavoritedResultCallback : ResultCallback<Any?>

    companion object {

        // Serialises the summary under the same extra key that onCreate reads back; plain Gson
        // writes it and GsonProvider's instance parses it.
        @JvmStatic
        fun createIntent(context: BaseErrorHandlerActivity, simpleTopic: Topic) : Intent {
            val intent = Intent(context, TopicActivity::class.java)
            intent.putExtra("sg.dorladex.propertydb.simple_topic", Gson().toJson(simpleTopic, Topic::class.java))
            return intent
        }

        const val refreshSource = 0
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.activity_topic)

        val intentString = intent.getStringExtra("sg.dorladex.propertydb.simple_topic")
        if (intentString != null) {
            topic = GsonProvider.gson().fromJson(intentString, Topic::class.java)
        }

        // The up arrow reaches onOptionsItemSelected as android.R.id.home, which finishes the
        // activity.
        val actionBar = supportActionBar
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true)
        }

        recyclerView = findViewById(R.id.topic_recycler_view)
        layoutManager = LinearLayoutManager(this)
        recyclerView.setLayoutManager(layoutManager)
        RecyclerViewHelper.setup(this, recyclerView)
        val adapter = TopicAdapter()
        // Stable ids come from getItemId: each reply's id, and 0 for the header.
        adapter.setHasStableIds(true)
        recyclerView.setAdapter(adapter)

        swipeRefresh = findViewById(R.id.swipe_refresh)
        swipeRefresh.setColorSchemeResources(R.color.colorPrimary,
                R.color.colorPrimary, R.color.colorPrimary )
        // Pull-to-refresh reloads both the topic detail and the first page of replies.
        swipeRefresh.setOnRefreshListener(object : SwipeRefreshLayout.OnRefreshListener {
            override fun onRefresh() {
                loadTopicAndReplies()
            }
        })
        recyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                if (dy > 0) { // check for scroll down
                    // Paging fires when the last row is on screen: with 6 views visible and the
                    // first at position 5 of 11 items, 6 + 5 >= 11. The total includes the header
                    // row.
                    val visibleItemCount = layoutManager.getChildCount()
                    val totalItemCount = layoutManager.getItemCount()
                    val pastVisibleItems = layoutManager.findFirstVisibleItemPosition()

                    if (canLoadMore) {
                        if ((visibleItemCount + pastVisibleItems) >= totalItemCount) {
                            // Cleared before the request so later scroll events cannot start a
                            // second page while one is pending.
                            canLoadMore = false

                            // The offset is replies.size, so after a first page of 10 the next
                            // request asks for 20 replies starting at 10. The append callback
                            // receives the activity.
                            ApiClient.getInstance()
                                    .getTopicReplies(topic.id, replies.size, 20,
                                            TopicReplyAppendCallback(this@TopicActivity))
                        }
                    }
                }
            }
        })

        // setRefreshing(true) does not call the refresh listener, so the first load is started by
        // hand below; the replies callback hides the spinner.
        swipeRefresh.setRefreshing(true)
        loadTopicAndReplies()
    }

    /**
     * Runs again after invalidateOptionsMenu. With no detail or no login the menu stays empty;
     * otherwise the inflated menu matches the current favourite state.
     */
    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        if (topicDetail != null && SessionManager.getInstance().isLoggedIn()) {
            if (topicDetail!!.isFavorited) {
                menuInflater.inflate(R.menu.activity_topic_remove_favorite, menu)
            } else {
                menuInflater.inflate(R.menu.activity_topic_add_favorite, menu)
            }
        }
        return true
    }

    override fun onDestroy() {
        super.onDestroy()
    }

    /** A published reply: the list is loaded again to show it. */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // requestCode is not checked: both the topic reply and the reply-to-reply launch use 0,
        // and a RESULT_OK from either reloads everything.
        if (resultCode == RESULT_OK) {
            swipeRefresh.setRefreshing(true)
            loadTopicAndReplies()
        }
    }

    /** The reply popup: answer, like or report the reply tapped last. */
    override fun onMenuItemClick(item: MenuItem): Boolean {
        // Non-null because the popup is only built by a reply's click handler, which stores the
        // reply first.
        val reply = selectedReply!!
        when (item.itemId) {
            // Passes the reply's id and its author's username along with the topic; the outcome
            // returns through onActivityResult.
            R.id.menu_item_reply -> startActivityForResult(PublishReplyActivity.createReplyIntent(this, reply.id, topic, reply.user.username), 0)
            R.id.menu_item_like -> AlertDialog.Builder(this)
                    .setMessage(R.string.community_confirm_reply_like)
                    .setPositiveButton(R.string.ok, ReplyLikeClickListener(this))
                    .setNegativeButton(R.string.cancel, CancelDialogListener())
                    .show()
            R.id.menu_item_report -> {
                val intent = Intent(this, CommunityReportActivity::class.java)
                // Reply report: topic id 0 together with the reply's id, the reverse of the topic
                // report in onOptionsItemSelected.
                intent.putExtra("sg.dorladex.propertydb.topic_id", 0)
                intent.putExtra("sg.dorladex.propertydb.reply_id", reply.id)
                startActivity(intent)
            }
            else -> return false
        }
        return true
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        val id = item.itemId
        if (id == android.R.id.home) {
            finish()
            return true
        }

        if (id == R.id.menu_item_reply) {
            val intent = PublishReplyActivity.createIntent(this, topic)
            startActivityForResult(intent, 0)
            return true
        }

        if (id == R.id.menu_item_like) {
            AlertDialog.Builder(this).apply {
                setMessage(R.string.community_confirm_topic_like)
                setPositiveButton(R.string.ok, TopicLikeClickListener(this@TopicActivity))
                setNegativeButton(R.string.cancel, CancelDialogListener())
                show()
            }
            return true
        }

        // Both favourite items call the same toggle; the server's answer decides the new state.
        if (id == R.id.menu_item_add_favorite) {
            addOrRemoveFavorite()
            return true
        }

        if (id == R.id.menu_item_remove_favorite) {
            addOrRemoveFavorite()
            return true
        }

        if (id == R.id.menu_item_report) {
            val topicId = topic.id
            val intent = Intent(this, CommunityReportActivity::class.java)
            intent.putExtra("sg.dorladex.propertydb.topic_id", topicId)
            intent.putExtra("sg.dorladex.propertydb.reply_id", 0)
            startActivity(intent)
            return true
        }

        return super.onOptionsItemSelected(item)
    }

    /**
     * Two view types over replies.size + 1 rows: type 0 for the topic header at position 0, type 1
     * for each reply after it.
     */
    inner class TopicAdapter: RecyclerView.Adapter<RecyclerView.ViewHolder>() {

        /** The source of a mention in a reply: opens the mentioned user from this screen. */
        open inner class ReplyLinkItem : ReplyViewHolder.ReplyItem {
            fun getActivity(): TopicActivity = this@TopicActivity
        }

        public override fun getItemCount(): Int {
            return replies.size + 1
        }

        /**
         * The header gets -0, which is 0. Replies use their server id, so position 3 returns the
         * id of replies[2].
         */
        override fun getItemId(position: Int): Long {
            if (position > 0) {
                return replies.get(position - 1).id.toLong()
            }

            return -position.toLong()
        }

        override fun getItemViewType(position: Int): Int {
            return if (position == 0) {
                0
            } else {
                1
            }
        }

        /**
         * The header is drawn from topicDetail when it is loaded, and otherwise from the intent
         * summary with likes hidden and no body text. Replies get avatar, owner label, likes,
         * floor, date, mention spans and a click popup.
         */
        public override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            val viewType = getItemViewType(position)
            if (viewType == 0) {
                val viewHolder = holder as TopicViewHolder
                // Local copy so the null check smart-casts for the rest of the branch, which the
                // mutable property itself would not allow.
                val topicDetail = topicDetail
                if (topicDetail != null) {
                    val userAvatar = topicDetail.user.avatar.url
                    if (TextUtils.isEmpty(userAvatar)) {
                        viewHolder.userImage.setImageResource(R.drawable.ic_elralor_profile_avatar_placeholder)
                    } else {
                        // The placeholder shows while loading and on error. Tagging with the
                        // application context puts every avatar request under one Picasso tag.
                        Picasso.get()
                                .load(userAvatar)
                                .apply {
                                    placeholder(R.drawable.ic_elralor_profile_avatar_placeholder)
                                    error(R.drawable.ic_elralor_profile_avatar_placeholder)
                                    noFade()
                                    tag(AppConfig.getInstance().context)
                                    into(viewHolder.userImage)
                                }
                    }

                    val usernameText = topicDetail.user.username
                    viewHolder.usernameText.setText(usernameText)

                    val likeCount = topicDetail.likeCount
                    // INVISIBLE rather than GONE keeps the row's layout the same whether or not
                    // there are likes.
                    if (likeCount > 0) {
                        viewHolder.likeCountText.setText(String.format(Locale.US, "%d", topicDetail.likeCount))
                        viewHolder.likeImage.setVisibility(View.VISIBLE)
                        viewHolder.likeCountText.setVisibility(View.VISIBLE)
                    } else {
                        viewHolder.likeImage.setVisibility(View.INVISIBLE)
                        viewHolder.likeCountText.setVisibility(View.INVISIBLE)
                    }

                    var localCreatedDate = DateText.format(topicDetail.createdDate)

                    // Date followed by the hit count, for example the formatted date, then "120",
                    // then the hits string.
                    val dateText = String.format(Locale.US, "%s %s", localCreatedDate, String.format(Locale.US, "%d %s", topicDetail.hits, AppConfig.getInstance().context.getString(R.string.callanix_hits)))
                    viewHolder.dateText.setText(dateText)

                    viewHolder.titleText.setText(topicDetail.title)

                    val contentText = topicDetail.content
                    viewHolder.contentText.setText(contentText)
                    Linkify.addLinks(viewHolder.contentText, Linkify.WEB_URLS)

                    // Without a last reply, the reply summary line is left untouched.
                    if (topicDetail.lastReply != null) {
                        val replyCount = String.format(Locale.US, "%d %s", topicDetail.replyCount, AppConfig.getInstance().context.getString(R.string.callanix_replies))
                        // Last reply time is printed in UTC as yyyy-MM-dd HH:mm:ss. For a
                        // replyCount of 2 the line reads "2", the replies string, " | ", the until
                        // string and that timestamp.
                        @SuppressLint("SimpleDateFormat") val formatter = SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US)
                        val timeZone = TimeZone.getTimeZone("UTC")
                        formatter.timeZone = timeZone
                        formatter.calendar = Calendar.getInstance(timeZone, Locale.US)
                        val lastReplyDate = String.format(Locale.US, "%s %s", AppConfig.getInstance().context.getString(R.string.callanix_until), formatter.format(topicDetail.lastReplyDate))
                        val lastText = String.format(Locale.US, "%s | %s", replyCount, lastReplyDate)

                        viewHolder.replyDetailText.setText(lastText)
                    }
                } else {
                    val topic = this@TopicActivity.topic

                    val userAvatar = topic.user.avatar.url
                    if (TextUtils.isEmpty(userAvatar)) {
                        viewHolder.userImage.setImageResource(R.drawable.ic_elralor_profile_avatar_placeholder)
                    } else {
                        Picasso.get()
                                .load(userAvatar)
                                .apply {
                                    placeholder(R.drawable.ic_elralor_profile_avatar_placeholder)
                                    error(R.drawable.ic_elralor_profile_avatar_placeholder)
                                    noFade()
                                    tag(AppConfig.getInstance().context)
                                    into(viewHolder.userImage)
                                }
                    }

                    val usernameText = topic.user.username
                    viewHolder.usernameText.setText(usernameText)

                    viewHolder.likeImage.setVisibility(View.INVISIBLE)
                    viewHolder.likeCountText.setVisibility(View.INVISIBLE)
                    
                    var localCreatedDate = DateText.format(topic.createdDate)
                    viewHolder.dateText.setText(localCreatedDate)

                    val title = topic.title
                    viewHolder.titleText.setText(title)
                    // The body stays empty until the detail has loaded.
                    viewHolder.contentText.setText(null)

                    if (topic.lastReply != null) {
                        val replyCount = String.format(Locale.US, "%d %s", topic.replyCount, AppConfig.getInstance().context.getString(R.string.callanix_replies))
                        @SuppressLint("SimpleDateFormat") val formatter = SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US)
                        val timeZone = TimeZone.getTimeZone("UTC")
                        formatter.timeZone = timeZone
                        formatter.calendar = Calendar.getInstance(timeZone, Locale.US)
                        val lastReplyDate = String.format(Locale.US, "%s %s", AppConfig.getInstance().context.getString(R.string.callanix_until), formatter.format(topic.lastReplyDate))
                        val lastText = String.format(Locale.US, "%s | %s", replyCount, lastReplyDate)

                        viewHolder.replyDetailText.setText(lastText)
                    }
                }

                // Both header branches open the summary's author and node, not topicDetail's.
                val user = topic.user
                viewHolder.userButton.setOnClickListener(object : View.OnClickListener {
                    public override fun onClick(v: View) {
                        val intent = CommunityUserActivity.createIntent(this@TopicActivity, user)
                        startActivity(intent)
                    }
                })
                val nodeClickListener = View.OnClickListener { 
                    
                    val intent = NodeActivity.createIntent(this@TopicActivity, topic.node)
                    startActivity(intent)
                }
                viewHolder.nodeNameButton.setOnClickListener(nodeClickListener)
            } else {
                val reply = replies.get(position - 1)
                val viewHolder = holder as ReplyViewHolder
                // Replies by the topic's author get the owner label appended after a bullet.
                val topicOwnerId = topic.user.id
                // One item per bound reply, shared by all mention spans in it, giving them access
                // to this activity.
                val replyLinkItem = object : ReplyLinkItem() {
                    
                }
                
                val userAvatar = reply.user.avatar.url
                if (TextUtils.isEmpty(userAvatar)) {
                    viewHolder.userImage.setImageResource(R.drawable.ic_elralor_profile_avatar_placeholder)
                } else {
                    Picasso.get()
                            .load(userAvatar)
                            .apply {
                                placeholder(R.drawable.ic_elralor_profile_avatar_placeholder)
                                error(R.drawable.ic_elralor_profile_avatar_placeholder)
                                noFade()
                                tag(AppConfig.getInstance().context)
                                into(viewHolder.userImage)
                            }
                }
                if (reply.user.id == topicOwnerId) {
                    val usernameText = String.format(Locale.US, "%s \u2022 %s", reply.user.username, AppConfig.getInstance().context.getString(R.string.callanix_topic_owner))
                    viewHolder.usernameText.setText(usernameText)
                } else {
                    viewHolder.usernameText.setText(reply.user.username)
                }

                val likeCount = reply.likeCount
                if (likeCount > 0) {
                    viewHolder.likeCountText.setText(String.format(Locale.US, "%d", reply.likeCount))
                    viewHolder.likeImage.setVisibility(View.VISIBLE)
                    viewHolder.likeCountText.setVisibility(View.VISIBLE)
                } else {
                    viewHolder.likeImage.setVisibility(View.INVISIBLE)
                    viewHolder.likeCountText.setVisibility(View.INVISIBLE)
                }

                // The floor is shown with a hash: floor 7 becomes "#7".
                val floorNumber = String.format(Locale.US, "#%d", reply.floor)
                viewHolder.floorNumberText.setText(floorNumber)

                val replyDate = DateText.format(reply.createdDate)
                viewHolder.dateText.setText(replyDate)

                val spannableString = SpannableString(reply.content)
                // A mention is @ plus non-space characters and must be followed by whitespace. In
                // "@user1 thanks" the match is "@user1 " (0..7), the name is "user1", and the span
                // covers the trailing space. A mention at the very end of the text gets no span.
                val replyPattern = Pattern.compile("@(\\S+)\\s")
                val replyMatcher = replyPattern.matcher(reply.content)
                while (replyMatcher.find()) {
                    val startIndex = replyMatcher.start()
                    val endIndex = replyMatcher.end()
                    val replyTo = reply.content.substring(startIndex + 1, endIndex).trim()
                    
                    val replyToSpan = UsernameSpan(replyLinkItem, replyTo)
                    spannableString.setSpan(replyToSpan, startIndex, endIndex, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
                }
                viewHolder.contentText.setText(spannableString)
                // LinkMovementMethod makes the clickable spans respond to taps.
                viewHolder.contentText.setMovementMethod(LinkMovementMethod.getInstance())

                // Web addresses are linked after the mention spans are set.
                Linkify.addLinks(viewHolder.contentText, Linkify.WEB_URLS)

                val user = reply.user
                viewHolder.userButton.setOnClickListener(object : View.OnClickListener {
                    public override fun onClick(v: View) {
                        val intent = CommunityUserActivity.createIntent(this@TopicActivity, user)
                        startActivity(intent)
                    }
                })

                // Whole-row tap. Logged-out users get no popup, though the selection is still
                // recorded.
                viewHolder.itemView.setOnClickListener(object : View.OnClickListener {
                    public override fun onClick(v: View) {
                        selectedReply = reply
                        selectedPosition = position
                        if (SessionManager.getInstance().isLoggedIn()) {
                            val popup = PopupMenu(this@TopicActivity, v)
                            popup.setOnMenuItemClickListener(this@TopicActivity)
                            val inflater = popup.menuInflater
                            inflater.inflate(R.menu.activity_topic_reply, popup.menu)
                            popup.show()
                        }
                    }
                })
            }
        }

        /**
         * viewType matches getItemViewType: 0 builds the header holder, anything else a reply
         * holder.
         */
        public override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
            val inflater: LayoutInflater = LayoutInflater.from(this@TopicActivity)
            if (viewType == 0) {
                return TopicViewHolder(inflater, parent)
            } else {
                return ReplyViewHolder(inflater, parent)
            }
        }

    }

    /**
     * Starts two independent requests whose answers may arrive in either order. The topic detail
     * goes over the shared OkHttp client to TopicLoadCallback, and the first 10 replies replace
     * the list. Of the two, only the replies callback here stops the spinner.
     */
    fun loadTopicAndReplies() {
        val apiClient = ApiClient.getInstance()
        val topicId = topic.id
        val topicCallback = TopicLoadCallback(this)
        // GET on /api/v1/topics/<id>/, so topic 42 gives /api/v1/topics/42/.
        val topicRequest = Request.Builder()
                .url("https://api.homes.example" + String.format(Locale.US, "/api/v1/topics/%d/", topicId))
                .build()
        apiClient.client.newCall(topicRequest).enqueue(TopicLoadResponseCallback(topicCallback))

                ApiClient.getInstance()
                        .getTopicReplies(topic.id, 0, 10, object : ResultCallback<Any?> {

                    override fun onSuccess(data: Any?) {
                        // The whole list is replaced, so scroll paging resumes from the new size,
                        // for example offset 10 after a refresh.
                        val items = data as MutableList<TopicReply>
                        replies.clear()
                        replies.addAll(items)
                        recyclerView.adapter!!.notifyDataSetChanged()

                        if (swipeRefresh.isRefreshing) {
                            swipeRefresh.setRefreshing(false)
                        }
                    }

                    // On failure the current list stays; the spinner is stopped before the shared
                    // error handler runs.
                    override fun onError(error: ApiError) {
                        error.log()

                        if (swipeRefresh.isRefreshing) {
                            swipeRefresh.setRefreshing(false)
                        }
                        handleApiError(error)
                    }
                })
    }

    /**
     * Needs topicDetail, which the favourite menu items guarantee. POSTs to the topic's favourites
     * path and takes the returned Boolean as the new state.
     */
    fun addOrRemoveFavorite() {
        val apiClient = ApiClient.getInstance()
        val topicId = topicDetail!!.id
        val favoriteCallback = object : FavoritedResultCallback {
                    public override fun onSuccess(data: Any?) {
                        // The data is the new favourite state. Row 0 is redrawn and the menu
                        // rebuilt so onCreateOptionsMenu inflates the opposite item.
                        topicDetail!!.setFavorited(data as Boolean)
                        recyclerView.adapter!!.notifyItemRangeChanged(0, 1)
                        invalidateOptionsMenu()

                        Toast.makeText(this@TopicActivity, R.string.succeed, Toast.LENGTH_SHORT).show()
                    }

                    public override fun onError(error: ApiError) {
                        handleApiError(error)
                    }
                }
        // Empty form body: the toggle needs no parameters
        val favoriteRequest = Request.Builder()
                .url("https://api.homes.example" + String.format(Locale.US, "/api/v1/topic/%d/favorites/", topicId))
                .post(FormBody.Builder().build())
                .build()
        // FavoritedCallback receives the result callback, as TopicLoadResponseCallback does for
        // the detail load.
        apiClient.client.newCall(favoriteRequest).enqueue(FavoritedCallback(favoriteCallback))
    }

}
