/*
 * Holds four nullable Float values, with data-class equality and copy.
 */
package pdf

internal data class Quadruple(
    @JvmField val first: Float?,
    @JvmField val second: Float?,
    @JvmField val third: Float?,
    @JvmField val fourth: Float?,
)
