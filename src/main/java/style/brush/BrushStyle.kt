/*
 * Text foreground style that paints with a shader brush at a given alpha and compares by value
 * over both; its color is always Color.Unspecified, so the brush does the painting.
 */
package style.brush

import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ShaderBrush
import androidx.compose.ui.text.style.TextForegroundStyle

internal class BrushStyle(override val brush: ShaderBrush, override val alpha: Float) : TextForegroundStyle {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is BrushStyle) return false

        if (brush != other.brush) return false
        // Float compareTo counts two NaN alphas as equal and keeps 0.0 apart from -0.0, which
        // matches how Float.hashCode behaves in hashCode below.
        if (alpha.compareTo(other.alpha) != 0) return false

        return true
    }

    override val color: Color
        get() = Color.Unspecified

    override fun hashCode(): Int {
        var result = brush.hashCode()
        result = 31 * result + alpha.hashCode()
        return result
    }

    override fun toString(): String {
        return "BrushStyle(value=$brush, alpha=$alpha)"
    }
}
