package app.ui.drawable

/**
 * Something that tells its listener the id of the item picked.
 */
interface Selector {
    interface SelectionListener {
        fun invoke(id: Int)
    }
}
