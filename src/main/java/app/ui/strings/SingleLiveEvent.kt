package app.ui.strings

import java.util.concurrent.atomic.AtomicBoolean
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer

open class SingleLiveEvent<T> : MutableLiveData<T>() {

    private val pending = AtomicBoolean(false)

    override fun observe(owner: LifecycleOwner, observer: Observer<in T>) {

        // The first wrapped observer to run after setValue clears the flag; other observers and repeats
        // are skipped.
        super.observe(owner, Observer { t ->
            if (pending.compareAndSet(true, false))
                observer.onChanged(t)
        })
    }

    override fun setValue(value: T?) {
        // Set before super.setValue so the wrapper sees the flag as true.
        pending.set(true)
        super.setValue(value)
    }
}
