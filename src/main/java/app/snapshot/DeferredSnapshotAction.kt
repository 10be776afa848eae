/*
 * Bundles one of three deferred actions, chosen by kind, into a function that runs against
 * whatever scope the caller passes in: list insertion, row placement or ruler provision.
 */
package app.snapshot

import androidx.compose.material3.a
import androidx.compose.ui.layout.Placeable
import androidx.compose.ui.layout.RulerScope
import kotlin.jvm.internal.Ref

class DeferredSnapshotAction(
    val spacing: Int,
    val payload: Any?,
    val kind: Int,
) : (Any?) -> Any? {
    // Placement-scope (kind = 1)
    constructor(spacing: Int, payload: ArrayList<Placeable>) : this(spacing, payload, 1)

    override fun invoke(scope: Any?): Any? = when (kind) {
        0 -> {
            // Kind 0 uses spacing as the insertion index into the list.
            val list = scope as MutableList<Any?>
            @Suppress("UNCHECKED_CAST")
            list.addAll(spacing, payload as Collection<Any?>)
        }
        1 -> {
            @Suppress("UNCHECKED_CAST")
            val placeables = payload as ArrayList<Placeable>
            with(scope as Placeable.PlacementScope) {
                var x = 0
                // Widths 10 and 20 with spacing 4 place the two placeables at x 0 and 14.
                placeables.forEach { place(it, x, 0); x += it.width + spacing }
            }
        }
        else -> {
                    val ref = payload as Ref.FloatRef
                    // Spacing 8 minus an element of 2.5 provides 5.5.
                    with(scope as RulerScope) { provides(a, spacing - ref.element) }
                    Unit
                }
    }
}
