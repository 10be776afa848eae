/*
 * Draws a rectangle whose four corners may each have a different radius. It builds a Path with
 * per-corner radii and draws it with the given paint, whose style decides fill or stroke. A new
 * Path is built on every draw call.
 */
package glide.imaging;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;

public final class CornerRadiiRoundRect
        implements RoundRectDrawer
{
    // region Fields

    public final float topLeftRadius;
    public final float topRightRadius;
    public final float bottomRightRadius;
    public final float bottomLeftRadius;

    // endregion


    // region Constructor

    public CornerRadiiRoundRect(float topLeftRadius, float topRightRadius, float bottomRightRadius, float bottomLeftRadius)
    {
        this.topLeftRadius = topLeftRadius;
        this.topRightRadius = topRightRadius;
        this.bottomRightRadius = bottomRightRadius;
        this.bottomLeftRadius = bottomLeftRadius;
    }

    // endregion


    // region `RoundRectDrawer` implementation

    @Override
    public final void draw(Canvas canvas, Paint paint, RectF bounds)
    {
        // Each corner takes an x and a y radius, both set to the same value.
        Path roundRect = new Path();
        // Path.addRoundRect reads x,y pairs clockwise from the top-left corner, so radii 8, 8, 0,
        // 0 round only the top corners and leave the bottom square.
        final float[] linearCoefficients = new float[8];
        linearCoefficients[0] = linearCoefficients[1] = this.topLeftRadius;
        linearCoefficients[2] = linearCoefficients[3] = this.topRightRadius;
        linearCoefficients[4] = linearCoefficients[5] = this.bottomRightRadius;
        linearCoefficients[6] = linearCoefficients[7] = this.bottomLeftRadius;
        // addRoundRect needs all eight values in this array.
        roundRect.addRoundRect(bounds, linearCoefficients, Path.Direction.CW);
        canvas.drawPath(roundRect, paint);
    }

    // endregion
}
