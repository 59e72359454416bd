/*
 * Wraps an (Int) -> Unit function as a Selector.SelectionListener and forwards every id to it.
 */
package app.ui.drawable

class LambdaAdapter(private val function: (Int) -> Unit) : Selector.SelectionListener {
    override fun invoke(id: Int) {
        function.invoke(id)
    }
}
