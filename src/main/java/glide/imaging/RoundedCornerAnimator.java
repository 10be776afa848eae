/*
 * One int drives both interfaces: draw() uses it as the corner radius, and createAnimation passes
 * it to AnimationUtils.loadAnimation.
 */
package glide.imaging;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import anim.AnimationFactory;

public final class RoundedCornerAnimator implements RoundRectDrawer, AnimationFactory
{
    // region Fields

    public final int cornerRadius;

    // endregion


    // region Constructor

    public RoundedCornerAnimator(int cornerRadius)
    {
        this.cornerRadius = cornerRadius;
    }

    // endregion


    // region `RoundRectDrawer` implementation

    @Override
    public void draw(Canvas canvas, Paint paint, RectF bounds)
    {
        // The int is widened to float and used as both the x and y radius, so each corner is a
        // circular arc; 12 gives corners of radius 12.
        float radius = cornerRadius;
        canvas.drawRoundRect(bounds, radius, radius, paint);
    }

    // endregion


    // region AnimationFactory implementation

    @Override
    public Animation createAnimation(Context context)
    {
        return AnimationUtils.loadAnimation(context, cornerRadius);//here the value is an animation resource id.
    }

    // endregion
}
