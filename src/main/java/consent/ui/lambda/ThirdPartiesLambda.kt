/*
 * Wraps a State and, by caseIndex, acts as one of several single-argument callbacks. The real type
 * of the argument depends on the case, so each caller must pair an index with a matching argument
 * and state value, or a cast throws ClassCastException.
 */
package consent.ui.lambda

import androidx.compose.material.TrackStrokeWidth
import androidx.compose.material.TrackWidth
import androidx.compose.material.drawTrack
import androidx.compose.runtime.State
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.GraphicsLayerScope
import androidx.compose.ui.graphics.drawscope.DrawScope
import kotlin.jvm.internal.Lambda

class ThirdPartiesLambda(
    val state: State<*>,
    val caseIndex: Int
) : Lambda<Any>(1), (Any) -> Any {
    /**
     * Cases 0 and 3 copy the state's number into a layer property and return Unit. Cases 1, 4 and
     * 5 pass the argument to a function held in the state. Any other index, negative ones
     * included, returns the Float computed by the state's function.
     */
    override fun invoke(graphicsLayerScope: Any): Any =
        when (caseIndex) {
            0 -> {
                (graphicsLayerScope as GraphicsLayerScope).rotationZ =
                    (state.value as Number).toFloat()
                Unit
            }

            1 -> {
                val pointerInputScope = graphicsLayerScope as Offset
                val s = state.value as (Offset) -> Unit
                s(pointerInputScope)
            }

            2 -> {
                val drawScope = graphicsLayerScope as DrawScope
                with(drawScope) {
                    // Converts the fixed track width and stroke width from Dp to pixels using the
                    // draw scope's density, then draws in the state's color.
                    drawTrack(
                        state.value as Color,
                        TrackWidth.toPx(),
                        TrackStrokeWidth.toPx()
                    )
                }
            }

            3 -> {
                (graphicsLayerScope as GraphicsLayerScope).alpha =
                    (state.value as Number).toFloat()
                Unit
            }

            4 -> {
                val pointerInputScope = graphicsLayerScope as Offset
                val s = state.value as (Offset) -> Unit
                s(pointerInputScope)
            }

            5 -> {
                // Any Number is accepted and narrowed to Float, so an Int or Double argument works
                // as well as a Float.
                val f = (graphicsLayerScope as Number).toFloat()
                val s = state.value as (Float) -> Unit
                s(f)
            }

            else -> {
                val f = (graphicsLayerScope as Number).toFloat()
                (state.value as (Float) -> Float)(f)
            }
        }
}
