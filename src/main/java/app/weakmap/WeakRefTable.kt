/*
 * Backs a concurrent weak-key map with two parallel atomic arrays, one of weak key references and
 * one of values, that share slot indexes. put probes downward from a hashed start slot and
 * reserves a size count before it claims an empty slot. It returns the sentinel a when the table
 * is full or being copied. rehash freezes every value by marking it, then reinserts the live pairs
 * into a larger table, while clearSlot drops values whose keys were collected and keeps the map's
 * size in step.
 */
package app.weakmap

import java.util.concurrent.atomic.AtomicIntegerFieldUpdater
import java.util.concurrent.atomic.AtomicReferenceArray

import kotlinx.coroutines.debug.internal.ConcurrentWeakMap
import kotlinx.coroutines.debug.internal.HashedWeakRef
import kotlinx.coroutines.debug.internal.a
import kotlinx.coroutines.debug.internal.mark

class WeakRefTable(val map: ConcurrentWeakMap<Any, Any>, val capacity: Int) {
    /**
     * With a power-of-two capacity, shift keeps just enough top bits of the multiplied hash to
     * index the arrays: capacity 16 has 27 leading zeros, so shift is 28 and 4 bits remain for
     * slots 0..15.
     */
    val shift = Integer.numberOfLeadingZeros(capacity) + 1
    /**
     * Inserts stop once the reserved count reaches two thirds of capacity, for example 10 of 16
     * slots.
     */
    val threshold = capacity * 2 / 3
    val refs = AtomicReferenceArray<HashedWeakRef<Any>?>(capacity)
    val values = AtomicReferenceArray<Any?>(capacity)

    @Volatile
    private var `load$volatile` = 0 // Modifed with "sizeUpdater"

    companion object {
        val sizeUpdater: AtomicIntegerFieldUpdater<WeakRefTable> =
            AtomicIntegerFieldUpdater.newUpdater(WeakRefTable::class.java, "load\$volatile")
    }

    /**
     * A null value removes the key; the result is the value previously stored, null when the key
     * was absent, or a to signal that this table takes no more changes.
     */
    fun put(key: Any, value: Any?, weakRef: HashedWeakRef<Any>?): Any? {
        var reservedSlot = false
        var weakReference = weakRef
        var index = key.hashCode() * -1640531527 ushr shift
        insert@ while (true) {
            val existingRef = refs.get(index)
            if (existingRef == null) {
                if (value == null) return null // Removing missing key is a no-op
                if (!reservedSlot) {
                    while (true) {
                        val size = sizeUpdater.get(this)
                        if (size >= threshold) return a // We need a resize
                        if (sizeUpdater.compareAndSet(this, size, size + 1)) break // Otherwise increment and re-check
                    }
                    reservedSlot = true
                }
                // rehash passes the old weak reference in, so a moved key keeps its existing ref
                // instead of a new one being built.
                val ref = weakReference ?: HashedWeakRef(key, map.a)
                do {
                    if (refs.compareAndSet(index, null, ref)) break@insert
                } while (refs.get(index) == null)
                // Slot was taken concurrently: keep the allocated ref and re-examine the same slot
                weakReference = ref
                continue
            }
            val oldKey = existingRef.get()
            if (key != oldKey) {
                if (oldKey == null) { // Key was garbage-collected, slot is free
                    clearSlot(index) // clear garbage-collected key, read protocol on set stops here
                }
                // Probing walks down from the start slot and wraps from 0 to the last slot.
                if (index == 0) index = capacity
                index--
                continue
            }
            if (reservedSlot) sizeUpdater.decrementAndGet(this) // Remove no longer necessary reservation
            break // Keys match, ok
        }
        while (true) {
            val lastValue = values.get(index)
            if (lastValue is MarkedValue) return a // marked for resize or completed copy
            if (values.compareAndSet(index, lastValue, value)) return lastValue
        }
    }

    // Completes resizing by copying everything over
    fun rehash(): WeakRefTable {
        rehash@ while (true) {
            // For example, map.size 10 gives highestOneBit 8 and a new capacity of 32, and any
            // size below 4 gives 16.
            val newCapacity = Integer.highestOneBit(maxOf(map.size, 4)) * 4 // load factor = 1 / 4 on rehash
            val newWeakMap = WeakRefTable(map, newCapacity)
            for (index in 0 until capacity) {
                // Read key first
                val weakRef = refs.get(index)
                val key = weakRef?.get()
                if (weakRef != null && key == null) clearSlot(index) // clear garbage-collected key #1
                // Read value last
                var value: Any?
                copy@ while (true) {
                    value = values.get(index)
                    // A value that is already marked was frozen by an earlier pass, so its payload
                    // is taken as it is.
                    if (value is MarkedValue) {
                        value = value.value
                        break
                    }
                    val marked = mark(value)
                    if (values.compareAndSet(index, value, marked)) break@copy // Prohibit any changes, copy is done
                }
                // Insert original value if it that wasn't garbage-collected
                if (key != null && value != null) {
                    val oldValue = newWeakMap.put(key, value, weakRef)
                    if (oldValue === a) continue@rehash // the new table filled up, start the copy over
                }
            }
            return newWeakMap
        }
    }

    fun clearSlot(index: Int) {
        while (true) {
            val value = values.get(index)
            if (value == null || value is MarkedValue) return // will not clear any value during or after resize
            if (values.compareAndSet(index, value, null)) {
                // Only the thread whose CAS removed the value decrements the map's size, so each
                // collected key is counted once.
                map.decrementSize()
                return // successfully cleared
            }
        }
    }
}
