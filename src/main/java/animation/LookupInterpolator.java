/*
 * Maps an animation fraction through a table of equally spaced samples: inputs at or beyond 0 and
 * 1 return exactly 0 or 1, and others use the segment between two neighbouring samples.
 */
package animation;

import android.view.animation.Interpolator;

import d2.FloatLerp;
import common.IntHashCombiner;

abstract public class LookupInterpolator implements Interpolator {
    public final float[] values;
    public final float segmentWidth;

    public LookupInterpolator(float[] values) {
        this.values = values;
        segmentWidth = 1f / (values.length - 1);
    }

    @Override
    public float getInterpolation(float x) {
        if (x >= 1) {
            return 1;
        } else if (x <= 0) {
            return 0;
        } else {
            final float[] values = this.values;

            // With 5 values, x = 0.6 gives i = (int) 2.4 = 2; capping at length - 2 keeps values[i
            // + 1] in bounds, so values needs at least two entries.
            final int i = Math.min((int) ((values.length - 1) * x), values.length - 2);
            final float segmentFrac = IntHashCombiner.segmentFraction(i, segmentWidth, x, segmentWidth);

            final float start = values[i];
            final float end = values[i + 1];

            return FloatLerp.lerp(end, start, segmentFrac, start);
        }
    }
}
