/*
 * A strategy for drawing a rounded rectangle within given bounds using a given paint.
 */
package glide.imaging;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;

public interface RoundRectDrawer
{
    // region Public methods

    void draw(Canvas canvas, Paint paint, RectF bounds);

    // endregion
}
