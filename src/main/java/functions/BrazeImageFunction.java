/*
 * Zero-argument function that passes its stored ImageView to one of two BrazeImageUtils methods,
 * picked by a selector fixed at construction.
 */
package functions;

import android.widget.ImageView;

import com.braze.support.BrazeImageUtils;

import kotlin.jvm.functions.Function0;

public final class BrazeImageFunction implements Function0 {
    public final int selector;
    public final ImageView view;

    public BrazeImageFunction(ImageView view, int constructorIndex) {
        this.selector = constructorIndex;
        this.view = view;
    }

    @Override
    public final Object invoke() {
        switch (selector) {
            case 0 -> { return BrazeImageUtils.l(this.view); }
            // Any selector other than 0, including negatives, reaches q.
            default -> { return BrazeImageUtils.q(this.view); }
        }
    }
}
