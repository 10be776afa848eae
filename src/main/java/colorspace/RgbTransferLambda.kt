/*
 * Wraps one of an Rgb's original transfer functions as a function object, and step picks which one
 * and where the clamp to rgb.e..rgb.f applies.
 */
package colorspace

import androidx.compose.ui.graphics.colorspace.Rgb

internal class RgbTransferLambda(
    @JvmField val rgb: Rgb,
    @JvmField val step: Int,
) : (Any?) -> Any? {

    override fun invoke(p1: Any?): Any {
        // The argument must be a Number, or the cast throws ClassCastException.
        val value = (p1 as Number).toDouble()
        return when (step) {
            0 -> with(rgb) {
                val ee = value.coerceIn(e, f)
                eotfOrig.invoke(ee)
            }

            else -> with(rgb) {
                val oo = oetfOrig.invoke(value)
                oo.coerceIn(e, f)
            }
        }
    }
}
