/*
 * Bundles a grid size that defaults to zero rows and columns, two corner positions and a mutable
 * page number.
 */
package pdf

internal data class RenderRange(
    @JvmField val gridSize: GridSize = GridSize().also { it.rows = 0; it.column = 0 },
    @JvmField val leftTop: PositionHolder = PositionHolder(),
    @JvmField val rightBottom: PositionHolder = PositionHolder(),
    @JvmField var page: Int = 0,
)
