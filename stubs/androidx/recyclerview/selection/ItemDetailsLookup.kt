// Stand-in for ItemDetailsLookup of androidx.recyclerview:recyclerview-selection, which no registry
// serves here: finds the item under a touch, so SelectionTracker knows which key it concerns.
package androidx.recyclerview.selection

import android.view.MotionEvent

abstract class ItemDetailsLookup<K> {

    /** The item under [e], or null when the touch is not on a selectable item. */
    abstract fun getItemDetails(e: MotionEvent): ItemDetails<K>?

    abstract class ItemDetails<K> {
        abstract fun getPosition(): Int

        abstract fun getSelectionKey(): K?
    }
}
