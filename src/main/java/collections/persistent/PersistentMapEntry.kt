/*
 * Wraps one key/value pair as a mutable map entry whose writes go back to the structure that
 * produced it. Mode 0 keeps a plain value and writes through a builder entries iterator. Mode 1
 * keeps a LinkedValue and writes back into a builder with put. Each public constructor fixes the
 * mode, so the runtime type of owner always matches the cast that setValue uses.
 */
package collections.persistent

import androidx.compose.runtime.external.kotlinx.collections.immutable.implementations.immutableMap.MapEntry
import androidx.compose.runtime.external.kotlinx.collections.immutable.implementations.immutableMap.PersistentHashMapBuilder
import androidx.compose.runtime.external.kotlinx.collections.immutable.implementations.immutableMap.PersistentHashMapBuilderEntriesIterator
import androidx.compose.runtime.external.kotlinx.collections.immutable.implementations.persistentOrderedMap.LinkedValue

class PersistentMapEntry private constructor(
    val mode: Int,
    val owner: Any,
    key: Any?,
    var current: Any?
) : MapEntry<Any?, Any?>(
    key,
    if (mode == 0) current else (current as LinkedValue<Any?>).value
), MutableMap.MutableEntry<Any?, Any?> {
    // Entry of an ordered map whose builder stores linked values
    constructor(
        builder: PersistentHashMapBuilder<Any?, LinkedValue<Any?>>,
        key: Any?,
        linkedValue: LinkedValue<Any?>
    ) : this(1, builder, key, linkedValue)

    // Entry handed out by a builder's entries iterator
    constructor(
        iterator: PersistentHashMapBuilderEntriesIterator<Any?, Any?>,
        key: Any?,
        value: Any?
    ) : this(0, iterator, key, value)

    /**
     * Reads current rather than the value the superclass captured at construction, so a later
     * setValue is visible here.
     */
    override val value: Any?
        get() = when (mode) {
            0 -> current
            else -> (current as LinkedValue<Any?>).value
        }

    override fun setValue(newValue: Any?): Any? {
        return when (mode) {
            0 -> {
                val oldValue = current
                current = newValue
                (owner as PersistentHashMapBuilderEntriesIterator<Any?, Any?>).setValue(key, newValue)
                oldValue
            }

            else -> {
                val oldValue = (current as LinkedValue<Any?>).value
                // withValue yields a fresh LinkedValue, which is stored in current before the put
                // so the entry and the builder hold the same object afterwards.
                current = (current as LinkedValue<Any?>).withValue(newValue)
                (owner as MutableMap<Any?, Any?>).put(key, current as LinkedValue<Any?>)
                oldValue
            }
        }
    }
}
