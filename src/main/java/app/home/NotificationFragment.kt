/*
 * Shows notifications fetched through ApiClient in a RecyclerView, with pull-to-refresh and
 * loading of further pages on scroll. onViewCreated wires the list, the refresh control and the
 * scroll listener, starts a first load, and registers a receiver for the
 * "kAccountManagerChangedNotification" broadcast, which onDestroyView unregisters. The shared
 * notifications list is replaced by loadNotifications and read by the adapter. Its size is also
 * the offset for page requests, whose results go to a ListPageCallback that holds the fragment.
 * Tapping an item opens a link or a detail screen chosen by notification type, then clears any
 * stored accounts and sends the same broadcast.
 */
package app.home

import android.content.ActivityNotFoundException
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.net.Uri
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.ActionBar
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import adapter.NotificationViewHolder
import app.api.ApiClient
import app.estate.Notification
import app.estate.NotificationType
import com.squareup.picasso.Picasso
import util.DateText
import util.RecyclerViewHelper
import holder.EmptyViewHolder
import session.SessionManager
import api.ApiError
import api.ResultCallback
import broadcast.LocalBroadcastHub
import sg.dorladex.propertydb.Application
import sg.dorladex.propertydb.R
import sg.dorladex.propertydb.ui.CondoDetailActivity
import sg.dorladex.propertydb.ui.HDBDetailActivity
import sg.dorladex.propertydb.ui.SalespersonDetailActivity

class NotificationFragment : ErrorHandlingFragment() {
    // List with endless scrolling capability.
    lateinit var recyclerView: RecyclerView
    /**
     * Kept as a field because the scroll listener reads its child count, item count and first
     * visible position on every scroll event.
     */
    lateinit var layoutManager: LinearLayoutManager
    lateinit var swipeRefresh: SwipeRefreshLayout
    /**
     * Starts true and is set false just before a scroll-triggered page request, so later scroll
     * events do not send another request.
     */
    @JvmField
    var hasMore = true
    @JvmField
    val notifications = ArrayList<Notification>()
    /**
     * Created once per fragment instance; registered at the end of onViewCreated and unregistered
     * in onDestroyView.
     */
    val accountChangedReceiver = AccountChangedReceiver()

    inner class AccountChangedReceiver: BroadcastReceiver() {

        inner class RefreshRunnable: Runnable {

            /**
             * Logged in with at least one account reloads the first page. Logged in with zero
             * accounts changes nothing. Logged out empties the list and redraws it.
             */
            override fun run() {
                val session = SessionManager.getInstance()
                val loggedIn = session.isLoggedIn
                if (loggedIn) {
                    if (session.accounts.size > 0) {
                        loadNotifications()
                    }
                } else {
                    notifications.clear()
                    // The non-null assertion relies on onViewCreated having set the adapter, which
                    // it does only when the fragment is added.
                    recyclerView.adapter!!.notifyDataSetChanged()
                }
            }
        }

        override fun onReceive(context: Context?, intent: Intent?) {
            val activity = this@NotificationFragment.activity
            // The refresh touches views, so it is posted to the UI thread. If the fragment has no
            // activity at that moment, the broadcast is ignored.
            activity?.runOnUiThread(RefreshRunnable())
        }
    }

    companion object {
        /**
         * Offset of the first page, used by loadNotifications whenever it replaces the whole list.
         */
        const val INITIAL_OFFSET = 0

        private const val VIEW_TYPE_NORMAL = 0
        /**
         * Type of the single extra row that the adapter always appends after the notifications.
         */
        private const val VIEW_TYPE_EMPTY = 1
    }

    // START : Override methods.

    override fun onAttach(context: Context) {
        super.onAttach(context)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        recyclerView = view.findViewById(R.id.notification_recycler_view)

        // We need to find the layout manager because we need to know how many items are displayed so that we can implement the endless scrolling capability.
        layoutManager = LinearLayoutManager(context)
        recyclerView.layoutManager = layoutManager

        RecyclerViewHelper.setup(context, recyclerView)

        // Only set the adapter once the fragment is added.
        if (isAdded) {
            recyclerView.adapter = NotificationAdapter()
        }
        swipeRefresh = view.findViewById(R.id.notification_swipe_refresh)
        // The same colour is passed three times, so the spinner never changes colour.
        swipeRefresh.setColorSchemeResources(R.color.colorPrimary, R.color.colorPrimary, R.color.colorPrimary)
        swipeRefresh.setOnRefreshListener {
            loadNotifications()
        }

        // Load the next page when the user scrolls to the end of the list.
        recyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                // Only downward scrolls can reach the end of the list; upward and horizontal
                // scrolls are ignored.
                if (dy > 0) {
                    // Get the layout manager to track how many items are there in the list.
                    val childCount = layoutManager.childCount
                    val itemCount = layoutManager.itemCount
                    val firstVisibleItemPosition = layoutManager.findFirstVisibleItemPosition()

                    // itemCount includes the trailing empty row. For example, with 10
                    // notifications itemCount is 11, so 7 visible children starting at position 4
                    // gives 11 >= 11 and triggers a request at offset 10 for 20 items.
                    if (hasMore && childCount + firstVisibleItemPosition >= itemCount) {
                        hasMore = false
                        ApiClient.getInstance().getNotifications(
                                notifications.size,
                                20,
                                ListPageCallback(this@NotificationFragment))
                    }
                }
            }
        })
        // The spinner is shown before the first load; both the success and error paths of
        // loadNotifications hide it.
        swipeRefresh.isRefreshing = true
        loadNotifications()

        val hub = LocalBroadcastHub.getInstance()
        val filter = IntentFilter("kAccountManagerChangedNotification")
        // Registered here rather than in onCreate so that it pairs with the unregister in
        // onDestroyView across view recreation.
        hub.registerReceiver(accountChangedReceiver, filter)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Update the action bar.
        val supportActionBar = (activity as AppCompatActivity).supportActionBar
        supportActionBar?.setDisplayOptions(ActionBar.DISPLAY_SHOW_TITLE)

        // Set the application fragment title.
        this.activity?.setTitle(R.string.title_notification)

        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        return inflater.inflate(R.layout.fragment_notification, container, false)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        LocalBroadcastHub.getInstance().unregisterReceiver(accountChangedReceiver)
    }

    override fun onDetach() {
        super.onDetach()
    }

    // END : Override methods.

    fun loadNotifications() {
        // Requests 10 items from offset 0 and replaces the whole list on success, so earlier
        // loaded pages are dropped on refresh or account change.
        ApiClient.getInstance().getNotifications(INITIAL_OFFSET, 10, object: ResultCallback<List<Notification>> {
            override fun onSuccess(result: List<Notification>) {
                this@NotificationFragment.notifications.clear()
                this@NotificationFragment.notifications.addAll(result)
                this@NotificationFragment.recyclerView.adapter!!.notifyDataSetChanged()
                if (this@NotificationFragment.swipeRefresh.isRefreshing) {
                    this@NotificationFragment.swipeRefresh.isRefreshing = false
                }
            }

            override fun onError(error: ApiError) {
                error.log()
                if (this@NotificationFragment.swipeRefresh.isRefreshing) {
                    this@NotificationFragment.swipeRefresh.isRefreshing = false
                }
                // The error has already been logged and the spinner stopped; handleResponseError
                // from the superclass decides what the user sees.
                this@NotificationFragment.handleResponseError(error)
            }
        })
    }

    // START : Inner class adapter.
    inner class NotificationAdapter: RecyclerView.Adapter<RecyclerView.ViewHolder>() {

        override fun getItemCount(): Int {
            // The extra row is the empty trailing item, so the count is 1 even when there are no
            // notifications.
            return this@NotificationFragment.notifications.size + 1
        }

        override fun getItemViewType(position: Int): Int {
            return if (position < notifications.size) {
                VIEW_TYPE_NORMAL
            } else {
                VIEW_TYPE_EMPTY
            }
        }

        override fun getItemId(position: Int): Long {
            return if (position < notifications.size) {
                // Real rows use the notification id. The trailing row uses its negated position,
                // for example -10 after 10 notifications.
                notifications[position].id.toLong()
            } else {
                -position.toLong()
            }
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
            val layoutInflater = LayoutInflater.from(context)
            return if (viewType == VIEW_TYPE_NORMAL) {
                // Normal view type.
                NotificationViewHolder(layoutInflater, parent)
            } else {
                // Empty view type. Used as the last item of the list.
                EmptyViewHolder(layoutInflater, parent)
            }
        }

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            // Only execute if the view type is not empty.
            if (getItemViewType(position) == VIEW_TYPE_NORMAL) {
                val notification = notifications[position]
                val notificationHolder = holder as NotificationViewHolder
                notificationHolder.contentText.text = notification.content
                val imageUrl = notification.imageUrl
                val imageView = notificationHolder.imageView
                // A null or empty URL sets the placeholder directly, which also clears any image
                // left in a recycled holder.
                if (!TextUtils.isEmpty(imageUrl)) {
                    val request = Picasso.get().load(imageUrl)
                    request.placeholder(R.drawable.ic_webchatkit_notification_placeholder)
                    request.error(R.drawable.ic_webchatkit_notification_placeholder)
                    // Tagging every request with the application object groups them under one
                    // Picasso tag for pausing or cancelling together.
                    request.tag(Application.getInstance())
                    request.into(imageView)
                } else {
                    imageView.setImageResource(R.drawable.ic_webchatkit_notification_placeholder)
                }
                notificationHolder.dateText.text = DateText.format(notification.dateCreated)
                // The listener captures the notification bound at this position, so a recycled
                // holder gets a fresh listener each bind.
                notificationHolder.itemView.setOnClickListener {
                    // The stored type is converted to Int and compared with each NotificationType
                    // value. A type matching none of the four branches opens nothing.
                    if (notification.type.toInt() == NotificationType.NotificationTypeLink.value) {
                        if (!TextUtils.isEmpty(notification.link)) {
                            val uri = Uri.parse(notification.link).buildUpon().build()
                            val webpage = Intent(Intent.ACTION_VIEW, uri)
                            try {
                                startActivity(webpage)
                            } catch (e: ActivityNotFoundException) {
                                // With no app to open the link, the tap does nothing.
                            }
                        }
                    } else if (notification.type.toInt() == NotificationType.NotificationTypeProject.value) {
                        // The detail activity builds its intent from the project attached to the
                        // notification. The HDB and salesperson branches below work the same way
                        // with their own fields.
                        val intent = CondoDetailActivity.createIntent(activity, notification.project)
                        startActivity(intent)
                    } else if (notification.type.toInt() == NotificationType.NotificationTypeHDB.value) {
                        val intent = HDBDetailActivity.createIntent(activity, notification.hdb)
                        startActivity(intent)
                    } else if (notification.type.toInt() == NotificationType.NotificationTypeSalesperson.value) {
                        val intent = SalespersonDetailActivity.createIntent(activity, notification.salesperson)
                        startActivity(intent)
                    }

                    // This runs after any tap, whatever the type. With at least one account, the
                    // accounts are cleared, saved and announced. The receiver then sees zero
                    // accounts, so a logged-in session leaves the list as it is and a logged-out
                    // one empties it.
                    if (SessionManager.getInstance().accounts.size > 0) {
                        val session = SessionManager.getInstance()
                        session.accounts.clear()
                        session.save()
                        val intent = Intent("kAccountManagerChangedNotification")
                        LocalBroadcastHub.getInstance().sendBroadcast(intent)
                    }
                }
            }
        }
    }
    // END : Inner class adapter.
}
