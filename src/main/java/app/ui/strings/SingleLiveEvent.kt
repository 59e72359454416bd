package app.ui.strings

import java.util.concurrent.atomic.AtomicBoolean
import m.p.j
import m.p.r_2
import m.p.s_2

open class SingleLiveEvent<T> : r_2<T>() {

    private val pending = AtomicBoolean(false)

    override fun e(owner: j, observer: s_2<in T>) {

        // The first wrapped observer to run after j clears the flag; other observers and repeats
        // are skipped.
        super.e(owner, s_2 { t ->
            if (pending.compareAndSet(true, false))
                observer.d(t)
        })
    }

    override fun j(value: T) {
        // Set before super.j so the wrapper sees the flag as true.
        pending.set(true)
        super.j(value)
    }
}
