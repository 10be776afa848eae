/*
 * Immutable holder for four float edge values: left, top, right and bottom, fixed at construction.
 */
package geometry;

public final class Spacing {
    public final float left;
    public final float top;
    public final float right;
    public final float bottom;

    public Spacing(float left, float top, float right, float bottom) {
        this.left = left;
        this.top = top;
        this.right = right;
        this.bottom = bottom;
    }
}
