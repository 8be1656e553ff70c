// Stand-in for the runtime's promise (UTSPromise): a value that is settled once, on the main Looper, and
// handed to each then callback after it settles.
package io.dcloud.uts

import android.os.Handler
import android.os.Looper

open class UTSPromise<T> {
    private var settled = false
    private var value: T? = null
    private val callbacks = ArrayList<(T) -> Unit>()

    fun resolve(v: T) {
        if (settled) return
        settled = true
        value = v
        callbacks.toList().forEach { it(v) }
        callbacks.clear()
    }

    @Suppress("UNCHECKED_CAST")
    open fun then(onFulfilled: (T) -> Unit): UTSPromise<T> {
        if (settled) onFulfilled(value as T) else callbacks.add(onFulfilled)
        return this
    }

    companion object {
        /** A promise of what the producer gives when the main Looper next runs. */
        fun <T> later(producer: () -> T): UTSPromise<T> {
            val p = UTSPromise<T>()
            Handler(Looper.getMainLooper()).post { p.resolve(producer()) }
            return p
        }
    }
}
