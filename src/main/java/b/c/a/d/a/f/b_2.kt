/*
 * Turns a no-argument callback into a Throwable handler that discards the throwable.
 */
package b.c.a.d.a.f

class b_2(private val i: () -> Unit) : ((Throwable) -> Unit) {
    override fun invoke(t: Throwable) {
        i()
    }
}
