/*
 * Walks a WeakRefTable slot by slot and yields transform(key, value) for each slot whose weak key
 * is still alive and whose value is set. advance always leaves index either on the next live slot
 * or at capacity, so hasNext only needs to compare the index.
 */
package app.weakmap

import kotlinx.coroutines.debug.internal.noImpl

import checks.Exceptions

class WeakMapIterator(val table: WeakRefTable, val transform: (Any, Any) -> Any?) : MutableIterator<Any?> {

    lateinit var key: Any
    lateinit var value: Any
    var index = -1

    /**
     * Running advance here skips leading empty slots: with slot 0 empty and slot 1 live, index
     * starts at 1.
     */
    init { advance() }

    fun advance() {
        while (true) {
            index += 1
            if (index >= table.capacity) break
            key = table.refs.get(index)?.get() ?: continue
            var found = table.values.get(index)
            // A marked value still carries its payload
            if (found is MarkedValue) found = found.value
            value = found ?: continue
            return
        }
    }

    override fun hasNext(): Boolean =
        index < table.capacity

    override fun next(): Any? {
        return if (index < table.capacity) {
            // The pair is transformed before advance runs, because advance overwrites key and
            // value.
            transform(key, value).also { advance() }
        } else {
            Exceptions.noSuchElement()
            null
        }
    }

    override fun remove(): Unit =
        noImpl()
}
