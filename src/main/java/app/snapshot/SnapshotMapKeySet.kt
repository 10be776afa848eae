/*
 * Abstract MutableSet whose clear, size and isEmpty forward to a shared SnapshotStateMap, so
 * subclasses must supply iteration and element operations.
 */
package app.snapshot

import androidx.compose.runtime.snapshots.SnapshotStateMap

/** Thin wrapper that forwards everything to the underlying SnapshotStateMap. */
abstract class SnapshotMapKeySet(@JvmField val map: SnapshotStateMap<*, *>) : MutableSet<Any> {
    /**
     * Clearing the set empties the whole map.
     */
    final override fun clear() = map.clear()
    final override val size: Int get() = map.size
    final override fun isEmpty(): Boolean = map.isEmpty()
}
