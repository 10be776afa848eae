/*
 * Implements layout measure policies as one callable that does different work for each kind. Kind
 * 0 returns Unit. Kind 1 measures the child with the incoming constraints and reports the child's
 * size unchanged. Kind 2 and any other kind loosen one axis of the child's constraints by twice a
 * padding, then subtract that amount from the reported size. Each measuring branch casts its three
 * arguments to scope, measurable and constraints, measures exactly once, and passes the placeable
 * to a placement block that places it later.
 */
package app.internal.lambdas

import androidx.compose.material3.internal.AccessibilityUtilKt
import androidx.compose.ui.layout.MeasureScope
import androidx.compose.ui.layout.Measurable
import androidx.compose.ui.layout.Placeable
import androidx.compose.ui.unit.Constraints
import androidx.compose.ui.unit.offset

import qi.LayoutBlock
import s0.PaddedPlacementBlock
import s0.PlacementBlock

// Shared body of several three-argument lambdas; kind selects which one runs.
class MeasureLambda(kind: Int) : (Any?, Any?, Any?) -> Any? {
    /**
     * Fixed at construction, so every invoke on an instance runs the same branch.
     */
    val kind = kind
    override fun invoke(
      first: Any?,
      second: Any?,
      third: Any?,
    ): Any? {
      when (kind) {
         0
        -> return Unit
            1
        -> {
            val scope: MeasureScope = first as MeasureScope
            val measurable: Measurable = second as Measurable
            val constraints: Constraints = third as Constraints
            val placeable: Placeable = measurable.measure(constraints)
            return scope.layout(placeable.width, placeable.height, rulers = LayoutBlock(4), placementBlock = PlacementBlock(1, placeable))
        }
            2
        -> {
            val scope: MeasureScope = first as MeasureScope
            val measurable: Measurable = second as Measurable
            val constraints: Constraints = third as Constraints
            val horizontalPadding: Int = scope.roundToPx(AccessibilityUtilKt.a)
            // offset adds 2p to both the min and max width. With p = 4 and maxWidth 100, the child
            // may be up to 108 wide. layout then reports 8 less, so the parent sees at most 100.
            val placeable: Placeable = measurable.measure(constraints.offset(horizontalPadding * 2, 0))
            return scope.layout(placeable.width - horizontalPadding * 2, placeable.height, placementBlock = PaddedPlacementBlock(placeable, horizontalPadding, 3))
        }
            else
        -> {
            val scope: MeasureScope = first as MeasureScope
            val measurable: Measurable = second as Measurable
            val constraints: Constraints = third as Constraints
            val verticalPadding: Int = scope.roundToPx(AccessibilityUtilKt.b)
            // This is the same trade as the horizontal branch, applied to height: the child may
            // grow by 2p vertically, and the reported height drops by 2p.
            val placeable: Placeable = measurable.measure(constraints.offset(0, verticalPadding * 2))
            return scope.layout(placeable.width, placeable.height - verticalPadding * 2, placementBlock = PaddedPlacementBlock(placeable, verticalPadding, 2))
        }
         }
         }}
