/*
 * A singleton no-argument function whose invocation does nothing.
 */
package b.c.a.d.a.f

object c : () -> kotlin.Unit {
    override fun invoke() {
    }
}
