// Stand-in for SelectionTracker of androidx.recyclerview:recyclerview-selection, which no registry
// serves here: a long press on an item starts a selection, a tap while something is selected
// toggles the tapped item, and each change is told to the adapter (payload "Selection-Changed")
// and to the observers. Only the members the app calls are here.
package androidx.recyclerview.selection

import android.view.GestureDetector
import android.view.MotionEvent
import androidx.recyclerview.widget.RecyclerView

class SelectionTracker<K> private constructor(
    private val recyclerView: RecyclerView,
    private val keyProvider: ItemKeyProvider<K>,
    private val detailsLookup: ItemDetailsLookup<K>
) {

    /** The live selection: it changes as the tracker does, so copy it to keep a snapshot. */
    val selection = Selection<K>()

    private val observers = mutableListOf<SelectionObserver<K>>()

    // Set by a tap that toggled an item, so the touch listener takes that tap from the row.
    private var tapHandled = false

    private val gestureDetector = GestureDetector(recyclerView.context, object : GestureDetector.SimpleOnGestureListener() {
        override fun onLongPress(e: MotionEvent) {
            val key = detailsLookup.getItemDetails(e)?.getSelectionKey() ?: return
            if (!isSelected(key)) toggle(key)
        }

        override fun onSingleTapUp(e: MotionEvent): Boolean {
            if (!hasSelection()) return false
            val key = detailsLookup.getItemDetails(e)?.getSelectionKey() ?: return false
            toggle(key)
            tapHandled = true
            return true
        }
    })

    private val touchListener = object : RecyclerView.OnItemTouchListener {
        override fun onInterceptTouchEvent(rv: RecyclerView, e: MotionEvent): Boolean {
            tapHandled = false
            gestureDetector.onTouchEvent(e)
            return tapHandled
        }

        override fun onTouchEvent(rv: RecyclerView, e: MotionEvent) {}

        override fun onRequestDisallowInterceptTouchEvent(disallowIntercept: Boolean) {
            // The rest of this gesture will not reach the detector, so end it (no late long press).
            if (disallowIntercept) {
                val cancel = MotionEvent.obtain(0L, 0L, MotionEvent.ACTION_CANCEL, 0f, 0f, 0)
                gestureDetector.onTouchEvent(cancel)
                cancel.recycle()
            }
        }
    }

    init {
        recyclerView.addOnItemTouchListener(touchListener)
    }

    fun hasSelection(): Boolean = selection.size() > 0

    fun isSelected(key: K?): Boolean = key != null && selection.keys.contains(key)

    fun addObserver(observer: SelectionObserver<K>) {
        observers.add(observer)
    }

    /** Returns false when nothing was selected. */
    fun clearSelection(): Boolean {
        if (!hasSelection()) return false
        val cleared = selection.keys.toList()
        selection.keys.clear()
        cleared.forEach { changed(it, false) }
        observers.forEach { it.onSelectionChanged() }
        return true
    }

    private fun toggle(key: K) {
        val selected = !selection.keys.remove(key)
        if (selected) selection.keys.add(key)
        changed(key, selected)
        observers.forEach { it.onSelectionChanged() }
    }

    private fun changed(key: K, selected: Boolean) {
        val position = keyProvider.getPosition(key)
        if (position != RecyclerView.NO_POSITION) {
            recyclerView.adapter?.notifyItemChanged(position, SELECTION_CHANGED)
        }
        observers.forEach { it.onItemStateChanged(key, selected) }
    }

    /** Told of every change: first each item's new state, then that the selection changed. */
    abstract class SelectionObserver<K> {
        open fun onItemStateChanged(key: K, selected: Boolean) {}

        open fun onSelectionChanged() {}
    }

    /**
     * [selectionId] and [storage] only name and type a selection saved across recreation, which
     * this stand-in does not do.
     */
    class Builder<K>(
        selectionId: String,
        private val recyclerView: RecyclerView,
        private val keyProvider: ItemKeyProvider<K>,
        private val detailsLookup: ItemDetailsLookup<K>,
        storage: StorageStrategy<K>
    ) {
        fun build(): SelectionTracker<K> = SelectionTracker(recyclerView, keyProvider, detailsLookup)
    }

    companion object {
        // The payload of the adapter's item change when only the selected state changed.
        private const val SELECTION_CHANGED = "Selection-Changed"
    }
}
