package app.tasks

import android.os.Handler
import java.util.AbstractList
import java.util.concurrent.atomic.AtomicInteger

/**
 * Every shown mutation only delegates to items; none of them touches handler or pendingItems.
 */
class ObservableList : AbstractList<Task> {
    /**
     * Unique per instance, from a counter shared by all instances; the first instance gets "1".
     */
    val tag = IdCounter.incrementAndGet().toString()

    var handler: Handler? = null

    constructor(vararg tasks: Task) {
        // Copies the tasks into a new list, so later changes to the caller's array are not seen.
        items = ArrayList(tasks.asList())
    }

    constructor(c: Collection<Task>) {
        // Copies c, so the list does not share storage with the caller's collection.
        items = ArrayList(c)
    }

    override val size: Int
        get() = items.size

    override fun add(index: Int, element: Task) {
        items.add(index, element)
    }

    override fun add(element: Task): Boolean {
        return items.add(element)
    }

    override fun clear() {
        items.clear()
    }

    override operator fun get(index: Int): Task {
        return items[index]
    }

    override fun removeAt(index: Int): Task {
        return items.removeAt(index)
    }

    override operator fun set(index: Int, element: Task): Task {
        return items.set(index, element)
    }

    open interface ChangeListener {
        fun onChanged(list: ObservableList?)
    }

    interface DetailedChangeListener : ChangeListener {
        fun onDetailedChange()
    }

    val pendingItems = ArrayList<Task?>()
    val items: ArrayList<Task>

    companion object {
        val IdCounter = AtomicInteger()
    }
}
