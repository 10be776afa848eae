/*
 * Lazily yields a SnapshotIdSet's ids, computing each from a bit position only when the sequence
 * is iterated.
 */
package app.snapshot

import androidx.compose.runtime.snapshots.SnapshotIdSet

/** Yields the ids held in [idSet]: the explicit ids first, then the set bits of the lower and upper 64-bit words. */
internal fun SnapshotIdSequence(idSet: SnapshotIdSet): Sequence<Long> = sequence {
    if (idSet.d != null) for (id in idSet.d!!) yield(id)
    // With c = 100, bit 3 of b yields 103, while bit 3 of a yields 167.
    if (idSet.b != 0L) for (i in 0..63) if (idSet.b and (1L shl i) != 0L) yield(idSet.c + i)
    if (idSet.a != 0L) for (i in 0..63) if (idSet.a and (1L shl i) != 0L) yield(idSet.c + i + 64)
}
