/*
 * Shows community notifications in a swipe-to-refresh list that loads more entries as the user
 * scrolls down. onCreate sets up the RecyclerView and adapter, then two loaders. The refresh
 * loader asks ApiClient for the first page. The append loader asks for the next page, starting at
 * the current list size. Each loader passes the activity to its own callback. The notifications
 * list is the shared state: the adapter reads it for count, ids, view types and binding, and the
 * scroll listener uses its size as the next offset. The adapter sorts entries into a topic layout
 * or a reply layout, and each bind fills the text and avatar and sets new click handlers for
 * profile, topic and reply.
 */
package sg.dorladex.propertydb.ui

import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import app.api.ApiClient
import app.callbacks.BaseErrorHandlerActivity
import app.callbacks.CommunityNotificationAppendCallback
import app.callbacks.CommunityNotificationRefreshCallback
import com.squareup.picasso.Picasso
import config.AppConfig
import models.CommunityNotification
import models.CommunityNotificationType
import session.SessionManager
import sg.dorladex.propertydb.R
import util.DateText
import util.RecyclerViewHelper
import app.callanix.viewholder.ReplyNotificationViewHolder
import app.callanix.viewholder.TopicNotificationViewHolder

/**
 * Users' notifications from the community
 */

class CommunityNotificationActivity : BaseErrorHandlerActivity() {
    companion object {
        /**
         * Offset used by both the initial load and pull-to-refresh, so both always request the
         * list from its first entry.
         */
        const val START_OFFSET = 0
    }

    /**
     * Backing list for the adapter; count, stable ids, view types and binding all index into it.
     * It is a plain field for Java callers, and its size doubles as the paging offset for the next
     * append request.
     */
    @JvmField
    val notifications: ArrayList<CommunityNotification> = ArrayList()

    /**
     * These three are assigned in onCreate; touching them before that throws
     * UninitializedPropertyAccessException.
     */
    lateinit var recyclerView: RecyclerView
    lateinit var layoutManager: LinearLayoutManager
    lateinit var refreshLayout: SwipeRefreshLayout

    /**
     * Guards the scroll listener against firing a second append request. It is cleared just before
     * each request, and no further page is asked for until it becomes true again.
     */
    @JvmField
    var canLoadMore = true

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_community_notification)

        supportActionBar?.setDisplayHomeAsUpEnabled(true)

        // The scroll listener below reads this same layoutManager field instead of
        // recyclerView.layoutManager, so both must stay the same object.
        recyclerView = findViewById(R.id.community_notification_recycler_view)
        layoutManager = LinearLayoutManager(this)
        recyclerView.layoutManager = layoutManager

        RecyclerViewHelper.setup(this, recyclerView)

        val adapter = CommunityNotificationAdapter()
        // Stable ids make getItemId a contract: every notification id in the list must be unique,
        // or RecyclerView will confuse items during updates and animations.
        adapter.setHasStableIds(true)
        recyclerView.adapter = adapter

        refreshLayout = findViewById(R.id.swipe_refresh)
        refreshLayout.setColorSchemeResources(R.color.colorPrimary, R.color.colorPrimary, R.color.colorPrimary)
        refreshLayout.setOnRefreshListener(object : SwipeRefreshLayout.OnRefreshListener {
            override fun onRefresh() {
                // A pull-to-refresh asks for 10 items from offset 0. It uses
                // CommunityNotificationRefreshCallback, a different callback from the one used for paging further
                // down.
                ApiClient.getInstance().getCommunityNotifications(START_OFFSET, 10, CommunityNotificationRefreshCallback(this@CommunityNotificationActivity))
            }
        })

        // Pages in 20 more notifications when the last item comes into view while scrolling down.
        recyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                // Only downward scrolls count, so scrolling back up never triggers a load.
                if (dy > 0) {
                    val visibleItemCount = layoutManager.childCount
                    val totalItemCount = layoutManager.itemCount
                    val pastVisibleItems = layoutManager.findFirstVisibleItemPosition()

                    // The sum reaches the total once the last item is on screen. For example, with
                    // 30 items, the first visible at position 24 and 6 children shown, 6 + 24 = 30
                    // >= 30 triggers a load.
                    if (canLoadMore && visibleItemCount + pastVisibleItems >= totalItemCount) {
                        canLoadMore = false
                        // The offset is the current list size, so after the first 10 items the
                        // request asks for 20 starting at offset 10.
                        ApiClient.getInstance().getCommunityNotifications(notifications.size, 20, CommunityNotificationAppendCallback(this@CommunityNotificationActivity))
                    }
                }
            }
        })

        // setRefreshing(true) only shows the spinner and does not call the refresh listener, so
        // the first page is requested explicitly on the next line.
        refreshLayout.setRefreshing(true)
        ApiClient.getInstance().getCommunityNotifications(START_OFFSET, 10, CommunityNotificationRefreshCallback(this))
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        // Returning true keeps the options menu enabled even though no menu items are inflated
        // here.
        return true
    }

    override fun onDestroy() {
        super.onDestroy()
    }

    /**
     * The home id is the up arrow enabled in onCreate; it closes this screen and returns to the
     * previous one.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            android.R.id.home -> {
                finish()
                return true
            }
        }

        return super.onOptionsItemSelected(item)
    }

    inner class CommunityNotificationAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

        /**
         * The count comes straight from the shared list, so the adapter shows exactly what the
         * callbacks have put into it.
         */
        override fun getItemCount(): Int {
            return notifications.size
        }

        override fun getItemId(position: Int): Long {
            // The id is widened to Long because RecyclerView uses Long for stable ids.
            return notifications[position].id.toLong()
        }

        // 0: topic layout, 1: reply layout
        override fun getItemViewType(position: Int): Int {
            // Topic and topic-like codes map to 0. Every other code, including reply, mention,
            // reply-like and any unknown value, maps to 1 and gets the reply layout.
            val notification = notifications[position]
            return if (notification.type.toInt() == CommunityNotificationType.CommunityNotificationTypeTopic.code ||
                    notification.type.toInt() == CommunityNotificationType.CommunityNotificationTypeTopicLike.code)
                0
            else
                1
        }

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            // The view type is recomputed from the position so the branch below matches the holder
            // class built by onCreateViewHolder; otherwise the casts would fail.
            val viewType = getItemViewType(position)

            if (viewType == 0) {
                val notification = notifications[position]
                val topicHolder = holder as TopicNotificationViewHolder
                topicHolder.contentText.text = notification.content
                // INVISIBLE hides the button but keeps its space, so rows keep the same layout
                // whether or not a reply is allowed.
                topicHolder.replyButton.visibility = if (notification.isReplyable) View.VISIBLE else View.INVISIBLE

                if (notification.type.toInt() == CommunityNotificationType.CommunityNotificationTypeTopic.code) {
                    // For a topic notification, the name and avatar come from the topic's author.
                    // If the topic is null, these views are left untouched.
                    if (notification.topic != null) {
                        topicHolder.usernameText.text = notification.topic.user.username
                        val userImageUrl = notification.topic.user.avatar.url

                        if (!TextUtils.isEmpty(userImageUrl)) {
                            // Picasso shows the placeholder while loading and on failure, skips
                            // the fade, and applies the shared transformation from AppConfig
                            // before setting the image.
                            val request = Picasso.get().load(userImageUrl)
                            request.placeholder(R.drawable.ic_elralor_profile_avatar_placeholder)
                            request.error(R.drawable.ic_elralor_profile_avatar_placeholder)
                            request.noFade()
                            request.transform(AppConfig.getInstance().imageTransformation)
                            request.into(topicHolder.userImage)
                        } else {
                            // An empty URL skips the network request and shows the placeholder
                            // directly, so a recycled row never keeps another user's avatar.
                            topicHolder.userImage.setImageResource(R.drawable.ic_elralor_profile_avatar_placeholder)
                        }
                    }
                } else if (notification.type.toInt() == CommunityNotificationType.CommunityNotificationTypeTopicLike.code) {
                    // For a topic-like notification, the name and avatar come from the
                    // notification's own user, the one who liked the topic.
                    if (notification.user != null) {
                        topicHolder.usernameText.text = notification.user.username
                        val userImageUrl = notification.user.avatar.url

                        if (!TextUtils.isEmpty(userImageUrl)) {
                            val request = Picasso.get().load(userImageUrl)
                            request.placeholder(R.drawable.ic_elralor_profile_avatar_placeholder)
                            request.error(R.drawable.ic_elralor_profile_avatar_placeholder)
                            request.noFade()
                            request.transform(AppConfig.getInstance().imageTransformation)
                            request.into(topicHolder.userImage)
                        } else {
                            topicHolder.userImage.setImageResource(R.drawable.ic_elralor_profile_avatar_placeholder)
                        }
                    }
                }

                topicHolder.dateText.text = DateText.format(notification.date)

                val type = notification.type

                if (type.toInt() == CommunityNotificationType.CommunityNotificationTypeTopic.code) {
                    // The topic's author is preferred, with the notification's user as a fallback;
                    // the profile button does nothing if both are null.
                    val user = notification.topic?.user ?: notification.user
                    // Listeners are replaced on every bind because holders are recycled; each new
                    // listener captures this row's notification and user.
                    topicHolder.userButton.setOnClickListener(object : View.OnClickListener {
                        override fun onClick(view: View) {
                            if (user == null) return
                            val intent = CommunityUserActivity.createIntent(this@CommunityNotificationActivity, user)
                            startActivity(intent)
                        }
                    })

                    topicHolder.replyButton.setOnClickListener(object : View.OnClickListener {
                        override fun onClick(view: View) {
                            // A topic since removed comes as null; there is nothing to reply to.
                            if (notification.topic == null) return
                            val intent = PublishReplyActivity.createIntent(this@CommunityNotificationActivity, notification.topic)
                            startActivity(intent)
                        }
                    })
                } else {
                    // For topic-like rows, the profile button opens the liker's profile.
                    val user = notification.user
                    topicHolder.userButton.setOnClickListener(object : View.OnClickListener {
                        override fun onClick(view: View) {
                            if (user == null) return
                            val intent = CommunityUserActivity.createIntent(this@CommunityNotificationActivity, user)
                            startActivity(intent)
                        }
                    })

                    topicHolder.replyButton.setOnClickListener(object : View.OnClickListener {
                        override fun onClick(view: View) {
                            // Here 0 is passed as the reply id and the liker's username is
                            // supplied, so the composer answers the topic and addresses that user.
                            val intent = PublishReplyActivity.createReplyIntent(this@CommunityNotificationActivity, 0, notification.topic, user?.username)
                            startActivity(intent)
                        }
                    })
                }

                // Tapping the row opens the topic; the tap is ignored when the topic is null.
                topicHolder.itemView.setOnClickListener(object : View.OnClickListener {
                    override fun onClick(view: View) {
                        if (notification.topic == null) return
                        val intent = TopicActivity.createIntent(this@CommunityNotificationActivity, notification.topic)
                        startActivity(intent)
                    }
                })
            } else {
                val notification = notifications[position]
                val replyHolder = holder as ReplyNotificationViewHolder
                replyHolder.contentText.text = notification.content
                replyHolder.replyButton.visibility = if (notification.isReplyable) View.VISIBLE else View.INVISIBLE

                // Reply and mention notifications take the name, avatar and quoted text from the
                // reply itself. A null reply leaves those views as they were.
                if (notification.type.toInt() == CommunityNotificationType.CommunityNotificationTypeReply.code ||
                        notification.type.toInt() == CommunityNotificationType.CommunityNotificationTypeMention.code) {
                    if (notification.reply != null) {
                        replyHolder.usernameText.text = notification.reply.user.username
                        val userImageUrl = notification.reply.user.avatar.url

                        if (!TextUtils.isEmpty(userImageUrl)) {
                            val request = Picasso.get().load(userImageUrl)
                            request.placeholder(R.drawable.ic_elralor_profile_avatar_placeholder)
                            request.error(R.drawable.ic_elralor_profile_avatar_placeholder)
                            request.noFade()
                            request.transform(AppConfig.getInstance().imageTransformation)
                            request.into(replyHolder.userImage)
                        } else {
                            replyHolder.userImage.setImageResource(R.drawable.ic_elralor_profile_avatar_placeholder)
                        }

                        replyHolder.replyText.text = notification.reply.content
                    }
                } else if (notification.type.toInt() == CommunityNotificationType.CommunityNotificationTypeReplyLike.code) {
                    if (notification.user != null) {
                        replyHolder.usernameText.text = notification.user.username
                        val userImageUrl = notification.user.avatar.url

                        if (!TextUtils.isEmpty(userImageUrl)) {
                            val request = Picasso.get().load(userImageUrl)
                            request.placeholder(R.drawable.ic_elralor_profile_avatar_placeholder)
                            request.error(R.drawable.ic_elralor_profile_avatar_placeholder)
                            request.noFade()
                            request.transform(AppConfig.getInstance().imageTransformation)
                            request.into(replyHolder.userImage)
                        } else {
                            replyHolder.userImage.setImageResource(R.drawable.ic_elralor_profile_avatar_placeholder)
                        }
                    }

                    if (notification.reply != null) {
                        replyHolder.replyText.text = notification.reply.content
                    }
                }

                // The date is set for every notification type, whatever branch ran above.
                replyHolder.dateText.text = DateText.format(notification.date)

                val type = notification.type
                // Same choice as for the name shown above: the reply's author for reply and
                // mention rows, falling back to the notification's user, and the liker for all
                // other codes.
                val user = if (type.toInt() == CommunityNotificationType.CommunityNotificationTypeReply.code ||
                        notification.type.toInt() == CommunityNotificationType.CommunityNotificationTypeMention.code) {
                    notification.reply?.user ?: notification.user
                } else {
                    notification.user
                }

                replyHolder.userButton.setOnClickListener(object : View.OnClickListener {
                    override fun onClick(view: View) {
                        if (user == null) return
                        val intent = CommunityUserActivity.createIntent(this@CommunityNotificationActivity, user)
                        startActivity(intent)
                    }
                })

                replyHolder.replyButton.setOnClickListener(object : View.OnClickListener {
                    override fun onClick(view: View) {
                        // A parentId of 0 marks a top-level reply. For example, a top-level reply
                        // with id 42 is answered as 42, while a nested reply with parentId 7 is
                        // answered as 7. Answers therefore always attach to the top-level reply.
                        // A reply since removed comes as null; there is nothing to answer.
                        if (notification.reply == null) return
                        val repliedId = notification.reply.parentId

                        /*
                         * Answer the parent reply when there is one, otherwise this reply.
                         */
                        if (repliedId == 0) {
                            val intent = PublishReplyActivity.createReplyIntent(this@CommunityNotificationActivity,
                                    notification.reply.id, notification.reply.topic, user.username)
                            startActivity(intent)
                        } else {
                            val intent = PublishReplyActivity.createReplyIntent(this@CommunityNotificationActivity,
                                    notification.reply.parentId, notification.reply.topic, user.username)
                            startActivity(intent)
                        }
                    }
                })

                // Tapping the row opens the topic that the reply belongs to, not the reply itself;
                // nothing happens when the reply is null.
                replyHolder.itemView.setOnClickListener(object : View.OnClickListener {
                    override fun onClick(view: View) {
                        if (notification.reply == null) return
                        val intent = TopicActivity.createIntent(this@CommunityNotificationActivity, notification.reply.topic)
                        startActivity(intent)
                    }
                })
            }
        }

        /**
         * The value of viewType comes from getItemViewType. Here 0 builds a topic holder and any
         * other value builds a reply holder, which matches the two branches in onBindViewHolder.
         */
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
            val inflater = LayoutInflater.from(this@CommunityNotificationActivity)

            when (viewType) {
                0 -> return TopicNotificationViewHolder(inflater, parent)
                else -> return ReplyNotificationViewHolder(inflater, parent)
            }
        }
    }
}
